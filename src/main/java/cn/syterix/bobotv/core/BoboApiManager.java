/*
 * Wraps ApiManager's requests in one RxJava pipeline and reports each outcome through a
 * ResultCallback, so callers never subscribe themselves. A method takes the Observable from
 * ApiManager and subscribes to it on an io scheduler. It moves delivery to the Android main
 * thread, passes each emitted item to callback.onSuccess and an error's code and message to
 * callback.onFailure, then replaces the error with an empty stream so the bare subscribe() has
 * nothing left to report. The subscription therefore starts as soon as the method is called.
 * getRealPlayUrl, uploadFile and getAd prepare their input first, and three login or register
 * methods also treat a reply whose breturn is false as a failure.
 */
package cn.syterix.bobotv.core;

import android.app.Activity;

import cn.syterix.bobotv.api.ApiManager;
import cn.syterix.bobotv.api.exception.ApiException;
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

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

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
     * state, so every method forwards to ApiManager.getInstance().
     */
    private static BoboApiManager instance;

    /**
     * Private, so instances come only from getInstance(); the object has no fields of its own, so
     * one instance serves every caller.
     */
    private BoboApiManager() {

    }


    /**
     * Lazily creates the instance on the first call; later calls return that same object, since
     * nothing in this class resets the field.
     */
    public static BoboApiManager getInstance() {
        // The field is null only until the first call has assigned it.
        if (instance == null) {
            instance = new BoboApiManager();
        }
        return instance;
    }


    /**
     * Every request method below follows this shape. It takes the stream from ApiManager, chains the
     * thread settings, a success handler, a failure handler and a fallback, and ends the chain
     * with subscribe(). It then returns the object ApiManager produced, not the result of the chain.
     */
    public Observable<UpdateBean> checkUpdate(String packageId, String version, String channelId, String version2, String systemId, String userId, String t, final ResultCallback callback) {
        // The seven arguments go to ApiManager in the order received; the two version parameters
        // are separate values, and this method neither compares nor merges them.
        Observable<UpdateBean> flowable = ApiManager.getInstance().checkUpdate(packageId, version, channelId, version2, systemId, userId, t);
        // subscribeOn sets the io scheduler for the subscription to ApiManager's stream, keeping
        // the network work off the caller's thread; where it sits in the chain does not change
        // that, unlike observeOn.
        flowable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((UpdateBean updateBean) -> {
                    // Called once per emitted item; if the stream completes without emitting
                    // anything, neither onSuccess nor onFailure is called.
                    callback.onSuccess(updateBean);
                }).doOnError((Throwable throwable) -> {
            // getCode() and getErrorMessage() are ApiException members, so this handler expects
            // every error signalled by the stream to be an ApiException.
            ApiException apiException = (ApiException) throwable;
            // After onFailure runs, onErrorResumeNext swaps the error for an empty stream; without
            // it the bare subscribe(), which has no error consumer, would hand the error to
            // RxJavaPlugins, whose default handler throws it.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends UpdateBean>>) throwable -> Observable.empty()).subscribe();

        // This is the value ApiManager returned, not the value at the end of the chain above.
        // Anything a caller attaches to it does not pass through the handlers built here.
        return flowable;
    }


    /**
     * All four arguments are forwarded unchanged; timeStamp is supplied by the caller and is
     * neither generated nor checked here.
     */
    public Observable<Biz> getBizInfo(String channelId, String id, String tag, String timeStamp, final ResultCallback callback) {
        // The chain below is built on top of this object; the chain's own end value is dropped
        // once subscribe() has started it.
        Observable<Biz> flowable = ApiManager.getInstance().getBizInfo(channelId, id, tag, timeStamp);
        // Because the callback is captured by the handlers, it must be non-null; it is called
        // without any check.
        flowable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((Biz response) -> {
                    // Runs on the main thread, so the callback may update views directly.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // The fallback emits nothing, so after onFailure the callback gets no further call for
            // this request.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends Biz>>) throwable -> Observable.empty()).subscribe();

        // Subscribing to this returned object opens another subscription to ApiManager's stream,
        // separate from the one started above and without these handlers.
        return flowable;
    }


    /**
     * Same pipeline as the lambda-based methods, written with anonymous Consumer and Function
     * classes; the thread placement and callback order are identical.
     */
    public Observable<Config> getConfig(String systemId, String versionSdk, final ResultCallback callback) {
        // systemId and versionSdk are passed through as strings without parsing.
        Observable<Config> observable = ApiManager.getInstance().getConfig(systemId, versionSdk);
        // The Disposable returned by the final subscribe() is not stored, so the chain runs until
        // the stream completes or fails.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext(new Consumer<Config>() {
                    // accept is the single method of Consumer; here it receives each Config the
                    // stream emits.
                    @Override
                    public void accept(Config response) {
                        // Runs on the main thread because observeOn comes before doOnNext in the
                        // chain.
                        callback.onSuccess(response);
                    }
                }).doOnError(new Consumer<Throwable>() {
            // This Consumer is the error side: it runs on the main thread before onErrorResumeNext
            // sees the same error.
            @Override
            public void accept(Throwable throwable) {
                // The cast expects the stream's error to be an ApiException, the only type that
                // carries the code and message read next.
                ApiException apiException = (ApiException) throwable;
                // Reports the failure first; onErrorResumeNext below only decides what the stream
                // does afterwards.
                callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
            }
        }).onErrorResumeNext(new Function<Throwable,  ObservableSource<? extends Config>>() {
            // apply receives the same Throwable already reported, and ignores it.
            @Override
            public  ObservableSource<? extends Config> apply(Throwable throwable) {
                // Observable.empty() completes at once, ending the chain quietly after onFailure
                // has already reported the error.
                return Observable.empty();
            }
        }).subscribe();

        // Returned after subscribe() has already started the request, so the caller does not need
        // to subscribe for the callback to fire.
        return observable;

    }


    /**
     * Forwards the four values in order and hands the resulting Sign to onSuccess without looking
     * at its contents, unlike the login methods below.
     */
    public Observable<Sign> getSign(String userId, String id, String tag, String timeStamp, final ResultCallback callback) {
        // ApiManager builds the stream; nothing in this method runs before the subscription except
        // this call.
        Observable<Sign> flowable = ApiManager.getInstance().getSign(userId, id, tag, timeStamp);
        // The io scheduler runs the subscription; the caller's thread returns right away.
        flowable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((Sign response) -> {
                    // Delivered on the main thread after observeOn.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // onFailure receives the exception's own code and message, unchanged.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends Sign>>) throwable -> Observable.empty()).subscribe();

        // The returned stream has none of the handlers attached above.
        return flowable;
    }


    /**
     * Single lookup by id; a null id is forwarded to ApiManager as is, since no argument is
     * checked here.
     */
    public Observable<Movie> getMovie(String id, final ResultCallback callback) {
        // The stream returned here is the one both subscribed below and returned to the caller.
        Observable<Movie> flowable = ApiManager.getInstance().getMovie(id);
        // observeOn must stay before doOnNext and doOnError for the callback to run on the main
        // thread.
        flowable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((Movie response) -> {
                    // One call per emitted Movie.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Called on the main thread; the error is then swallowed by the fallback.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends Movie>>) throwable -> Observable.empty()).subscribe();

        // Any work the caller attaches to this value is separate from the subscription already
        // running.
        return flowable;
    }

    /**
     * Unlike the other methods, this one builds the full request URL here from a signed token and
     * hands only that URL to ApiManager.
     */
    public Observable<RealPlayUrl> getRealPlayUrl(String apiUrl, String timeStamp, String userId, final ResultCallback callback) {
        // The signing key joins a fixed prefix, the timestamp and the user id with "$$" between
        // them; for timeStamp "100" and userId "7" the key ends in "$$100$$7". The same pair of
        // inputs always yields the same key.
        String key = "YOUR_LIVE_TOKEN_SALT$$" + timeStamp + "$$" + userId;
        // The token is the output of SignUtils.sign turned to upper case; toUpperCase without
        // arguments uses the default locale.
        String token = SignUtils.sign(key).toUpperCase();
        // The query string is built by concatenation: with apiUrl "A", userId "7" and token "T"
        // the URL is A?userId=7&token=T. A "?" is always added, so apiUrl is expected to carry no
        // query of its own, and userId is inserted without URL encoding.
        final String url = apiUrl + "?userId=" + userId + "&token=" + token;
        // timeStamp appears only inside the signed key; it is not a parameter of the URL handed on
        // here.
        Observable<RealPlayUrl> flowable = ApiManager.getInstance().getRealPlayUrl(url);
        // Signing and URL building above run on the caller's thread; only the request itself moves
        // to the io scheduler.
        flowable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((RealPlayUrl response) -> {
                    // The RealPlayUrl reply goes to the callback on the main thread.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // A failed request reports through onFailure exactly like the other methods.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends RealPlayUrl>>) throwable -> Observable.empty()).subscribe();

        // Returned after the request has started.
        return flowable;
    }


    /**
     * Looks up a Biz by its title string; the title is forwarded unchanged, with no encoding or
     * trimming applied here.
     */
    public Observable<Biz> getBizByTitle(String title, final ResultCallback callback) {
        // No argument is validated; an empty title goes through as an empty string.
        Observable<Biz> observable = ApiManager.getInstance().getBizByTitle(title);
        // The network call runs on an io thread and the result comes back on the main thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((Biz response) -> {
                    // Delivered once per emitted Biz.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // The failure path ends the stream; onSuccess is not called afterwards for this
            // request.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends Biz>>) throwable -> Observable.empty()).subscribe();

        // The caller may ignore this value; the callback already covers the outcome.
        return observable;
    }


    /**
     * Three identifiers are forwarded in the order bizId, systemId, userId, matching ApiManager's
     * parameter order.
     */
    public Observable<Biz> getBizDetail(String bizId, String systemId, String userId, final ResultCallback callback) {
        // The same stream object is subscribed below and returned to the caller.
        Observable<Biz> observable = ApiManager.getInstance().getBizDetail(bizId, systemId, userId);
        // subscribeOn and observeOn split the work: request on io, callbacks on the main thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((Biz response) -> {
                    // Reached only for an emitted item; an empty completion calls no callback.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Code and message come straight from the ApiException.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends Biz>>) throwable -> Observable.empty()).subscribe();

        // Returned without the handlers built above.
        return observable;
    }


    /**
     * Only systemId is needed; it is passed as is.
     */
    public Observable<Tv> getTv(String systemId, final ResultCallback callback) {
        // Nothing is computed here before the stream is obtained.
        Observable<Tv> observable = ApiManager.getInstance().getTv(systemId);
        // The io scheduler keeps the request off the calling thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((Tv response) -> {
                    // Called on the main thread.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // After this call the fallback completes the stream quietly.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends Tv>>) throwable -> Observable.empty()).subscribe();

        // Returned after the subscription has started.
        return observable;
    }

    /**
     * Forwards the id unchanged and delivers the H5 reply through the callback.
     */
    public Observable<H5> getH5(String id, final ResultCallback callback) {
        // A null id reaches ApiManager as null; nothing here guards it.
        Observable<H5> observable = ApiManager.getInstance().getH5(id);
        // Request on io, delivery on the main thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((H5 response) -> {
                    // Once per emitted item.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Reports the ApiException's code and message.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends H5>>) throwable -> Observable.empty()).subscribe();

        // Returned stream is separate from the running chain.
        return observable;
    }


    /**
     * Unlike most methods, this one does file work before any subscription: decoding, path lookup
     * and request-body creation all run on the calling thread, because subscribeOn affects only
     * the network stream.
     */
    public Observable<UploadFile> uploadFile(String filePath, final ResultCallback callback) {
        // The parameter is reassigned to the path FilePathUtils gives for the bitmap that
        // BitmapUtils decoded from the original path, so the original file itself is not what gets
        // uploaded.
        filePath = FilePathUtils.getFilePath(BitmapUtils.decodeBitmap(filePath, null, 300, true, 0));
        // The File points at the re-encoded path; RequestBody.create with a File reads its
        // contents when the body is written, not at this line.
        final File file = new File(filePath);
        // The part's content type is the string multipart/form-data parsed by MediaType.parse.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        Map<String, RequestBody> params = new HashMap<>();
        // The key carries both the part name and a filename split by embedded quotes; for a file
        // named a.jpg the key is file"; filename="a.jpg.png, so ".png" is added after the whole
        // name, extension included. The map holds this single entry.
        params.put("file\"; filename=\"" + file.getName() + ".png", requestFile);
        // ApiManager receives the prepared map; only from here on does work move to the io
        // scheduler.
        Observable<UploadFile> observable = ApiManager.getInstance().uploadFile(params);
        // The upload runs on an io thread and its UploadFile reply returns on the main thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((UploadFile response) -> {
                    // Delivered once per emitted reply.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // An upload failure is reported through the ApiException's code and message.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends UploadFile>>) throwable -> Observable.empty()).subscribe();

        // Returned after the upload has been started.
        return observable;
    }

    /**
     * Fetches a User for the given bindId; unlike the login methods, the reply's breturn flag is
     * not checked here, so any emitted User goes to onSuccess.
     */
    public Observable<User> getUser(String bindId, final ResultCallback callback) {
        // The bindId is forwarded unchanged.
        Observable<User> observable = ApiManager.getInstance().getUser(bindId);
        // io for the request, main thread for the callback.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((User response) -> {
                    // Every emitted User reaches onSuccess, whatever its fields say.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Only errors signalled by the stream reach onFailure.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends User>>) throwable -> Observable.empty()).subscribe();

        // Returned without the handlers.
        return observable;
    }


    /**
     * Forwards userId and eventType in that order; eventType is a plain string and is not checked
     * against any set of values here.
     */
    public Observable<QueryBobi> queryBobi(String userId, String eventType, final ResultCallback callback) {
        // The stream is obtained on the calling thread; the request starts at subscribe().
        Observable<QueryBobi> observable = ApiManager.getInstance().queryBobi(userId, eventType);
        // The QueryBobi reply is observed on the main thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((QueryBobi response) -> {
                    // Called once per emitted item.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Error reported, then swallowed by the fallback.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends QueryBobi>>) throwable -> Observable.empty()).subscribe();

        // Returned after the subscription starts.
        return observable;
    }

    /**
     * Five strings are forwarded in order; status and pos are not parsed, so no range is enforced
     * here.
     */
    public Observable<BaseResponse> reportLogin(String bindId, String playUrl, String status, String pos, String deviceCode, final ResultCallback callback) {
        // The returned BaseResponse stream is both subscribed here and handed back.
        Observable<BaseResponse> observable = ApiManager.getInstance().reportLogin(bindId, playUrl, status, pos, deviceCode);
        // Request on io, callback on the main thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((BaseResponse response) -> {
                    // Any emitted BaseResponse counts as success here; its contents are not
                    // inspected.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Transport or server errors raised as ApiException go here.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends BaseResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned without the handlers built above.
        return observable;
    }


    /**
     * Paged list by code; currentPage and pageSize are forwarded unchanged, so zero or negative
     * values are not caught here and nothing here fixes whether pages start at 0 or 1.
     */
    public Observable<VideoList> getVideoListByCode(String code, int currentPage, int pageSize, final ResultCallback callback) {
        // The int page values are passed straight to ApiManager.
        Observable<VideoList> observable = ApiManager.getInstance().getVideoListByCode(code, currentPage, pageSize);
        // io for the request, main thread for delivery.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((VideoList response) -> {
                    // Called once per page reply.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // A failed page load ends with onFailure and no onSuccess.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends VideoList>>) throwable -> Observable.empty()).subscribe();

        // The caller can ignore this value; the callback carries the page.
        return observable;
    }

    /**
     * Unlike most methods, a reply that arrives can still be reported as a failure, because
     * doOnNext checks the User's breturn flag.
     */
    public Observable<User> loginByOpenId(String token, String openId, String from, String origin, final ResultCallback callback) {
        // All four strings are forwarded in order; token and openId are not checked for null or
        // emptiness here.
        Observable<User> observable = ApiManager.getInstance().loginByOpenId(token, openId, from, origin);
        // The login request runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((User response) -> {
                    // breturn true means success; otherwise onFailure gets the reply's own ireturn
                    // code and errorinfo text, so the callback receives onFailure both for such
                    // replies and for stream errors.
                    if (response.breturn) {
                        // Only a reply marked successful reaches onSuccess.
                        callback.onSuccess(response);
                    } else {
                        // Exactly one of the two branches runs for each emitted User.
                        callback.onFailure(response.ireturn, response.errorinfo);
                    }
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Errors from the stream itself use the ApiException's code and message instead of the
            // User fields.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends User>>) throwable -> Observable.empty()).subscribe();

        // Returned after the login request has been started.
        return observable;
    }


    /**
     * Paged list by virtualId; both page arguments pass through unchanged with no bounds check.
     */
    public Observable<VideoList> getVideoListPage(String virtualId, int currentPage, int pageSize, final ResultCallback callback) {
        // The same stream is subscribed below and returned.
        Observable<VideoList> observable = ApiManager.getInstance().getVideoListPage(virtualId, currentPage, pageSize);
        // Request on io, delivery on the main thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((VideoList response) -> {
                    // One callback per emitted page.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Failure reported once; the fallback then completes silently.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends VideoList>>) throwable -> Observable.empty()).subscribe();

        // Returned without the handlers.
        return observable;
    }


    /**
     * Forwards id and bizCode; the reply is passed on without looking at any status it carries.
     */
    public Observable<BaseResponse> reportState(String id, String bizCode, final ResultCallback callback) {
        // Nothing is computed before the stream is obtained.
        Observable<BaseResponse> observable = ApiManager.getInstance().reportState(id, bizCode);
        // The report runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((BaseResponse response) -> {
                    // Delivered on the main thread.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Reports the ApiException code and message.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends BaseResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned after the subscription starts.
        return observable;
    }


    /**
     * Fetches a Show for the given bindId, forwarded unchanged.
     */
    public Observable<Show> getShow(String bindId, final ResultCallback callback) {
        // The stream is built by ApiManager; subscription happens in the next statement.
        Observable<Show> observable = ApiManager.getInstance().getShow(bindId);
        // io for the request, main thread for callbacks.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((Show response) -> {
                    // Called for each emitted Show.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Errors end in onFailure and are then swallowed.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends Show>>) throwable -> Observable.empty()).subscribe();

        // Returned separately from the running chain.
        return observable;
    }


    /**
     * Forwards bindId then userId; the order matches the ApiManager call, so swapping them at the
     * call site would send each to the other's slot.
     */
    public Observable<BaseResponse> deleteBind(String bindId, String userId, final ResultCallback callback) {
        // A null or empty id is not rejected here.
        Observable<BaseResponse> observable = ApiManager.getInstance().deleteBind(bindId, userId);
        // The delete request runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((BaseResponse response) -> {
                    // Any emitted reply reaches onSuccess; its content is not checked.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Failure reported on the main thread.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends BaseResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned after the request starts.
        return observable;
    }


    /**
     * Queries reservations for a bindId and bizId pair, both forwarded as is.
     */
    public Observable<LiveQuery> getReservations(String bindId, String bizId, final ResultCallback callback) {
        // The LiveQuery stream is the one subscribed and returned.
        Observable<LiveQuery> observable = ApiManager.getInstance().getReservations(bindId, bizId);
        // Request on io, result on the main thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((LiveQuery response) -> {
                    // One callback per emitted LiveQuery.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Stream errors arrive here as ApiException.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends LiveQuery>>) throwable -> Observable.empty()).subscribe();

        // Returned without the handlers.
        return observable;
    }


    /**
     * Arguments go in the order bizCode, bindId, which is the reverse of several neighbouring
     * methods that take bindId first.
     */
    public Observable<CommResponse> deleteSchedule(String bizCode, String bindId, final ResultCallback callback) {
        // Both values are forwarded unchanged.
        Observable<CommResponse> observable = ApiManager.getInstance().deleteSchedule(bizCode, bindId);
        // The delete runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((CommResponse response) -> {
                    // Delivered on the main thread.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Reports code and message from the exception.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends CommResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned after the subscription starts.
        return observable;
    }


    /**
     * Single systemId lookup forwarded unchanged.
     */
    public Observable<UserFlowFree> getUserFlowFree(String systemId, final ResultCallback callback) {
        // Obtained on the calling thread; the request starts at subscribe().
        Observable<UserFlowFree> observable = ApiManager.getInstance().getUserFlowFree(systemId);
        // io for the request, main thread for delivery.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((UserFlowFree response) -> {
                    // Called per emitted item.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Failure reported, then the stream ends quietly.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends UserFlowFree>>) throwable -> Observable.empty()).subscribe();

        // Returned without the handlers.
        return observable;
    }


    /**
     * The caller passes a URL plus page arguments; this method adds no query parameters of its own
     * and forwards all three values.
     */
    public Observable<VideoList> getVideoListByUrl(String url, int currentPage, int pageSize, final ResultCallback callback) {
        // The same stream object is subscribed below and returned.
        Observable<VideoList> observable = ApiManager.getInstance().getVideoListByUrl(url, currentPage, pageSize);
        // Request on io, delivery on the main thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((VideoList response) -> {
                    // One callback per emitted page.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // An error ends with one onFailure call.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends VideoList>>) throwable -> Observable.empty()).subscribe();

        // Returned after the request starts.
        return observable;
    }


    /**
     * Forwards mediaId and userId and delivers the play-status reply.
     */
    public Observable<PlayStatusResponse> getPlayStatus(String mediaId, String userId, final ResultCallback callback) {
        // No argument is checked here.
        Observable<PlayStatusResponse> observable = ApiManager.getInstance().getPlayStatus(mediaId, userId);
        // The lookup runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((PlayStatusResponse response) -> {
                    // Called on the main thread.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // ApiException code and message go to the callback.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends PlayStatusResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned separately from the running chain.
        return observable;
    }


    /**
     * Three identifiers are forwarded in the order bindId, userId, bizCode.
     */
    public Observable<DialogMessage> getDialogMessage(String bindId, String userId, String bizCode, final ResultCallback callback) {
        // The DialogMessage stream is both subscribed and returned.
        Observable<DialogMessage> observable = ApiManager.getInstance().getDialogMessage(bindId, userId, bizCode);
        // io for the request, main thread for callbacks.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((DialogMessage response) -> {
                    // Called for each emitted DialogMessage; an empty stream produces no call.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Failure reported once.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends DialogMessage>>) throwable -> Observable.empty()).subscribe();

        // Returned without the handlers.
        return observable;
    }


    /**
     * Returns a VideoList for a code and indexCode pair; both strings are forwarded unchanged.
     */
    public Observable<VideoList> getCollectionState(String code, String indexCode, final ResultCallback callback) {
        // Nothing is computed before the stream is obtained.
        Observable<VideoList> observable = ApiManager.getInstance().getCollectionState(code, indexCode);
        // The request runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((VideoList response) -> {
                    // Delivered on the main thread.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Errors reported through ApiException fields.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends VideoList>>) throwable -> Observable.empty()).subscribe();

        // Returned after the subscription starts.
        return observable;
    }

    /**
     * Forwards code, bindId and terminalId in that order; the SaveOrder reply is passed on as is.
     */
    public Observable<SaveOrder> saveOrder(String code, String bindId, String terminalId, final ResultCallback callback) {
        // The stream is created by ApiManager and subscribed next.
        Observable<SaveOrder> observable = ApiManager.getInstance().saveOrder(code, bindId, terminalId);
        // Order creation runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((SaveOrder response) -> {
                    // Called once per emitted reply.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // A failed call reaches onFailure and no onSuccess follows.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends SaveOrder>>) throwable -> Observable.empty()).subscribe();

        // Returned without the handlers.
        return observable;
    }


    /**
     * Sends a string value rather than file bytes; unlike uploadFile, no file is read or decoded
     * here.
     */
    public Observable<CommResponse> uploadFilePath(String bizCode, String avatarUrl, final ResultCallback callback) {
        // bizCode and avatarUrl are forwarded unchanged.
        Observable<CommResponse> observable = ApiManager.getInstance().uploadFilePath(bizCode, avatarUrl);
        // Request on io, delivery on the main thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((CommResponse response) -> {
                    // Any emitted reply goes to onSuccess.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Code and message come from the ApiException.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends CommResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned after the request starts.
        return observable;
    }


    /**
     * Forwards bindId and bizCode and delivers the MemberInfo reply.
     */
    public Observable<MemberInfo> getMemberInfo(String bindId, String bizCode, final ResultCallback callback) {
        // The same stream is subscribed and returned.
        Observable<MemberInfo> observable = ApiManager.getInstance().getMemberInfo(bindId, bizCode);
        // io for the request, main thread for the callback.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((MemberInfo response) -> {
                    // Called per emitted item.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Failure reported, then swallowed.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends MemberInfo>>) throwable -> Observable.empty()).subscribe();

        // Returned without the handlers.
        return observable;
    }


    /**
     * Single bindId query, forwarded unchanged.
     */
    public Observable<QueryBindResponse> queryBindInfo(String bindId, final ResultCallback callback) {
        // Obtained on the calling thread.
        Observable<QueryBindResponse> observable = ApiManager.getInstance().queryBindInfo(bindId);
        // Request on io, callback on the main thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((QueryBindResponse response) -> {
                    // Any emitted QueryBindResponse reaches onSuccess.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Stream errors reported through the ApiException.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends QueryBindResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned after the subscription starts.
        return observable;
    }


    /**
     * Forwards userId and code and delivers the online-status reply.
     */
    public Observable<OnlineResponse> getOnlineStatus(String userId, String code, final ResultCallback callback) {
        // No value is validated before forwarding.
        Observable<OnlineResponse> observable = ApiManager.getInstance().getOnlineStatus(userId, code);
        // The query runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((OnlineResponse response) -> {
                    // Delivered on the main thread.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // One onFailure per failed request.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends OnlineResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned separately from the running chain.
        return observable;
    }

    /**
     * Lists devices for a userId; the whole AllSmartDevice reply is passed to the callback without
     * filtering.
     */
    public Observable<AllSmartDevice> getSmartDevices(String userId, final ResultCallback callback) {
        // The stream is both subscribed below and returned.
        Observable<AllSmartDevice> observable = ApiManager.getInstance().getSmartDevices(userId);
        // io for the request, main thread for delivery.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((AllSmartDevice response) -> {
                    // Called once per emitted reply.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Error code and message come from the exception.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends AllSmartDevice>>) throwable -> Observable.empty()).subscribe();

        // Returned without the handlers.
        return observable;
    }


    /**
     * Forwards bindId and code; the reply is not inspected before onSuccess.
     */
    public Observable<BaseResponse> unbindStb(String bindId, String code, final ResultCallback callback) {
        // Both strings pass through unchanged.
        Observable<BaseResponse> observable = ApiManager.getInstance().unbindStb(bindId, code);
        // The request runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((BaseResponse response) -> {
                    // Delivered on the main thread.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Failure reported once, then the stream ends.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends BaseResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned after the request starts.
        return observable;
    }

    /**
     * Same breturn check as the open-id login: a delivered User can still end in onFailure.
     */
    public Observable<User> loginByCode(String mobile, String source, String account, String password, final ResultCallback callback) {
        // mobile, source, account and password are forwarded in that order; nothing is hashed or
        // checked here.
        Observable<User> observable = ApiManager.getInstance().loginByCode(mobile, source, account, password);
        // The login request runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((User response) -> {
                    // Success only when breturn is true; otherwise the reply's ireturn and
                    // errorinfo are reported.
                    if (response.breturn) {
                        // Reached only for a reply marked successful.
                        callback.onSuccess(response);
                    } else {
                        // Uses the server's own code and text, not an ApiException.
                        callback.onFailure(response.ireturn, response.errorinfo);
                    }
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Stream errors still go through the ApiException path.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends User>>) throwable -> Observable.empty()).subscribe();

        // Returned after the login starts.
        return observable;
    }


    /**
     * Eight values are forwarded in order; file is a string here, so unlike uploadFile no image is
     * decoded or read by this method.
     */
    public Observable<CommResponse> updateUserInfo(String file, String userId, String nickname, String mobile, String address, String name, String sex, String age, final ResultCallback callback) {
        // None of the fields is checked for null or emptiness before forwarding.
        Observable<CommResponse> observable = ApiManager.getInstance().updateUserInfo(file, userId, nickname, mobile, address, name, sex, age);
        // io for the request, main thread for the callback.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((CommResponse response) -> {
                    // Any emitted reply counts as success here.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Failure reported with the exception's code and message.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends CommResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned without the handlers.
        return observable;
    }


    /**
     * pageIndex and pageSize are final only because of the declaration; they are used directly in
     * the call below, not inside the handlers.
     */
    public Observable<VideoList> getCollections(String url, final int pageIndex, final int pageSize, final ResultCallback callback) {
        // The URL and page values are forwarded unchanged.
        Observable<VideoList> observable = ApiManager.getInstance().getCollections(url, pageIndex, pageSize);
        // Request on io, delivery on the main thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((VideoList response) -> {
                    // One callback per emitted page.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // A failed load ends in onFailure.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends VideoList>>) throwable -> Observable.empty()).subscribe();

        // Returned after the subscription starts.
        return observable;
    }


    /**
     * Forwards venderCode, systemId and priceCode in that order and delivers the price reply.
     */
    public Observable<QueryBoBiPrice> getBobiPrice(String venderCode, String systemId, String priceCode, final ResultCallback callback) {
        // The stream is subscribed below and also returned.
        Observable<QueryBoBiPrice> observable = ApiManager.getInstance().getBobiPrice(venderCode, systemId, priceCode);
        // The query runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((QueryBoBiPrice response) -> {
                    // Called on the main thread.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Errors reported once.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends QueryBoBiPrice>>) throwable -> Observable.empty()).subscribe();

        // Returned without the handlers.
        return observable;
    }


    /**
     * Forwards qrId, qrUrl, boxMac and status; boxMac is passed as given, with no format check.
     */
    public Observable<BaseResponse> renameStb(String qrId, String qrUrl, String boxMac, String status, final ResultCallback callback) {
        // Nothing is computed before the stream is obtained.
        Observable<BaseResponse> observable = ApiManager.getInstance().renameStb(qrId, qrUrl, boxMac, status);
        // io for the request, main thread for delivery.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((BaseResponse response) -> {
                    // Any emitted reply reaches onSuccess.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Failure reported through ApiException fields.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends BaseResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned after the request starts.
        return observable;
    }


    /**
     * Single userId lookup for the online list.
     */
    public Observable<OnlineListResponse> getOnlineList(String userId, final ResultCallback callback) {
        // The same stream object is subscribed and returned.
        Observable<OnlineListResponse> observable = ApiManager.getInstance().getOnlineList(userId);
        // Request on io, callback on the main thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((OnlineListResponse response) -> {
                    // Called per emitted list reply.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // One onFailure per failed request.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends OnlineListResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned separately from the running chain.
        return observable;
    }


    /**
     * Forwards userID, mobile and code; the invite code is not checked here.
     */
    public Observable<CommResponse> bindInviteCode(String userID, String mobile, String code, final ResultCallback callback) {
        // Obtained on the calling thread.
        Observable<CommResponse> observable = ApiManager.getInstance().bindInviteCode(userID, mobile, code);
        // The bind request runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((CommResponse response) -> {
                    // Delivered on the main thread.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Error reported, then swallowed by the fallback.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends CommResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned without the handlers.
        return observable;
    }


    /**
     * Six values are forwarded in order, from userId through smartCardId; the BindResponse is
     * passed on without inspection.
     */
    public Observable<BindResponse> bindStb(String userId, String mac, String mobile, String version, String deviceCode, String smartCardId, final ResultCallback callback) {
        // The mac and version strings go through unchanged.
        Observable<BindResponse> observable = ApiManager.getInstance().bindStb(userId, mac, mobile, version, deviceCode, smartCardId);
        // io for the request, main thread for delivery.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((BindResponse response) -> {
                    // Called once per emitted reply.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // A failed bind reaches onFailure only.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends BindResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned after the request starts.
        return observable;
    }


    /**
     * Forwards systemId, serviceId and userId and delivers the OrderRight reply.
     */
    public Observable<OrderRight> getOrderRight(String systemId, String serviceId, String userId, final ResultCallback callback) {
        // No argument is validated here.
        Observable<OrderRight> observable = ApiManager.getInstance().getOrderRight(systemId, serviceId, userId);
        // The query runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((OrderRight response) -> {
                    // Delivered on the main thread.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Code and message from the ApiException.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends OrderRight>>) throwable -> Observable.empty()).subscribe();

        // Returned without the handlers.
        return observable;
    }


    /**
     * Forwards flag, orderId and accountName; flag is passed as a string and does not change what
     * this method does.
     */
    public Observable<PayOrder> payOrder(String flag, String orderId, String accountName, final ResultCallback callback) {
        // The payment stream is subscribed below and returned.
        Observable<PayOrder> observable = ApiManager.getInstance().payOrder(flag, orderId, accountName);
        // Request on io, result on the main thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((PayOrder response) -> {
                    // Any emitted PayOrder goes to onSuccess; its fields are not checked here.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Failure reported once.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends PayOrder>>) throwable -> Observable.empty()).subscribe();

        // Returned after the request starts.
        return observable;
    }


    /**
     * The third method that checks breturn: a registration reply with breturn false is turned into
     * onFailure.
     */
    public Observable<User> registerUser(String nickName, String mobile, String systemId, String from, String userID, String token, final ResultCallback callback) {
        // Six strings are forwarded in order, nickName first and token last.
        Observable<User> observable = ApiManager.getInstance().registerUser(nickName, mobile, systemId, from, userID, token);
        // The request runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((User response) -> {
                    // breturn true leads to onSuccess; otherwise the reply's ireturn and errorinfo
                    // are reported.
                    if (response.breturn) {
                        callback.onSuccess(response);
                    } else {
                        // The reply's own error fields are used instead of an exception.
                        callback.onFailure(response.ireturn, response.errorinfo);
                    }
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Stream errors use the ApiException fields.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends User>>) throwable -> Observable.empty()).subscribe();

        // Returned after registration starts.
        return observable;
    }


    /**
     * History pages by URL; the page arguments are forwarded unchanged, with no bounds check.
     */
    public Observable<VideoList> getHistoryVideos(String url, final int pageIndex, final int pageSize, final ResultCallback callback) {
        // The same stream is subscribed and returned.
        Observable<VideoList> observable = ApiManager.getInstance().getHistoryVideos(url, pageIndex, pageSize);
        // io for the request, main thread for delivery.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((VideoList response) -> {
                    // Called once per emitted page.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // A failed load ends in onFailure.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends VideoList>>) throwable -> Observable.empty()).subscribe();

        // Returned without the handlers.
        return observable;
    }


    /**
     * Forwards userId, oldBindId and newBindId; equal old and new ids are not rejected here.
     */
    public Observable<BaseResponse> changeBindId(String userId, String oldBindId, String newBindId, final ResultCallback callback) {
        // All three strings pass through unchanged.
        Observable<BaseResponse> observable = ApiManager.getInstance().changeBindId(userId, oldBindId, newBindId);
        // The change runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((BaseResponse response) -> {
                    // Delivered on the main thread.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Failure reported with the exception's code and message.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends BaseResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned after the request starts.
        return observable;
    }


    /**
     * Forwards userID and userType; this method only triggers the send and delivers the
     * CommResponse.
     */
    public Observable<CommResponse> sendLoginCode(String userID, String userType, final ResultCallback callback) {
        // Obtained on the calling thread.
        Observable<CommResponse> observable = ApiManager.getInstance().sendLoginCode(userID, userType);
        // Request on io, callback on the main thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((CommResponse response) -> {
                    // Any emitted reply counts as success here.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // One onFailure per failed request.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends CommResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned without the handlers.
        return observable;
    }


    /**
     * Six strings are forwarded in order, from token to img; nothing is encoded or trimmed here.
     */
    public Observable<CommResponse> addCollect(String token, String url, String type, String userId, String title, String img, final ResultCallback callback) {
        // The stream is subscribed below and also returned.
        Observable<CommResponse> observable = ApiManager.getInstance().addCollect(token, url, type, userId, title, img);
        // io for the request, main thread for delivery.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((CommResponse response) -> {
                    // Called once per emitted reply.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Error reported, then swallowed.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends CommResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned after the request starts.
        return observable;
    }


    /**
     * Single devCode lookup forwarded unchanged.
     */
    public Observable<IptvArea> getIptvArea(String devCode, final ResultCallback callback) {
        // The IptvArea stream is subscribed and returned.
        Observable<IptvArea> observable = ApiManager.getInstance().getIptvArea(devCode);
        // The query runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((IptvArea response) -> {
                    // Delivered on the main thread.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Failure reported through ApiException fields.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends IptvArea>>) throwable -> Observable.empty()).subscribe();

        // Returned without the handlers.
        return observable;
    }


    /**
     * Takes no request arguments; every call subscribes anew to a fresh stream from ApiManager.
     */
    public Observable<VideoList> getHomeVideos(final ResultCallback callback) {
        // ApiManager supplies all request details for this call.
        Observable<VideoList> observable = ApiManager.getInstance().getHomeVideos();
        // io for the request, main thread for delivery.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((VideoList response) -> {
                    // Called once per emitted list.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // A failed load ends in onFailure.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends VideoList>>) throwable -> Observable.empty()).subscribe();

        // Returned after the request starts.
        return observable;
    }


    /**
     * Forwards userId and mediaId and delivers the CommResponse.
     */
    public Observable<CommResponse> removeCollect(String userId, String mediaId, final ResultCallback callback) {
        // Both strings pass through unchanged.
        Observable<CommResponse> observable = ApiManager.getInstance().removeCollect(userId, mediaId);
        // The removal runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((CommResponse response) -> {
                    // Delivered on the main thread.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Code and message from the ApiException.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends CommResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned without the handlers.
        return observable;
    }


    /**
     * The FavouriteRequest object is handed to ApiManager by reference; this method neither copies
     * nor checks it.
     */
    public Observable<FavouriteResponse> addFavourite(FavouriteRequest favouriteRequest, final ResultCallback callback) {
        // The stream is subscribed below and returned.
        Observable<FavouriteResponse> observable = ApiManager.getInstance().addFavourite(favouriteRequest);
        // Request on io, callback on the main thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((FavouriteResponse response) -> {
                    // Any emitted FavouriteResponse reaches onSuccess.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Failure reported once.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends FavouriteResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned after the request starts.
        return observable;
    }


    /**
     * isPage is forwarded alongside the URL, type and page values; this method does not branch on
     * it.
     */
    public Observable<VideoList> searchVideos(boolean isPage, String url, String type, int currentPage, int pageSize, final ResultCallback callback) {
        // All five values go to ApiManager in the order received.
        Observable<VideoList> observable = ApiManager.getInstance().searchVideos(isPage, url, type, currentPage, pageSize);
        // The search runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((VideoList response) -> {
                    // Called once per emitted result list.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // A failed search ends in onFailure.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends VideoList>>) throwable -> Observable.empty()).subscribe();

        // Returned without the handlers.
        return observable;
    }


    /**
     * The list is passed by reference; an empty list is forwarded as is, since no size check
     * happens here.
     */
    public Observable<CommResponse> deleteHistory(List<VideoBean> videoBeans, final ResultCallback callback) {
        // The stream is obtained before any subscription.
        Observable<CommResponse> observable = ApiManager.getInstance().deleteHistory(videoBeans);
        // io for the request, main thread for delivery.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((CommResponse response) -> {
                    // Called once per emitted reply.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Error reported, then swallowed.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends CommResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned after the request starts.
        return observable;
    }


    /**
     * Assembles the ad request on the calling thread from fixed values, the caller's ids and
     * readings taken through DeviceUtils; only the network call moves to the io scheduler.
     */
    public Observable<AdResponse> getAd(Activity activity, String userId, String macUrl, String posId, final ResultCallback callback) {
        AdRequest adRequest = new AdRequest();
        // platform is a fixed string and posId comes from the caller.
        adRequest.setPlatform("bobo");
        adRequest.setPosId(posId);
        // ip is set to the empty string rather than left at whatever AdRequest holds by default.
        adRequest.setIp("");
        adRequest.setUserId(userId);
        // Media is an inner class and needs an enclosing AdRequest; a separate new AdRequest()
        // serves as that enclosing instance, and the Media is then attached to adRequest through
        // setMedia.
        AdRequest.Media media = new AdRequest().new Media();
        // appId and appBundleId are fixed strings; appVersion is read from the activity.
        media.setAppId("YOUR_AD_APP_ID");
        media.setAppBundleId("cn.syterix.bobotv");
        media.setAppVersion(DeviceUtils.getAppVersion(activity));
        // setMedia must run before the request is handed to ApiManager for these fields to be
        // included.
        adRequest.setMedia(media);
        // Same inner-class construction as Media, again with a separate enclosing AdRequest.
        AdRequest.Device device = new AdRequest().new Device();
        // macUrl fills the imei field and, with an "Android_" prefix, the androidId field; for
        // macUrl "X" androidId becomes "Android_X". The MAC read from the device goes to the mac
        // field.
        device.setImei(macUrl);
        device.setAndroidId("Android_" + macUrl);
        device.setMac(DeviceUtils.getMac(activity));
        device.setModel(DeviceUtils.getModel());
        device.setManufacturer(DeviceUtils.getManufacturer());
        // deviceType is a fixed "1".
        device.setDeviceType("1");
        device.setOs(DeviceUtils.getOs());
        // Numeric readings become strings by appending ""; a screen width of 1080 becomes "1080".
        // The same applies to the height and dpi below.
        device.setOsVersion(DeviceUtils.getOsVersion() + "");
        device.setScreenWidth(DeviceUtils.getScreenWidth(activity) + "");
        device.setScreenHeight(DeviceUtils.getScreenHeight(activity) + "");
        // The user agent is read through the activity, like the screen size and dpi.
        device.setUa(DeviceUtils.getUserAgent(activity));
        device.setDpi(DeviceUtils.getDpi(activity) + "");
        // Attaches the device block; after this adRequest holds both media and device.
        adRequest.setDevice(device);

        // The request object is fully filled in before it is passed to ApiManager. Any field set
        // after this line would not be in the request.
        Observable<AdResponse> observable = ApiManager.getInstance().getAd(adRequest);
        // Request on io, callback on the main thread, as in the other methods.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext(new Consumer<AdResponse>() {
                    // Anonymous Consumer form, behaving like the lambda form used elsewhere.
                    @Override
                    public void accept(AdResponse response) {
                        // Delivered on the main thread once per emitted AdResponse.
                        callback.onSuccess(response);
                    }
                }).doOnError(new Consumer<Throwable>() {
            // Error side of the chain, run before the fallback.
            @Override
            public void accept(Throwable throwable) {
                // Expects the stream's error to be an ApiException to read its code and message.
                ApiException apiException = (ApiException) throwable;
                // After this report the fallback completes the stream quietly.
                callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
            }
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends AdResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned after the ad request has started.
        return observable;
    }

    /**
     * Five strings are forwarded in order, action first and rtime last; rtime is a string and is
     * not parsed here.
     */
    public Observable<BaseResponse> reportDevice(String action, String bizCode, String userId, String mac, String rtime, final ResultCallback callback) {
        // The same stream is subscribed and returned.
        Observable<BaseResponse> observable = ApiManager.getInstance().reportDevice(action, bizCode, userId, mac, rtime);
        // The report runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((BaseResponse response) -> {
                    // Any emitted reply counts as success.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Failure reported through ApiException fields.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends BaseResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned without the handlers.
        return observable;
    }


    /**
     * Single playUrl argument, forwarded unchanged.
     */
    public Observable<Devices> getDevices(String playUrl, final ResultCallback callback) {
        // Obtained on the calling thread.
        Observable<Devices> observable = ApiManager.getInstance().getDevices(playUrl);
        // io for the request, main thread for delivery.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((Devices response) -> {
                    // Called once per emitted Devices reply.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // One onFailure per failed request.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends Devices>>) throwable -> Observable.empty()).subscribe();

        // Returned after the request starts.
        return observable;
    }


    /**
     * The FavouriteRequest is passed by reference, as in addFavourite; nothing here checks or
     * copies it.
     */
    public Observable<FavouriteResponse> removeFavourite(FavouriteRequest favouriteRequest, final ResultCallback callback) {
        // The stream is subscribed below and returned.
        Observable<FavouriteResponse> observable = ApiManager.getInstance().removeFavourite(favouriteRequest);
        // Request on io, callback on the main thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((FavouriteResponse response) -> {
                    // Any emitted reply reaches onSuccess.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Error reported, then swallowed.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends FavouriteResponse>>) throwable -> Observable.empty()).subscribe();
        // Returned without the handlers.
        return observable;
    }


    /**
     * Fetches an AlbumVideo from the given URL, which is forwarded unchanged.
     */
    public Observable<AlbumVideo> getAlbumVideo(String url, final ResultCallback callback) {
        // Nothing is computed before the stream is obtained.
        Observable<AlbumVideo> observable = ApiManager.getInstance().getAlbumVideo(url);
        // The request runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((AlbumVideo response) -> {
                    // Delivered on the main thread.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Code and message from the ApiException.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends AlbumVideo>>) throwable -> Observable.empty()).subscribe();
        // Returned after the request starts.
        return observable;
    }


    /**
     * Comment pages by code; currentPage and pageSize are forwarded without bounds checks.
     */
    public Observable<CommentList> getComments(String code, int currentPage, int pageSize, final ResultCallback callback) {
        // The same stream is subscribed and returned.
        Observable<CommentList> observable = ApiManager.getInstance().getComments(code, currentPage, pageSize);
        // io for the request, main thread for delivery.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((CommentList response) -> {
                    // Called once per emitted page.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // A failed load ends in onFailure.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends CommentList>>) throwable -> Observable.empty()).subscribe();
        // Returned without the handlers.
        return observable;
    }


    /**
     * The Comment object goes to ApiManager as given; no field of it is checked here.
     */
    public Observable<CommResponse> addComment(Comment comment, final ResultCallback callback) {
        // Obtained on the calling thread.
        Observable<CommResponse> observable = ApiManager.getInstance().addComment(comment);
        // The post runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((CommResponse response) -> {
                    // Any emitted reply counts as success.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Failure reported once.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends CommResponse>>) throwable -> Observable.empty()).subscribe();
        // Returned after the request starts.
        return observable;
    }


    /**
     * The Feedback object is forwarded as given.
     */
    public Observable<CommResponse> submitFeedback(Feedback feedback, final ResultCallback callback) {
        // The stream is subscribed below and returned.
        Observable<CommResponse> observable = ApiManager.getInstance().submitFeedback(feedback);
        // Request on io, callback on the main thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((CommResponse response) -> {
                    // Called once per emitted reply.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Error reported, then swallowed.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends CommResponse>>) throwable -> Observable.empty()).subscribe();
        // Returned without the handlers.
        return observable;
    }

    /**
     * The Reservation object is forwarded as given, without checks.
     */
    public Observable<CommResponse> addReservation(Reservation reservation, final ResultCallback callback) {
        // Nothing is computed before the stream is obtained.
        Observable<CommResponse> observable = ApiManager.getInstance().addReservation(reservation);
        // io for the request, main thread for delivery.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((CommResponse response) -> {
                    // Delivered on the main thread.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Code and message from the ApiException.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends CommResponse>>) throwable -> Observable.empty()).subscribe();
        // Returned after the request starts.
        return observable;
    }

    /**
     * Passes the list by reference; an empty list is forwarded, as in deleteHistory.
     */
    public Observable<CommResponse> deleteCollections(List<VideoBean> videoBeans, final ResultCallback callback) {
        // The same stream is subscribed and returned.
        Observable<CommResponse> observable = ApiManager.getInstance().deleteCollections(videoBeans);
        // The deletion runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((CommResponse response) -> {
                    // Any emitted reply reaches onSuccess.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Failure reported once.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends CommResponse>>) throwable -> Observable.empty()).subscribe();
        // Returned without the handlers.
        return observable;
    }


    /**
     * This method's signature lists bizCode before deviceType, so callers pass them in that order
     * here; all nine parameters except the callback are forwarded.
     */
    public Observable<CommResponse> reportPlayProgress(String mediaId, String userId, String timestamp, String seq, String bizCode, String deviceType, String duration,
                               String contentId, final ResultCallback callback) {
        // 第5、6个参数以 deviceType、bizCode 的顺序传给接口
        Observable<CommResponse> observable = ApiManager.getInstance().reportPlayProgress(mediaId, userId, timestamp, seq, deviceType, bizCode, duration, contentId);
        // io for the report, main thread for the callback.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((CommResponse response) -> {
                    // Called once per emitted reply.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Error reported, then swallowed by the fallback.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends CommResponse>>) throwable -> Observable.empty()).subscribe();
        // Returned after the report starts.
        return observable;
    }

    /**
     * Ten values are forwarded in the order received; duration is the only int and goes through
     * unchanged, with no range check.
     */
    public Observable<BaseResponse> reportPlayEvent(String url, String bindId, String mediaId, String type, String rtime, int duration, String torrent, String playUrl,
                               String url1, String url2, final ResultCallback callback) {
        // url, url1 and url2 are separate strings; none is combined or checked here.
        Observable<BaseResponse> observable = ApiManager.getInstance().reportPlayEvent(url, bindId, mediaId, type, rtime, duration, torrent, playUrl, url1, url2);
        // The report runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((BaseResponse response) -> {
                    // Delivered on the main thread.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Failure reported through ApiException fields.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends BaseResponse>>) throwable -> Observable.empty()).subscribe();
        // Returned without the handlers.
        return observable;
    }

    /**
     * body is typed as Object, so any value, including null, is accepted here and forwarded with
     * bindId, channelId and instruction.
     */
    public Observable<BaseResponse> sendControl(String bindId, String channelId, String instruction, Object body, final ResultCallback callback) {
        // The stream is subscribed below and returned.
        Observable<BaseResponse> observable = ApiManager.getInstance().sendControl(bindId, channelId, instruction, body);
        // Request on io, callback on the main thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((BaseResponse response) -> {
                    // Any emitted reply counts as success.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // One onFailure per failed request.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends BaseResponse>>) throwable -> Observable.empty()).subscribe();
        // Returned after the command request starts.
        return observable;
    }

    /**
     * Seven strings are forwarded in order, userId first and status last; userStatus and status
     * are separate values.
     */
    public Observable<BaseResponse> bindOpenDevice(String userId, String deviceId, String code, String devCode, String userStatus, String qrCode,
                               String status, final ResultCallback callback) {
        // No argument is checked before forwarding.
        Observable<BaseResponse> observable = ApiManager.getInstance().bindOpenDevice(userId, deviceId, code, devCode, userStatus, qrCode, status);
        // io for the request, main thread for delivery.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((BaseResponse response) -> {
                    // Called once per emitted reply.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Error reported, then swallowed.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends BaseResponse>>) throwable -> Observable.empty()).subscribe();
        // Returned without the handlers.
        return observable;
    }


    /**
     * isReserve is forwarded to ApiManager alongside the request. This method itself does not branch
     * on it.
     */
    public Observable<AuthVideo> getAuthVideo(VideoAuthRequest videoAuthRequest, boolean isReserve, final ResultCallback callback) {
        // The request object and flag go to ApiManager as given.
        Observable<AuthVideo> observable = ApiManager.getInstance().getAuthVideo(videoAuthRequest, isReserve);
        // The authorisation request runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((AuthVideo response) -> {
                    // Delivered on the main thread once per emitted AuthVideo.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Failure reported with the exception's code and message.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends AuthVideo>>) throwable -> Observable.empty()).subscribe();
        // Returned after the request starts.
        return observable;
    }


    /**
     * Like getAuthVideo, isReserve is forwarded with the request object and does not change what
     * this method does.
     */
    public Observable<BaseResponse> submitVideoOrder(VideoOrderRequest videoOrderRequest, boolean isReserve, final ResultCallback callback) {
        // The stream is subscribed below and returned.
        Observable<BaseResponse> observable = ApiManager.getInstance().submitVideoOrder(videoOrderRequest, isReserve);
        // Request on io, callback on the main thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((BaseResponse response) -> {
                    // Any emitted reply reaches onSuccess.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // One onFailure per failed request.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends BaseResponse>>) throwable -> Observable.empty()).subscribe();
        // Returned without the handlers.
        return observable;
    }


    /**
     * The FavouriteRequest is forwarded by reference, as in addFavourite and removeFavourite.
     */
    public Observable<FavouriteResponse> saveFavourite(FavouriteRequest favouriteRequest, final ResultCallback callback) {
        // Nothing is computed before the stream is obtained.
        Observable<FavouriteResponse> observable = ApiManager.getInstance().saveFavourite(favouriteRequest);
        // The save runs on an io thread.
        observable.subscribeOn(Schedulers.io())//指定事件发生在子线程中
                .observeOn(AndroidSchedulers.mainThread())//指定事件回调在主线程中
                .doOnNext((FavouriteResponse response) -> {
                    // Delivered on the main thread.
                    callback.onSuccess(response);
                }).doOnError((Throwable throwable) -> {
            ApiException apiException = (ApiException) throwable;
            // Error reported, then the fallback ends the stream quietly.
            callback.onFailure(apiException.getCode(), apiException.getErrorMessage());
        }).onErrorResumeNext((Function<Throwable, ObservableSource<? extends FavouriteResponse>>) throwable -> Observable.empty()).subscribe();

        // Returned after the request has started; the callback already covers the outcome.
        return observable;
    }


}
