/*
 * Lets the user pick a smart-device category and see that category's devices. initView fires one
 * request for each of the three category keys. Each successful reply stores its list in the shared
 * DeviceLists singleton and rebuilds a DeviceFragment for the selected tab. The tab's selection
 * flag lives on the static DeviceTypes.deviceTypes entries, which the type adapter reads when
 * drawing rows. A click on a row comes back through onItemSelected, which moves that flag and
 * swaps in a fresh fragment.
 */
package cn.syterix.bobotv.ui.activity.smart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.manager.DeviceLists;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.device.DeviceType;
import cn.syterix.bobotv.model.device.DeviceTypes;
import cn.syterix.bobotv.model.device.Devices;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.ShareDialogUtils;

public class AddSmartDeviceActivity extends BaseActivity implements SmartDeviceTypeAdapter.OnDeviceTypeSelectedListener {

    @BindView(R.id.title_bar)
    LTitleBar titleBar;

    /**
     * Index into DeviceTypes.deviceTypes. It starts at 0, is replaced by the "defaultTab" extra in
     * initView, and is not changed by onItemSelected.
     */
    private int selectedTab = 0;


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private SmartDeviceTypeAdapter deviceTypeAdapter;

    private DeviceFragment deviceFragment;

    /**
     * The order matters: the reply for key i fills the list that DeviceFragment shows for typeId i
     * + 1. For example, the reply for index 1 fills scannedDevices, which typeId 2 reads.
     */
    String categoryKeys[] = {
            Constants.CATEGORY_DEVICES,
            Constants.CATEGORY_SCANNED_DEVICES,
            Constants.CATEGORY_BOUND_DEVICES
    };

    /**
     * Marks the selected tab, attaches the adapter and shows a new DeviceFragment for that type.
     * It runs after each successful response, so the fragment may be replaced three times.
     */
    private void showDeviceFragment() {
        // This only sets the flag on the selected entry. Other entries are cleared by
        // resetClickState before the requests go out.
        DeviceTypes.deviceTypes.get(selectedTab).setChick(true);
        // The type list gets its adapter only here, so it stays empty until the first successful
        // reply arrives.
        recyclerView.setAdapter(deviceTypeAdapter);
        deviceFragment = new DeviceFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, deviceFragment);
        //创建一个Bundle对象
        Bundle arguments = new Bundle();
        arguments.putSerializable("deviceType", DeviceTypes.deviceTypes.get(selectedTab));
        //将参数传递给deviceFragment
        deviceFragment.setArguments(arguments);
        // Responses may arrive after the screen has saved its state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sends the three category requests without waiting between them. Replies may come back in any
     * order, and each one refreshes the shown fragment.
     */
    private void loadDeviceCategories() {
        DeviceTypes.resetClickState();
        for (int i = 0; i < categoryKeys.length; i++) {
            // The reply callback needs the loop position, so it is copied into a local that the
            // anonymous class can capture.
            int index = i;
            BoboApiManager.getInstance().getDevices(categoryKeys[i], new ResultCallback<Devices>() {
                @Override
                public void onSuccess(Devices data) {
                    // A reply whose success() is false leaves that list unchanged and does not
                    // refresh the screen.
                    if (data.success()) {
                        switch (index) {
                            case (0):
                                // The fragment takes its list when it is built, so it is shown
                                // again whichever answer comes last.
                                DeviceLists.getInstance().devices = data.getCategoryitem();
                                showDeviceFragment();
                                break;
                            case (1):
                                DeviceLists.getInstance().scannedDevices = data.getCategoryitem();
                                showDeviceFragment();
                                break;
                            case (2):
                                DeviceLists.getInstance().boundDevices = data.getCategoryitem();
                                showDeviceFragment();
                                break;
                        }
                    }
                }

                // A failed request also leaves the stored list and the screen as they were.
                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }
    }

    @Override
    protected void initView() {
        //对titleBar进行初始化，设置监听事件
        ShareDialogUtils.initTitleBar(titleBar, "添加设备", this);
        // With no extras, the first tab is used. The value must be a valid index into
        // DeviceTypes.deviceTypes, because List.get throws for an out-of-range index.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectedTab = extras.getInt("defaultTab", 0);
        }
        // The type list is laid out vertically, with the first item at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), 1, false));

        deviceTypeAdapter = new SmartDeviceTypeAdapter(this);
        // The listener is registered before any reply can attach the adapter, so every row click
        // reaches onItemSelected.
        deviceTypeAdapter.setOnSelectorListener(this);

        loadDeviceCategories();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK from an activity started here closes this screen, whatever the request
        // code.
        if (resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens this screen from the given activity, passing the tab index to show first. The caller's
     * onActivityResult later receives this screen's result.
     */
    public static void launchForResult(Activity context, int requestCode, int defaultTab) {
        Intent intent = new Intent(context, AddSmartDeviceActivity.class);
        intent.putExtra("defaultTab", defaultTab);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Flags every entry whose deviceType name equals the clicked one and unflags the rest. Entries
     * that share a name all get highlighted. It then shows a new fragment for the clicked
     * position.
     */
    @Override
    public void onItemSelected(View view, int position) {
        DeviceType deviceType = DeviceTypes.deviceTypes.get(position);

        for (int i = 0; i < DeviceTypes.deviceTypes.size(); i++) {
            DeviceType d = DeviceTypes.deviceTypes.get(i);
            if (d.deviceType.equals(deviceType.deviceType)) {
                DeviceTypes.deviceTypes.get(i).setChick(true);
            } else {
                DeviceTypes.deviceTypes.get(i).setChick(false);
            }
        }

        // The adapter redraws every row so the colours follow the new flags.
        deviceTypeAdapter.notifyDataSetChanged();
        deviceFragment = new DeviceFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, deviceFragment);
        //创建一个Bundle对象
        Bundle arguments = new Bundle();
        arguments.putSerializable("deviceType", DeviceTypes.deviceTypes.get(position));
        //将参数传递给deviceFragment
        deviceFragment.setArguments(arguments);
        // Uses a plain commit, because this runs from a user click rather than from a network
        // reply.
        transaction.commit();

    }
}
