/*
 * Turns the app's server calls into RxJava Observables on top of one Retrofit-generated BoboApi2
 * service, which a lazily created singleton holds in a static field. Each public request method
 * first builds its inputs eagerly: an encoded query URL, form fields or a Gson JSON body, and
 * often a timestamp plus a signature from SignUtils. It then returns an Observable.create whose
 * subscription starts the service call on the io scheduler, switches delivery to the Android main
 * thread and routes failures through ErrorResumeFunction. Each result is passed on as one onNext
 * followed by onComplete, except in getAd, which hands that step to its own consumer objects.
 * Three signing schemes appear: a "$"-joined string with a secret, a timestamp/app-credential
 * signature over a parameter map, and a "$"-joined order signature without a secret.
 */
package cn.syterix.bobotv.api;

import cn.syterix.bobotv.api.exception.ErrorResumeFunction;
import cn.syterix.bobotv.http.client.ApiClient;
import cn.syterix.bobotv.model.Config;
import cn.syterix.bobotv.model.Sign;
import cn.syterix.bobotv.model.ad.AdRequest;
import cn.syterix.bobotv.model.ad.AdResponse;
import cn.syterix.bobotv.model.common.CommResponse;
import cn.syterix.bobotv.model.device.AllSmartDevice;
import cn.syterix.bobotv.model.device.Devices;
import cn.syterix.bobotv.model.home.Biz;
import cn.syterix.bobotv.model.home.DialogMessage;
import cn.syterix.bobotv.model.iptv.model.CtrlKey;
import cn.syterix.bobotv.model.iptv.model.IptvArea;
import cn.syterix.bobotv.model.iptv.model.MemberRequest;
import cn.syterix.bobotv.model.iptv.model.PlayInfo;
import cn.syterix.bobotv.model.iptv.resp.BaseResponse;
import cn.syterix.bobotv.model.iptv.resp.BindResponse;
import cn.syterix.bobotv.model.iptv.resp.MemberInfo;
import cn.syterix.bobotv.model.iptv.resp.OnlineListResponse;
import cn.syterix.bobotv.model.iptv.resp.OnlineResponse;
import cn.syterix.bobotv.model.iptv.resp.PlayStatusResponse;
import cn.syterix.bobotv.model.iptv.resp.QueryBindResponse;
import cn.syterix.bobotv.model.order.PayOrder;
import cn.syterix.bobotv.model.order.PayOrderRequest;
import cn.syterix.bobotv.model.order.QueryBoBiPrice;
import cn.syterix.bobotv.model.order.QueryBobi;
import cn.syterix.bobotv.model.order.QueryBobiPriceRequest;
import cn.syterix.bobotv.model.order.QueryBobiRequest;
import cn.syterix.bobotv.model.order.SaveOrder;
import cn.syterix.bobotv.model.order.SaveOrderRequest;
import cn.syterix.bobotv.model.order.UserFlowFree;
import cn.syterix.bobotv.model.order.UserFlowFreeRequest;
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
import cn.syterix.bobotv.utils.CipherUtils;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.DateUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.SignUtils;
import cn.syterix.bobotv.utils.StringUtils;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求处理
 */
public class ApiManager {

    /**
     * Lazily created on the first getInstance call and reused afterwards; the constructor is
     * private, so getInstance is the only way in.
     */
    private static ApiManager instance;
    /**
     * Static and shared by all request methods; it is assigned only in the constructor, so it
     * stays null until getInstance has created the singleton.
     */
    private static BoboApi2 service;

    /**
     * Builds the service proxy from ApiClient's shared Retrofit instance, so base URL, converters
     * and interceptors all come from ApiClient.
     */
    private ApiManager() {
        service = ApiClient.getRetrofit().create(BoboApi2.class);
    }

    /**
     * Serializes any request object or list into JSON with a new Gson and wraps it as a UTF-8 JSON
     * body; POST methods such as saveOrder, addComment and deleteHistory use it to send their
     * payload.
     */
    private RequestBody toRequestBody(Object obj) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(obj);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                jsonString);
    }

    /**
     * Encodes one query value for UTF-8 form encoding, using String.valueOf first so non-string
     * values are accepted and a null becomes the text "null"; for example "a b&c" becomes
     * "a+b%26c", which keeps spaces and ampersands from splitting the query. UTF-8 is a charset
     * the platform must support, so the checked exception is rethrown unchecked rather than
     * declared.
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Creates the manager, and with it the service, on first use; later calls return the same
     * object.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * Fetches business info for the given user and business fields, passing a fixed string as the
     * second service argument; the arguments go straight to the service interface, which decides
     * how they are sent.
     */
    public Observable<Biz> getBizInfo(String userId, String bizVrs,
                                    String bizType, String bizCode) {
        // Nothing is sent when this method returns; the service call starts only when something
        // subscribes, and each new subscription issues a fresh request.
        return Observable.create(
                emitter -> service.getBiz3(userId, "02_04.210.119", bizVrs, bizType, bizCode).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<Biz>) biz -> {
                            // The response is forwarded as a single item and the stream is then
                            // completed, so subscribers can treat each of these Observables as a
                            // one-shot call.
                            emitter.onNext(biz);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Fetches configuration from the fixed CONFIG_URL, passing the two identifiers as service
     * arguments; unlike most methods it sends no current user id.
     */
    public Observable<Config> getConfig(String bizId, String bizVrs) {
        return Observable.create(
                emitter -> service.getConfig(Constants.CONFIG_URL, bizId, bizVrs).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<Config>) config -> {
                            emitter.onNext(config);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Same call shape as getBizInfo, with the same fixed string as the second argument, but it
     * asks the service for a Sign result.
     */
    public Observable<Sign> getSign(String userId, String bizVrs,
                                  String bizType, String bizCode) {
        return Observable.create(
                emitter -> service.getSign(userId, "02_04.210.119", bizVrs, bizType, bizCode).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<Sign>) sign -> {
                            emitter.onNext(sign);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * ApiClient.getUserId() is evaluated inside the lambda, so the user id read is the one current
     * at subscription time, not when getMovie was called.
     */
    public Observable<Movie> getMovie(String bizCode) {
        return Observable.create(
                emitter -> service.getMovie(bizCode, ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<Movie>) movie -> {
                            emitter.onNext(movie);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * The title is URL-encoded before it is placed after "?Title=", so a title such as "A&B"
     * reaches the server as one value, "A%26B".
     */
    public Observable<Biz> getBizByTitle(String title) {
        return Observable.create(
                emitter -> service.getBiz(Constants.BIZ_TITLE_URL + "?Title=" + encodeParam(title),
                        ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<Biz>) movie -> {
                            emitter.onNext(movie);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Show details by code; same one-shot pattern as getMovie, with the current user id read at
     * subscription.
     */
    public Observable<Show> getShow(String bizCode) {
        return Observable.create(
                emitter -> service.getShow(bizCode, ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<Show>) show -> {
                            emitter.onNext(show);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * TV details by code; same one-shot pattern as getMovie.
     */
    public Observable<Tv> getTv(String bizCode) {
        return Observable.create(
                emitter -> service.getTv(bizCode, ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<Tv>) tv -> {
                            emitter.onNext(tv);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Builds the reservation list URL with encoded userId and channelId, for example
     * RESERVATION_LIST_URL?userId=7&channelId=c1; the explicit userId argument goes into the query
     * while the current user id is also passed to the service separately.
     */
    public Observable<LiveQuery> getReservations(String userId, String channelId) {
        StringBuilder builder = new StringBuilder();
        builder.append(Constants.RESERVATION_LIST_URL)
                .append("?userId=").append(encodeParam(userId))
                .append("&channelId=").append(encodeParam(channelId));
        return Observable.create(
                emitter -> service.getReservations(builder.toString(), ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<LiveQuery>) query -> {
                            emitter.onNext(query);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Fetches a user profile through a signed POST: the signature covers userId, token, the
     * current time in milliseconds and the app secret, joined by "$". The secret enters only the
     * signature and is not passed to the service.
     */
    public Observable<User> getUser(String userId) {
        String token = "sys_token";
        String platform = "2";
        String appSecret = "YOUR_SIGN_SECRET";
        // Concatenating with "" turns the long millisecond value into its decimal string; this
        // same string must be both signed and sent, which is why it is computed once and reused.
        String times = "" + DateUtils.nowMillis();
        // For userId "42" and times "1000" the signed string is "42$sys_token$1000$" followed by
        // the secret; the order of the parts matters, so any change must keep the same order.
        String sign = SignUtils.sign(userId +
                "$" + token + "$" + times + "$" + appSecret);
        return Observable.create(
                emitter -> service.postUser(Constants.USER_URL,
                        userId, platform, token, times, sign).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<User>) user -> {
                            emitter.onNext(user);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * H5 page data by code; same one-shot pattern, with the current user id read at subscription.
     */
    public Observable<H5> getH5(String bizCode) {
        return Observable.create(
                emitter -> service.getH5(bizCode, ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<H5>) h5 -> {
                            emitter.onNext(h5);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Appends paging parameters to a caller-supplied list URL, choosing the parameter names from
     * the URL: search and category URLs take "pageindex" and "Size", all others "pageIndex" and
     * "pageSize". The url must not be null, since contains is called on it.
     */
    public Observable<VideoList> getVideoListPage(String url, int pageIndex, int size) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url);
        // Chooses the lowercase "pageindex"/"Size" naming only when the URL contains "searchVod"
        // or "categoryitem"; the check is case-sensitive.
        if (url.contains("searchVod") || url.contains("categoryitem")) {
            // Uses "&" only when the URL already has both "?" and "=", meaning it already carries
            // a parameter; "x/searchVod?Title=a" with page 2 and size 20 becomes
            // "x/searchVod?Title=a&pageindex=2&Size=20".
            if (url.contains("?") && url.contains("=")) {
                urlBuilder.append("&");
            } else {
                urlBuilder.append("?");
            }
            urlBuilder.append("pageindex=").append(pageIndex).append("&Size=").append(size);
        } else {
            // The same separator rule for the other naming style: "x/list" with page 1 and size 10
            // becomes "x/list?pageIndex=1&pageSize=10".
            if (url.contains("?") && url.contains("=")) {
                urlBuilder.append("&");
            } else {
                urlBuilder.append("?");
            }
            urlBuilder.append("pageIndex=").append(pageIndex).append("&pageSize=").append(size);
        }

        return Observable.create(
                emitter -> service.getVideoList4(urlBuilder.toString(), ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<VideoList>) list -> {
                            emitter.onNext(list);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Pages through a list selected by code; the arguments arrive as (code, size, pageIndex) but
     * are written into the query as code, size, pageindex, so callers must keep the argument order
     * straight.
     */
    public Observable<VideoList> getVideoListByCode(String code, int size, int pageIndex) {
        StringBuilder builder = new StringBuilder();
        builder.append(Constants.VIDEO_LIST_BY_CODE_URL)
                .append("?code=").append(encodeParam(code))
                .append("&size=").append(size)
                .append("&pageindex=").append(pageIndex);

        return Observable.create(
                emitter -> service.getVideoList2(builder.toString(), ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<VideoList>) list -> {
                            emitter.onNext(list);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Reports an uploaded file path with the same "$"-joined user signature as getUser, this time
     * carried entirely in the query string.
     */
    public Observable<CommResponse> uploadFilePath(String userId, String filePath) {
        String token = "sys_token";
        String platform = "2";
        String appSecret = "YOUR_SIGN_SECRET";
        String times = "" + DateUtils.nowMillis();
        String sign = SignUtils.sign(userId +
                "$" + token + "$" + times + "$" + appSecret);
        // Only userid and filepath are URL-encoded; platform, token, times and sign are placed
        // raw, so they must stay free of characters that need escaping.
        String param = Constants.UPLOAD_FILE_PATH_URL + "?userid=" + encodeParam(userId) + "&filepath=" + encodeParam(filePath) + "&platform=" + platform + "&token=" + token
                + "&times=" + times + "&sign=" + sign;
        // times is passed again as a separate service argument in addition to being inside the
        // query string, so both carry the same value.
        return Observable.create(
                emitter -> service.postCommTimes(param, times).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<CommResponse>) response -> {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Loads business detail from a URL the caller supplies unchanged; bizType and bizCode go to
     * the service as separate arguments rather than being appended here.
     */
    public Observable<Biz> getBizDetail(String url, String bizType, String bizCode) {
        return Observable.create(
                emitter -> service.getBiz2(url, ApiClient.getUserId(), bizType, bizCode).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<Biz>) biz -> {
                            emitter.onNext(biz);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Copies each map entry into an OkHttp form body; with a HashMap the field order in the body
     * follows the map's iteration order, not insertion order.
     */
    private FormBody toFormBody(Map<String, String> fields) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }

        return builder.build();
    }

    /**
     * Resolves the real play URL for a code; same one-shot pattern as getMovie.
     */
    public Observable<RealPlayUrl> getRealPlayUrl(String bizCode) {
        return Observable.create(
                emitter -> service.getRealPlayUrl(bizCode, ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<RealPlayUrl>) playUrl -> {
                            emitter.onNext(playUrl);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Deletes a schedule entry; the bizCode argument is sent as the scheduleId query parameter.
     */
    public Observable<CommResponse> deleteSchedule(String userId, String bizCode) {
        StringBuilder builder = new StringBuilder();
        builder.append(Constants.DELETE_SCHEDULE_URL)
                .append("?userId=").append(encodeParam(userId))
                .append("&scheduleId=").append(encodeParam(bizCode));

        return Observable.create(
                emitter -> service.getComm4(builder.toString(), ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<CommResponse>) commResponse -> {
                            emitter.onNext(commResponse);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Checks for an app update by POSTing device and version details; the signature covers only
     * the model, the time and the secret joined by "$", so the other fields are sent but not
     * signed.
     */
    public Observable<UpdateBean> checkUpdate(String model, String osversion, String density,
                                            String screen, String devicename, String versionName, String channel) {
        String platform = "2";
        String appSecret = "YOUR_SIGN_SECRET";
        String times = "" + DateUtils.nowMillis();
        // For model "M1" and times "1000" the signed string is "M1$1000$" followed by the secret.
        String sign = SignUtils.sign(model +
                "$" + times + "$" + appSecret);
        return Observable.create(
                emitter -> service.postUpdate(Constants.CHECK_UPDATE_URL, model, osversion, density, screen, devicename, versionName, channel, platform, times, sign).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<UpdateBean>) updateBean -> {
                            emitter.onNext(updateBean);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Removes a set-top box binding using the parameter-map scheme: SignUtils.sign receives the
     * timestamp, app id, app secret and a map of the business fields.
     */
    public Observable<BaseResponse> deleteBind(String userId, String stbNo) {
        // This map holds the same fields, unencoded, that the query string below carries encoded;
        // a field added to one and not to the other would leave the signature covering different
        // data than is sent.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("stbNo", stbNo);
        //1.构造请求参数
        String timeStamp = Long.toString(System.currentTimeMillis());
        String sigStr = SignUtils.sign(timeStamp, "YOUR_APP_ID", "YOUR_APP_SECRET", params);

        // The base constant is followed by "?appId=", so DELETE_BIND_URL must not already contain
        // a query string.
        String url = Constants.DELETE_BIND_URL
                + "?appId=YOUR_APP_ID"
                + "&sign=" + sigStr
                + "&reqTime=" + timeStamp
                + "&userId=" + encodeParam(userId)
                + "&stbNo=" + encodeParam(stbNo);


        // No current user id is passed to this service call; the userId travels only in the signed
        // query.
        return Observable.create(
                emitter -> service.getBase3(url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<BaseResponse>) baseResponse -> {
                            emitter.onNext(baseResponse);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Reads the playing status of a set-top box, signed the same way as deleteBind over userId and
     * stbNo.
     */
    public Observable<PlayStatusResponse> getPlayStatus(String userId, String stbNo) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("stbNo", stbNo);
        String timeStamp = Long.toString(DateUtils.nowMillis());
        String sigStr = SignUtils.sign(timeStamp, "YOUR_APP_ID", "YOUR_APP_SECRET", params);

        String url = Constants.PLAY_STATUS_URL
                + "?appId=YOUR_APP_ID"
                + "&sign=" + sigStr
                + "&reqTime=" + timeStamp
                + "&userId=" + encodeParam(userId)
                + "&stbNo=" + encodeParam(stbNo);
        return Observable.create(
                emitter -> service.getPlayStatus(url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<PlayStatusResponse>) response -> {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Reports a login with a signature built from the timestamp and the fixed app credentials with
     * no parameter map, so mobile, userId, ip and sn are sent in the query but are not part of the
     * signed data.
     */
    public Observable<BaseResponse> reportLogin(String appId, String mobile, String userId, String ip, String sn) {
        String timeStamp = Long.toString(System.currentTimeMillis());
        String sigStr = SignUtils.sign(timeStamp, "YOUR_APP_ID", "YOUR_APP_SECRET", null);
        // The appId query value is the caller's argument, while the signature above used the fixed
        // app id.
        String url = Constants.REPORT_LOGIN_URL
                + "?appId=" + encodeParam(appId)
                + "&sign=" + sigStr
                + "&reqTime=" + timeStamp
                + "&mobile=" + encodeParam(mobile)
                + "&userId=" + encodeParam(userId)
                + "&ip=" + encodeParam(ip)
                + "&sn=" + encodeParam(sn);
        return Observable.create(
                emitter -> service.getBase2(url, ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<BaseResponse>) baseResponse -> {
                            emitter.onNext(baseResponse);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Appends paging with "&" unconditionally, so the url passed in must already contain a query
     * string: "x/list?cat=1" with page 3 and size 20 becomes "x/list?cat=1&pageindex=3&Size=20".
     */
    public Observable<VideoList> getVideoListByUrl(String url, int pageIndex, int size) {
        String pageUrl = url + "&pageindex=" + pageIndex + "&Size=" + size;
        return Observable.create(
                emitter -> service.getVideoList4(pageUrl, ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<VideoList>())
                        .subscribe((Consumer<VideoList>) list -> {
                            emitter.onNext(list);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Removes a binding by its bind id, signed over userId and bindId with the parameter-map
     * scheme.
     */
    public Observable<BaseResponse> unbindStb(String userId, String bindId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("bindId", bindId);
        //1.构造请求参数
        String timeStamp = Long.toString(System.currentTimeMillis());
        String sigStr = SignUtils.sign(timeStamp, "YOUR_APP_ID", "YOUR_APP_SECRET", params);

        String url = Constants.UNBIND_URL
                + "?appId=YOUR_APP_ID"
                + "&sign=" + sigStr
                + "&reqTime=" + timeStamp
                + "&userId=" + encodeParam(userId)
                + "&bindId=" + encodeParam(bindId);
        return Observable.create(
                emitter -> service.getBind2(url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<BaseResponse>) baseResponse -> {
                            emitter.onNext(baseResponse);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Queries free-traffic status with the order scheme: the signature covers userId, the order
     * app id and the time joined by "$" with no secret, and all four values go in a JSON body.
     */
    public Observable<UserFlowFree> getUserFlowFree(String userId) {
        String xTimes = "" + DateUtils.nowMillis();
        String appId = "YOUR_ORDER_APP_ID";
        // For userId "42" and xTimes "1000" the signed string is "42$" + appId + "$1000".
        String sign = SignUtils.sign(userId +
                "$" + appId + "$" + xTimes);
        RequestBody body = toRequestBody(new UserFlowFreeRequest(userId, appId, xTimes, sign));
        return Observable.create(
                emitter -> service.postUserFlowFree(Constants.USER_FLOW_FREE_URL,
                        body).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<UserFlowFree>) freeUserFlowRequest -> {
                            emitter.onNext(freeUserFlowRequest);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Checks whether content is collected; the first argument is sent as the userId query
     * parameter and code as contentId.
     */
    public Observable<VideoList> getCollectionState(String channelId, String code) {
        StringBuilder builder = new StringBuilder();
        builder.append(Constants.COLLECT_CHECK_URL)
                .append("?userId=").append(encodeParam(channelId))
                .append("&contentId=").append(encodeParam(code));
        return Observable.create(
                emitter -> service.getVideoList6(builder.toString(), ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<VideoList>) list -> {
                            emitter.onNext(list);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Fetches member info by encrypting a JSON request with CipherUtils and a fixed key, then
     * posting it as a form with "chn" and "info" fields.
     */
    public Observable<MemberInfo> getMemberInfo(String appId, String openId) {
        // Formats the current time as a 14-digit yyyyMMddHHmmss string, the form MemberRequest
        // carries, rather than as milliseconds.
        String timestamp = DateUtils.formatMillis(DateUtils.nowMillis(), "yyyyMMddHHmmss");
        MemberRequest request = new MemberRequest(openId, timestamp);

        Logger.error("des before -> \n" + new Gson().toJson(request, MemberRequest.class));
        // Starts empty so that if encryption throws, the stack trace is printed and the request is
        // still sent with an empty info field instead of failing here.
        String memberInfo = "";
        try {
            String desEncryptText = CipherUtils.encryptText(new Gson().toJson(request, MemberRequest.class), "YOUR_DES_KEY");
            memberInfo = desEncryptText;
            Logger.error("des after -> \n" + desEncryptText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A small initial capacity is enough for the two fields put into the map.
        Map<String, String> map = new HashMap<>(5);
        map.put("chn", "YOUR_APP_ID");
        map.put("info", memberInfo);
        RequestBody body = toFormBody(map);

        return Observable.create(
                emitter -> service.postMemberInfo(Constants.MEMBER_INFO_URL, body).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<MemberInfo>) memberInfo1 -> {
                            emitter.onNext(memberInfo1);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Queries the user's coin balance; unlike saveOrder and payOrder, this signature starts with
     * the appId argument, not the userId: appId, order app id and time joined by "$".
     */
    public Observable<QueryBobi> queryBobi(String userId, String appId) {
        String xTimes = "" + DateUtils.nowMillis();
        String sign = SignUtils.sign(appId
                + "$" + "YOUR_ORDER_APP_ID" + "$" + xTimes);
        // The trailing "2" is the same platform value the other methods send as their platform
        // field.
        RequestBody body = toRequestBody(new QueryBobiRequest(userId, appId, "YOUR_ORDER_APP_ID", xTimes, sign, "2"));
        return Observable.create(
                emitter -> service.postQueryBobi(Constants.QUERY_BOBI_URL,
                        body).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<QueryBobi>) queryBobi -> {
                            emitter.onNext(queryBobi);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Fetches a dialog message with optional filters: bizVrs is sent as the bizType parameter and
     * bizCode as bizCode, each only when it is not empty.
     */
    public Observable<DialogMessage> getDialogMessage(String userId, String bizVrs, String bizCode) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(Constants.DIALOG_MESSAGE_URL);
        if(!StringUtils.isEmpty(bizVrs)){
            urlBuilder.append("?bizType=").append(encodeParam(bizVrs));
        }
        if(!StringUtils.isEmpty(bizCode)){
            // Picks "?" if no parameter has been added yet, otherwise "&": with both values the
            // URL ends "?bizType=a&bizCode=b", with only bizCode it ends "?bizCode=b", and with
            // neither it is the bare constant.
            urlBuilder.append(urlBuilder.indexOf("?") < 0 ? "?" : "&").append("bizCode=").append(encodeParam(bizCode));
        }

        return Observable.create(
                emitter -> service.getDialogMessage(urlBuilder.toString(), userId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<DialogMessage>) dialogMessage -> {
                            emitter.onNext(dialogMessage);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Reports a state to a caller-supplied URL; "appId=" is appended directly, so url must already
     * end with "?" or "&", as in "x/report?".
     */
    public Observable<BaseResponse> reportState(String url, String userId) {

        String timeStamp = Long.toString(DateUtils.nowMillis());
        String sigStr = SignUtils.sign(timeStamp, "YOUR_APP_ID", "YOUR_APP_SECRET", null);

        String requestUrl = url
                + "appId=YOUR_APP_ID"
                + "&sign=" + sigStr
                + "&reqTime=" + timeStamp
                + "&userId=" + encodeParam(userId);
        return Observable.create(
                emitter -> service.getBase(requestUrl)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<BaseResponse>) baseResponse -> {
                            emitter.onNext(baseResponse);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Lists smart devices; SMART_DEVICES_URL is also followed directly by "appId=", so the
     * constant must end with "?" or "&".
     */
    public Observable<AllSmartDevice> getSmartDevices(String userId) {
        String timeStamp = Long.toString(DateUtils.nowMillis());
        String sigStr = SignUtils.sign(timeStamp, "YOUR_APP_ID", "YOUR_APP_SECRET", null);
        // Writes the computed signature to the log at error level.
        Logger.error("after sign -> " + sigStr);
        String url = Constants.SMART_DEVICES_URL
                + "appId=YOUR_APP_ID"
                + "&sign=" + sigStr
                + "&reqTime=" + timeStamp
                + "&userId=" + encodeParam(userId);
        return Observable.create(
                emitter -> service.getAllSmartDevice(url, "02_04.210.119").subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<AllSmartDevice>) sharedPreferOptMapResult -> {
                            emitter.onNext(sharedPreferOptMapResult);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Queries the user's set-top box bindings, signed over a map holding only userId.
     */
    public Observable<QueryBindResponse> queryBindInfo(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        //1.构造请求参数
        String timeStamp = Long.toString(System.currentTimeMillis());
        String sigStr = SignUtils.sign(timeStamp, "YOUR_APP_ID", "YOUR_APP_SECRET", params);

        String url = Constants.QUERY_BIND_URL
                + "?appId=YOUR_APP_ID"
                + "&sign=" + sigStr
                + "&reqTime=" + timeStamp
                + "&userId=" + encodeParam(userId);
        return Observable.create(
                emitter -> service.getQueryBind(url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<QueryBindResponse>) response -> {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Logs in with a third-party open id; the signature covers only token, time and secret, with
     * no user identity, and all values are carried in the query string.
     */
    public Observable<User> loginByOpenId(String openId, String accessToken, String mobile, String clientId) {
        String token = "sys_token";
        String platform = "2";
        String appSecret = "YOUR_SIGN_SECRET";
        String times = "" + DateUtils.nowMillis();
        // For times "1000" the signed string is "sys_token$1000$" followed by the secret.
        String sign = SignUtils.sign(token +
                "$" + times + "$" + appSecret);
        String url = Constants.LOGIN_OPEN_ID_URL + "?openid=" + encodeParam(openId) + "&accessToken=" + encodeParam(accessToken) +
                "&mobile=" + encodeParam(mobile) + "&clientid=" + encodeParam(clientId) + "&platform=" + platform +
                "&token=" + token + "&times=" + times + "&sign=" + sign;
        return Observable.create(
                emitter -> service.getUser(url).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<User>) useByOpenId -> {
                            emitter.onNext(useByOpenId);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Pages through the collection list; the first argument is sent as userId, with pageIndex and
     * pageSize named in camel case.
     */
    public Observable<VideoList> getCollections(String channelId, int pageIndex, int size) {
        StringBuilder builder = new StringBuilder();
        builder.append(Constants.COLLECT_LIST_URL)
                .append("?userId=").append(encodeParam(channelId))
                .append("&pageIndex=").append(pageIndex)
                .append("&pageSize=").append(size);
        return Observable.create(
                emitter -> service.getVideoList3(builder.toString(), ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<VideoList>) list -> {
                            emitter.onNext(list);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Creates an order for a business item; the signature covers userId, order app id and time
     * joined by "$" and is sent in the JSON body along with bizCode and bizType.
     */
    public Observable<SaveOrder> saveOrder(String userId, String bizCode, String bizType) {
        String xTimes = "" + DateUtils.nowMillis();
        String sign = SignUtils.sign(userId
                + "$" + "YOUR_ORDER_APP_ID" + "$" + xTimes);
        RequestBody body = toRequestBody(new SaveOrderRequest(userId, bizCode, "YOUR_ORDER_APP_ID", xTimes, sign, bizType));
        return Observable.create(
                emitter -> service.postSaveOrder(Constants.SAVE_ORDER_URL,
                        body).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<SaveOrder>) saveOrder -> {
                            emitter.onNext(saveOrder);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Checks whether a set-top box is online, signed over userId and stbNo.
     */
    public Observable<OnlineResponse> getOnlineStatus(String userId, String stbNo) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("stbNo", stbNo);
        //1.构造请求参数
        String timeStamp = Long.toString(DateUtils.nowMillis());
        String sigStr = SignUtils.sign(timeStamp, "YOUR_APP_ID", "YOUR_APP_SECRET", params);

        String url = Constants.ONLINE_STATUS_URL
                + "?appId=YOUR_APP_ID"
                + "&sign=" + sigStr
                + "&reqTime=" + timeStamp
                + "&userId=" + encodeParam(userId)
                + "&stbNo=" + encodeParam(stbNo);
        return Observable.create(
                emitter -> service.getOnline(url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<OnlineResponse>) response -> {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Renames a bound set-top box; the signature map holds all four business fields, matching the
     * four encoded values appended after reqTime.
     */
    public Observable<BaseResponse> renameStb(String bindId, String userId, String stbNo, String stbName) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("stbNo", stbNo);
        params.put("stbName", stbName);
        params.put("bindId", bindId);
        //1.构造请求参数
        String timeStamp = Long.toString(DateUtils.nowMillis());
        String sigStr = SignUtils.sign(timeStamp, "YOUR_APP_ID", "YOUR_APP_SECRET", params);

        String url = Constants.RENAME_STB_URL
                + "?appId=YOUR_APP_ID"
                + "&sign=" + sigStr
                + "&reqTime=" + timeStamp
                + "&bindId=" + encodeParam(bindId)
                + "&userId=" + encodeParam(userId)
                + "&stbNo=" + encodeParam(stbNo)
                + "&stbName=" + encodeParam(stbName);

        return Observable.create(
                emitter -> service.getBase5(url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<BaseResponse>) baseResponse -> {
                            emitter.onNext(baseResponse);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Binds a set-top box from scanned QR data; all six business fields go into both the signature
     * map and the query string.
     */
    public Observable<BindResponse> bindStb(String stbNo, String stbName, String ver, String qrinfo, String userId, String displayName) {
        //1.构造请求参数
        String timeStamp = Long.toString(System.currentTimeMillis());
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("stbNo", stbNo);
        params.put("stbName", stbName);
        params.put("ver", ver);
        params.put("qrinfo", qrinfo);
        params.put("displayName", displayName);
        String sigStr = SignUtils.sign(timeStamp, "YOUR_APP_ID", "YOUR_APP_SECRET", params);

        String url = Constants.BIND_STB_URL
                + "?appId=YOUR_APP_ID"
                + "&sign=" + sigStr
                + "&reqTime=" + timeStamp
                + "&userId=" + encodeParam(userId)
                + "&stbNo=" + encodeParam(stbNo)
                + "&stbName=" + encodeParam(stbName)
                + "&ver=" + encodeParam(ver)
                + "&qrinfo=" + encodeParam(qrinfo)
                + "&displayName=" + encodeParam(displayName);

        return Observable.create(
                emitter -> service.getBind(url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<BindResponse>) baseResponse -> {
                            emitter.onNext(baseResponse);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Gets the coin price for an item; same order signature and JSON body shape as saveOrder.
     */
    public Observable<QueryBoBiPrice> getBobiPrice(String userId, String bizCode, String bizType) {
        String xTimes = "" + DateUtils.nowMillis();
        String sign = SignUtils.sign(userId
                + "$" + "YOUR_ORDER_APP_ID" + "$" + xTimes);
        RequestBody body = toRequestBody(new QueryBobiPriceRequest(userId, bizCode, "YOUR_ORDER_APP_ID", xTimes, sign, bizType));
        return Observable.create(
                emitter -> service.postQueryBoBiPrice(Constants.QUERY_BOBI_PRICE_URL,
                        body).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<QueryBoBiPrice>) queryBoBiPrice -> {
                            emitter.onNext(queryBoBiPrice);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Lists online set-top boxes for the user, signed over a map holding only userId.
     */
    public Observable<OnlineListResponse> getOnlineList(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        //1.构造请求参数
        String timeStamp = Long.toString(DateUtils.nowMillis());
        String sigStr = SignUtils.sign(timeStamp, "YOUR_APP_ID", "YOUR_APP_SECRET", params);

        String url = Constants.ONLINE_LIST_URL
                + "?appId=YOUR_APP_ID"
                + "&sign=" + sigStr
                + "&reqTime=" + timeStamp
                + "&userId=" + encodeParam(userId);
        return Observable.create(
                emitter -> service.getOnlineList(url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<OnlineListResponse>) response -> {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Updates the profile through a signed GET; the signature covers only userId, token, time and
     * secret, so the profile fields are sent but not signed.
     */
    public Observable<CommResponse> updateUserInfo(String userId, String nickname, String userName,
                                                 String channelId, String telephone, String mail, String introduction,
                                                 String cover) {
        String platform = "2";
        String token = "sys_token";
        String istTime = "" + DateUtils.nowMillis();
        String appSecret = "YOUR_SIGN_SECRET";
        String sign = SignUtils.sign(userId
                + "$" + token + "$" + istTime + "$" + appSecret);
        // The arguments map onto server names that differ from the Java names: telephone is sent
        // as qq, introduction as note and cover as webchat.
        String url = Constants.UPDATE_USER_INFO_URL
                + "?userid=" + encodeParam(userId)
                + "&nickname=" + encodeParam(nickname)
                + "&username=" + encodeParam(userName)
                + "&channelid=" + encodeParam(channelId)
                + "&qq=" + encodeParam(telephone)
                + "&email=" + encodeParam(mail)
                + "&note=" + encodeParam(introduction)
                + "&webchat=" + encodeParam(cover)
                + "&platform=" + platform
                + "&token=" + token
                + "&times=" + istTime
                + "&sign=" + sign;

        return Observable.create(
                emitter -> service.getComm(url).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<CommResponse>())
                        .subscribe((Consumer<CommResponse>) response -> {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Logs in with a verification code; this signature starts with userName rather than a user id:
     * userName, token, time and secret joined by "$".
     */
    public Observable<User> loginByCode(String userName, String userPass, String userMobile, String verCode) {
        String token = "sys_token";
        String platform = "2";
        String appSecret = "YOUR_SIGN_SECRET";
        String times = "" + DateUtils.nowMillis();
        String sign = SignUtils.sign(userName +
                "$" + token + "$" + times + "$" + appSecret);
        return Observable.create(
                emitter -> service.postUser2(Constants.LOGIN_CODE_URL,
                        userName, userPass, userMobile, verCode, platform, token, times, sign).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<User>) user -> {
                            emitter.onNext(user);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Checks purchase rights for one or more codes with no signature; bizCode goes in the codes
     * parameter and times is passed to the service separately.
     */
    public Observable<OrderRight> getOrderRight(String userId, String bizCode, String orderType) {
        String times = "" + DateUtils.nowMillis();
        String url = Constants.ORDER_RIGHT_URL + "?userId=" + encodeParam(userId) + "&codes=" + encodeParam(bizCode) +
                "&type=" + encodeParam(orderType);
        return Observable.create(
                emitter -> service.getOrderRight(url, userId, times).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<OrderRight>) orderRight -> {
                            emitter.onNext(orderRight);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Binds an invite code, signed with the same userId-based "$" scheme as getUser and sent as
     * separate service arguments.
     */
    public Observable<CommResponse> bindInviteCode(String userId, String telephone, String code) {
        String token = "sys_token";
        String platform = "2";
        String appSecret = "YOUR_SIGN_SECRET";
        String times = "" + DateUtils.nowMillis();
        String sign = SignUtils.sign(userId +
                "$" + token + "$" + times + "$" + appSecret);
        return Observable.create(
                emitter -> service.postComm3(Constants.INVITE_CODE_URL,
                        userId, telephone, code, platform, token, times, sign).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<CommResponse>())
                        .subscribe((Consumer<CommResponse>) commResponse -> {
                            emitter.onNext(commResponse);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Moves a binding from oldBindId to bindId; the three business fields are both signed and
     * appended to the query.
     */
    public Observable<BaseResponse> changeBindId(String userId, String oldBindId, String bindId) {
        //1.构造请求参数
        String timeStamp = Long.toString(System.currentTimeMillis());
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("bindId", bindId);
        params.put("oldBindId", oldBindId);
        String sigStr = SignUtils.sign(timeStamp, "YOUR_APP_ID", "YOUR_APP_SECRET", params);

        String url = Constants.CHANGE_BIND_ID_URL
                + "?appId=YOUR_APP_ID"
                + "&sign=" + sigStr
                + "&reqTime=" + timeStamp
                + "&userId=" + encodeParam(userId)
                + "&oldBindId=" + encodeParam(oldBindId)
                + "&bindId=" + encodeParam(bindId);

        return Observable.create(
                emitter -> service.getBind3(url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<BaseResponse>) baseResponse -> {
                            emitter.onNext(baseResponse);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Pays an order for an item; same order signature and JSON body shape as saveOrder.
     */
    public Observable<PayOrder> payOrder(String userId, String bizCode, String bizType) {
        String xTimes = "" + DateUtils.nowMillis();
        String sign = SignUtils.sign(userId
                + "$" + "YOUR_ORDER_APP_ID" + "$" + xTimes);
        RequestBody body = toRequestBody(new PayOrderRequest(userId, bizCode, "YOUR_ORDER_APP_ID", xTimes, sign, bizType));
        return Observable.create(
                emitter -> service.postPayOrder(Constants.PAY_ORDER_URL,
                        body).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<PayOrder>) payOrder -> {
                            emitter.onNext(payOrder);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Registers a user; the signature covers userId, token, time and secret, while the nickname,
     * name, password, mobile and code are passed alongside as service arguments.
     */
    public Observable<User> registerUser(String userId, String nickname,
                                       String userName, String userPass, String userMobile, String verCode) {
        String token = "sys_token";
        String platform = "2";
        String appSecret = "YOUR_SIGN_SECRET";
        String times = "" + DateUtils.nowMillis();
        String sign = SignUtils.sign(userId +
                "$" + token + "$" + times + "$" + appSecret);
        return Observable.create(
                emitter -> service.postUser3(Constants.REGISTER_USER_URL,
                        userId, nickname, userName, userPass, userMobile, verCode, platform, token, times, sign).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<User>) user -> {
                            emitter.onNext(user);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * IPTV area data by code; same one-shot pattern as getMovie.
     */
    public Observable<IptvArea> getIptvArea(String bizCode) {
        return Observable.create(
                emitter -> service.getIptvArea(bizCode, ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<IptvArea>) area -> {
                            emitter.onNext(area);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Pages through watch history, with camel-case paging names like getCollections.
     */
    public Observable<VideoList> getHistoryVideos(String userId, int pageIndex, int pageSize) {
        StringBuilder builder = new StringBuilder();
        builder.append(Constants.HISTORY_VIDEOS_URL)
                .append("?userId=").append(encodeParam(userId))
                .append("&pageIndex=").append(pageIndex)
                .append("&pageSize=").append(pageSize);
        return Observable.create(
                emitter -> service.getVideoList(builder.toString(), ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<VideoList>) list -> {
                            emitter.onNext(list);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Adds a favourite; request must not be null, and its userId is used both in the query and as
     * the service's user argument instead of ApiClient's current id.
     */
    public Observable<FavouriteResponse> addFavourite(FavouriteRequest request) {
        StringBuilder builder = new StringBuilder();
        builder.append(Constants.ADD_FAVOURITE_URL)
                .append("?userId=").append(encodeParam(request.userId))
                .append("&contentId=").append(encodeParam(request.contentId));
        return Observable.create(
                emitter -> service.getFavourite(builder.toString(), request.userId)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<FavouriteResponse>) response -> {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Requests a login verification code for the mobile number, signed with the userId-based "$"
     * scheme.
     */
    public Observable<CommResponse> sendLoginCode(String userId, String mobile) {
        String token = "sys_token";
        String platform = "2";
        String appSecret = "YOUR_SIGN_SECRET";
        String times = "" + DateUtils.nowMillis();
        String sign = SignUtils.sign(userId +
                "$" + token + "$" + times + "$" + appSecret);
        return Observable.create(
                emitter -> service.postComm2(Constants.SEND_LOGIN_CODE_URL,
                        userId, mobile, platform, token, times, sign).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<CommResponse>())
                        .subscribe((Consumer<CommResponse>) commResponse -> {
                            emitter.onNext(commResponse);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Adds a collection entry; bizCode is sent as contentId, type as contentType, title as
     * contentName, posterDesc as contentPoster and bizPackage as path, each URL-encoded.
     */
    public Observable<CommResponse> addCollect(String userId, String bizCode, String type,
                                             String title, String posterDesc, String bizPackage) {
        StringBuilder builder = new StringBuilder();
        builder.append(Constants.ADD_COLLECT_URL)
                .append("?userId=").append(encodeParam(userId))
                .append("&contentId=").append(encodeParam(bizCode))
                .append("&contentType=").append(encodeParam(type))
                .append("&contentName=").append(encodeParam(title))
                .append("&contentPoster=").append(encodeParam(posterDesc))
                .append("&path=").append(encodeParam(bizPackage));
        return Observable.create(
                emitter -> service.getComm2(builder.toString(), ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<CommResponse>) response -> {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Removes a collection entry by content id.
     */
    public Observable<CommResponse> removeCollect(String userId, String bizCode) {
        StringBuilder builder = new StringBuilder();
        builder.append(Constants.REMOVE_COLLECT_URL)
                .append("?userId=").append(encodeParam(userId))
                .append("&contentId=").append(encodeParam(bizCode));
        return Observable.create(
                emitter -> service.getComm5(builder.toString(), ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<CommResponse>) response -> {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Uploads multipart parts; the map of part names to bodies is passed to the service as given,
     * so callers build the parts themselves.
     */
    public Observable<UploadFile> uploadFile(Map<String, RequestBody> multipartTypedOutput) {
        return Observable.create(
                emitter -> service.uploadFile(Constants.UPLOAD_FILE_URL, multipartTypedOutput)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<UploadFile>) response -> {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Deletes history entries by serializing the whole list as one JSON array; an empty list is
     * sent as "[]".
     */
    public Observable<CommResponse> deleteHistory(List<VideoBean> historyList) {
        RequestBody body = toRequestBody(historyList);
        return Observable.create(
                emitter -> service.postComm7(Constants.DELETE_HISTORY_URL, body).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<CommResponse>) response -> {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Reports a device; REPORT_DEVICE_URL is followed directly by "appId=", so it must end with
     * "?" or "&", and only the timestamp and app credentials are signed.
     */
    public Observable<BaseResponse> reportDevice(String userId, String deviceId, String deviceName, String deviceType, String provider) {
        //1.构造请求参数
        String timeStamp = Long.toString(DateUtils.nowMillis());
        String sigStr = SignUtils.sign(timeStamp, "YOUR_APP_ID", "YOUR_APP_SECRET", null);
        String url = Constants.REPORT_DEVICE_URL
                + "appId=YOUR_APP_ID"
                + "&sign=" + sigStr
                + "&reqTime=" + timeStamp
                + "&userId=" + encodeParam(userId)
                + "&deviceId=" + encodeParam(deviceId)
                + "&deviceName=" + encodeParam(deviceName)
                + "&deviceType=" + encodeParam(deviceType)
                + "&provider=" + encodeParam(provider);
        return Observable.create(
                emitter -> service.getBase6(url, ApiClient.getUserId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<BaseResponse>) baseResponse -> {
                            emitter.onNext(baseResponse);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Loads the home video list from a fixed URL, with no paging parameters.
     */
    public Observable<VideoList> getHomeVideos() {
        return Observable.create(
                emitter -> service.getVideoList5(Constants.HOME_VIDEOS_URL, ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<VideoList>) list -> {
                            emitter.onNext(list);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Lists devices for the given user id, also passing the current id from ApiClient.
     */
    public Observable<Devices> getDevices(String userId) {
        return Observable.create(
                emitter -> service.getDevices(userId, ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<Devices>) devices -> {
                            emitter.onNext(devices);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Removes a favourite; same URL shape and user argument as addFavourite.
     */
    public Observable<FavouriteResponse> removeFavourite(FavouriteRequest request) {
        StringBuilder builder = new StringBuilder();
        builder.append(Constants.REMOVE_FAVOURITE_URL)
                .append("?userId=").append(encodeParam(request.userId))
                .append("&contentId=").append(encodeParam(request.contentId));
        return Observable.create(
                emitter -> service.getFavourite(builder.toString(), request.userId)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<FavouriteResponse>) response -> {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Builds a search URL in which first decides the separator: with first true, "x/searchVod" and
     * keyword "a b" at page 1, size 20 becomes "x/searchVod?Title=a+b&pageindex=1&Size=20"; with
     * first false an "&" is used, for a URL that already has a query.
     */
    public Observable<VideoList> searchVideos(boolean first, String url, String keyword, int pageIndex, int size) {
        url = url + (first ? "?" : "&") + "Title=" + encodeParam(keyword)
                + "&pageindex=" + pageIndex + "&Size=" + size;

        // The url parameter is reassigned above, so the lambda cannot capture it; this effectively
        // final copy is what the lambda uses.
        String finalUrl = url;
        return Observable.create(
                emitter -> service.getVideoList4(finalUrl, ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<VideoList>) list -> {
                            emitter.onNext(list);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Requests ads with a JSON body; instead of the inline emit-and-complete consumers, success
     * and error are handled by AdSuccessConsumer and AdErrorConsumer, which receive this manager
     * and the emitter, so whether and how the stream emits and completes depends on them.
     */
    public Observable<AdResponse> getAd(AdRequest request) {
        RequestBody body = toRequestBody(request);
        return Observable.create(
                emitter -> service.postAd(Constants.AD_URL, body).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe(new AdSuccessConsumer(this, emitter), new AdErrorConsumer(this, emitter)));
    }

    /**
     * Album details by code; same one-shot pattern as getMovie.
     */
    public Observable<AlbumVideo> getAlbumVideo(String bizCode) {
        return Observable.create(
                emitter -> service.getAlbum(bizCode, ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<AlbumVideo>) album -> {
                            emitter.onNext(album);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Pages through comments for a content id, with camel-case paging names.
     */
    public Observable<CommentList> getComments(String bizCode, int pageIndex, int size) {
        StringBuilder builder = new StringBuilder();
        builder.append(Constants.COMMENTS_URL)
                .append("?contentId=").append(encodeParam(bizCode))
                .append("&pageIndex=").append(pageIndex)
                .append("&pageSize=").append(size);
        return Observable.create(
                emitter -> service.getCommentList(builder.toString(), ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<CommentList>) comments -> {
                            emitter.onNext(comments);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Posts a new comment as JSON; the Comment object is serialized when this method is called, so
     * later changes to it are not sent.
     */
    public Observable<CommResponse> addComment(Comment comment) {
        RequestBody body = toRequestBody(comment);
        return Observable.create(
                emitter -> service.postComm4(Constants.ADD_COMMENT_URL, body).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<CommResponse>) response -> {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Posts feedback as JSON; the object is serialized when this method is called, not at
     * subscription.
     */
    public Observable<CommResponse> submitFeedback(Feedback feedback) {
        RequestBody body = toRequestBody(feedback);
        return Observable.create(
                emitter -> service.postComm5(Constants.SUBMIT_FEEDBACK_URL, body).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<CommResponse>) response -> {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Posts a reservation as JSON to the add-reservation endpoint.
     */
    public Observable<CommResponse> addReservation(Reservation reservation) {
        RequestBody body = toRequestBody(reservation);
        return Observable.create(
                emitter -> service.postComm(Constants.ADD_RESERVATION_URL, body).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<CommResponse>) response -> {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Deletes collections by sending the list as one JSON array, as deleteHistory does.
     */
    public Observable<CommResponse> deleteCollections(List<VideoBean> list) {
        RequestBody body = toRequestBody(list);
        return Observable.create(
                emitter -> service.postComm6(Constants.DELETE_COLLECTIONS_URL, body).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<CommResponse>) response -> {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Reports play progress; the type argument is sent as contentId and contentType separately as
     * contentType, with every value URL-encoded.
     */
    public Observable<CommResponse> reportPlayProgress(String userId, String type, String contentType, String title,
                                                     String posterUrl, String bizPackage, String episodeIndex,
                                                     String elapsedTime) {
        StringBuilder builder = new StringBuilder();
        builder.append(Constants.REPORT_PLAY_PROGRESS_URL)
                .append("?userId=").append(encodeParam(userId))
                .append("&contentId=").append(encodeParam(type))
                .append("&contentType=").append(encodeParam(contentType))
                .append("&contentName=").append(encodeParam(title))
                .append("&contentPoster=").append(encodeParam(posterUrl))
                .append("&path=").append(encodeParam(bizPackage))
                .append("&episodeIndex=").append(encodeParam(episodeIndex))
                .append("&elapsedTime=").append(encodeParam(elapsedTime));
        return Observable.create(
                emitter -> service.getComm3(builder.toString(), ApiClient.getUserId()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<CommResponse>) response -> {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Reports a play event: only appId, sign and reqTime are placed in the URL, and the event
     * details, including the numeric elapsedTime, are passed to the service as separate arguments.
     */
    public Observable<BaseResponse> reportPlayEvent(String userId, String event, String contentType,
                                             String bizCode, String title,
                                             int elapsedTime, String bizPackage, String episodeIndex, String deviceId,
                                             String signToken) {
        String timeStamp = Long.toString(DateUtils.nowMillis());
        String sigStr = SignUtils.sign(timeStamp, "YOUR_APP_ID", "YOUR_APP_SECRET", null);
        //1.构造请求参数
        String url = Constants.REPORT_PLAY_EVENT_URL
                + "?appId=YOUR_APP_ID"
                + "&sign=" + sigStr
                + "&reqTime=" + timeStamp;
        // Logs the event, content type and code under the "play-collect" tag.
        Logger.error("play-collect", "event:" + event + " \ncontentType:" + contentType + "\ncontentCode:" + bizCode);

        return Observable.create(
                emitter -> service.postPlayStatus(url, userId, event, contentType, bizCode,
                        title, elapsedTime, bizPackage, episodeIndex, deviceId, signToken)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<BaseResponse>) reportPlayEvent -> {
                            emitter.onNext(reportPlayEvent);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Sends a remote-control command to a set-top box, converting the command object to JSON by
     * type. A null type throws from the switch, and for "key", "url" and "play" the object must be
     * a CtrlKey or a PlayInfo as cast below, or a ClassCastException is thrown.
     */
    public Observable<BaseResponse> sendControl(String type, String userId, String stbNo, Object ctrlCcontent) {
        String content = "";
        // Only "key", "url" and "play" produce content; "back" and any unlisted type leave content
        // empty, which is then signed and sent as "&content=".
        switch (type) {
            case "key":
                CtrlKey ctrlKey = (CtrlKey) ctrlCcontent;
                Gson gson = new Gson();
                String jsonString = gson.toJson(ctrlKey);
                content = jsonString;
                break;
            case "url":
                PlayInfo info = (PlayInfo) ctrlCcontent;
                Logger.error("PlayInfo:" + info.toString());
                Gson urlGson = new Gson();
                String ctrlContentStr = urlGson.toJson(info);
                content = ctrlContentStr;
                break;
            case "back":
                content = "";
                break;
            case "play":
                PlayInfo info2 = (PlayInfo) ctrlCcontent;
                // For "play", the PlayInfo is logged before serialization, so a null object fails
                // here with a NullPointerException.
                Logger.error("PlayInfo:" + info2.toString());
                Gson urlGson2 = new Gson();
                String ctrlContentStr2 = urlGson2.toJson(info2);
                content = ctrlContentStr2;
                break;
            default:
                break;
        }
        // The JSON content is signed in its raw form here and sent URL-encoded in the query, so
        // the signature map and the query must carry the same content string.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("userId", userId);
        params.put("stbNo", stbNo);
        params.put("content", content);
        //1.构造请求参数
        String timeStamp = Long.toString(DateUtils.nowMillis());
        String sigStr = SignUtils.sign(timeStamp, "YOUR_APP_ID", "YOUR_APP_SECRET", params);
        //1.构造请求参数
        String url = Constants.SEND_CONTROL_URL
                + "?appId=YOUR_APP_ID"
                + "&sign=" + sigStr
                + "&reqTime=" + timeStamp
                + "&type=" + encodeParam(type)
                + "&userId=" + encodeParam(userId)
                + "&stbNo=" + encodeParam(stbNo)
                + "&content=" + encodeParam(content);

        return Observable.create(
                emitter -> service.getBase4(url)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<BaseResponse>) sendControl -> {
                            emitter.onNext(sendControl);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Binds a third-party device; BIND_OPEN_DEVICE_URL is followed directly by "appId=", and
     * macAddress is sent under the name mac.
     */
    public Observable<BaseResponse> bindOpenDevice(String userId, String deviceId, String deviceName, String deviceType, String macAddress, String provider, String openId) {
        //1.构造请求参数
        String timeStamp = Long.toString(DateUtils.nowMillis());
        String sigStr = SignUtils.sign(timeStamp, "YOUR_APP_ID", "YOUR_APP_SECRET", null);
        String url = Constants.BIND_OPEN_DEVICE_URL
                + "appId=YOUR_APP_ID"
                + "&sign=" + sigStr
                + "&reqTime=" + timeStamp
                + "&userId=" + encodeParam(userId)
                + "&deviceId=" + encodeParam(deviceId)
                + "&deviceName=" + encodeParam(deviceName)
                + "&deviceType=" + encodeParam(deviceType)
                + "&provider=" + encodeParam(provider)
                + "&mac=" + encodeParam(macAddress)
                + "&openId=" + encodeParam(openId);
        return Observable.create(
                emitter -> service.getBase7(url, ApiClient.getUserId())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<BaseResponse>) baseResponse -> {
                            emitter.onNext(baseResponse);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Requests playback authorization; isPlayBack selects the paid URL, and times is passed as a
     * separate service argument beside the JSON body.
     */
    public Observable<AuthVideo> getAuthVideo(VideoAuthRequest request, boolean isPlayBack) {
        String times = "" + DateUtils.nowMillis();
        RequestBody body = toRequestBody(request);
        return Observable.create(
                emitter -> service.postAuthVideo(isPlayBack ? Constants.PAID_AUTH_VIDEO_URL : Constants.AUTH_VIDEO_URL,
                        times, body).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<AuthVideo>) videoAuth -> {
                            emitter.onNext(videoAuth);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Submits a video order whose signature is built from a fixed salt, the time and
     * request.toString() joined by "$$", then upper-cased; the body is the Gson JSON of the same
     * request.
     */
    public Observable<BaseResponse> submitVideoOrder(VideoOrderRequest request, boolean isPlayBack) {
        String times = "" + DateUtils.nowMillis();
        Logger.error("before sign: " + "$$" + times + "$$" + request.toString());
        // The signature depends on VideoOrderRequest.toString(), not on the JSON actually sent, so
        // changing that toString changes every signature; the log line above prints the signed
        // string without the salt.
        String sign = SignUtils.sign("YOUR_ORDER_SALT" + "$$" + times + "$$" + request.toString()).toUpperCase();
        Logger.error("after sign: " + sign);
        RequestBody body = toRequestBody(request);
        return Observable.create(
                emitter -> service.postBase(isPlayBack ? Constants.PAID_VIDEO_ORDER_URL : Constants.VIDEO_ORDER_URL,
                        times, sign, body).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<BaseResponse>) videoOrderResult -> {
                            emitter.onNext(videoOrderResult);
                            emitter.onComplete();
                        }, emitter::onError));
    }

    /**
     * Saves a favourite with name and type as well as ids; like addFavourite, the request's userId
     * is also passed as the service's user argument.
     */
    public Observable<FavouriteResponse> saveFavourite(FavouriteRequest request) {
        StringBuilder builder = new StringBuilder();
        builder.append(Constants.SAVE_FAVOURITE_URL)
                .append("?userId=").append(encodeParam(request.userId))
                .append("&contentId=").append(encodeParam(request.contentId))
                .append("&contentName=").append(encodeParam(request.contentName))
                .append("&contentType=").append(encodeParam(request.contentType));
        return Observable.create(
                emitter -> service.getFavourite(builder.toString(), request.userId)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new ErrorResumeFunction<>())
                        .subscribe((Consumer<FavouriteResponse>) response -> {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }, emitter::onError));
    }
}
