/*
 * Fetches ad slots from the API, caches the banner and DP slot responses in preferences, opens ad
 * links when an ad is tapped and sends tracking beacons. requestAd is the only path to the server:
 * loadAd and preloadAdResources both go through it and then branch on the slot id string. A tap
 * goes through handleAdClick, which reports tracking events and calls openAdLink, whose launch
 * outcome decides which further events are reported; reportTracking matches event codes against
 * the ad's tracking list and reportEventUrls sends one GET per matching URL. The dpAdEnabled flag
 * on the singleton is the only state these paths change.
 */
package cn.syterix.bobotv.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.syterix.bobotv.cache.NetCacheCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.core.config.ConfigManager;
import cn.syterix.bobotv.model.ad.AdBody;
import cn.syterix.bobotv.model.ad.AdRequest;
import cn.syterix.bobotv.model.ad.AdResponse;
import cn.syterix.bobotv.model.ad.AdTracking;
import cn.syterix.bobotv.ui.activity.main.WebViewActivity;
import cn.syterix.bobotv.utils.IdentityManager;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.List;

public class AdManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Set from each DP slot response: true only when that response has at least one body and the
     * ad config enables the DP slot, otherwise false; it keeps its default false until a DP
     * response arrives.
     */
    public boolean dpAdEnabled;

    public interface AdLoadCallback {
        void onAdLoaded(String result);
        void onNoAd();
    }

    /**
     * For the boot, stop, vod and live ids, the callback gets the first body as JSON, or
     * onNoAd when the list is empty. Banner and DP responses are only cached, and any other id
     * gets no success callback.
     */
    public void loadAd(final Activity activity, final String posId, final AdLoadCallback callback) {
        Logger.error("load ad resource, posId = " + posId);
        AdManager.getInstance().requestAd(activity, posId, new AdResponseCallback() {
            @Override
            public void onResponse(AdResponse result) {
                List<AdBody> adBodyList = result.getBody();
                switch (posId) {
                    case "bobo_boot_ad_android":
                    case "bobo_stop_ad_android":
                    case "bobo_vod_ad_android":
                    case "bobo_live_ad_android":
                        if (adBodyList.size() > 0) {
                            AdBody adBody = adBodyList.get(0);
                            // The whole first body, link and tracking lists included, is
                            // serialized so the callback receives it as one JSON string.
                            String body = new Gson().toJson(adBody);
                            callback.onAdLoaded(body);
                        } else {
                            callback.onNoAd();
                        }
                        break;
                    case "bobo_banner_ad_android":
                        // Each new banner response overwrites the value stored under banner_ad.
                        String value = new Gson().toJson(result);
                        PrefsUtils.putString(activity, "banner_ad", value);
                        break;
                    case "bobo_DP_ad_android":
                        String response = new Gson().toJson(result);
                        PrefsUtils.putString(activity, "dp_ad", response);
                        if (!StringUtils.isEmpty(response)) {
                            // The stored JSON is parsed back into a new AdResponse before its body
                            // count is read.
                            AdResponse adResponse = new Gson().fromJson(response, AdResponse.class);
                            List<AdBody> bodyList = adResponse.getBody();
                            // Example: two bodies with the DP slot enabled in the config give
                            // true; zero bodies give false whatever the config says, and the
                            // config is then not read because of the short-circuit.
                            if (bodyList.size() > 0 && ConfigManager.getInstance().config.adConfig.getBobo_DP_ad_android()) {
                                dpAdEnabled = true;
                            } else {
                                dpAdEnabled = false;
                            }
                        }
                        break;
                }
            }
            @Override
            public void onError() {
                Logger.error("update boot ad resource fail");
                // A failed or unsuccessful request reports no ad for every slot, including banner
                // and DP, whose success path calls nothing on the callback.
                callback.onNoAd();
            }
        });
    }

    /**
     * Sends one request for each slot id in AdRequest.adResourceArray, without waiting for earlier
     * ones to finish. Only banner and DP responses are acted on, in the same way as in loadAd;
     * other slots are ignored and failures are only logged.
     */
    public void preloadAdResources(final Activity activity) {
        for (final String adResource : AdRequest.adResourceArray) {
            // Each callback captures its own slot id, since the for-each variable is a fresh final
            // value in every iteration.
            AdManager.getInstance().requestAd(activity, adResource, new AdResponseCallback() {
                @Override
                public void onResponse(AdResponse result) {
                    switch (adResource) {
                        case "bobo_banner_ad_android":
                            String json = new Gson().toJson(result);
                            PrefsUtils.putString(activity, "banner_ad", json);
                            break;
                        case "bobo_DP_ad_android":
                            String response = new Gson().toJson(result);
                            PrefsUtils.putString(activity, "dp_ad", response);
                            if (!StringUtils.isEmpty(response)) {
                                AdResponse adResponse = new Gson().fromJson(response, AdResponse.class);
                                List<AdBody> bodyList = adResponse.getBody();
                                if (bodyList.size() > 0 && ConfigManager.getInstance().config.adConfig.getBobo_DP_ad_android()) {
                                    dpAdEnabled = true;
                                } else {
                                    dpAdEnabled = false;
                                }
                            }
                            break;
                    }
                }

                @Override
                public void onError() {
                    Logger.error("update boot ad resource fail");
                }
            });
        }
    }

    /**
     * Log tag shared by the launch, tracking and upload messages below.
     */
    private String trackTag = "TRACK";

    /**
     * By ad type: 0 reports the click and the in-app page events 400 to 402, then opens the click
     * URL in WebViewActivity; 1 reports the click, then opens the click URL externally, with the
     * fallback URL as second choice or the click URL again when that is empty; 2 depends on
     * fallbackType. A null body or any other type opens nothing.
     */
    public void handleAdClick(AdBody adBody, Activity activity) {
        if (adBody != null) {
            String adType = adBody.getType();
            switch (adType) {
                case "0":
                    reportTracking(new String[]{"101", "400", "401", "402"}, adBody);
                    WebViewActivity.openUrlWithTitle(activity, adBody.getLink().getClickUrl(), adBody.getResource().getTitle());
                    break;
                case "1": // APP广告
                    reportTracking(new String[]{"101"}, adBody);
                    String clickUrl = adBody.getLink().getClickUrl();
                    String fallbackUrl = adBody.getLink().getFallbackUrl();
                    if (StringUtils.isEmpty(fallbackUrl)) {
                        fallbackUrl = clickUrl;
                    }
                    openAdLink(activity, adType, fallbackUrl, clickUrl, adBody);
                    break;
                case "2":
                    String clickUrl2 = adBody.getLink().getClickUrl();
                    String deeplinkUrl = adBody.getLink().getDeeplinkUrl();
                    String fallbackUrl2 = adBody.getLink().getFallbackUrl();
                    int fallbackType = adBody.getLink().getFallbackType();
                    // fallbackType 1 tries the deeplink first, then the fallback URL, or the click
                    // URL when the fallback URL is empty.
                    if (fallbackType == 1) {
                        if (StringUtils.isEmpty(fallbackUrl2)) {
                            fallbackUrl2 = clickUrl2;
                        }
                        openAdLink(activity, adType, fallbackUrl2, deeplinkUrl, adBody);
                    } else if (fallbackType == 2) {
                        openAdLink(activity, adType, adBody.getLink().getClickUrl(), adBody.getLink().getFallbackUrl(), adBody);
                    }
                    break;
            }
        }
    }

    /**
     * Tries url with an ACTION_VIEW intent; on success type 2 reports click and deeplink success
     * (101, 500) and type 1 reports the app events 300 to 302. Any exception, for example an
     * ActivityNotFoundException when no app can handle the URI, moves on to fallbackUrl.
     */
    private void openAdLink(Activity activity, String adType, String fallbackUrl, String url, AdBody adBody) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Tracking comes after the launch, so a URI that no app opens reports nothing from
            // this block.
            activity.startActivity(intent);
            if (adType.equals("2")) {
                reportTracking(new String[]{"101", "500"}, adBody);
            } else if (adType.equals("1")) {
                reportTracking(new String[]{"300", "301", "302"}, adBody);
            }
        } catch (Exception e) {
            Logger.error(trackTag, e.getLocalizedMessage());
            // A failed fallback launch is only logged. A fallback reports only the click event,
            // which type 1 ads have already reported before the launch.
            try {
                Uri uri = Uri.parse(fallbackUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                if (!adType.equals("1")) {
                    reportTracking(new String[]{"101"}, adBody);
                }
            } catch (Exception e2) {
                Logger.error(trackTag, e2.getLocalizedMessage());
            }
        }
    }


    /**
     * For each requested code, scans the ad's tracking list for the first entry with that code,
     * sends its URLs and logs a label; later entries with the same code are skipped by the inner
     * break. Example: events 101 and 500 against entries coded 100, 101 and 101 send only the
     * first 101 entry's URLs and nothing for 500. A non-numeric code or a null tracking list
     * throws, and the catch logs it, which ends the remaining events early.
     */
    public void reportTracking(String[] events, AdBody adBody) {
        if (adBody == null || events == null) {
            return;
        }
        try {
            for (String event : events) {
                List<AdTracking> trackingList = adBody.getTracking();
                for (AdTracking temp : trackingList) {
                    int temEvent = temp.getEvent();
                    if (Integer.parseInt(event) == temEvent) {
                        reportEventUrls(temEvent, temp.getUrl());
                        switch (temEvent) {
                            case 100:
                                Logger.error(trackTag, temEvent + "：广告曝光");
                                break;
                            case 101:
                                Logger.error(trackTag, temEvent + "：广告点击");
                                break;
                            case 102:
                                Logger.error(trackTag, temEvent + "：广告关闭");
                                break;
                            case 200:
                                Logger.error(trackTag, temEvent + "：视频广告开始播放");
                                break;
                            case 201:
                                Logger.error(trackTag, temEvent + "：视频广告全屏播放");
                                break;
                            case 202:
                                Logger.error(trackTag, temEvent + "：视频广告结束");
                                break;
                            case 300:
                                Logger.error(trackTag, temEvent + "：APP下载开始");
                                break;
                            case 301:
                                Logger.error(trackTag, temEvent + "：APP下载完成");
                                break;
                            case 302:
                                Logger.error(trackTag, temEvent + "：APP安装完成");
                                break;
                            case 303:
                                Logger.error(trackTag, temEvent + "：APP激活");
                                break;
                            case 400:
                                Logger.error(trackTag, temEvent + "：跳转内广告，内开页面加载完成时");
                                break;
                            case 401:
                                Logger.error(trackTag, temEvent + "：跳转内广告，内开页面关闭时");
                                break;
                            case 402:
                                Logger.error(trackTag, temEvent + "：内开页面触发行为时（URL 跳转、下载、deeplink、打电话）");
                                break;
                            case 500:
                                Logger.error(trackTag, temEvent + "：deeplink 成功唤起应用");
                                break;
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(trackTag, e.getLocalizedMessage());
        }
    }

    /**
     * Sends one GET per URL through OkHttpUtils and only logs the outcome with the event code;
     * nothing is retried and a null list sends nothing.
     */
    void reportEventUrls(final int event, List<String> urlList) {
        if (urlList == null) {
            return;
        }
        for (final String url : urlList) {
            GetBuilder builder = OkHttpUtils.get();
            builder.url(url);
            ((GetBuilder) builder).build().execute(new NetCacheCallback() {
                @Override
                public void handleResponse(String response, int id) {
                    Logger.error(trackTag, "upload event=" + event + " success:" + response + "\n upload url:\n" + url);
                }

                @Override
                public void handleError(okhttp3.Call call, Exception e, int id) {
                    Logger.error(trackTag, "upload event=" + event + " fail:" + e.getMessage() + "\n upload url:\n" + url);
                }
            });
        }
    }


    /**
     * Each call reads the current user id and device UUID. A non-success response goes to
     * onError, and null data reaches neither callback.
     */
    private void requestAd(Activity activity, final String posId, final AdResponseCallback callback) {
        String uid = UserUtils.getUserId();
        String device_id = IdentityManager.generateUuid(activity);
        BoboApiManager.getInstance().getAd(activity, uid, device_id, posId, new ResultCallback() {
            @Override
            public void onFailure(int code, String msg) {
                Logger.error("广告", msg);
                callback.onError();
            }

            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    AdResponse response = (AdResponse) data;
                    Logger.error("广告", response.toString());
                    // The server's success flag picks the branch; an unsuccessful response goes to
                    // onError, which in loadAd means onNoAd.
                    if (response.isSuccess()) {
                        callback.onResponse(response);
                    } else {
                        callback.onError();
                    }
                }
            }
        });
    }


    /**
     * Result of requestAd: a successful AdResponse, or an error without detail.
     */
    public interface AdResponseCallback {
        void onResponse(AdResponse result);
        void onError();
    }
}
