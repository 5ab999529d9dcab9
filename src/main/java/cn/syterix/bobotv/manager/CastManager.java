/*
 * Sends play and back commands for a video to the user's active bound set-top box through
 * BoboApiManager, from one process-wide instance. Each public call first resolves the active box
 * from the DataEngine bind cache via loadActiveStb and stores it in the shared bindEntry field. It
 * then asks the server whether that box is online, and sends the control command only on a
 * successful online reply. Results reach the caller's CastCallback and are also shown as toasts.
 * The activity field is held only during the bind check and is cleared before any network call
 * starts.
 */
package cn.syterix.bobotv.manager;

import android.app.Activity;

import cn.syterix.bobotv.application.LApplication;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.model.iptv.model.PlayInfo;
import cn.syterix.bobotv.model.iptv.resp.BaseResponse;
import cn.syterix.bobotv.model.iptv.resp.OnlineResponse;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.syterix.bobotv.utils.UserUtils;

public class CastManager {

    /**
     * Set by each public call before loadActiveStb, which needs it to open the bind/capture flow,
     * and reset to null at the end of that check.
     */
    private Activity activity;
    private static CastManager instance = new CastManager();
    /**
     * The box chosen by the last loadActiveStb call. The API callbacks read this field when they
     * run, not when the request was made, so they use whatever STB number the latest call left
     * here.
     */
    private BindEntry bindEntry;

    /**
     * Returns true only when the cached bind data exists, has a bind history and yields an active
     * box. With no history it also starts the bind-and-capture flow on the stored activity and
     * leaves this.bindEntry unchanged. When there is history but no active box, this.bindEntry
     * becomes null.
     */
    private boolean loadActiveStb() {
        boolean hasActiveStb = true;
        BindEntry bindEntry = DataEngine.getInstance().getBindEntry();
        if (bindEntry != null) {
            if (bindEntry.hasBindHistory()) {
                this.bindEntry = bindEntry.getActiveStb();
                if (this.bindEntry == null) {
                    hasActiveStb = false;
                }
            } else {
                ShareDialogUtils.checkBindAndCapture(activity);
                hasActiveStb = false;
            }
        } else {
            hasActiveStb = false;
        }
        // Runs on every path, so the activity reference is dropped before any asynchronous request
        // can outlive it.
        this.activity = null;
        return hasActiveStb;
    }

    public static CastManager getInstance() {
        return instance;
    }

    /**
     * Casts the item given by code, type and name to the active box. If the user is not logged in
     * or no active box is found, neither callback method fires and only a toast is shown.
     * Otherwise exactly one of onSuccess or onError fires, after the online check and, if that
     * passes, after the play command.
     */
    public void castVideo(Activity activity, String code, String type, String name, CastCallback callback) {
        if (!ShareDialogUtils.checkLoggedIn(activity)) {
            ToastHelper.showToast(LApplication.context, "请登录后再投屏");
            return;
        }
        this.activity = activity;
        if (loadActiveStb()) {
            BoboApiManager.getInstance().getOnlineStatus(UserUtils.getUserId(),
                    bindEntry.getStbNo(),
                    new ResultCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            OnlineResponse onlineResponse = (OnlineResponse) response;
                            Logger.error(onlineResponse.toString());
                            if (onlineResponse.isSuccess()) {
                                PlayInfo playInfo = new PlayInfo();
                                playInfo.setCode(code);
                                playInfo.setType(type);
                                playInfo.setName(name);
                                // Called after all three setters and before the log line, so the
                                // logged type is the value left by this call.
                                playInfo.createNewType();
                                Logger.error("投屏到IPTV, videoCode:" + playInfo.getCode() + " videoType:" + playInfo.getType());
                                // Every cast sends a point of 0L; no position from the caller is
                                // passed through.
                                playInfo.setPoint(0L);

                                BoboApiManager.getInstance().sendControl("play",
                                        UserUtils.getUserId(),
                                        bindEntry.getStbNo(),
                                        playInfo,
                                        new ResultCallback() {
                                            @Override
                                            public void onSuccess(Object response) {
                                                BaseResponse response2 = (BaseResponse) response;
                                                if (response2.isSuccess()) {
                                                    ToastHelper.showToast(LApplication.context, "投屏成功");
                                                    callback.onSuccess();
                                                } else {
                                                    // Server rejection: the caller gets the server's
                                                    // message while the toast shows a fixed failure
                                                    // text.
                                                    callback.onError(response2.getResultMsg());
                                                    ToastHelper.showToast(LApplication.context, "投屏失败");
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode, String error) {
                                                // Request failure: the same error string goes to
                                                // both the caller and the toast.
                                                callback.onError(error);
                                                ToastHelper.showToast(LApplication.context, error);
                                            }
                                        });
                            } else {
                                callback.onError(onlineResponse.getResultMsg());
                                ToastHelper.showToast(LApplication.context, onlineResponse.getResultMsg());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String error) {
                            callback.onError(error);
                            ToastHelper.showToast(LApplication.context, error);
                        }
                    });
        } else {
            // Reached for a missing bind cache, no bind history or no active box alike; the
            // callback is not notified.
            ToastHelper.showToast(LApplication.context, "该机顶盒不在线，请绑定后再操作");
        }
    }

    /**
     * Ends a cast by sending "back" with the same check-online-then-command sequence as castVideo.
     * Unlike castVideo it does not check login first and sends no type. If the back request itself
     * fails, it only logs the error and shows no toast.
     */
    public void exitCast(Activity activity, String code, String name, CastCallback callback) {
        this.activity = activity;
        if (loadActiveStb()) {
            BoboApiManager.getInstance().getOnlineStatus(UserUtils.getUserId(),
                    bindEntry.getStbNo(),
                    new ResultCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            OnlineResponse onlineResponse = (OnlineResponse) response;
                            Logger.error(onlineResponse.toString());
                            if (onlineResponse.isSuccess()) {
                                PlayInfo playInfo = new PlayInfo();
                                playInfo.setCode(code);
                                playInfo.setName(name);

                                BoboApiManager.getInstance().sendControl("back",
                                        UserUtils.getUserId(),
                                        bindEntry.getStbNo(),
                                        playInfo,
                                        new ResultCallback() {
                                            @Override
                                            public void onSuccess(Object response) {
                                                BaseResponse response2 = (BaseResponse) response;
                                                if (response2.isSuccess()) {
                                                    ToastHelper.showToast(LApplication.context, "已退出投屏");
                                                    callback.onSuccess();
                                                } else {
                                                    callback.onError(response2.getResultMsg());
                                                    ToastHelper.showToast(LApplication.context, "退出投屏失败");
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode, String error) {
                                                callback.onError(error);
                                                Logger.error(error);
                                            }
                                        });
                            } else {
                                callback.onError(onlineResponse.getResultMsg());
                                ToastHelper.showToast(LApplication.context, onlineResponse.getResultMsg());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String error) {
                            callback.onError(error);
                            ToastHelper.showToast(LApplication.context, error);
                        }
                    });
        } else {
            ToastHelper.showToast(LApplication.context, "该机顶盒不在线，请绑定后再操作");
        }
    }

    /**
     * onError receives either the server's result message or the request error string.
     */
    public interface CastCallback {
        void onSuccess();

        void onError(String msg);
    }
}
