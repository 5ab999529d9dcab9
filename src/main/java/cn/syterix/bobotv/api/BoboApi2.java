/*
 * Declares the app's HTTP calls as a Retrofit service interface, where each method becomes one
 * request whose full address is the @Url argument given at call time, so no path is fixed here.
 * Values reach the server in one of four ways: headers, a caller-built RequestBody, url-encoded
 * form fields, or multipart parts. Each method returns an RxJava Observable, and each subscription
 * runs a fresh call that emits the decoded body once or signals an error. Several methods have the
 * same signature and response type and differ only by name, so the url passed in decides what is
 * actually fetched.
 */
package cn.syterix.bobotv.api;

import cn.syterix.bobotv.model.Config;
import cn.syterix.bobotv.model.Sign;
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
import cn.syterix.bobotv.model.user.UploadFile;
import cn.syterix.bobotv.model.user.User;
import cn.syterix.bobotv.model.video.AlbumVideo;
import cn.syterix.bobotv.model.video.AuthVideo;
import cn.syterix.bobotv.model.video.CommentList;
import cn.syterix.bobotv.model.video.FavouriteResponse;
import cn.syterix.bobotv.model.video.H5;
import cn.syterix.bobotv.model.video.LiveQuery;
import cn.syterix.bobotv.model.video.Movie;
import cn.syterix.bobotv.model.video.OrderRight;
import cn.syterix.bobotv.model.video.RealPlayUrl;
import cn.syterix.bobotv.model.video.Show;
import cn.syterix.bobotv.model.video.Tv;
import cn.syterix.bobotv.model.video.UpdateBean;
import cn.syterix.bobotv.model.video.VideoList;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface BoboApi2 {
    /**
     * 获取视频列表类接口
     */
    @GET
    Observable<VideoList> getVideoList(@Url String url,
                                                   @Header("userId") String userId);

    /**
     * Sends the same single userId header as getVideoList but decodes the body as Biz; a null
     * userId leaves the header out, because Retrofit skips null header values.
     */
    @GET
    Observable<Biz> getBiz(@Url String url,
                                       @Header("userId") String userId);

    /**
     * Carries nothing but the address, so any query parameters must already be encoded into the
     * url string the caller passes.
     */
    @GET
    Observable<PlayStatusResponse> getPlayStatus(@Url String url
                                                         );

    /**
     * Sends the caller's RequestBody unchanged, with the media type the caller gave it when
     * creating the body.
     */
    @POST
    Observable<CommResponse> postComm(@Url String url,
                                                  @Body RequestBody body);


    /**
     * Identical in signature and response type to getVideoList, so the two differ only by the url
     * a caller passes.
     */
    @GET
    Observable<VideoList> getVideoList2(@Url String url,
                                                    @Header("userId") String userId);

    /**
     * Pairs a caller-formatted timestamp header with a raw body; Retrofit neither alters nor
     * checks either value.
     */
    @POST
    Observable<AuthVideo> postAuthVideo(@Url String url,
                                                    @Header("timestamp") String timestamp,
                                                    @Body RequestBody body);

    /**
     * Sends userId and times as headers on a GET, so neither value shows up in the query string.
     */
    @GET
    Observable<OrderRight> getOrderRight(@Url String url,
                                                     @Header("userId") String userId,
                                                     @Header("times") String times);

    /**
     * Sends a timestamp header and a signature header with the body; nothing in this interface
     * computes the signature, so the caller must supply it.
     */
    @POST
    Observable<BaseResponse> postBase(@Url String url,
                                                  @Header("timestamp") String timestamp,
                                                  @Header("signature") String signature,
                                                  @Body RequestBody body);


    /**
     * Adds osType and apkVersion headers to the userId header that getBiz sends, and decodes the
     * same Biz type.
     */
    @GET
    Observable<Biz> getBiz2(@Url String url,
                                        @Header("userId") String userId,
                                        @Header("osType") String osType,
                                        @Header("apkVersion") String apkVersion);

    /**
     * 获取签名
     */
    @GET
    Observable<Sign> getSign(@Url String url,
                                        @Header("boboclientid") String boboclientid,
                                        @Header("userId") String userId,
                                        @Header("osType") String osType,
                                        @Header("apkVersion") String apkVersion) ;

    @FormUrlEncoded
    @POST
    Observable<User> postUser(@Url String url,
                                         @Field("userid") String userid,
                                         @Field("platform") String platform,
                                         @Field("token") String token,
                                         @Field("times") String times,
                                         @Field("sign") String sign);

    /**
     * playTime is the only non-string field, and Retrofit writes the int as decimal text, so 90 is
     * sent as playTime=90; null string fields are dropped from the form rather than sent as empty
     * values.
     */
    @FormUrlEncoded
    @POST
    Observable<PlayStatusResponse> postPlayStatus(@Url String url,
                                                                     @Field("userId") String userId,
                                                                     @Field("event") String event,
                                                                     @Field("contentType") String contentType,
                                                                     @Field("contentCode") String contentCode,
                                                                     @Field("title") String title,
                                                                     @Field("playTime") int playTime,
                                                                     @Field("mainFolder") String mainFolder,
                                                                     @Field("linkCode") String linkCode,
                                                                     @Field("linkTitle") String linkTitle,
                                                                     @Field("extendInfo") String extendInfo);

    /**
     * Signed form post like postUser, but it sends mobile and type fields where postUser sends
     * userid.
     */
    @FormUrlEncoded
    @POST
    Observable<CommResponse> postComm2(@Url String url,
                                                    @Field("mobile") String mobile,
                                                    @Field("type") String type,
                                                    @Field("platform") String platform,
                                                    @Field("token") String token,
                                                    @Field("times") String times,
                                                    @Field("sign") String sign);


    /**
     * Field values are percent-encoded, so an & or = inside codeurl is escaped and cannot split
     * the form into extra fields.
     */
    @FormUrlEncoded
    @POST
    Observable<CommResponse> postComm3(@Url String url,
                                                    @Field("userid") String userid,
                                                    @Field("mobile") String mobile,
                                                    @Field("codeurl") String codeurl,
                                                    @Field("platform") String platform,
                                                    @Field("token") String token,
                                                    @Field("times") String times,
                                                    @Field("sign") String sign);


    /**
     * Form post decoded as User that sends mobile and vcode together with channelid and clientid
     * ahead of the usual platform, token, times and sign fields.
     */
    @FormUrlEncoded
    @POST
    Observable<User> postUser2(@Url String url,
                                             @Field("mobile") String mobile,
                                             @Field("vcode") String vcode,
                                             @Field("channelid") String channelid,
                                             @Field("clientid") String clientid,
                                             @Field("platform") String platform,
                                             @Field("token") String token,
                                             @Field("times") String times,
                                             @Field("sign") String sign);

    /**
     * Sends ten form fields describing the client and device; unlike postUser, postComm2,
     * postComm3, postUser2 and postUser3 it has no token field, only times and sign.
     */
    @FormUrlEncoded
    @POST
    Observable<UpdateBean> postUpdate(@Url String url,
                                                   @Field("clientid") String clientid,
                                                   @Field("version") String version,
                                                   @Field("androidversion") String androidversion,
                                                   @Field("uid") String uid,
                                                   @Field("osversion") String osversion,
                                                   @Field("mobiletype") String mobiletype,
                                                   @Field("channelid") String channelid,
                                                   @Field("platform") String platform,
                                                   @Field("times") String times,
                                                   @Field("sign") String sign);


    @Multipart
    @POST
    Observable<UploadFile> uploadFile(@Url String url,
                                     @PartMap Map<String, RequestBody> parts);


    /**
     * Plain GET with no headers, decoded as BindResponse; getBind2 and getBind3 below have exactly
     * the same shape.
     */
    @GET
    Observable<BindResponse> getBind(@Url String url);

    /**
     * Raw-body POST decoded as SaveOrder.
     */
    @POST
    Observable<SaveOrder> postSaveOrder(@Url String url,
                                                  @Body RequestBody body);

    /**
     * GET with a userId header, decoded as DialogMessage.
     */
    @GET
    Observable<DialogMessage> getDialogMessage(@Url String url,
                                                           @Header("userId") String userId);

    /**
     * Unlike most GETs here, it sends osType and apkVersion but no userId header.
     */
    @GET
    Observable<Config> getConfig(@Url String url,
                                             @Header("osType") String osType,
                                             @Header("apkVersion") String apkVersion);

    /**
     * Sends a boboclientid header on top of the three headers getBiz2 sends, still decoded as Biz.
     */
    @GET
    Observable<Biz> getBiz3(@Url String url,
                                        @Header("boboclientid") String boboclientid,
                                        @Header("userId") String userId,
                                        @Header("osType") String osType,
                                        @Header("apkVersion") String apkVersion);


    /**
     * Largest form post: openid, webplat, nickname, picurl and sex come before the clientid,
     * platform, token, times and sign fields.
     */
    @FormUrlEncoded
    @POST
    Observable<User> postUser3(@Url String url,
                                             @Field("openid") String openid,
                                             @Field("webplat") String webplat,
                                             @Field("nickname") String nickname,
                                             @Field("picurl") String picurl,
                                             @Field("sex") String sex,
                                             @Field("clientid") String clientid,
                                             @Field("platform") String platform,
                                             @Field("token") String token,
                                             @Field("times") String times,
                                             @Field("sign") String sign);


    /**
     * Headerless GET decoded as BaseResponse; getBase3, getBase4 and getBase5 repeat this exact
     * shape.
     */
    @GET
    Observable<BaseResponse> getBase(@Url String url
                                                 );

    /**
     * Raw-body POST decoded as AdResponse, the type AdSuccessConsumer hands on to its emitter.
     */
    @POST
    Observable<AdResponse> postAd(@Url String url,
                                              @Body RequestBody body);


    @GET
    Observable<VideoList> getVideoList3(@Url String url,
                                                    @Header("userId") String userId);

    @GET
    Observable<CommResponse> getComm(@Url String url);

    /**
     * Same shape as postComm; postComm5, postComm6 and postComm7 below repeat it again.
     */
    @POST
    Observable<CommResponse> postComm4(@Url String url,
                                                            @Body RequestBody body);


    /**
     * POST with a times header and no body parameter; Retrofit still sends an empty request body,
     * because a POST needs one.
     */
    @POST
    Observable<CommResponse> postCommTimes(@Url String url,
                                                            @Header("times") String times);


    @GET
    Observable<BindResponse> getBind2(@Url String url);

    @POST
    Observable<CommResponse> postComm5(@Url String url,
                                                            @Body RequestBody body);


    /**
     * GET with a userId header, decoded as Show.
     */
    @GET
    Observable<Show> getShow(@Url String url, @Header("userId") String userId);

    @GET
    Observable<QueryBindResponse> getQueryBind(@Url String url);

    @POST
    Observable<CommResponse> postComm6(@Url String url,
                                    @Body RequestBody body);

    /**
     * GET with a userId header, decoded as BaseResponse; getBase6 and getBase7 below have the same
     * signature.
     */
    @GET
    Observable<BaseResponse> getBase2(@Url String url,
                                                 @Header("userId") String userId);


    @GET
    Observable<BindResponse> getBind3(@Url String url);

    /**
     * Raw-body POST decoded as QueryBoBiPrice.
     */
    @POST
    Observable<QueryBoBiPrice> postQueryBoBiPrice(@Url String url,
                                                @Body RequestBody body);


    @GET
    Observable<CommResponse> getComm2(@Url String url,@Header("userId") String userId);

    /**
     * Fetches a User with a bare GET and no userId header, so any identity the server needs must
     * already be in the url.
     */
    @GET
    Observable<User> getUser(@Url String url);

    @POST
    Observable<CommResponse> postComm7(@Url String url,
                                                            @Body RequestBody body);

    @GET
    Observable<FavouriteResponse> getFavourite(@Url String url, @Header("userId") String userId);

    @GET
    Observable<OnlineResponse> getOnline(@Url String url);

    /**
     * Raw-body POST decoded as QueryBobi.
     */
    @POST
    Observable<QueryBobi> postQueryBobi(@Url String url,
                                                            @Body RequestBody body);


    @GET
    Observable<VideoList> getVideoList4(@Url String url,
                                                    @Header("userId") String userId);


    @GET
    Observable<OnlineListResponse> getOnlineList(@Url String url);

    /**
     * Raw-body POST decoded as MemberInfo.
     */
    @POST
    Observable<MemberInfo> postMemberInfo(@Url String url,
                                                            @Body RequestBody body);


    @GET
    Observable<H5> getH5(@Url String url,
                                     @Header("userId") String userId);

    @GET
    Observable<BaseResponse> getBase3(@Url String url);

    /**
     * Raw-body POST decoded as UserFlowFree.
     */
    @POST
    Observable<UserFlowFree> postUserFlowFree(@Url String url,
                                             @Body RequestBody body);


    @GET
    Observable<AlbumVideo> getAlbum(@Url String url,
                                                @Header("userId") String userId);

    @GET
    Observable<BaseResponse> getBase4(@Url String url);

    /**
     * Raw-body POST decoded as PayOrder.
     */
    @POST
    Observable<PayOrder> postPayOrder(@Url String url,
                                                 @Body RequestBody body);

    @GET
    Observable<Devices> getDevices(@Url String url, @Header("userId") String userId);

    @GET
    Observable<BaseResponse> getBase5(@Url String url);


    /**
     * GET with a userId header, decoded as Movie; getTv below differs only in decoding the body as
     * Tv.
     */
    @GET
    Observable<Movie> getMovie(@Url String url,
                                                @Header("userId") String userId);

    @GET
    Observable<CommResponse> getComm3(@Url String url,
                                                @Header("userId") String userId);

    @GET
    Observable<Tv> getTv(@Url String url,
                                        @Header("userId") String userId);

    @GET
    Observable<CommResponse> getComm4(@Url String url,
                                                 @Header("userId") String userId);

    /**
     * GET with a userId header, decoded as RealPlayUrl.
     */
    @GET
    Observable<RealPlayUrl> getRealPlayUrl(@Url String url,
                                                   @Header("userId") String userId);

    @GET
    Observable<BaseResponse> getBase6(@Url String url,
                                                 @Header("userId") String userId);

    @GET
    Observable<VideoList> getVideoList5(@Url String url,
                                                    @Header("userId") String userId);

    @GET
    Observable<CommentList> getCommentList(@Url String url,
                                                       @Header("userId") String userId);

    @GET
    Observable<VideoList> getVideoList6(@Url String url,
                                                    @Header("userId") String userId);

    @GET
    Observable<BaseResponse> getBase7(@Url String url,
                                                 @Header("userId") String userId);

    /**
     * The return type sets the parsing, so this body is decoded as LiveQuery whatever the method
     * is called.
     */
    @GET
    Observable<LiveQuery> getReservations(@Url String url,
                                                      @Header("userId") String userId);

    @GET
    Observable<CommResponse> getComm5(@Url String url, @Header("userId") String userId);


    /**
     * GET with a userId header, decoded as IptvArea.
     */
    @GET
    Observable<IptvArea> getIptvArea(@Url String url, @Header("userId") String userId);

    /**
     * Identifies the caller only through the boboclientid header, with no userId header.
     */
    @GET
    Observable<AllSmartDevice> getAllSmartDevice(@Url String url, @Header("boboclientid") String boboclientid);

}
