/*
 * Drives the smart home tab as four fixed rows: an IPTV title, a grid of set-top boxes, a gateway
 * title and a gateway card. The fragment pushes data in through the public setters, and each
 * setter replaces the stored data and refreshes every row. The grid row builds a BindEntryAdapter
 * that calls back into this class for bound and online state, the bound box id, edit mode and the
 * fragment. The title row's edit button toggles edit mode, and the gateway card can restart the
 * first gateway or open its settings.
 */
package cn.syterix.bobotv.ui.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.device.Bind;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.model.iptv.model.stbStatuses;
import cn.syterix.bobotv.model.iptv.resp.OnlineListResponse;
import cn.syterix.bobotv.ui.activity.sdn.SDNSettingActivity;
import cn.syterix.bobotv.ui.activity.smart.AddSmartDeviceActivity;
import cn.syterix.bobotv.ui.fragment.main.TabSmartHomeFragment;
import cn.syterix.bobotv.ui.widget.MyGridView;
import cn.syterix.bobotv.utils.Logger;

import com.smart.river.wifimanage.manager.SDNManager;

import java.util.ArrayList;
import java.util.List;

public class SmartHomeAdapter extends RecyclerView.Adapter {
    /**
     * The row count stays at four whatever the list sizes are; empty lists are handled inside the
     * grid and gateway rows instead.
     */
    private int itemCount = 2 + 2;
    private List<BindEntry> bindEntries = new ArrayList<>();
    /**
     * Replaced as a whole by updateStbStatuses. The three lookups below scan it in order and take
     * the first status whose bindId matches.
     */
    private List<stbStatuses> stbStatuses = new ArrayList<>();
    private List<Bind> bindDevices = new ArrayList<>();
    private List<Bind> gatewayDevices = new ArrayList<>();
    private int onlineCount = 0;

    /**
     * Read by BindEntryAdapter to show or hide each cell's delete icon.
     */
    boolean editMode = false;
    TabSmartHomeFragment fragment;

    public SmartHomeAdapter(TabSmartHomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the first bound status's bindId, or "" when none is bound. BindEntryAdapter then
     * falls back to the entry's own box number.
     */
    final String getBoundStbId() {
        for (stbStatuses status : stbStatuses) {
            if (status.bind) {
                return status.bindId;
            }
        }
        return "";
    }

    public void refreshBindEntries() {
        // clear() empties the previous list object, which a grid adapter built earlier may still
        // hold, before the field is pointed at the engine's list.
        bindEntries.clear();
        bindEntries = DataEngine.getInstance().getBindEntry().getBindList();
        notifyDataSetChanged();
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
        notifyDataSetChanged();
    }

    boolean isOnline(String bindId) {
        for (stbStatuses status : stbStatuses) {
            if (status.bindId.equals(bindId)) {
                // Only the first status with a matching bindId counts; later duplicates are
                // ignored.
                return status.online;
            }
        }
        return false;
    }

    public void updateStbStatuses(final OnlineListResponse response) {
        // Keeps the response's own list reference rather than a copy.
        stbStatuses = response.stbStatuses;
        notifyDataSetChanged();
    }

    public void setBindDevices(final List<Bind> data, final List<Bind> gatewayList) {
        // Same clear-then-replace pattern as refreshBindEntries. Only the first gateway in the new
        // list is ever shown.
        bindDevices.clear();
        bindDevices = data;
        gatewayDevices.clear();
        gatewayDevices = gatewayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 100 to 103 come from getItemViewType for positions 0 to 3. Any other type returns
        // null, which cannot happen while the count stays at four.
        switch (viewType) {
            case 100: {
                View titleView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_smart_home_title, parent, false);
                return new TitleHolder(titleView);
            }
            case 101: {
                View iptvView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_sm_iptv_container, parent, false);
                return new IptvHolder(iptvView);
            }
            case 102: {
                View gatewayTitleView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_smart_home_title, parent, false);
                return new TitleHolder(gatewayTitleView);
            }
            case 103: {
                View gatewayView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_gateway_device_container, parent, false);
                return new GatewayHolder(gatewayView);
            }
        }
        return null;
    }

    boolean isBound(String bindId) {
        for (stbStatuses status : stbStatuses) {
            if (status.bindId.equals(bindId)) {
                return status.bind;
            }
        }
        return false;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;
            switch (position) {
                case 0:
                    titleHolder.titleText.setText("IPTV机顶盒");
                    titleHolder.editButton.setVisibility(View.VISIBLE);
                    titleHolder.editButton.setOnClickListener(v -> {
                        // The full refresh rebinds the grid row with a new BindEntryAdapter, which
                        // reads the toggled editMode for every cell.
                        editMode = !editMode;
                        notifyDataSetChanged();
                    });
                    break;
                case 2:
                    titleHolder.titleText.setText("家庭网关");
                    break;
            }
        } else if (holder instanceof IptvHolder) {
            IptvHolder iptvHolder = (IptvHolder) holder;
            if (bindEntries.size() == 0) {
                iptvHolder.emptyView.setVisibility(View.VISIBLE);
                iptvHolder.gridView.setVisibility(View.GONE);
                // With no entries, only the empty view and its add button show, and the add screen
                // is started for a result.
                iptvHolder.addButton.setOnClickListener(v -> AddSmartDeviceActivity.launchForResult(fragment.getActivity(), 1001, 0));
            } else {
                iptvHolder.emptyView.setVisibility(View.GONE);
                iptvHolder.gridView.setVisibility(View.VISIBLE);
                // A new grid adapter is created on every bind, so each refresh picks up the
                // current entries, statuses and edit mode.
                iptvHolder.gridView.setAdapter(new BindEntryAdapter(this, fragment.getContext(), bindEntries, R.layout.item_sm_iptv_content));
            }
        } else if (holder instanceof GatewayHolder) {
            final GatewayHolder gatewayHolder = (GatewayHolder) holder;
            if (gatewayDevices.size() == 0) {
                gatewayHolder.emptyView.setVisibility(View.VISIBLE);
                gatewayHolder.contentView.setVisibility(View.GONE);
                gatewayHolder.addButton.setOnClickListener(v -> AddSmartDeviceActivity.launchForResult(fragment.getActivity(), 1002, 1));
            } else {
                gatewayHolder.emptyView.setVisibility(View.GONE);
                gatewayHolder.contentView.setVisibility(View.VISIBLE);

                gatewayHolder.gatewayName.setText(gatewayDevices.get(0).deviceName);
                // onlineCount comes only from setOnlineCount and stays 0 until it is set.
                gatewayHolder.onlineNumText.setText(onlineCount + "台设备在线");
                gatewayHolder.restartText.setOnClickListener(v -> {
                    try {
                        fragment.showLoadingDialog("重启中...");
                        gatewayHolder.gatewayImage.setImageResource(R.mipmap.bg_gateway_restart);
                        // The callback dismisses the dialog and restores the normal gateway image
                        // whatever the result. A code of "0" shows success; any other code shows
                        // the response's message.
                        SDNManager.getInstance().deviceManageReboot(response -> {
                            fragment.dismissLoadingDialog();
                            if (TextUtils.equals(response.getCode(), "0")) {
                                fragment.showToast("重启成功");
                            } else {
                                fragment.showToast(response.getMsg());
                            }
                            gatewayHolder.gatewayImage.setImageResource(R.mipmap.bg_gateway_device);
                            Logger.error("SDN", "deviceManageReboot=" + response);
                        });
                    } catch (Exception e) {
                        Logger.error(e.getLocalizedMessage());
                    }
                });
                // Opens settings for the first gateway's id and name.
                gatewayHolder.settingText.setOnClickListener(v -> SDNSettingActivity.start(fragment.getActivity(), gatewayDevices.get(0).deviceId, gatewayDevices.get(0).deviceName, 1001));
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    // Fixed layout: IPTV title, IPTV list, gateway title, gateway content
    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return 100;
            case 1:
                return 101;
            case 2:
                return 102;
            case 3:
                return 103;
        }
        // Type 0 is only returned for positions past 3, which the fixed count never produces.
        return 0;
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private ImageView editButton;

        TitleHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            editButton = (ImageView) itemView.findViewById(R.id.iv_edit);
        }
    }

    class IptvHolder extends RecyclerView.ViewHolder {
        private MyGridView gridView;
        private ImageView addButton;
        private View emptyView;

        IptvHolder(View itemView) {
            super(itemView);
            gridView = (MyGridView) itemView.findViewById(R.id.grid_view);
            addButton = (ImageView) itemView.findViewById(R.id.iv_add_device);
            emptyView = itemView.findViewById(R.id.ll_empty);
        }
    }

    class GatewayHolder extends RecyclerView.ViewHolder {
        private TextView gatewayName;
        private TextView onlineNumText;
        private TextView restartText;
        private TextView settingText;
        private View contentView;
        private View emptyView;
        private ImageView addButton;
        private ImageView gatewayImage;

        GatewayHolder(View itemView) {
            super(itemView);
            TextView titleText = (TextView) itemView.findViewById(R.id.tv_title);
            addButton = (ImageView) itemView.findViewById(R.id.iv_add_device);
            emptyView = itemView.findViewById(R.id.ll_empty);
            contentView = itemView.findViewById(R.id.rl_gateway_content);
            gatewayImage = (ImageView) itemView.findViewById(R.id.iv_gateway);
            gatewayName = (TextView) itemView.findViewById(R.id.tv_gateway_name);
            onlineNumText = (TextView) itemView.findViewById(R.id.tv_gateway_online_num);
            restartText = (TextView) itemView.findViewById(R.id.tv_gateway_restart);
            settingText = (TextView) itemView.findViewById(R.id.tv_gateway_setting);
        }
    }
}
