/*
 * Shows the user's bound set-top boxes in a grid and lets the user switch, bind, unbind or remove
 * one, or add a new one through the capture screen. A caller fills the grid by calling
 * queryBindList, whose success handler passes the fetched list to initData. Every change
 * (switchIptv, removeIptv, or an unbind through UnbindAction) ends by calling queryBindList again,
 * so the grid is rebuilt from fresh server data. Actions start from ShareDialogUtils dialogs, and
 * the work runs in each dialog callback's onShow. The construction context must be an Activity,
 * because every dialog call casts ctx to one.
 */
package cn.syterix.bobotv.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.ShowHideCallback;
import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.ui.widget.common.LCommonAdapter;
import cn.syterix.bobotv.ui.widget.common.ViewHolder;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.ToastHelper;

import java.util.List;

public class AirPlayExchangeView extends LinearLayout
{
    @BindView(R.id.grid_view)
    GridView gridView;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_add)
    TextView ivAdd;

    /**
     * Receives the back-button tap; it may be null, in which case the tap does nothing.
     */
    public BackCallback callback;

    /**
     * Used for toasts and dialogs; UnbindResultListener reads it directly, so it stays
     * package-visible.
     */
    Context ctx;

    public AirPlayExchangeView(Context context)
    {
        this(context, null);
        this.ctx = context;
    }

    /**
     * Inflation and view binding happen here, so the one-argument constructor delegates to this
     * one to get them.
     */
    public AirPlayExchangeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.ctx = context;
        initView(context);
    }

    /**
     * Used when no box is active: the dialog's onShow calls switchIptv with the chosen entry's
     * bind id as both the old and the new id.
     */
    private void bindIptv(BindEntry register)
    {
        ShareDialogUtils.showBindIptvDialog((Activity) ctx,
                register.getFormatStbName(),
                new ShowHideCallback()
                {
                    @Override
                    public void onShow()
                    {
                        switchIptv(register.getBindId(), register.getBindId());
                    }

                    @Override
                    public void onHide()
                    {
                    }
                });
    }

    /**
     * Used when another box is active: onShow moves the binding from old to register by passing
     * both ids to switchIptv.
     */
    private void exchangeBind(BindEntry old, BindEntry register)
    {
        ShareDialogUtils.showSwitchIptvDialog((Activity) ctx, register.getFormatStbName(), new ShowHideCallback()
        {
            @Override
            public void onShow()
            {
                switchIptv(old.getBindId(), register.getBindId());
            }

            @Override
            public void onHide()
            {
            }
        });
    }


    /**
     * Installs a new adapter on every refresh, so per-cell state such as a shown delete button
     * starts over.
     */
    private void initData(final List<BindEntry> bindList)
    {
        gridView.setAdapter(new LCommonAdapter<BindEntry>(ctx, bindList, R.layout.view_iptv_stb_cell)
        {
            @Override
            public void convert(int position, ViewHolder holder, final BindEntry register)
            {
                ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
                // A switch on a null String throws NullPointerException, so a null or empty name
                // becomes the empty string, which falls through to the default icon.
                String stbName = TextUtils.isEmpty(register.getStbName()) ? "" : register.getStbName();
                // The four known room names (living room, bedroom, parents' home, second bedroom)
                // pick matching icons; any other name gets icon_other.
                switch (stbName)
                {
                    case "客厅":
                        iv_icon.setImageResource(R.mipmap.icon_saloon);
                        break;

                    case "卧室":
                        iv_icon.setImageResource(R.mipmap.icon_bedroom);
                        break;

                    case "爸妈家":
                        iv_icon.setImageResource(R.mipmap.icon_dm_home);
                        break;

                    case "次卧":
                        iv_icon.setImageResource(R.mipmap.icon_s_bedroom);
                        break;

                    default:
                        iv_icon.setImageResource(R.mipmap.icon_other);
                        break;
                }

                final TextView name = (TextView) holder.getView(R.id.tv_name);
                // The active box gets a "current" prefix and the darker blue color_23A7EF; the
                // others use color_87CEFF.
                name.setText(register.isActiveStb() ? ("当前:" + register.getFormatStbName()) : register.getFormatStbName());
                name.setTextColor(getResources().getColor(register.isActiveStb() ? R.color.color_23A7EF : R.color.color_87CEFF));

                ImageView deleteBtn = (ImageView) holder.getView(R.id.iv_delete);
                // The delete button starts hidden in every bound cell and appears only after a
                // long press on that cell.
                deleteBtn.setVisibility(GONE);
                deleteBtn.setOnClickListener(view -> {
                    removeIptv(register.getBindId());
                });

                holder.getView(R.id.ll_stb)
                        .setOnClickListener(
                                v -> {
                                    // While the delete button is showing, a tap on the cell does
                                    // nothing, so the only action left is delete.
                                    if (deleteBtn.getVisibility() == VISIBLE)
                                    {
                                        return;
                                    }
                                    // 当前投屏的设备,点击进入解绑流程
                                    if (register.isActiveStb())
                                    {
                                        unBind(register, false);
                                    }
                                    else
                                    {
                                        // If some other box is active, the tap offers to switch
                                        // from it to this one; if none is active, it offers to
                                        // bind this one.
                                        BindEntry active = DataEngine.getInstance().getBindEntry().getActiveStb();
                                        if (active != null)
                                        {
                                            exchangeBind(active, register);
                                        }
                                        else
                                        {
                                            bindIptv(register);
                                        }
                                    }
                                }
                        );
                holder.getView(R.id.ll_stb)
                        .setOnLongClickListener(
                                view -> {
                                    deleteBtn.setVisibility(VISIBLE);
                                    // Returning false leaves the long press unconsumed, so Android
                                    // still runs the click listener when the finger lifts; that
                                    // tap hits the visibility check above and stops there.
                                    return false;
                                }
                        );
            }
        });
        // The add button shows only while three or fewer boxes are bound: four entries hide it,
        // three keep it visible.
        ivAdd.setVisibility(bindList.size() > 3 ? GONE : VISIBLE);
    }

    private void initView(Context context)
    {
        View root = LayoutInflater.from(context).inflate(R.layout.view_exchange_account, this, true);
        ButterKnife.bind(this, root);
    }

    /**
     * Deletes a binding by id. On success it toasts and reloads the list; on failure it logs and
     * toasts the server message, or a default "removal failed" text when that is empty.
     */
    private void removeIptv(String bindId)
    {
        StbBindManager.getInstance().deleteBind(bindId, new StbBindManager.BindCallback()
        {
            @Override
            public void onSuccess4(BindEntry entry)
            {

                ToastHelper.showToast(ctx, "移除成功");
                queryBindList();
            }

            @Override
            public void onFailure4(String errMsg)
            {
                Logger.error(errMsg);
                if (TextUtils.isEmpty(errMsg))
                {
                    errMsg = "移除失败";
                }
                ToastHelper.showToast(ctx, errMsg);
            }
        });
    }

    /**
     * Entry point for filling the grid; failures are only logged, and the grid stays as it was.
     */
    public void queryBindList()
    {
        StbBindManager.getInstance().queryBinds(new StbBindManager.BindCallback()
        {
            @Override
            public void onSuccess4(BindEntry entry)
            {
                initData(entry.bindList);
            }

            @Override
            public void onFailure4(String errMsg)
            {
                Logger.error(errMsg);
            }
        });
    }

    /**
     * Wired by AirPlayExchangeView_ViewBinding through a debounced click listener.
     */
    @OnClick({R.id.iv_back, R.id.iv_add})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_back:
                if (null != callback)
                {
                    callback.onBack();
                }
                break;
            case R.id.iv_add:
                // If a box is already active, adding a new one first asks to unbind it, and
                // capture opens only after that unbind succeeds; otherwise capture opens at once.
                final BindEntry active = DataEngine.getInstance().getBindEntry().getActiveStb();
                if (active != null)
                {
                    ShareDialogUtils.showAddBindIptvDialog((Activity) ctx, new ShowHideCallback()
                    {
                        @Override
                        public void onShow()
                        {
                            unBind(active, true);
                        }

                        @Override
                        public void onHide()
                        {

                        }
                    });

                }
                else
                {
                    ShareDialogUtils.openCaptureWithPermission((Activity) ctx);
                }

                break;
        }
    }

    /**
     * UnbindAction carries openCaptureAfter to UnbindResultListener, which checks it on success; a
     * cell tap passes false and the add button passes true.
     */
    private void unBind(final BindEntry active, boolean openCaptureAfter)
    {
        ShowHideCallback callback = new UnbindAction(this, active, openCaptureAfter);
        ShareDialogUtils.showUnbindDialog((Activity) ctx, callback);
    }

    public void setCallback(BackCallback callback)
    {
        this.callback = callback;
    }

    public interface BackCallback
    {
        void onBack();
    }

    /**
     * Calls StbBindManager.updateBind with the old and new ids. Success toasts and reloads the
     * grid; failure shows the message, or a default "bind error" text when it is empty.
     */
    public void switchIptv(String oldBindId, String newBindId)
    {
        StbBindManager.getInstance().updateBind(oldBindId, newBindId, new StbBindManager.BindCallback()
        {
            @Override
            public void onSuccess4(BindEntry entry)
            {
                ToastHelper.showToast(ctx, "绑定成功");
                queryBindList();
            }

            @Override
            public void onFailure4(String errMsg)
            {
                Logger.error(errMsg);
                if (TextUtils.isEmpty(errMsg))
                {
                    errMsg = "绑定出错";
                }
                ToastHelper.showToast(ctx, errMsg);
            }
        });
    }
}
