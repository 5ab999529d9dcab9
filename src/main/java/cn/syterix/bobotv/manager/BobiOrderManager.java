/*
 * Wraps three account calls on BoboApiManager (coin balance query, video authorization and video
 * ordering) and turns their ResultCallback replies into this class's own callback interfaces. Each
 * call reads the current user from UserUtils first and stops before any network request when there
 * is no user id or no login. The balance query also keeps its last successful result in bobiResult
 * for later reads. Callbacks may be null, and every reply path checks for that before calling
 * them.
 */
package cn.syterix.bobotv.manager;

import cn.syterix.bobotv.core.config.ConfigManager;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.iptv.resp.BaseResponse;
import cn.syterix.bobotv.model.order.QueryBobi;
import cn.syterix.bobotv.model.order.VideoAuthRequest;
import cn.syterix.bobotv.model.order.VideoOrderRequest;
import cn.syterix.bobotv.model.video.AuthVideo;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

public class BobiOrderManager {
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object and
     * never null.
     */
    private static BobiOrderManager instance = new BobiOrderManager();

    public static BobiOrderManager getInstance() {
        return instance;
    }

    /**
     * Holds the result of the last successful queryBobiNum that had a callback. It stays null
     * until then and is not cleared when a later query fails.
     */
    public QueryBobi.Result bobiResult;

    /**
     * With no user id it reports onFailure6 with an empty message and sends no request. A reply
     * whose success() is false reports its description, and a transport failure reports the error
     * message.
     */
    public void queryBobiNum(final BobiCallback callback) {
        Logger.error("queryBobiNum method () exec...");
        String accountId = UserUtils.getUserId();
        String loginName = UserUtils.getLoginName();
        if (StringUtils.isEmpty(accountId)) {
            if (callback != null) {
                callback.onFailure6("");
            }
            return;
        }

        BoboApiManager.getInstance().queryBobi(accountId, loginName, new ResultCallback() {

            @Override
            public void onSuccess(Object data) {
                // The raw ResultCallback hands back Object, so the reply is cast to QueryBobi. Any
                // other type arriving here would throw ClassCastException.
                QueryBobi queryBobi = (QueryBobi) data;
                if (queryBobi.success()) {
                    if (callback != null) {
                        // Stored before the callback runs, so code inside onSuccess6 already sees
                        // the new value in bobiResult.
                        bobiResult = queryBobi.getResult();
                        callback.onSuccess6(queryBobi.getResult());
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure6(queryBobi.getDescription());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Logger.error("queryBobiNum failed " + errorMsg);
                if (callback != null) {
                    callback.onFailure6(errorMsg);
                }
            }
        });

    }

    /**
     * 视频鉴权
     *
     * @param serviceCode 业务代码
     * @param serviceType 业务类型
     * @param productId   产品ID
     * @param isPlay      是否播放
     */
    public void authVideo(String serviceCode, String serviceType, String productId, boolean isPlay, final AuthCallback callback) {
        // When no user is logged in this returns without calling the callback at all, so the
        // caller gets no reply.
        if (!UserUtils.isLoggedIn()) {
            return;
        }
        // When authorization is switched off in the AAA config, it answers at once with a new
        // AuthVideo whose status is "200" and makes no server call.
        if (!ConfigManager.getInstance().config.aaaConfig.getAuthOpen()) {
            if (callback != null) {
                AuthVideo authVideo = new AuthVideo();
                authVideo.status = "200";
                callback.onSuccess5(authVideo);
            }
            return;
        }
        String userId = UserUtils.getUserId();
        VideoAuthRequest request = new VideoAuthRequest(userId, serviceCode, serviceType, productId, "", isPlay);
        // isPlay goes both into the request and to getAuthVideo itself.
        BoboApiManager.getInstance().getAuthVideo(request, isPlay, new ResultCallback<AuthVideo>() {
            @Override
            public void onSuccess(AuthVideo data) {
                if (callback != null) {
                    callback.onSuccess5(data);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFailure5(errorMsg);
                }
            }
        });
    }

    /**
     * 订购视频
     */
    public void orderVideo(String offeringCode, String offeringType, String linkCode, String pactCode, String pactType, String fromPage, boolean isAutoOrder, final OrderCallback callback) {
        // As in authVideo, a logged-out user gets no callback at all.
        if (!UserUtils.isLoggedIn()) {
            return;
        }
        String userId = UserUtils.getUserId();
        String loginName = UserUtils.getLoginName();
        // The constructor takes fromPage ahead of pactCode and pactType, so its argument order
        // differs from this method's parameter order.
        VideoOrderRequest request = new VideoOrderRequest(userId, loginName, offeringCode, offeringType, linkCode, fromPage, pactCode, pactType, "");
        BoboApiManager.getInstance().submitVideoOrder(request, isAutoOrder, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                if (callback != null) {
                    callback.onSuccess7(data);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFailure7(errorMsg);
                }
            }
        });
    }

    /**
     * The numbered method names on these three interfaces are all distinct. One class can
     * therefore implement several of them and still tell which operation succeeded or failed.
     */
    public interface OrderCallback {

        void onSuccess7(BaseResponse data);

        void onFailure7(String errorMsg);
    }

    public interface AuthCallback {

        void onSuccess5(AuthVideo data);

        void onFailure5(String errorMsg);
    }

    public interface BobiCallback {

        void onSuccess6(QueryBobi.Result data);

        void onFailure6(String errorMsg);
    }
}
