/*
 * Wraps the backend calls for set-top-box bindings (query, bind, change, unbind and delete) plus
 * play-event reporting. Each method first reads the user id from UserUtils and stops before any
 * request when it is empty. Replies reach the raw ResultCallback as Object and are cast to the
 * expected response type. isSuccess() picks between onSuccess4 and onFailure4 with the result
 * message. The cached BindEntry in DataEngine is replaced by queryBinds and bindStb, edited in
 * place by removeStb, and left alone by updateBind and deleteBind. Only queryBinds accepts a null
 * callback.
 */
package cn.syterix.bobotv.manager;

import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.model.iptv.resp.BaseResponse;
import cn.syterix.bobotv.model.iptv.resp.BindResponse;
import cn.syterix.bobotv.model.iptv.resp.QueryBindResponse;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

import java.util.List;

/**
 * @describe 绑定机顶盒管理类
 */
public class StbBindManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static StbBindManager instance = new StbBindManager();

    public static StbBindManager getInstance() {
        return instance;
    }

    /**
     * The callback must be non-null. On success the bind is also removed from the cached entry,
     * and onSuccess4 receives null rather than an entry.
     */
    public void removeStb(final String bindId, final BindCallback callback) {
        final String userId = UserUtils.getUserId();
        if (StringUtils.isEmpty(userId)) {
            callback.onFailure4("");
            return;
        }
        BoboApiManager.getInstance().unbindStb(userId, bindId, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseResponse response = (BaseResponse) data;
                if (response.isSuccess()) {
                    // If nothing is cached yet, for example before any queryBinds, there is
                    // nothing local to update and only the server changes.
                    BindEntry bindEntry = DataEngine.getInstance().getBindEntry();
                    if (bindEntry != null) {
                        bindEntry.removeStb(bindId);
                    }
                    callback.onSuccess4(null);
                } else {
                    callback.onFailure4(response.getResultMsg());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure4(errorMsg);
            }
        });
    }

    /**
     * The only method here that tolerates a null callback. On success it builds a new BindEntry
     * from the returned list and makes it the cached entry.
     */
    public void queryBinds(final BindCallback callback) {
        final String userId = UserUtils.getUserId();
        if (StringUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onFailure4("");
            }
            return;
        }
        BoboApiManager.getInstance().queryBindInfo(userId, new ResultCallback() {
            @Override
            public void onFailure(int code, String errorMsg) {
                Logger.error(errorMsg);
                if (callback != null) {
                    callback.onFailure4(errorMsg);
                }
            }

            @Override
            public void onSuccess(Object data) {
                QueryBindResponse response = (QueryBindResponse) data;
                if (response.isSuccess()) {
                    List<BindEntry> binds = response.getBinds();
                    // A fresh entry replaces the old one instead of merging with it, so any
                    // earlier local edits are discarded.
                    BindEntry bindEntry = new BindEntry();
                    bindEntry.setBindList(binds);
                    DataEngine.getInstance().setBindEntry(bindEntry);
                    if (callback != null) {
                        callback.onSuccess4(bindEntry);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure4(response.getResultMsg());
                    }
                }
            }
        });
    }

    /**
     * @param bindCode    绑定机顶盒编码
     * @param bindName    绑定机顶盒名称
     * @param bindType    绑定机顶盒类型
     * @param manufactory 绑定机顶盒生产厂商
     * @param loginPlat   登录平台
     */
    public void bindStb(String bindCode, String bindName, String bindType, String manufactory, String loginPlat, final BindCallback callback) {
        String userId = UserUtils.getUserId();
        if (StringUtils.isEmpty(userId)) {
            callback.onFailure4("");
            return;
        }
        BoboApiManager.getInstance().bindStb(bindCode, bindName, bindType, manufactory, userId, loginPlat, new ResultCallback() {
            @Override
            public void onFailure(int code, String errorMsg) {
                callback.onFailure4(errorMsg);
            }

            @Override
            public void onSuccess(Object data) {
                BindResponse response = (BindResponse) data;
                if (response.isSuccess()) {
                    BindEntry bindEntry = response.getBind();
                    DataEngine.getInstance().setBindEntry(bindEntry);
                    callback.onSuccess4(bindEntry);
                } else {
                    callback.onFailure4(response.getResultMsg());
                }
            }
        });
    }

    /**
     * Asks the server to change the bind identified by bindId to bindCode. The cached entry is not
     * touched, and onSuccess4 receives null.
     */
    public void updateBind(String bindId, String bindCode, final BindCallback callback) {
        String userId = UserUtils.getUserId();
        if (StringUtils.isEmpty(userId)) {
            callback.onFailure4("");
            return;
        }
        BoboApiManager.getInstance().changeBindId(userId, bindId, bindCode, new ResultCallback() {
            @Override
            public void onFailure(int code, String errorMsg) {
                callback.onFailure4(errorMsg);
            }

            @Override
            public void onSuccess(Object data) {
                BaseResponse response = (BaseResponse) data;
                if (response.isSuccess()) {
                    callback.onSuccess4(null);
                } else {
                    callback.onFailure4(response.getResultMsg());
                }
            }
        });
    }

    /**
     * 上报采集数据
     *
     * @param eventType      事件类型
     * @param contentType    内容类型
     * @param contentCode    内容编码
     * @param title          标题
     * @param timeLength     播放时长
     * @param mainFolderType 主目录
     * @param linkCode       关联编码
     * @param linkTitle      关联标题
     * @param extendInfo     扩展字段
     */
    public void reportCollect(String eventType,
                              String contentType,
                              String contentCode,
                              String title,
                              int timeLength,
                              String mainFolderType,
                              String linkCode,
                              String linkTitle,
                              String extendInfo) {
        Logger.error("COLLECT", "event:" + eventType + " \n" +
                "contentType=" + contentType + "\n" +
                "contentCode=" + contentCode + "\n" +
                "title=" + title + "\n" +
                "playTime=" + timeLength + "\n" +
                "mainFolder=" + mainFolderType + "\n" +
                "linkCode=" + linkCode + "\n" +
                "linkTitle=" + linkTitle + "\n" +
                "extendInfo=" + extendInfo);
        String userId = UserUtils.getUserId();
        // With no user id the event is dropped after a debug log.
        if (StringUtils.isEmpty(userId)) {
            Logger.debug("");
            return;
        }
        BoboApiManager.getInstance().reportPlayEvent(userId,
                eventType,
                contentType,
                contentCode,
                title,
                timeLength,
                mainFolderType,
                linkCode,
                linkTitle,
                extendInfo, new ResultCallback() {
                    @Override
                    public void onFailure(int code, String errorMsg) {
                        Logger.error(errorMsg);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        BaseResponse response = (BaseResponse) data;
                        Logger.debug(response.toString());
                    }
                });
    }

    /**
     * Unlike the other methods, an empty user id returns without calling the callback. Unlike
     * removeStb, success leaves the cached entry untouched and passes null to onSuccess4.
     */
    public void deleteBind(final String bindId, final BindCallback callback) {
        String userId = UserUtils.getUserId();
        if (StringUtils.isEmpty(userId)) {
            Logger.debug("");
            return;
        }
        BoboApiManager.getInstance().deleteBind(userId, bindId, new ResultCallback() {

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure4(errorMsg);
            }

            @Override
            public void onSuccess(Object data) {
                BaseResponse response = (BaseResponse) data;
                if (response.isSuccess()) {
                    callback.onSuccess4(null);
                } else {
                    callback.onFailure4(response.getResultMsg());
                }
            }
        });
    }

    /**
     * onSuccess4 receives a BindEntry from queryBinds and bindStb, and null from removeStb,
     * updateBind and deleteBind.
     */
    public interface BindCallback {

        void onSuccess4(BindEntry data);

        void onFailure4(String errorMsg);
    }
}
