/*
 * Shows the devices of one category as a grid. It reads a DeviceType from its arguments and uses
 * the typeId to pick one of the three lists held by DeviceLists. The list is read once, when the
 * view is created. That is why the activity builds a new fragment whenever a list arrives. Each
 * cell shows the device title and icon, and a tap on the icon acts according to the category. Type
 * 1 opens a web page, type 2 goes to SDN device setup after a login check, and type 3 does
 * nothing.
 */
package cn.syterix.bobotv.ui.activity.smart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.manager.DeviceLists;
import cn.syterix.bobotv.model.device.Device;
import cn.syterix.bobotv.model.device.DeviceType;
import cn.syterix.bobotv.ui.activity.main.WebViewActivity;
import cn.syterix.bobotv.ui.activity.sdn.AddSDNDeviceActivity;
import cn.syterix.bobotv.ui.widget.common.LCommonAdapter;
import cn.syterix.bobotv.ui.widget.common.ViewHolder;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class DeviceFragment extends Fragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载设备列表布局文件
        View v = inflater.inflate(R.layout.fragment_device, null);

        // 找到这个布局文件中的GridView
        GridView gridView = (GridView) v.findViewById(R.id.grid_view);

        // 使用传递进来的参数，
        // 依据不同的设备分类，显示不同的内容
        final DeviceType deviceType = (DeviceType) getArguments().getSerializable("deviceType");
        // 设备列表
        List<Device> list = new ArrayList<>();
        // A typeId outside 1 to 3 keeps the empty list created above, so the grid shows nothing.
        switch (deviceType.typeId) {
            case 1:
                list = DeviceLists.getInstance().devices;
                break;
            case 2:
                list = DeviceLists.getInstance().scannedDevices;
                break;
            case 3:
                list = DeviceLists.getInstance().boundDevices;
                break;
        }
        // 设置适配器，显示列表
        gridView.setAdapter(new LCommonAdapter<Device>(getActivity(), list, R.layout.item_smart_device) {
            @Override
            public void convert(int position, ViewHolder holder, Device device) {
                TextView deviceName = (TextView) holder.getView(R.id.tv_name);
                deviceName.setText(device.title);

                final ImageView imageView = (ImageView) holder.getView(R.id.iv_device);
                // A non-empty icon URL is loaded with the default image shown while loading and on
                // error.
                if (!StringUtils.isEmpty(device.itemIcon)) {
                    RequestCreator creator = Picasso.with(getActivity()).load(device.itemIcon);
                    creator.placeholder(R.mipmap.ic_liveicon_default);
                    creator.error(R.mipmap.ic_liveicon_default);
                    creator.into(imageView);
                } else {
                    // Cells are reused by the grid. Any pending load for this ImageView is
                    // cancelled so an earlier device's icon cannot land here after the default
                    // image is set.
                    Picasso.with(getActivity()).cancelRequest(imageView);
                    imageView.setImageResource(R.mipmap.ic_liveicon_default);
                }
                imageView.setOnClickListener(v -> {
                    switch (deviceType.typeId) {
                        case 1:
                            WebViewActivity.openUrlWithTitle(getActivity(), Constants.IPTV_BOX_URL, "IPTV机顶盒");
                            break;
                        case 2:
                            // Already logged in: the SDN screen is opened right away with request
                            // code 1001. Otherwise SdnPermissionCallback opens it after a
                            // successful login, without a request code.
                            boolean logged = UserUtils.requireLoginWithCallback(getActivity(), new SdnPermissionCallback(DeviceFragment.this));
                            if (logged) {
                                AddSDNDeviceActivity.startAddSDNDeviceForResult(getActivity(), 1001);
                            }
                            break;
                        case 3:
                            break;
                    }
                });
            }
        });
        // 返回封装了设备列表的布局实例
        return v;
    }


}
