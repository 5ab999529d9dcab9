/*
 * Stand-in for the app's backend, which cannot be had: the content addresses (config, pages of
 * areas, details, play addresses, live channels and schedules, lists, search, IPTV areas, device
 * categories), the ad service (a plain stand-in answering each posId from the data file), the
 * update check and the startup message.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stub.BackendServer.GSON;
import static stub.BackendServer.HttpError;
import static stub.BackendServer.Req;
import static stub.BackendServer.obj;
import static stub.BackendServer.str;

final class ContentApi {

    private static final String[][] SEARCH_TABS = {
            {"全部", "all"}, {"电影", "vod"}, {"电视剧", "series"}, {"专题", "album"}, {"短视频", "short"}, {"直播", "channel"}};

    private final Catalogue cat;
    private final BackendState state;

    ContentApi(Catalogue cat, BackendState state) {
        this.cat = cat;
        this.state = state;
    }

    void register(Map<String, BackendServer.Handler> routes) {
        routes.put("config", this::config);
        routes.put("biz/", this::biz);
        routes.put("h5", this::h5);
        routes.put("sign", this::sign);
        routes.put("vod/", this::playableDetail);
        routes.put("album", this::playableDetail);
        routes.put("series/", this::series);
        routes.put("album/", this::show);
        routes.put("play/", this::play);
        routes.put("live/channel/", this::liveChannel);
        routes.put("videos/list", r -> videoList(r, filter(r, r.p("type").equals("short") ? "short" : r.p("category"))));
        routes.put("videos/search", this::search);
        routes.put("videos/hot", this::hotLabels);
        routes.put("videos/bycode", this::related);
        routes.put("iptv/area", this::iptvArea);
        routes.put("category/", this::deviceCategory);
        routes.put("ad", this::ad);
        routes.put("ad/track", this::adTrack);
        routes.put("app/checkUpdate", this::checkUpdate);
        routes.put("app/dialogMessage", this::dialogMessage);
    }

    private Object config(Req r) {
        JsonObject config = cat.section("config").deepCopy();
        JsonObject epg = new JsonObject();
        epg.addProperty("indexDataLink", "{base}api/biz/index");
        config.add("epgConfig", epg);
        config.addProperty("status", "200");
        return config;
    }

    private Object biz(Req r) throws HttpError {
        String code = r.path.substring("biz/".length());
        long now = System.currentTimeMillis();
        if (code.equals("channels")) {
            return channelsPage(r.p("group"), now);
        }
        if (code.equals("title")) {
            return searchTabs(r.p("Title"));
        }
        Map<String, Object> page = cat.page(code, now);
        if (page == null) {
            throw new HttpError(404, "no page " + code);
        }
        return page;
    }

    /** A filter's channel list: one "list" area per channel of the group (all when no group). */
    private Object channelsPage(String group, long now) {
        List<Object> areas = new ArrayList<>();
        for (JsonObject c : cat.channels.values()) {
            if (group.isEmpty() || group.equals(str(c, "group"))) {
                JsonObject area = new JsonObject();
                area.addProperty("areaCode", str(c, "code"));
                area.addProperty("areaType", "list");
                area.add("items", GSON.toJsonTree(List.of(Map.of("ref", str(c, "code")))));
                areas.add(cat.area(area, now));
            }
        }
        return obj("status", "200", "title", "频道", "code", "channels", "background", "", "areaDatas", areas);
    }

    /** The result tabs for a search: one per kind of content that has matches. */
    private Object searchTabs(String title) {
        List<Object> items = new ArrayList<>();
        for (String[] tab : SEARCH_TABS) {
            List<Map<String, Object>> found = matches(title, tab[1]);
            if (!found.isEmpty()) {
                Map<String, Object> item = Catalogue.blankItem();
                item.put("itemTitle", tab[0]);
                item.put("itemSubTitle", String.valueOf(found.size()));
                item.put("itemCode", tab[1]);
                item.put("itemType", "search");
                item.put("dataLink", "{base}api/videos/search?type=" + tab[1]);
                items.add(item);
            }
        }
        Map<String, Object> area = obj("areaCode", "search", "areaType", "navigate", "tabType", "", "areaTitle", title,
                "areaIcon", "", "dataLink", "", "jumpIndex", "", "items", items);
        return obj("status", "200", "title", title, "code", "title", "background", "", "areaDatas", List.of(area));
    }

    /** Catalogue entries (and channels) whose title contains the text, of one kind or all. */
    private List<Map<String, Object>> matches(String title, String kind) {
        List<Map<String, Object>> found = new ArrayList<>();
        String needle = title.toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) {
            return found;
        }
        for (JsonObject v : cat.videos.values()) {
            boolean kindMatches = kind.equals("all") || kind.equals(str(v, "type"));
            if (kindMatches && str(v, "title").toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(withLikes(cat.video(v)));
            }
        }
        long now = System.currentTimeMillis();
        for (JsonObject c : cat.channels.values()) {
            boolean kindMatches = kind.equals("all") || kind.equals("channel");
            if (kindMatches && str(c, "title").toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(cat.channelVideo(c, now));
            }
        }
        return found;
    }

    private Object search(Req r) {
        String kind = r.p("type").isEmpty() ? "all" : r.p("type");
        return videoList(r, matches(r.p("Title"), kind));
    }

    /** Catalogue entries of a category (short videos when asked), narrowed by the list filters. */
    private List<Map<String, Object>> filter(Req r, String category) {
        List<Map<String, Object>> list = new ArrayList<>();
        String title = r.p("Title").toLowerCase(Locale.ROOT);
        for (JsonObject v : cat.videos.values()) {
            boolean short1 = str(v, "type").equals("short");
            if (category.isEmpty() ? short1 : !category.equals(str(v, "category"))) {
                continue;
            }
            if (!contains(str(v, "tags"), r.p("tag")) || !contains(str(v, "tags"), r.p("Tag"))
                    || !(r.p("Year").isEmpty() || r.p("Year").equals(str(v, "year")))
                    || !(r.p("Region").isEmpty() || r.p("Region").equals(str(v, "country")))
                    || !(title.isEmpty() || str(v, "title").toLowerCase(Locale.ROOT).contains(title))) {
                continue;
            }
            list.add(withLikes(cat.video(v)));
        }
        return list;
    }

    private static boolean contains(String tags, String tag) {
        return tag.isEmpty() || tags.contains(tag);
    }

    /** A short video's like counter: the catalogue's count plus the users who liked it here. */
    private Map<String, Object> withLikes(Map<String, Object> video) {
        long likes = BackendServer.parseLong((String) video.get("likeCount"));
        for (List<BackendState.Entry> entries : state.likes.values()) {
            for (BackendState.Entry e : entries) {
                if (e.contentId.equals(video.get("code"))) {
                    likes++;
                }
            }
        }
        video.put("likeCount", String.valueOf(likes));
        return video;
    }

    /** One page of a list, in every list field the app reads. */
    private static Map<String, Object> videoList(Req r, List<?> all) {
        return page(obj("status", "200"), r, all, 20, "searchlist", "categoryitem", "videoList");
    }

    /**
     * One page of a list into the answer: from pageIndex (from 1) and pageSize / Size / size (the
     * fallback when missing or not above 0), total, pagecount, curpage, pagesize and the page's
     * entries under each list name.
     */
    static Map<String, Object> page(Map<String, Object> answer, Req r, List<?> all, int fallbackSize, String... lists) {
        int page = Math.max(1, r.intParam(1, "pageIndex", "pageindex"));
        int size = r.intParam(fallbackSize, "pageSize", "Size", "size");
        size = size <= 0 ? fallbackSize : size;
        int from = Math.min(all.size(), (page - 1) * size);
        List<?> slice = new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        answer.put("total", String.valueOf(all.size()));
        answer.put("pagecount", String.valueOf((all.size() + size - 1) / size));
        answer.put("curpage", String.valueOf(page));
        answer.put("pagesize", String.valueOf(size));
        for (String list : lists) {
            answer.put(list, slice);
        }
        return answer;
    }

    private Object hotLabels(Req r) {
        List<Object> labels = new ArrayList<>();
        int i = 1;
        for (JsonElement e : cat.data.getAsJsonArray("searchLabels")) {
            labels.add(obj("code", "label-" + i++, "title", e.getAsString(), "type", "label"));
        }
        return obj("status", "200", "total", String.valueOf(labels.size()), "pagecount", "1", "curpage", "1",
                "pagesize", String.valueOf(labels.size()), "categoryitem", labels);
    }

    /** Related videos: the same category, then those sharing a tag; never the video itself. */
    private Object related(Req r) {
        JsonObject self = cat.saleUnit(r.code("code"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (self != null && !self.has("channelnum")) {
            for (JsonObject v : cat.videos.values()) {
                if (v != self && !str(v, "type").equals("short") && str(v, "category").equals(str(self, "category"))) {
                    list.add(cat.video(v));
                }
            }
            for (JsonObject v : cat.videos.values()) {
                if (v != self && !str(v, "type").equals("short") && !str(v, "category").equals(str(self, "category"))
                        && sharesTag(v, self)) {
                    list.add(cat.video(v));
                }
            }
        }
        return page(obj("status", "200"), r, list, 10, "searchlist", "categoryitem");
    }

    private static boolean sharesTag(JsonObject a, JsonObject b) {
        for (String tag : str(a, "tags").split("[，,]")) {
            if (!tag.isEmpty() && str(b, "tags").contains(tag)) {
                return true;
            }
        }
        return false;
    }

    private Object h5(Req r) throws HttpError {
        String code = r.code("code");
        JsonObject pages = cat.section("h5");
        if (!pages.has(code)) {
            throw new HttpError(404, "no web page " + code);
        }
        JsonObject page = pages.getAsJsonObject(code);
        String url = "{base}page/" + str(page, "page");
        return obj("status", "200", "realUrl", url, "url", url, "code", code, "itemCode", code, "itemType", "link",
                "itemTitle", str(page, "title"), "dataLink", "{base}api/h5?code=" + code, "vodType", "", "data", "");
    }

    /** The sign banner of the live page: entries as {title, itemCode, itemType, itemIcon, hSmallPic, dataLink}. */
    private Object sign(Req r) throws HttpError {
        JsonObject signs = cat.section("signs");
        String code = r.code("code");
        if (!signs.has(code)) {
            throw new HttpError(404, "no sign banner " + code);
        }
        List<Object> entries = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonElement e : signs.getAsJsonArray(code)) {
            JsonObject spec = new JsonObject();
            spec.addProperty("ref", e.getAsString());
            Map<String, Object> item = cat.item(spec, now);
            entries.add(obj("title", item.get("itemTitle"), "itemCode", item.get("itemCode"), "itemType", item.get("itemType"),
                    "itemIcon", item.get("itemIcon"), "hSmallPic", item.get("hSmallPic"), "dataLink", item.get("dataLink")));
        }
        return obj("status", "200", "categoryitem", entries);
    }

    /** A playable unit's detail with its media list (the app's Movie and AlbumVideo). */
    private Object playableDetail(Req r) throws HttpError {
        Catalogue.Playable p = playableOf(detailCode(r));
        List<Object> media = new ArrayList<>();
        for (String bitrate : Catalogue.BITRATES) {
            media.add(obj("bitrate", bitrate, "playUrl", Catalogue.playUrl(p.code, bitrate), "downloadUrl", ""));
        }
        return obj("status", "200", "vod", cat.playableVideo(p), "mediaList", media);
    }

    /** A playable code, or the first unit of a series or album code. */
    private Catalogue.Playable playableOf(String code) throws HttpError {
        Catalogue.Playable p = cat.playables.get(code);
        if (p == null) {
            for (Catalogue.Playable candidate : cat.playables.values()) {
                if (str(candidate.owner, "code").equals(code)) {
                    return candidate;
                }
            }
            throw new HttpError(404, "no video " + code);
        }
        return p;
    }

    /** The code of a detail address in path form (api/vod/m1001.json), else its code parameter (api/album?code=). */
    private static String detailCode(Req r) {
        String last = r.path.substring(r.path.lastIndexOf('/') + 1);
        return last.endsWith(".json") ? last.substring(0, last.length() - ".json".length()) : r.code("code");
    }

    private Object series(Req r) throws HttpError {
        JsonObject v = cat.videos.get(detailCode(r));
        if (v == null || !str(v, "type").equals("series")) {
            throw new HttpError(404, "no series " + detailCode(r));
        }
        List<Object> episodes = new ArrayList<>();
        for (Catalogue.Playable p : cat.playables.values()) {
            if (p.owner == v) {
                episodes.add(obj("code", p.code, "title", "第" + p.index + "集", "desc", p.title, "index", String.valueOf(p.index),
                        "dataLink", "{base}api/album?code=" + p.code, "isVip", p.isVip));
            }
        }
        return obj("status", "200", "series", cat.video(v), "episodes", episodes);
    }

    private Object show(Req r) throws HttpError {
        JsonObject v = cat.videos.get(detailCode(r));
        if (v == null || !str(v, "type").equals("album")) {
            throw new HttpError(404, "no album " + detailCode(r));
        }
        List<Object> items = new ArrayList<>();
        for (Catalogue.Playable p : cat.playables.values()) {
            if (p.owner == v) {
                items.add(cat.playableVideo(p));
            }
        }
        return page(obj("status", "200", "album", cat.video(v)), r, items, Math.max(1, items.size()), "albumitem");
    }

    /** The real play address of a movie, episode, album item, short video, channel or past programme. */
    private Object play(Req r) throws HttpError {
        String[] parts = r.path.substring("play/".length()).split("/");
        String code = parts[0];
        String bitrate = parts.length > 1 ? parts[1] : "";
        String title;
        String address;
        long now = System.currentTimeMillis();
        if (cat.playables.containsKey(code)) {
            title = cat.playables.get(code).title;
            address = "{base}media/" + code + (bitrate.isEmpty() ? "" : "_" + bitrate) + ".mp4";
        } else if (cat.channels.containsKey(code)) {
            title = str(cat.channels.get(code), "title");
            address = "{base}media/live/" + code + (bitrate.isEmpty() || bitrate.equals("0") ? "" : "_" + bitrate) + ".m3u8";
        } else {
            Map<String, Object> schedule = cat.schedule(code, now);
            if (schedule == null) {
                throw new HttpError(404, "nothing to play for " + code);
            }
            if ("0".equals(schedule.get("isNow"))) {
                throw new HttpError(403, "programme has not started: " + code);
            }
            title = (String) schedule.get("title");
            address = "{base}media/replay/" + code + ".m3u8";
        }
        return obj("status", "200", "vod", obj("code", code, "title", title), "realPlayUrl", address);
    }

    private Object liveChannel(Req r) throws HttpError {
        JsonObject c = cat.channels.get(detailCode(r));
        if (c == null) {
            throw new HttpError(404, "no channel " + detailCode(r));
        }
        long now = System.currentTimeMillis();
        String day = r.p("day").matches("\\d{8}") ? r.p("day") : Catalogue.day(now, 0);
        return cat.live(c, day, now);
    }

    /** The IPTV home (areas: channel row, "more" link, grids) and its channel row. */
    private Object iptvArea(Req r) throws HttpError {
        String code = r.code("code");
        long now = System.currentTimeMillis();
        if (code.equals("channels")) {
            List<Object> channels = new ArrayList<>();
            for (JsonObject c : cat.channels.values()) {
                channels.add(cat.channelVideo(c, now));
            }
            return obj("status", "200", "title", "推荐频道", "code", code, "total", channels.size(), "pagecount", 1,
                    "curpage", 1, "pagesize", channels.size(), "categoryitem", channels, "areaDatas", List.of());
        }
        if (!code.equals("home")) {
            throw new HttpError(404, "no IPTV area " + code);
        }
        Map<String, Object> home = cat.biz(cat.section("iptvHome"), code, now);
        return obj("status", "200", "title", home.get("title"), "code", code, "total", 0, "pagecount", 0, "curpage", 0,
                "pagesize", 0, "categoryitem", List.of(), "areaDatas", home.get("areaDatas"));
    }

    /** Device categories for the add-device screen; "bound" lists the caller's bound devices. */
    private Object deviceCategory(Req r) throws HttpError {
        String category = r.path.substring(r.path.lastIndexOf('/') + 1);
        List<Object> items = new ArrayList<>();
        if (category.equals("bound")) {
            String userId = r.header("userId");
            for (BackendState.Bind b : BackendState.listOf(state.binds, userId)) {
                items.add(obj("title", b.stbName.isEmpty() ? b.stbNo : b.stbName, "itemCode", b.stbNo, "itemType", "iptv",
                        "itemIcon", "{base}img/device-iptv.png", "hSmallPic", "{base}img/device-iptv.png", "dataLink", "",
                        "isVip", "0", "catcode", "1"));
            }
            for (BackendState.SmartDevice d : BackendState.listOf(state.smartDevices, userId)) {
                items.add(obj("title", d.deviceName, "itemCode", d.deviceId, "itemType", d.provider,
                        "itemIcon", "{base}img/device-" + d.provider + ".png", "hSmallPic", "{base}img/device-" + d.provider + ".png",
                        "dataLink", "", "isVip", "0", "catcode", d.deviceType));
            }
        } else {
            JsonObject categories = cat.section("deviceCategories");
            if (!categories.has(category)) {
                throw new HttpError(404, "no device category " + category);
            }
            for (JsonElement e : categories.getAsJsonArray(category)) {
                JsonObject d = e.getAsJsonObject();
                String icon = "{base}img/device-" + str(d, "itemCode") + ".png";
                items.add(obj("title", str(d, "title"), "itemCode", str(d, "itemCode"), "itemType", str(d, "itemType"),
                        "itemIcon", icon, "hSmallPic", icon, "dataLink", str(d, "dataLink"), "isVip", "0", "catcode", str(d, "catcode")));
            }
        }
        return obj("status", "200", "code", category, "total", items.size(), "pagecount", 1, "curpage", 1,
                "pagesize", items.size(), "categoryitem", items);
    }

    /** The ad service stand-in: the data file's ads for the posId, with tracking addresses back here. */
    private Object ad(Req r) {
        String posId = str(r.json(), "posId");
        JsonObject ads = cat.section("ads");
        List<Object> body = new ArrayList<>();
        if (ads.has(posId)) {
            for (JsonElement e : ads.getAsJsonArray(posId)) {
                JsonObject ad = e.getAsJsonObject().deepCopy();
                // The app's resource and link are inner classes: Gson leaves a missing list or text null there.
                ad.add("resource", withDefaults(ad.getAsJsonObject("resource"), obj("icon", "", "logo", "", "spec", "",
                        "img", List.of(), "imgWidth", 0, "imgHeight", 0, "title", "", "img2", List.of(), "description", List.of(),
                        "video", "", "videoDuration", 0, "videoPlayType", 0)));
                ad.add("link", withDefaults(ad.getAsJsonObject("link"), obj("clickUrl", "", "deeplinkUrl", "", "fallbackType", 1,
                        "fallbackUrl", "", "appPackage", "", "appSize", 0)));
                List<Object> tracking = new ArrayList<>();
                for (int event : new int[]{100, 101, 200}) {
                    tracking.add(obj("event", event, "url", List.of("{base}api/ad/track?adId=" + str(ad, "adId") + "&event=" + event)));
                }
                ad.add("tracking", GSON.toJsonTree(tracking));
                body.add(ad);
            }
        }
        return obj("retCode", 0, "msg", body.isEmpty() ? "no ad for " + posId : "ok", "size", body.size(), "body", body);
    }

    /** A copy of the object with every missing field set to its default. */
    static JsonObject withDefaults(JsonObject object, Map<String, Object> defaults) {
        JsonObject result = object == null ? new JsonObject() : object.deepCopy();
        for (Map.Entry<String, Object> d : defaults.entrySet()) {
            if (!result.has(d.getKey()) || result.get(d.getKey()).isJsonNull()) {
                result.add(d.getKey(), GSON.toJsonTree(d.getValue()));
            }
        }
        return result;
    }

    /** The startup message of the data file, every element complete (the app's elements are inner classes). */
    private Object dialogMessage(Req r) {
        JsonObject message = cat.section("dialogMessage").deepCopy();
        JsonArray elements = new JsonArray();
        if (message.has("elements")) {
            for (JsonElement e : message.getAsJsonArray("elements")) {
                JsonObject element = withDefaults(e.getAsJsonObject(), obj("elementType", 1, "elementImg", "", "url", "",
                        "buttonName", "", "buttonType", 0));
                element.add("buttonParams", withDefaults(element.getAsJsonObject("buttonParams"), obj("contentId", "",
                        "contentType", "", "url", "", "icon", "", "title", "", "content", "")));
                elements.add(element);
            }
        }
        message.add("elements", elements);
        return obj("status", "200", "message", message);
    }

    private Object adTrack(Req r) {
        state.adEvents.add(r.p("adId") + ":" + r.p("event"));
        return obj("retCode", 0, "msg", "ok");
    }

    /** The newest version from the data file; the app itself compares it with its own. */
    private Object checkUpdate(Req r) {
        return UserApi.success(cat.data.get("update"));
    }
}
