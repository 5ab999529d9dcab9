package cn.syterix.bobotv.core;

import android.app.Activity;

import cn.syterix.bobotv.api.BoboApi;
import cn.syterix.bobotv.api.ExceptionHandler.ApiException;
import cn.syterix.bobotv.model.Config;
import cn.syterix.bobotv.model.Sign;
import cn.syterix.bobotv.model.ad.AdRequest;
import cn.syterix.bobotv.model.ad.AdResponse;
import cn.syterix.bobotv.model.common.CommResponse;
import cn.syterix.bobotv.model.device.AllSmartDevice;
import cn.syterix.bobotv.model.device.Devices;
import cn.syterix.bobotv.model.home.Biz;
import cn.syterix.bobotv.model.home.DialogMessage;
import cn.syterix.bobotv.model.iptv.model.IptvArea;
import cn.syterix.bobotv.model.iptv.resp.BaseResponse;
import cn.syterix.bobotv.model.iptv.resp.BindResponse;
import cn.syterix.bobotv.model.iptv.resp.MemberInfo;
import cn.syterix.bobotv.model.iptv.resp.OnlineListResponse;
import cn.syterix.bobotv.model.iptv.resp.OnlineResponse;
import cn.syterix.bobotv.model.iptv.resp.PlayStatusResponse;
import cn.syterix.bobotv.model.iptv.resp.QueryBindResponse;
import cn.syterix.bobotv.model.order.PayOrder;
import cn.syterix.bobotv.model.order.QueryBoBiPrice;
import cn.syterix.bobotv.model.order.QueryBobi;
import cn.syterix.bobotv.model.order.SaveOrder;
import cn.syterix.bobotv.model.order.UserFlowFree;
import cn.syterix.bobotv.model.order.VideoAuthRequest;
import cn.syterix.bobotv.model.order.VideoOrderRequest;
import cn.syterix.bobotv.model.user.Feedback;
import cn.syterix.bobotv.model.user.UploadFile;
import cn.syterix.bobotv.model.user.User;
import cn.syterix.bobotv.model.video.AlbumVideo;
import cn.syterix.bobotv.model.video.AuthVideo;
import cn.syterix.bobotv.model.video.Comment;
import cn.syterix.bobotv.model.video.CommentList;
import cn.syterix.bobotv.model.video.FavouriteRequest;
import cn.syterix.bobotv.model.video.FavouriteResponse;
import cn.syterix.bobotv.model.video.H5;
import cn.syterix.bobotv.model.video.LiveQuery;
import cn.syterix.bobotv.model.video.Movie;
import cn.syterix.bobotv.model.video.OrderRight;
import cn.syterix.bobotv.model.video.RealPlayUrl;
import cn.syterix.bobotv.model.video.Reservation;
import cn.syterix.bobotv.model.video.Show;
import cn.syterix.bobotv.model.video.Tv;
import cn.syterix.bobotv.model.video.UpdateBean;
import cn.syterix.bobotv.model.video.VideoBean;
import cn.syterix.bobotv.model.video.VideoList;
import cn.syterix.bobotv.utils.BitmapUtils;
import cn.syterix.bobotv.utils.DeviceUtils;
import cn.syterix.bobotv.utils.FilePathUtils;
import cn.syterix.bobotv.utils.SignUtils;

import f.a.f_2;
import f.a.i_2;
import f.a.p.c_2;
import f.a.p.d_2;

import i.e0;
import i.y;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统一管理网络请求
 */
public class BoboApiManager {

    /**
     * The only instance, created on the first call to getInstance(). The class keeps no other
     * state, so every method forwards to BoboApi.getInstance().
     */
    private static BoboApiManager instance;

    /**
     * Private, so getInstance() is the only way to obtain the manager.
     */
    private BoboApiManager() {

    }


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static BoboApiManager getInstance() {
        if (instance == null) {
            instance = new BoboApiManager();
        }
        return instance;
    }


    /**
     * Every request method below follows this shape. It takes the stream from BoboApi, chains the
     * thread settings, a success handler, a failure handler and a fallback, and ends the chain
     * with f(). It then returns the object BoboApi produced, not the result of the chain.
     */
    public f_2<UpdateBean> checkUpdate(String packageId, String version, String channelId, String version2, String systemId, String userId, String t, final ResultCallback callback) {
        f_2<UpdateBean> flowable = BoboApi.getInstance().checkUpdate(packageId, version, channelId, version2, systemId, userId, t);
        flowable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((UpdateBean updateBean) -> {
                    // The response goes to onSuccess as received, with no check of any status
                    // field. Only the login and register methods inspect the body before choosing
                    // a callback.
                    callback.onSuccess(updateBean);
                }).a((Throwable throwable) -> {
            // The cast means every error reaching this handler must be an ApiException. Its code
            // and message become the two onFailure arguments.
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends UpdateBean>>) throwable -> f_2.h()).f();

        // This is the value BoboApi returned, not the value at the end of the chain above.
        // Anything a caller attaches to it does not pass through the handlers built here.
        return flowable;
    }


    public f_2<Biz> getBizInfo(String channelId, String id, String tag, String timeStamp, final ResultCallback callback) {
        f_2<Biz> flowable = BoboApi.getInstance().getBizInfo(channelId, id, tag, timeStamp);
        flowable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((Biz response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends Biz>>) throwable -> f_2.h()).f();

        return flowable;
    }


    /**
     * Same sequence as the other methods, written with anonymous classes instead of lambdas. The
     * callbacks get the same arguments either way.
     */
    public f_2<Config> getConfig(String systemId, String versionSdk, final ResultCallback callback) {
        f_2<Config> observable = BoboApi.getInstance().getConfig(systemId, versionSdk);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b(new c_2<Config>() {
                    @Override
                    public void accept(Config response) {
                        callback.onSuccess(response);
                    }
                }).a(new c_2<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                ApiException apiException = (ApiException) throwable;
                callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
            }
        }).c(new d_2<Throwable,  i_2<? extends Config>>() {
            @Override
            public  i_2<? extends Config> a(Throwable throwable) {
                return f_2.h();
            }
        }).f();

        return observable;

    }


    public f_2<Sign> getSign(String userId, String id, String tag, String timeStamp, final ResultCallback callback) {
        f_2<Sign> flowable = BoboApi.getInstance().getSign(userId, id, tag, timeStamp);
        flowable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((Sign response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends Sign>>) throwable -> f_2.h()).f();

        return flowable;
    }


    public f_2<Movie> getMovie(String id, final ResultCallback callback) {
        f_2<Movie> flowable = BoboApi.getInstance().getMovie(id);
        flowable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((Movie response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends Movie>>) throwable -> f_2.h()).f();

        return flowable;
    }

    /**
     * Unlike the other methods, this one builds the full request URL here from a signed token and
     * hands only that URL to BoboApi.
     */
    public f_2<RealPlayUrl> getRealPlayUrl(String apiUrl, String timeStamp, String userId, final ResultCallback callback) {
        // The key is the fixed prefix, which already ends in "$$", then timeStamp, "$$" and
        // userId. For timeStamp "123" and userId "u1" the key ends in "$$123$$u1". Changing the
        // separator, the order or either value changes the token.
        String key = "YOUR_LIVE_TOKEN_SALT$$" + timeStamp + "$$" + userId;
        // The token is the sign result upper-cased. The server therefore receives the upper-case
        // form, whatever case sign() produces.
        String token = SignUtils.sign(key).toUpperCase();
        // A "?" is appended directly, so apiUrl must not already carry a query string. userId and
        // token are concatenated as they are, without URL encoding. For userId "u1" the URL is
        // apiUrl followed by "?userId=u1&token=" and the token. The same userId goes into both the
        // signed key and the query.
        final String url = apiUrl + "?userId=" + userId + "&token=" + token;
        f_2<RealPlayUrl> flowable = BoboApi.getInstance().getRealPlayUrl(url);
        flowable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((RealPlayUrl response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends RealPlayUrl>>) throwable -> f_2.h()).f();

        return flowable;
    }


    public f_2<Biz> getBizByTitle(String title, final ResultCallback callback) {
        f_2<Biz> observable = BoboApi.getInstance().getBizByTitle(title);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((Biz response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends Biz>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<Biz> getBizDetail(String bizId, String systemId, String userId, final ResultCallback callback) {
        f_2<Biz> observable = BoboApi.getInstance().getBizDetail(bizId, systemId, userId);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((Biz response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends Biz>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<Tv> getTv(String systemId, final ResultCallback callback) {
        f_2<Tv> observable = BoboApi.getInstance().getTv(systemId);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((Tv response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends Tv>>) throwable -> f_2.h()).f();

        return observable;
    }

    public f_2<H5> getH5(String id, final ResultCallback callback) {
        f_2<H5> observable = BoboApi.getInstance().getH5(id);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((H5 response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends H5>>) throwable -> f_2.h()).f();

        return observable;
    }


    /**
     * The file sent is a re-encoded copy, not the file at the path passed in. The path is decoded
     * through BitmapUtils and replaced by the path FilePathUtils returns for the result, and the
     * upload reads from that new path.
     */
    public f_2<UploadFile> uploadFile(String filePath, final ResultCallback callback) {
        filePath = FilePathUtils.getFilePath(BitmapUtils.decodeBitmap(filePath, null, 300, true, 0));
        final File file = new File(filePath);
        // The whole file becomes the request body, with the content type "multipart/form-data".
        e0 requestFile = e0.a(y.b("multipart/form-data"), file);
        Map<String, e0> params = new HashMap<>();
        // The map key closes the quoted part name and adds a filename attribute. For a file named
        // "a.jpg" the key is file"; filename="a.jpg.png. A header written as name="<key>" then
        // reads name="file"; filename="a.jpg.png". The ".png" suffix is added even when the name
        // already has an extension.
        params.put("file\"; filename=\"" + file.getName() + ".png", requestFile);
        f_2<UploadFile> observable = BoboApi.getInstance().uploadFile(params);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((UploadFile response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends UploadFile>>) throwable -> f_2.h()).f();

        return observable;
    }

    public f_2<User> getUser(String bindId, final ResultCallback callback) {
        f_2<User> observable = BoboApi.getInstance().getUser(bindId);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((User response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends User>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<QueryBobi> queryBobi(String userId, String eventType, final ResultCallback callback) {
        f_2<QueryBobi> observable = BoboApi.getInstance().queryBobi(userId, eventType);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((QueryBobi response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends QueryBobi>>) throwable -> f_2.h()).f();

        return observable;
    }

    public f_2<BaseResponse> reportLogin(String bindId, String playUrl, String status, String pos, String deviceCode, final ResultCallback callback) {
        f_2<BaseResponse> observable = BoboApi.getInstance().reportLogin(bindId, playUrl, status, pos, deviceCode);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((BaseResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends BaseResponse>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<VideoList> getVideoListByCode(String code, int currentPage, int pageSize, final ResultCallback callback) {
        f_2<VideoList> observable = BoboApi.getInstance().getVideoListByCode(code, currentPage, pageSize);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((VideoList response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends VideoList>>) throwable -> f_2.h()).f();

        return observable;
    }

    /**
     * The login and register methods can report a failure even when the request itself succeeds.
     */
    public f_2<User> loginByOpenId(String token, String openId, String from, String origin, final ResultCallback callback) {
        f_2<User> observable = BoboApi.getInstance().loginByOpenId(token, openId, from, origin);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((User response) -> {
                    // A response can arrive without an error and still be a rejection. When
                    // breturn is false, the callback gets onFailure with ireturn and errorinfo
                    // instead of onSuccess. So onSuccess here only ever receives a User whose
                    // breturn is true, and onFailure can carry either a server rejection code or
                    // an ApiException code.
                    if (response.breturn) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(response.ireturn, response.errorinfo);
                    }
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends User>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<VideoList> getVideoListPage(String virtualId, int currentPage, int pageSize, final ResultCallback callback) {
        f_2<VideoList> observable = BoboApi.getInstance().getVideoListPage(virtualId, currentPage, pageSize);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((VideoList response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends VideoList>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<BaseResponse> reportState(String id, String bizCode, final ResultCallback callback) {
        f_2<BaseResponse> observable = BoboApi.getInstance().reportState(id, bizCode);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((BaseResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends BaseResponse>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<Show> getShow(String bindId, final ResultCallback callback) {
        f_2<Show> observable = BoboApi.getInstance().getShow(bindId);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((Show response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends Show>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<BaseResponse> queryDeviceStatus(String bindId, String userId, final ResultCallback callback) {
        f_2<BaseResponse> observable = BoboApi.getInstance().queryDeviceStatus(bindId, userId);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((BaseResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends BaseResponse>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<LiveQuery> getLiveQuery(String bindId, String bizId, final ResultCallback callback) {
        f_2<LiveQuery> observable = BoboApi.getInstance().getLiveQuery(bindId, bizId);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((LiveQuery response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends LiveQuery>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<CommResponse> deleteSchedule(String bizCode, String bindId, final ResultCallback callback) {
        f_2<CommResponse> observable = BoboApi.getInstance().deleteSchedule(bizCode, bindId);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((CommResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends CommResponse>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<UserFlowFree> getUserFlowFree(String systemId, final ResultCallback callback) {
        f_2<UserFlowFree> observable = BoboApi.getInstance().getUserFlowFree(systemId);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((UserFlowFree response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends UserFlowFree>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<VideoList> getVideoListByUrl(String url, int currentPage, int pageSize, final ResultCallback callback) {
        f_2<VideoList> observable = BoboApi.getInstance().getVideoListByUrl(url, currentPage, pageSize);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((VideoList response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends VideoList>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<PlayStatusResponse> getPlayStatus(String mediaId, String userId, final ResultCallback callback) {
        f_2<PlayStatusResponse> observable = BoboApi.getInstance().getPlayStatus(mediaId, userId);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((PlayStatusResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends PlayStatusResponse>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<DialogMessage> getDialogMessage(String bindId, String userId, String bizCode, final ResultCallback callback) {
        f_2<DialogMessage> observable = BoboApi.getInstance().getDialogMessage(bindId, userId, bizCode);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((DialogMessage response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends DialogMessage>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<VideoList> getRelatedVideos(String code, String indexCode, final ResultCallback callback) {
        f_2<VideoList> observable = BoboApi.getInstance().getRelatedVideos(code, indexCode);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((VideoList response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends VideoList>>) throwable -> f_2.h()).f();

        return observable;
    }

    public f_2<SaveOrder> saveOrder(String code, String bindId, String terminalId, final ResultCallback callback) {
        f_2<SaveOrder> observable = BoboApi.getInstance().saveOrder(code, bindId, terminalId);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((SaveOrder response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends SaveOrder>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<CommResponse> uploadFilePath(String bizCode, String avatarUrl, final ResultCallback callback) {
        f_2<CommResponse> observable = BoboApi.getInstance().uploadFilePath(bizCode, avatarUrl);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((CommResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends CommResponse>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<MemberInfo> getMemberInfo(String bindId, String bizCode, final ResultCallback callback) {
        f_2<MemberInfo> observable = BoboApi.getInstance().getMemberInfo(bindId, bizCode);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((MemberInfo response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends MemberInfo>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<QueryBindResponse> queryBindInfo(String bindId, final ResultCallback callback) {
        f_2<QueryBindResponse> observable = BoboApi.getInstance().queryBindInfo(bindId);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((QueryBindResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends QueryBindResponse>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<OnlineResponse> getOnlineStatus(String userId, String code, final ResultCallback callback) {
        f_2<OnlineResponse> observable = BoboApi.getInstance().getOnlineStatus(userId, code);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((OnlineResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends OnlineResponse>>) throwable -> f_2.h()).f();

        return observable;
    }

    public f_2<AllSmartDevice> getSmartDevices(String userId, final ResultCallback callback) {
        f_2<AllSmartDevice> observable = BoboApi.getInstance().getSmartDevices(userId);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((AllSmartDevice response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends AllSmartDevice>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<BaseResponse> getBindInfo(String bindId, String code, final ResultCallback callback) {
        f_2<BaseResponse> observable = BoboApi.getInstance().getBindInfo(bindId, code);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((BaseResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends BaseResponse>>) throwable -> f_2.h()).f();

        return observable;
    }

    /**
     * Same success and failure split as loginByOpenId. A User with breturn false goes to onFailure
     * with ireturn and errorinfo.
     */
    public f_2<User> loginByPassword(String mobile, String source, String account, String password, final ResultCallback callback) {
        f_2<User> observable = BoboApi.getInstance().loginByPassword(mobile, source, account, password);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((User response) -> {
                    // The mobile, source, account and password values are forwarded unchanged.
                    // Whether the login succeeded is decided only by breturn in the response body.
                    if (response.breturn) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(response.ireturn, response.errorinfo);
                    }
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends User>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<CommResponse> updateUserInfo(String file, String userId, String nickname, String mobile, String address, String name, String sex, String age, final ResultCallback callback) {
        f_2<CommResponse> observable = BoboApi.getInstance().updateUserInfo(file, userId, nickname, mobile, address, name, sex, age);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((CommResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends CommResponse>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<VideoList> getPagedVideos(String url, final int pageIndex, final int pageSize, final ResultCallback callback) {
        f_2<VideoList> observable = BoboApi.getInstance().getPagedVideos(url, pageIndex, pageSize);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((VideoList response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends VideoList>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<QueryBoBiPrice> getBobiPrice(String venderCode, String systemId, String priceCode, final ResultCallback callback) {
        f_2<QueryBoBiPrice> observable = BoboApi.getInstance().getBobiPrice(venderCode, systemId, priceCode);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((QueryBoBiPrice response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends QueryBoBiPrice>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<BaseResponse> bindDevice(String qrId, String qrUrl, String boxMac, String status, final ResultCallback callback) {
        f_2<BaseResponse> observable = BoboApi.getInstance().bindDevice(qrId, qrUrl, boxMac, status);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((BaseResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends BaseResponse>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<OnlineListResponse> getOnlineList(String userId, final ResultCallback callback) {
        f_2<OnlineListResponse> observable = BoboApi.getInstance().getOnlineList(userId);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((OnlineListResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends OnlineListResponse>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<CommResponse> bindAccount(String userID, String mobile, String code, final ResultCallback callback) {
        f_2<CommResponse> observable = BoboApi.getInstance().bindAccount(userID, mobile, code);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((CommResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends CommResponse>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<BindResponse> bindStb(String userId, String mac, String mobile, String version, String deviceCode, String smartCardId, final ResultCallback callback) {
        f_2<BindResponse> observable = BoboApi.getInstance().bindStb(userId, mac, mobile, version, deviceCode, smartCardId);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((BindResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends BindResponse>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<OrderRight> getOrderRight(String systemId, String serviceId, String userId, final ResultCallback callback) {
        f_2<OrderRight> observable = BoboApi.getInstance().getOrderRight(systemId, serviceId, userId);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((OrderRight response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends OrderRight>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<PayOrder> payOrder(String flag, String orderId, String accountName, final ResultCallback callback) {
        f_2<PayOrder> observable = BoboApi.getInstance().payOrder(flag, orderId, accountName);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((PayOrder response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends PayOrder>>) throwable -> f_2.h()).f();

        return observable;
    }


    /**
     * Same split as the login methods. Registration counts as successful only when the returned
     * User has breturn true.
     */
    public f_2<User> registerUser(String nickName, String mobile, String systemId, String from, String userID, String token, final ResultCallback callback) {
        f_2<User> observable = BoboApi.getInstance().registerUser(nickName, mobile, systemId, from, userID, token);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((User response) -> {
                    // A false breturn sends ireturn and errorinfo to onFailure, so callers handle
                    // rejected registrations and network errors in the same callback.
                    if (response.breturn) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(response.ireturn, response.errorinfo);
                    }
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends User>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<VideoList> getHistoryVideos(String url, final int pageIndex, final int pageSize, final ResultCallback callback) {
        f_2<VideoList> observable = BoboApi.getInstance().getHistoryVideos(url, pageIndex, pageSize);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((VideoList response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends VideoList>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<BaseResponse> changeBindId(String userId, String oldBindId, String newBindId, final ResultCallback callback) {
        f_2<BaseResponse> observable = BoboApi.getInstance().changeBindId(userId, oldBindId, newBindId);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((BaseResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends BaseResponse>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<CommResponse> updateAccount(String userID, String userType, final ResultCallback callback) {
        f_2<CommResponse> observable = BoboApi.getInstance().updateAccount(userID, userType);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((CommResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends CommResponse>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<CommResponse> addCollect(String token, String url, String type, String userId, String title, String img, final ResultCallback callback) {
        f_2<CommResponse> observable = BoboApi.getInstance().addCollect(token, url, type, userId, title, img);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((CommResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends CommResponse>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<IptvArea> getIptvArea(String devCode, final ResultCallback callback) {
        f_2<IptvArea> observable = BoboApi.getInstance().getIptvArea(devCode);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((IptvArea response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends IptvArea>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<VideoList> getHomeVideos(final ResultCallback callback) {
        f_2<VideoList> observable = BoboApi.getInstance().getHomeVideos();
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((VideoList response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends VideoList>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<CommResponse> removeCollect(String userId, String mediaId, final ResultCallback callback) {
        f_2<CommResponse> observable = BoboApi.getInstance().removeCollect(userId, mediaId);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((CommResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends CommResponse>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<FavouriteResponse> addFavourite(FavouriteRequest favouriteRequest, final ResultCallback callback) {
        f_2<FavouriteResponse> observable = BoboApi.getInstance().addFavourite(favouriteRequest);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((FavouriteResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends FavouriteResponse>>) throwable -> f_2.h()).f();

        return observable;
    }


    /**
     * isPage, type and the paging values are forwarded unchanged. No range check is applied to
     * currentPage or pageSize here.
     */
    public f_2<VideoList> searchVideos(boolean isPage, String url, String type, int currentPage, int pageSize, final ResultCallback callback) {
        f_2<VideoList> observable = BoboApi.getInstance().searchVideos(isPage, url, type, currentPage, pageSize);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((VideoList response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends VideoList>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<CommResponse> saveHistory(List<VideoBean> videoBeans, final ResultCallback callback) {
        f_2<CommResponse> observable = BoboApi.getInstance().saveHistory(videoBeans);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((CommResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends CommResponse>>) throwable -> f_2.h()).f();

        return observable;
    }


    /**
     * Builds the ad request on the device. The platform, app id and bundle id are fixed strings,
     * and the rest comes from DeviceUtils and the arguments. The activity is read for the app
     * version, MAC, screen size, user agent and dpi.
     */
    public f_2<AdResponse> getAd(Activity activity, String userId, String macUrl, String posId, final ResultCallback callback) {
        AdRequest adRequest = new AdRequest();
        adRequest.setPlatform("bobo");
        adRequest.setPosId(posId);
        // The ip field is always sent empty from this method.
        adRequest.setIp("");
        adRequest.setUserId(userId);
        // Media is an inner class, so creating one needs an enclosing AdRequest. A separate
        // throwaway AdRequest serves as that enclosing object, and the media is attached to
        // adRequest only through setMedia below.
        AdRequest.Media media = new AdRequest().new Media();
        media.setAppId("YOUR_AD_APP_ID");
        media.setAppBundleId("cn.syterix.bobotv");
        media.setAppVersion(DeviceUtils.getAppVersion(activity));
        adRequest.setMedia(media);
        // Same pattern as Media: the enclosing object is a new AdRequest, and adRequest receives
        // the device through setDevice.
        AdRequest.Device device = new AdRequest().new Device();
        // The one macUrl argument fills two fields. For macUrl "m1", imei is "m1" and androidId is
        // "Android_m1". The mac field does not use macUrl; it comes from DeviceUtils.getMac.
        device.setImei(macUrl);
        device.setAndroidId("Android_" + macUrl);
        device.setMac(DeviceUtils.getMac(activity));
        device.setModel(DeviceUtils.getModel());
        device.setManufacturer(DeviceUtils.getManufacturer());
        device.setDeviceType("1");
        device.setOs(DeviceUtils.getOs());
        // Numeric device values are turned into Strings by concatenating with an empty string. A
        // screen width of 1080 is sent as "1080".
        device.setOsVersion(DeviceUtils.getOsVersion() + "");
        device.setScreenWidth(DeviceUtils.getScreenWidth(activity) + "");
        device.setScreenHeight(DeviceUtils.getScreenHeight(activity) + "");
        device.setUa(DeviceUtils.getUserAgent(activity));
        device.setDpi(DeviceUtils.getDpi(activity) + "");
        adRequest.setDevice(device);

        // The request object is fully filled in before it is passed to BoboApi. Any field set
        // after this line would not be in the request.
        f_2<AdResponse> observable = BoboApi.getInstance().getAd(adRequest);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b(new c_2<AdResponse>() {
                    @Override
                    public void accept(AdResponse response) {
                        callback.onSuccess(response);
                    }
                }).a(new c_2<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                ApiException apiException = (ApiException) throwable;
                callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
            }
        }).c((d_2<Throwable, i_2<? extends AdResponse>>) throwable -> f_2.h()).f();

        return observable;
    }

    public f_2<BaseResponse> reportDevice(String action, String bizCode, String userId, String mac, String rtime, final ResultCallback callback) {
        f_2<BaseResponse> observable = BoboApi.getInstance().reportDevice(action, bizCode, userId, mac, rtime);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((BaseResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends BaseResponse>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<Devices> getDevices(String playUrl, final ResultCallback callback) {
        f_2<Devices> observable = BoboApi.getInstance().getDevices(playUrl);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((Devices response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends Devices>>) throwable -> f_2.h()).f();

        return observable;
    }


    public f_2<FavouriteResponse> removeFavourite(FavouriteRequest favouriteRequest, final ResultCallback callback) {
        f_2<FavouriteResponse> observable = BoboApi.getInstance().removeFavourite(favouriteRequest);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((FavouriteResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends FavouriteResponse>>) throwable -> f_2.h()).f();
        return observable;
    }


    public f_2<AlbumVideo> getAlbumVideo(String url, final ResultCallback callback) {
        f_2<AlbumVideo> observable = BoboApi.getInstance().getAlbumVideo(url);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((AlbumVideo response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends AlbumVideo>>) throwable -> f_2.h()).f();
        return observable;
    }


    public f_2<CommentList> getComments(String code, int currentPage, int pageSize, final ResultCallback callback) {
        f_2<CommentList> observable = BoboApi.getInstance().getComments(code, currentPage, pageSize);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((CommentList response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends CommentList>>) throwable -> f_2.h()).f();
        return observable;
    }


    public f_2<CommResponse> addComment(Comment comment, final ResultCallback callback) {
        f_2<CommResponse> observable = BoboApi.getInstance().addComment(comment);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((CommResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends CommResponse>>) throwable -> f_2.h()).f();
        return observable;
    }


    public f_2<CommResponse> submitFeedback(Feedback feedback, final ResultCallback callback) {
        f_2<CommResponse> observable = BoboApi.getInstance().submitFeedback(feedback);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((CommResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends CommResponse>>) throwable -> f_2.h()).f();
        return observable;
    }

    public f_2<CommResponse> addReservation(Reservation reservation, final ResultCallback callback) {
        f_2<CommResponse> observable = BoboApi.getInstance().addReservation(reservation);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((CommResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends CommResponse>>) throwable -> f_2.h()).f();
        return observable;
    }

    public f_2<CommResponse> saveVideoList(List<VideoBean> videoBeans, final ResultCallback callback) {
        f_2<CommResponse> observable = BoboApi.getInstance().saveVideoList(videoBeans);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((CommResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends CommResponse>>) throwable -> f_2.h()).f();
        return observable;
    }


    /**
     * Callers of this method pass bizCode fifth and deviceType sixth. Both are Strings, so
     * swapping them at a call site still compiles and only shows up as wrong values on the server.
     */
    public f_2<CommResponse> reportPlayProgress(String mediaId, String userId, String timestamp, String seq, String bizCode, String deviceType, String duration,
                               String contentId, final ResultCallback callback) {
        // 第5、6个参数以 deviceType、bizCode 的顺序传给接口
        f_2<CommResponse> observable = BoboApi.getInstance().reportPlayProgress(mediaId, userId, timestamp, seq, deviceType, bizCode, duration, contentId);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((CommResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends CommResponse>>) throwable -> f_2.h()).f();
        return observable;
    }

    /**
     * All ten values are forwarded in the order given here. duration is the only int and is passed
     * as an int, not converted to a String.
     */
    public f_2<BaseResponse> reportPlayEvent(String url, String bindId, String mediaId, String type, String rtime, int duration, String torrent, String playUrl,
                               String url1, String url2, final ResultCallback callback) {
        f_2<BaseResponse> observable = BoboApi.getInstance().reportPlayEvent(url, bindId, mediaId, type, rtime, duration, torrent, playUrl, url1, url2);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((BaseResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends BaseResponse>>) throwable -> f_2.h()).f();
        return observable;
    }

    /**
     * body is typed Object and forwarded as is. Nothing here checks its type or content.
     */
    public f_2<BaseResponse> sendControl(String bindId, String channelId, String instruction, Object body, final ResultCallback callback) {
        f_2<BaseResponse> observable = BoboApi.getInstance().sendControl(bindId, channelId, instruction, body);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((BaseResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends BaseResponse>>) throwable -> f_2.h()).f();
        return observable;
    }

    public f_2<BaseResponse> bindOpenDevice(String userId, String deviceId, String code, String devCode, String userStatus, String qrCode,
                               String status, final ResultCallback callback) {
        f_2<BaseResponse> observable = BoboApi.getInstance().bindOpenDevice(userId, deviceId, code, devCode, userStatus, qrCode, status);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((BaseResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends BaseResponse>>) throwable -> f_2.h()).f();
        return observable;
    }


    /**
     * isReserve is forwarded to BoboApi alongside the request. This method itself does not branch
     * on it.
     */
    public f_2<AuthVideo> getAuthVideo(VideoAuthRequest videoAuthRequest, boolean isReserve, final ResultCallback callback) {
        f_2<AuthVideo> observable = BoboApi.getInstance().getAuthVideo(videoAuthRequest, isReserve);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((AuthVideo response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends AuthVideo>>) throwable -> f_2.h()).f();
        return observable;
    }


    /**
     * As with getAuthVideo, isReserve is passed straight through, and a response of any content
     * goes to onSuccess.
     */
    public f_2<BaseResponse> submitVideoOrder(VideoOrderRequest videoOrderRequest, boolean isReserve, final ResultCallback callback) {
        f_2<BaseResponse> observable = BoboApi.getInstance().submitVideoOrder(videoOrderRequest, isReserve);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((BaseResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends BaseResponse>>) throwable -> f_2.h()).f();
        return observable;
    }


    public f_2<FavouriteResponse> saveFavourite(FavouriteRequest favouriteRequest, final ResultCallback callback) {
        f_2<FavouriteResponse> observable = BoboApi.getInstance().saveFavourite(favouriteRequest);
        observable.b(f.a.u.a.b())//指定事件发生在子线程中
                .a(io.reactivex.android.c.a.a())//指定事件回调在主线程中
                .b((FavouriteResponse response) -> {
                    callback.onSuccess(response);
                }).a((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).c((d_2<Throwable, i_2<? extends FavouriteResponse>>) throwable -> f_2.h()).f();

        return observable;
    }


}
