/*
 * Renders each set-top-box entry in the smart home grid, styling the cell by its bound and online
 * state as looked up from the owning SmartHomeAdapter. The status button either removes a bound
 * box or binds an unbound one. Both actions show a loading dialog first and hand this adapter to
 * the result callback. In edit mode each cell also shows a delete icon that opens a confirmation
 * dialog.
 */
package cn.syterix.bobotv.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.ui.widget.common.LCommonAdapter;
import cn.syterix.bobotv.ui.widget.common.ViewHolder;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;

import java.util.List;

class BindEntryAdapter extends LCommonAdapter<BindEntry> {
    final SmartHomeAdapter adapter;

    BindEntryAdapter(SmartHomeAdapter adapter, Context context, List<BindEntry> datas, int layoutId) {
        super(context, datas, layoutId);
        this.adapter = adapter;
    }

    @Override
    public void convert(int position, ViewHolder holder, final BindEntry entry) {
        // Both lookups scan the owner's status list, and each returns false when no status has
        // this bind id, so an entry without a status shows as unbound and offline.
        final boolean isBind = adapter.isBound(entry.getBindId());
        final boolean isOnline = adapter.isOnline(entry.getBindId());

        ((TextView) holder.getView(R.id.tv_iptv_name)).setText(entry.getFormatStbName());
        ((TextView) holder.getView(R.id.tv_bind_status)).setText(isBind ? "解绑" : "绑定");
        holder.getView(R.id.tv_bind_status).setOnClickListener(v -> {
            if (isBind) {
                adapter.fragment.showLoadingDialog("正在处理...");
                StbBindManager.getInstance().removeStb(entry.getStbNo(), new SmartHomeBindCallback(this));
            } else {
                adapter.fragment.showLoadingDialog("正在处理...");
                String boundStbId = adapter.getBoundStbId();
                // If any status is already bound, its bindId is sent as the box number; otherwise
                // the entry's own number is sent. For example, when getBoundStbId() returns "",
                // entry.getStbNo() is used.
                String stbNo = StringUtils.isEmpty(boundStbId) ? entry.getStbNo() : boundStbId;
                StbBindManager.getInstance().updateBind(stbNo, entry.getBindId(), new SmartHomeRefreshCallback(this));
            }
        });

        ((TextView) holder.getView(R.id.tv_iptv_name)).setTextColor(Color.parseColor(isBind ? "#ffffff" : "#000000"));
        Drawable drawable = adapter.fragment.getContext().getDrawable(isBind ? R.mipmap.icon_unbind : R.mipmap.btn_tm_bind);
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set here
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView) holder.getView(R.id.tv_bind_status)).setCompoundDrawables(drawable, null, null, null);
        holder.getView(R.id.ll_background).setBackground(ShareDialogUtils.getAppResources().getDrawable(isBind ? R.drawable.bg_558bf7 : R.drawable.bg_ffffff));
        // Unbound cards are drawn at half opacity.
        holder.getView(R.id.ll_background).setAlpha(isBind ? 1f : 0.5f);
        ((ImageView) holder.getView(R.id.iv_online)).setImageResource(isOnline ? R.mipmap.icon_online_light : R.mipmap.icon_offline_light);
        // INVISIBLE keeps the icon's space, so cells keep the same layout when edit mode is
        // toggled.
        holder.getView(R.id.iv_delete).setVisibility(adapter.editMode ? View.VISIBLE : View.INVISIBLE);
        holder.getView(R.id.iv_delete).setOnClickListener(v -> ShareDialogUtils.showDeleteIptvDialog(adapter.fragment.getActivity(), new SmartHomeDeleteConfirm(this, entry)));
    }
}
