/*
 * Builds the backend endpoint strings and fixed codes from one base address, once, when the class
 * is first initialised. Nearly every constant is the base plus "api/" or "page/" plus a path, so
 * the base setting must hold its value before anything reads a constant. Several names are aliases
 * that hold the same string as another constant. Format strings take String.format arguments, and
 * prefixes ending in "?" or "=" expect the caller to append the rest of the query.
 */
package cn.syterix.bobotv.utils;

/**
 * The backend's addresses and the app's fixed codes. Every address is built on {@link #BASE_URL},
 * which is a setting: the system property {@code bobotv.base.url}, by default the backend on this
 * machine. Prefixes that the callers append {@code appId=...} to end in "?".
 */
public class Constants {

    /**
     * System.getProperty is not a compile-time constant, so this value is not copied into callers;
     * it is read once at class initialisation, and changing the property later has no effect. The
     * paths below are appended without a separator, so the base must end in "/".
     */
    public static final String BASE_URL = System.getProperty("bobotv.base.url", "http://127.0.0.1:8080/");
    /**
     * Private, because callers reach these sections only through the finished addresses below.
     */
    private static final String API = BASE_URL + "api/";
    private static final String PAGE = BASE_URL + "page/";

    // Config and content
    public static final String CONFIG_URL = API + "config";
    /**
     * Plain endpoint; any query string is left to the caller.
     */
    public static final String BIZ_TITLE_URL = API + "biz/title";
    public static final String LIVE_URL = API + "biz/live";
    public static final String LIVE_BIZ_CODE = API + "biz/iptvlive";
    /**
     * Alias that holds the same string as LIVE_BIZ_CODE.
     */
    public static final String IPTV_LIVE_SOURCE = LIVE_BIZ_CODE;
    /**
     * Already carries a query parameter, so further parameters must be joined with "&".
     */
    public static final String IPTV_AREA_URL = API + "iptv/area?code=home";
    public static final String SHORT_VIDEO_URL = API + "videos/list?type=short";
    /**
     * Alias of SHORT_VIDEO_URL, which already has "?type=short", so extra parameters need "&".
     */
    public static final String DEFAULT_VIDEO_LINK = SHORT_VIDEO_URL;
    public static final String SEARCH_DATA_LINK = API + "videos/search";
    /**
     * Holds the same address as SEARCH_DATA_LINK.
     */
    public static final String DEFAULT_SEARCH_KEYWORD = SEARCH_DATA_LINK;
    public static final String HOME_VIDEOS_URL = API + "videos/hot";
    public static final String VIDEO_LIST_BY_CODE_URL = API + "videos/bycode";
    /**
     * One %s placeholder filled by String.format with a code, giving "api/vod/" plus the code plus
     * ".json" on the base.
     */
    public static final String MOVIE_URL_FORMAT = API + "vod/%s.json";
    /**
     * Same format string as MOVIE_URL_FORMAT.
     */
    public static final String DATA_LINK_FORMAT = MOVIE_URL_FORMAT;
    /**
     * The %s becomes the code query value.
     */
    public static final String VIDEO_LINK_FORMAT = API + "album?code=%s";
    /**
     * Same format string as VIDEO_LINK_FORMAT.
     */
    public static final String HISTORY_URL_FORMAT = VIDEO_LINK_FORMAT;
    /**
     * Three %s placeholders filled in order: the channel in the path, then the day and date
     * parameters.
     */
    public static final String dayUrlFormat = API + "live/channel/%s.json?day=%s&date=%s";
    /**
     * Plain category words, not addresses; they are not built on the base.
     */
    public static final String CATEGORY_DEVICES = "devices";
    public static final String CATEGORY_SCANNED_DEVICES = "scanned";
    public static final String CATEGORY_BOUND_DEVICES = "bound";

    // User
    public static final String LOGIN_OPEN_ID_URL = API + "user/loginByOpenId";
    /**
     * User endpoints share the "api/user/" path.
     */
    public static final String LOGIN_CODE_URL = API + "user/loginByCode";
    public static final String REGISTER_USER_URL = API + "user/register";
    public static final String USER_URL = API + "user/info";
    public static final String SEND_LOGIN_CODE_URL = API + "user/sendCode";
    public static final String SEND_CODE_URL = API + "user/sendBindCode";
    public static final String CHECK_MOBILE_URL = API + "user/checkMobile";
    public static final String BIND_MOBILE_URL = API + "user/bindMobile";
    public static final String INVITE_CODE_URL = API + "user/inviteCode";
    public static final String UPDATE_USER_INFO_URL = API + "user/update";
    public static final String UPLOAD_FILE_URL = API + "user/upload";
    public static final String UPLOAD_FILE_PATH_URL = API + "user/avatar";
    /**
     * App-level endpoints sit under "api/app/".
     */
    public static final String CHECK_UPDATE_URL = API + "app/checkUpdate";
    public static final String DIALOG_MESSAGE_URL = API + "app/dialogMessage";
    public static final String USER_FLOW_FREE_URL = API + "user/flowFree";
    public static final String SUBMIT_FEEDBACK_URL = API + "app/feedback";

    // Personal data
    public static final String HISTORY_VIDEOS_URL = API + "history/list";
    /**
     * Each history and collect entry is a separate path; the names do not decide which path they
     * hold.
     */
    public static final String DELETE_HISTORY_URL = API + "history/save";
    public static final String REPORT_PLAY_PROGRESS_URL = API + "history/progress";
    public static final String DELETE_COLLECTIONS_URL = API + "collect/save";
    public static final String COLLECT_LIST_URL = API + "collect/list";
    public static final String COLLECT_CHECK_URL = API + "collect/check";
    public static final String ADD_COLLECT_URL = API + "collect/add";
    public static final String REMOVE_COLLECT_URL = API + "collect/remove";
    /**
     * Favourite endpoints sit under "api/favourite/".
     */
    public static final String ADD_FAVOURITE_URL = API + "favourite/add";
    public static final String SAVE_FAVOURITE_URL = API + "favourite/get";
    public static final String REMOVE_FAVOURITE_URL = API + "favourite/remove";
    /**
     * Comment endpoints sit under "api/comment/".
     */
    public static final String COMMENTS_URL = API + "comment/list";
    public static final String ADD_COMMENT_URL = API + "comment/add";
    /**
     * Reservation endpoints sit under "api/reservation/".
     */
    public static final String RESERVATION_LIST_URL = API + "reservation/list";
    public static final String ADD_RESERVATION_URL = API + "reservation/add";
    public static final String DELETE_SCHEDULE_URL = API + "reservation/remove";

    // Orders and entitlement
    public static final String AUTH_VIDEO_URL = API + "order/authVideo";
    /**
     * Order endpoints sit under "api/order/".
     */
    public static final String PAID_AUTH_VIDEO_URL = API + "order/authPaidVideo";
    public static final String VIDEO_ORDER_URL = API + "order/videoOrder";
    public static final String PAID_VIDEO_ORDER_URL = API + "order/paidVideoOrder";
    public static final String ORDER_RIGHT_URL = API + "order/rights";
    /**
     * Balance, pricing and order endpoints for the in-app currency sit under "api/bobi/".
     */
    public static final String QUERY_BOBI_URL = API + "bobi/balance";
    public static final String QUERY_BOBI_PRICE_URL = API + "bobi/prices";
    public static final String SAVE_ORDER_URL = API + "bobi/saveOrder";
    public static final String PAY_ORDER_URL = API + "bobi/payOrder";
    public static final String URL_SYSTEM_CONFIG = API + "order/systemConfig";
    public static final String PRODUCT_LIST_URL = API + "order/products";
    public static final String CREATE_ORDER_URL = API + "order/create";
    /**
     * Alias of CREATE_ORDER_URL.
     */
    public static final String URL_CREATE_ORDER = CREATE_ORDER_URL;
    public static final String SCORE_PAY_URL = API + "order/scorePay";

    // IPTV
    public static final String QUERY_BIND_URL = API + "iptv/binds";
    /**
     * Box binding and control endpoints sit under "api/iptv/".
     */
    public static final String BIND_STB_URL = API + "iptv/bind";
    public static final String RENAME_STB_URL = API + "iptv/rename";
    public static final String CHANGE_BIND_ID_URL = API + "iptv/changeBind";
    public static final String UNBIND_URL = API + "iptv/unbind";
    public static final String DELETE_BIND_URL = API + "iptv/deleteBind";
    public static final String ONLINE_STATUS_URL = API + "iptv/online";
    public static final String ONLINE_LIST_URL = API + "iptv/onlineList";
    public static final String SEND_CONTROL_URL = API + "iptv/control";
    public static final String PLAY_STATUS_URL = API + "iptv/playStatus";
    public static final String REPORT_PLAY_EVENT_URL = API + "iptv/playEvent";
    public static final String REPORT_LOGIN_URL = API + "iptv/reportLogin";
    // The IPTV member centre is a host of its own: the setting bobotv.member.url, by default its address.
    public static final String MEMBER_INFO_URL = System.getProperty("bobotv.member.url", "http://iptvvip.example/iptv_mcenter/member/info");
    /**
     * Ends in "?", so callers append the query, such as appId=..., directly.
     */
    public static final String STATUS_URL = API + "iptv/status?";
    public static final String RED_PACK_URL = API + "iptv/redPack?";
    public static final String FIRST_BIND_BIZ_CODE = API + "iptv/firstBind?";
    /**
     * Same "?" pattern, under "api/smart/".
     */
    public static final String SMART_DEVICES_URL = API + "smart/devices?";
    public static final String BIND_OPEN_DEVICE_URL = API + "smart/bind?";
    public static final String REPORT_DEVICE_URL = API + "smart/report?";

    // Ads
    public static final String AD_URL = API + "ad";

    // Web pages
    public static final String VIP_PAGE_URL = PAGE + "vip.html";
    /**
     * Alias of VIP_PAGE_URL; web pages sit under "page/" rather than "api/".
     */
    public static final String VIP_URL = VIP_PAGE_URL;
    public static final String BOBI_RECHARGE_URL = PAGE + "recharge.html";
    public static final String RECHARGE_RECORD_URL = PAGE + "rechargeRecord.html";
    public static final String DH_URL = PAGE + "exchange.html";
    /**
     * Alias of DH_URL.
     */
    public static final String EXCHANGE_URL = DH_URL;
    public static final String ACTIVITY_CENTER_URL = PAGE + "activity.html";
    public static final String FREE_FLOW_URL = PAGE + "freeFlow.html";
    public static final String ABOUT_URL = PAGE + "about.html";
    public static final String LOGOUT_URL = PAGE + "logout.html";
    public static final String BIND_HELP_URL = PAGE + "bindHelp.html";
    public static final String IPTV_BOX_URL = PAGE + "iptvBox.html";
    public static final String IPTV_CENTER_URL = PAGE + "iptvCenter.html";
    public static final String CHECK_URL = PAGE + "check.html";
    public static final String SHARE_URL = PAGE + "share.html";
    /**
     * Ends in "code=", so the share code is appended directly to finish the address.
     */
    public static final String SHARE_URL_BASE = PAGE + "share.html?code=";
    /**
     * Both names hold the same string as SHARE_URL_BASE.
     */
    public static final String SHARE_URL_PREFIX = SHARE_URL_BASE;
    public static final String SHARE_BASE_URL = SHARE_URL_BASE;
    /**
     * The type parameter comes before code=, so only the code is appended; the series, album and
     * channel variants follow the same pattern.
     */
    public static final String SHARE_VOD_URL = PAGE + "share.html?type=vod&code=";
    public static final String SHARE_SERIES_URL = PAGE + "share.html?type=series&code=";
    public static final String SHARE_ALBUM_URL = PAGE + "share.html?type=album&code=";
    public static final String SHARE_CHANNEL_URL = PAGE + "share.html?type=channel&code=";
    /**
     * These link prefixes hold the same strings as the matching share addresses above.
     */
    public static final String VOD_LINK_PREFIX = SHARE_VOD_URL;
    public static final String SERIES_LINK_PREFIX = SHARE_SERIES_URL;
    public static final String ALBUM_LINK_PREFIX = SHARE_ALBUM_URL;
    public static final String CHANNEL_LINK_PREFIX = SHARE_CHANNEL_URL;

    // The IPTV live channel list that the share dialog opens
    public static final String LIVE_CHANNEL_TYPE = LIVE_BIZ_CODE;
}
