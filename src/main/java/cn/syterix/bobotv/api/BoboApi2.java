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

import i.e0;

import java.util.Map;

import l.b0.a;
import l.b0.c_2;
import l.b0.e_2;
import l.b0.f_2;
import l.b0.i_2;
import l.b0.k_2;
import l.b0.n;
import l.b0.q_2;
import l.b0.w;

/**
 * Every method takes a url string as its first argument. Methods with the same response type are
 * told apart by which other values they take.
 */
public interface BoboApi2 {
    /**
     * 获取视频列表类接口
     */
    @f_2
    f.a.f_2<VideoList> getVideoList(@w String url,
                                                   @i_2("userId") String userId);

    @f_2
    f.a.f_2<Biz> getBiz(@w String url,
                                       @i_2("userId") String userId);

    /**
     * Takes only the url. No userId is attached here, unlike postPlayStatus.
     */
    @f_2
    f.a.f_2<PlayStatusResponse> getPlayStatus(@w String url
                                                         );

    /**
     * postComm4, postComm5, postComm6 and postComm7 share this url-plus-body signature.
     */
    @n
    f.a.f_2<CommResponse> postComm(@w String url,
                                                  @a e0 body);


    @f_2
    f.a.f_2<VideoList> getVideoList2(@w String url,
                                                    @i_2("userId") String userId);

    /**
     * timestamp is passed as a separate argument beside the body, not inside it.
     */
    @n
    f.a.f_2<AuthVideo> postAuthVideo(@w String url,
                                                    @i_2("timestamp") String timestamp,
                                                    @a e0 body);

    @f_2
    f.a.f_2<OrderRight> getOrderRight(@w String url,
                                                     @i_2("userId") String userId,
                                                     @i_2("times") String times);

    /**
     * timestamp and signature are separate from the body, and callers must supply both.
     */
    @n
    f.a.f_2<BaseResponse> postBase(@w String url,
                                                  @i_2("timestamp") String timestamp,
                                                  @i_2("signature") String signature,
                                                  @a e0 body);


    /**
     * getBiz3 takes these same values with boboclientid in front.
     */
    @f_2
    f.a.f_2<Biz> getBiz2(@w String url,
                                        @i_2("userId") String userId,
                                        @i_2("osType") String osType,
                                        @i_2("apkVersion") String apkVersion);

    /**
     * 获取签名
     */
    @f_2
    f.a.f_2<Sign> getSign(@w String url,
                                        @i_2("boboclientid") String boboclientid,
                                        @i_2("userId") String userId,
                                        @i_2("osType") String osType,
                                        @i_2("apkVersion") String apkVersion) ;

    /**
     * The trailing platform, token, times and sign values repeat in this order in postComm2,
     * postComm3, postUser2 and postUser3.
     */
    @e_2
    @n
    f.a.f_2<User> postUser(@w String url,
                                         @c_2("userid") String userid,
                                         @c_2("platform") String platform,
                                         @c_2("token") String token,
                                         @c_2("times") String times,
                                         @c_2("sign") String sign);

    /**
     * playTime is the only int argument in this interface. Every other single value is a String.
     */
    @e_2
    @n
    f.a.f_2<PlayStatusResponse> postPlayStatus(@w String url,
                                                                     @c_2("userId") String userId,
                                                                     @c_2("event") String event,
                                                                     @c_2("contentType") String contentType,
                                                                     @c_2("contentCode") String contentCode,
                                                                     @c_2("title") String title,
                                                                     @c_2("playTime") int playTime,
                                                                     @c_2("mainFolder") String mainFolder,
                                                                     @c_2("linkCode") String linkCode,
                                                                     @c_2("linkTitle") String linkTitle,
                                                                     @c_2("extendInfo") String extendInfo);

    @e_2
    @n
    f.a.f_2<CommResponse> postComm2(@w String url,
                                                    @c_2("mobile") String mobile,
                                                    @c_2("type") String type,
                                                    @c_2("platform") String platform,
                                                    @c_2("token") String token,
                                                    @c_2("times") String times,
                                                    @c_2("sign") String sign);


    @e_2
    @n
    f.a.f_2<CommResponse> postComm3(@w String url,
                                                    @c_2("userid") String userid,
                                                    @c_2("mobile") String mobile,
                                                    @c_2("codeurl") String codeurl,
                                                    @c_2("platform") String platform,
                                                    @c_2("token") String token,
                                                    @c_2("times") String times,
                                                    @c_2("sign") String sign);


    @e_2
    @n
    f.a.f_2<User> postUser2(@w String url,
                                             @c_2("mobile") String mobile,
                                             @c_2("vcode") String vcode,
                                             @c_2("channelid") String channelid,
                                             @c_2("clientid") String clientid,
                                             @c_2("platform") String platform,
                                             @c_2("token") String token,
                                             @c_2("times") String times,
                                             @c_2("sign") String sign);

    /**
     * Carries platform, times and sign but no token, unlike postUser and the other methods that
     * end with sign.
     */
    @e_2
    @n
    f.a.f_2<UpdateBean> postUpdate(@w String url,
                                                   @c_2("clientid") String clientid,
                                                   @c_2("version") String version,
                                                   @c_2("androidversion") String androidversion,
                                                   @c_2("uid") String uid,
                                                   @c_2("osversion") String osversion,
                                                   @c_2("mobiletype") String mobiletype,
                                                   @c_2("channelid") String channelid,
                                                   @c_2("platform") String platform,
                                                   @c_2("times") String times,
                                                   @c_2("sign") String sign);


    /**
     * Takes its parts as a map keyed by string instead of fixed arguments, so the caller chooses
     * the part names.
     */
    @k_2
    @n
    f.a.f_2<UploadFile> uploadFile(@w String url,
                                     @q_2 Map<String, e0> parts);


    /**
     * getBind2 and getBind3 also take only a url and return BindResponse.
     */
    @f_2
    f.a.f_2<BindResponse> getBind(@w String url);

    @n
    f.a.f_2<SaveOrder> postSaveOrder(@w String url,
                                                  @a e0 body);

    @f_2
    f.a.f_2<DialogMessage> getDialogMessage(@w String url,
                                                           @i_2("userId") String userId);

    /**
     * Takes osType and apkVersion but no userId.
     */
    @f_2
    f.a.f_2<Config> getConfig(@w String url,
                                             @i_2("osType") String osType,
                                             @i_2("apkVersion") String apkVersion);

    @f_2
    f.a.f_2<Biz> getBiz3(@w String url,
                                        @i_2("boboclientid") String boboclientid,
                                        @i_2("userId") String userId,
                                        @i_2("osType") String osType,
                                        @i_2("apkVersion") String apkVersion);


    @e_2
    @n
    f.a.f_2<User> postUser3(@w String url,
                                             @c_2("openid") String openid,
                                             @c_2("webplat") String webplat,
                                             @c_2("nickname") String nickname,
                                             @c_2("picurl") String picurl,
                                             @c_2("sex") String sex,
                                             @c_2("clientid") String clientid,
                                             @c_2("platform") String platform,
                                             @c_2("token") String token,
                                             @c_2("times") String times,
                                             @c_2("sign") String sign);


    /**
     * getBase3, getBase4 and getBase5 also take only a url and return BaseResponse.
     */
    @f_2
    f.a.f_2<BaseResponse> getBase(@w String url
                                                 );

    @n
    f.a.f_2<AdResponse> postAd(@w String url,
                                              @a e0 body);


    @f_2
    f.a.f_2<VideoList> getVideoList3(@w String url,
                                                    @i_2("userId") String userId);

    @f_2
    f.a.f_2<CommResponse> getComm(@w String url);

    @n
    f.a.f_2<CommResponse> postComm4(@w String url,
                                                            @a e0 body);


    /**
     * Has no body argument. times is the only value passed beside the url.
     */
    @n
    f.a.f_2<CommResponse> postCommTimes(@w String url,
                                                            @i_2("times") String times);


    @f_2
    f.a.f_2<BindResponse> getBind2(@w String url);

    @n
    f.a.f_2<CommResponse> postComm5(@w String url,
                                                            @a e0 body);


    @f_2
    f.a.f_2<Show> getShow(@w String url, @i_2("userId") String userId);

    @f_2
    f.a.f_2<QueryBindResponse> getQueryBind(@w String url);

    @n
    f.a.f_2<CommResponse> postComm6(@w String url,
                                    @a e0 body);

    @f_2
    f.a.f_2<BaseResponse> getBase2(@w String url,
                                                 @i_2("userId") String userId);


    @f_2
    f.a.f_2<BindResponse> getBind3(@w String url);

    @n
    f.a.f_2<QueryBoBiPrice> postQueryBoBiPrice(@w String url,
                                                @a e0 body);


    @f_2
    f.a.f_2<CommResponse> getComm2(@w String url,@i_2("userId") String userId);

    @f_2
    f.a.f_2<User> getUser(@w String url);

    @n
    f.a.f_2<CommResponse> postComm7(@w String url,
                                                            @a e0 body);

    @f_2
    f.a.f_2<FavouriteResponse> getFavourite(@w String url, @i_2("userId") String userId);

    @f_2
    f.a.f_2<OnlineResponse> getOnline(@w String url);

    @n
    f.a.f_2<QueryBobi> postQueryBobi(@w String url,
                                                            @a e0 body);


    @f_2
    f.a.f_2<VideoList> getVideoList4(@w String url,
                                                    @i_2("userId") String userId);


    @f_2
    f.a.f_2<OnlineListResponse> getOnlineList(@w String url);

    @n
    f.a.f_2<MemberInfo> postMemberInfo(@w String url,
                                                            @a e0 body);


    @f_2
    f.a.f_2<H5> getH5(@w String url,
                                     @i_2("userId") String userId);

    @f_2
    f.a.f_2<BaseResponse> getBase3(@w String url);

    @n
    f.a.f_2<UserFlowFree> postUserFlowFree(@w String url,
                                             @a e0 body);


    @f_2
    f.a.f_2<AlbumVideo> getAlbum(@w String url,
                                                @i_2("userId") String userId);

    @f_2
    f.a.f_2<BaseResponse> getBase4(@w String url);

    @n
    f.a.f_2<PayOrder> postPayOrder(@w String url,
                                                 @a e0 body);

    @f_2
    f.a.f_2<Devices> getDevices(@w String url, @i_2("userId") String userId);

    @f_2
    f.a.f_2<BaseResponse> getBase5(@w String url);


    @f_2
    f.a.f_2<Movie> getMovie(@w String url,
                                                @i_2("userId") String userId);

    @f_2
    f.a.f_2<CommResponse> getComm3(@w String url,
                                                @i_2("userId") String userId);

    @f_2
    f.a.f_2<Tv> getTv(@w String url,
                                        @i_2("userId") String userId);

    @f_2
    f.a.f_2<CommResponse> getComm4(@w String url,
                                                 @i_2("userId") String userId);

    @f_2
    f.a.f_2<RealPlayUrl> getRealPlayUrl(@w String url,
                                                   @i_2("userId") String userId);

    @f_2
    f.a.f_2<BaseResponse> getBase6(@w String url,
                                                 @i_2("userId") String userId);

    @f_2
    f.a.f_2<VideoList> getVideoList5(@w String url,
                                                    @i_2("userId") String userId);

    @f_2
    f.a.f_2<CommentList> getCommentList(@w String url,
                                                       @i_2("userId") String userId);

    @f_2
    f.a.f_2<VideoList> getVideoList6(@w String url,
                                                    @i_2("userId") String userId);

    @f_2
    f.a.f_2<BaseResponse> getBase7(@w String url,
                                                 @i_2("userId") String userId);

    @f_2
    f.a.f_2<LiveQuery> getLiveQuery(@w String url,
                                                      @i_2("userId") String userId);

    @f_2
    f.a.f_2<CommResponse> getComm5(@w String url, @i_2("userId") String userId);


    @f_2
    f.a.f_2<IptvArea> getIptvArea(@w String url, @i_2("userId") String userId);

    /**
     * The only method here that takes boboclientid without a userId.
     */
    @f_2
    f.a.f_2<AllSmartDevice> getAllSmartDevice(@w String url, @i_2("boboclientid") String boboclientid);

}
