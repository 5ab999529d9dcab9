/*
 * Stand-in for the app's backend, which cannot be had: the catalogue it serves, read from
 * stubs/data/backend.json, and the JSON shapes the app parses (Items, Video, Live, pages of areas)
 * built from it. Addresses are written with a "{base}" mark that the server replaces by the
 * address it was reached at.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stub.BackendServer.obj;
import static stub.BackendServer.stamp;
import static stub.BackendServer.str;

final class Catalogue {

    static final String[] BITRATES = {"700", "1300", "2300", "4000"};

    /** A unit that plays: a movie, an episode, an album item or a short video. */
    static final class Playable {
        String code;
        String title;
        String desc;
        String isVip;
        /** The movie, series, album or short video it belongs to (itself for movies and shorts). */
        JsonObject owner;
        int index;
    }

    final JsonObject data;
    final Map<String, JsonObject> videos = new LinkedHashMap<>();
    final Map<String, JsonObject> channels = new LinkedHashMap<>();
    final Map<String, Playable> playables = new LinkedHashMap<>();

    private Catalogue(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            String code = str(v, "code");
            videos.put(code, v);
            String type = str(v, "type");
            if (type.equals("series")) {
                JsonArray episodes = v.getAsJsonArray("episodes");
                for (int i = 0; i < episodes.size(); i++) {
                    JsonObject ep = episodes.get(i).getAsJsonObject();
                    String vip = str(ep, "isVip");
                    addPlayable(code + "-" + (i + 1), str(v, "title") + " 第" + (i + 1) + "集 " + str(ep, "title"),
                            str(ep, "desc"), vip.isEmpty() ? str(v, "isVip") : vip, v, i + 1);
                }
            } else if (type.equals("album")) {
                JsonArray items = v.getAsJsonArray("items");
                for (int i = 0; i < items.size(); i++) {
                    JsonObject it = items.get(i).getAsJsonObject();
                    addPlayable(str(it, "code"), str(it, "title"), str(it, "desc"), str(v, "isVip"), v, i + 1);
                }
            } else {
                addPlayable(code, str(v, "title"), str(v, "desc"), str(v, "isVip"), v, 0);
            }
        }
        for (JsonElement e : data.getAsJsonArray("channels")) {
            channels.put(str(e.getAsJsonObject(), "code"), e.getAsJsonObject());
        }
    }

    private void addPlayable(String code, String title, String desc, String isVip, JsonObject owner, int index) {
        Playable p = new Playable();
        p.code = code;
        p.title = title;
        p.desc = desc;
        p.isVip = isVip;
        p.owner = owner;
        p.index = index;
        playables.put(code, p);
    }

    static Catalogue load(Path file) throws IOException {
        return new Catalogue(JsonParser.parseString(BackendServer.readText(file)).getAsJsonObject());
    }

    JsonObject section(String name) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    String pageTitle(String file) {
        JsonObject pages = section("webPages");
        return pages.has(file) ? str(pages, file) : null;
    }

    // ---- addresses ----

    /** The detail address of a movie, series, album or channel, in the path form the app reads the kind from. */
    static String dataLink(String type, String code) {
        switch (type) {
            case "series":
            case "tp_series":
                return "{base}api/series/" + code + ".json";
            case "album":
            case "tp_album":
                return "{base}api/album/" + code + ".json";
            case "channel":
            case "tp_channel":
                return "{base}api/live/channel/" + code + ".json";
            case "short":
                return playUrl(code, "");
            default:
                return "{base}api/vod/" + code + ".json";
        }
    }

    /** The address that answers the real play address (path style, so callers can append a query). */
    static String playUrl(String code, String bitrate) {
        return "{base}api/play/" + code + (bitrate.isEmpty() ? "" : "/" + bitrate);
    }

    static String pic(String code, String kind) {
        return "{base}img/" + code + "-" + kind + ".png";
    }

    /** The type the app opens a catalogue entry with. */
    static String appType(JsonObject v) {
        String type = str(v, "type");
        return type.equals("short") ? "vod" : type;
    }

    // ---- shapes ----

    /** The app's Video for a catalogue entry. */
    Map<String, Object> video(JsonObject v) {
        String code = str(v, "code");
        String type = appType(v);
        Map<String, Object> m = withPictures(obj("code", code, "contentCode", code, "catcode", str(v, "category"), "title", str(v, "title"),
                "desc", str(v, "desc"), "subTitle", str(v, "subTitle"), "subtitle", str(v, "subTitle"),
                "actors", str(v, "actors"), "directors", str(v, "directors"), "year", str(v, "year"),
                "country", str(v, "country"), "tags", str(v, "tags"), "score", str(v, "score"),
                "likeCount", str(v, "likeCount").isEmpty() ? "0" : str(v, "likeCount"),
                "itemCode", code, "itemType", type, "type", type, "isVip", str(v, "isVip"),
                "dataLink", dataLink(str(v, "type"), code), "itemIcon", pic(code, "h"),
                "orientation", str(v, "orientation").isEmpty() ? "0" : str(v, "orientation"),
                "mainFolder", str(v, "mainFolder"), "provider", "bobo"), code);
        if (str(v, "isVip").equals("1")) {
            m.put("price", priceOf(v, 1));
        }
        String link = str(v, "link");
        if (!link.isEmpty() && videos.containsKey(link)) {
            JsonObject target = videos.get(link);
            m.put("linkVideoCode", link);
            m.put("linkVideoType", appType(target));
            m.put("linkVideoDataLink", dataLink(str(target, "type"), link));
            m.put("linkVideoSource", "1");
        } else {
            m.put("linkVideoCode", "");
            m.put("linkVideoType", "");
            m.put("linkVideoDataLink", "");
            m.put("linkVideoSource", "");
        }
        return m;
    }

    /** The app's Video for a playable unit (a movie, an episode, an album item). */
    Map<String, Object> playableVideo(Playable p) {
        Map<String, Object> m = video(p.owner);
        m.put("code", p.code);
        m.put("contentCode", p.code);
        m.put("itemCode", p.code);
        m.put("title", p.title);
        if (!p.desc.isEmpty()) {
            m.put("desc", p.desc);
        }
        m.put("isVip", p.isVip);
        if (p.owner.has("episodes") || p.owner.has("items")) {
            m.put("type", "vod");
            m.put("itemType", "vod");
            m.put("dataLink", "{base}api/album?code=" + p.code);
            m.put("episodenum", p.index);
            withPictures(m, p.code);
            m.put("itemIcon", pic(p.code, "h"));
        }
        return m;
    }

    /** Sets the five picture fields (hSmallPic, hBigPic, vSmallPic, vBigPic, squarePic) of a code; returns the map. */
    static Map<String, Object> withPictures(Map<String, Object> m, String code) {
        m.put("hSmallPic", pic(code, "h"));
        m.put("hBigPic", pic(code, "hb"));
        m.put("vSmallPic", pic(code, "v"));
        m.put("vBigPic", pic(code, "vb"));
        m.put("squarePic", pic(code, "sq"));
        return m;
    }

    /** The app's Video for a live channel (search results, IPTV channel rows). */
    Map<String, Object> channelVideo(JsonObject c, long now) {
        String code = str(c, "code");
        Map<String, String> nowNext = nowNext(c, now);
        return withPictures(obj("code", code, "title", str(c, "title"), "subTitle", nowNext.get("now"), "subtitle", nowNext.get("now"),
                "desc", nowNext.get("now"), "itemCode", code, "itemType", "channel", "type", "channel",
                "isVip", str(c, "isVip"), "dataLink", dataLink("channel", code), "itemIcon", pic(code, "h"),
                "likeCount", "0", "orientation", "0", "tags", "", "year", "", "actors", "", "directors", "", "country", "",
                "score", "", "catcode", str(c, "group")), code);
    }

    /** Every field of the app's Items, empty, so the app never meets a null. */
    static Map<String, Object> blankItem() {
        return obj("itemTitle", "", "itemSubTitle", "", "itemSubTitle2", "", "itemCode", "", "itemType", "",
                "itemIcon", "", "itemIcon2", "", "selectedItemIcon", "", "hBigPic", "", "hSmallPic", "",
                "vBigPic", "", "vSmallPic", "", "squarePic", "", "dataLink", "", "isVip", "0", "jumpIndex", 0,
                "adCode", "", "templateType", "", "subAreaCode", "", "subAreaType", "", "subTabType", "",
                "subAreaTitle", "", "subAreaTag", "", "subDataLink", "", "subitems", new ArrayList<>());
    }

    /** An Items from a page entry: {"ref": code} takes the catalogue entry, other fields override. */
    Map<String, Object> item(JsonObject spec, long now) {
        Map<String, Object> m = blankItem();
        String ref = str(spec, "ref");
        if (!ref.isEmpty()) {
            if (channels.containsKey(ref)) {
                JsonObject c = channels.get(ref);
                Map<String, String> nowNext = nowNext(c, now);
                m.put("itemTitle", str(c, "title"));
                m.put("itemSubTitle", nowNext.get("now"));
                m.put("itemSubTitle2", nowNext.get("next"));
                m.put("itemType", "channel");
                m.put("isVip", str(c, "isVip"));
            } else if (videos.containsKey(ref)) {
                JsonObject v = videos.get(ref);
                m.put("itemTitle", str(v, "title"));
                m.put("itemSubTitle", str(v, "subTitle"));
                m.put("itemSubTitle2", str(v, "desc"));
                m.put("itemType", appType(v));
                m.put("isVip", str(v, "isVip"));
            } else {
                throw new IllegalStateException("data file: no catalogue entry " + ref);
            }
            String type = (String) m.get("itemType");
            m.put("itemCode", ref);
            m.put("dataLink", dataLink(videos.containsKey(ref) ? str(videos.get(ref), "type") : type, ref));
            m.put("itemIcon", pic(ref, "h"));
            withPictures(m, ref);
        }
        for (Map.Entry<String, JsonElement> e : spec.entrySet()) {
            if (e.getKey().equals("ref") || e.getKey().equals("subitems")) {
                continue;
            }
            m.put(e.getKey(), e.getKey().equals("jumpIndex") ? e.getValue().getAsInt() : e.getValue().getAsString());
        }
        if (spec.has("subitems")) {
            List<Object> subitems = new ArrayList<>();
            for (JsonElement sub : spec.getAsJsonArray("subitems")) {
                Map<String, Object> full = item(sub.getAsJsonObject(), now);
                Map<String, Object> s = new LinkedHashMap<>();
                for (String key : new String[]{"itemTitle", "itemSubTitle", "itemCode", "itemType", "itemIcon", "hBigPic",
                        "hSmallPic", "vBigPic", "vSmallPic", "squarePic", "dataLink", "isVip"}) {
                    s.put(key, full.get(key));
                }
                subitems.add(s);
            }
            m.put("subitems", subitems);
        }
        return m;
    }

    /** An AreaDatas from a page entry. */
    Map<String, Object> area(JsonObject spec, long now) {
        List<Object> items = new ArrayList<>();
        if (spec.has("items")) {
            for (JsonElement e : spec.getAsJsonArray("items")) {
                items.add(item(e.getAsJsonObject(), now));
            }
        }
        return obj("areaCode", str(spec, "areaCode"), "areaType", str(spec, "areaType"), "tabType", str(spec, "tabType"),
                "areaTitle", str(spec, "areaTitle"), "areaIcon", str(spec, "areaIcon"), "dataLink", str(spec, "dataLink"),
                "jumpIndex", str(spec, "jumpIndex"), "items", items);
    }

    /** A page of areas (the app's Biz) from the data file, or null when there is none of that code. */
    Map<String, Object> page(String code, long now) {
        JsonObject pages = section("pages");
        if (!pages.has(code)) {
            return null;
        }
        return biz(pages.getAsJsonObject(code), code, now);
    }

    Map<String, Object> biz(JsonObject page, String code, long now) {
        List<Object> areas = new ArrayList<>();
        for (JsonElement e : page.getAsJsonArray("areas")) {
            areas.add(area(e.getAsJsonObject(), now));
        }
        return obj("status", "200", "title", str(page, "title"), "code", code, "background", str(page, "background"),
                "areaDatas", areas);
    }

    // ---- live ----

    /** The programmes of a channel on one day (yyyyMMdd), with isNow 0 future, 1 now, 2 past. */
    List<Map<String, Object>> schedules(JsonObject channel, String day, long now) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonArray template = channel.getAsJsonArray("schedule");
        SimpleDateFormat full = new SimpleDateFormat("yyyyMMddHHmm", Locale.ROOT);
        String code = str(channel, "code");
        for (int i = 0; i < template.size(); i++) {
            JsonArray slot = template.get(i).getAsJsonArray();
            String startHm = slot.get(0).getAsString();
            String endHm = i + 1 < template.size() ? template.get(i + 1).getAsJsonArray().get(0).getAsString() : "24:00";
            Date start = parse(full, day + startHm.replace(":", ""));
            Date end = endHm.equals("24:00") ? new Date(parse(full, day + "0000").getTime() + 24L * 3600 * 1000)
                    : parse(full, day + endHm.replace(":", ""));
            String isNow = now < start.getTime() ? "0" : now < end.getTime() ? "1" : "2";
            String scheduleCode = code + "_" + day + "_" + startHm.replace(":", "");
            list.add(obj("code", scheduleCode, "title", slot.get(1).getAsString(), "type", "schedule",
                    "starttime", stamp(start.getTime()), "endtime", stamp(end.getTime()), "showStarttime", startHm,
                    "playUrl", playUrl(scheduleCode, ""), "isNow", isNow, "isVip", str(channel, "isVip")));
        }
        return list;
    }

    /** The programme on now and the next one. */
    Map<String, String> nowNext(JsonObject channel, long now) {
        List<Map<String, Object>> today = schedules(channel, day(now, 0), now);
        List<Map<String, Object>> tomorrow = schedules(channel, day(now, 1), now);
        today.addAll(tomorrow);
        Map<String, String> result = new LinkedHashMap<>();
        result.put("now", "");
        result.put("next", "");
        for (int i = 0; i < today.size(); i++) {
            if ("1".equals(today.get(i).get("isNow"))) {
                result.put("now", (String) today.get(i).get("title"));
                if (i + 1 < today.size()) {
                    result.put("next", (String) today.get(i + 1).get("title"));
                }
            }
        }
        return result;
    }

    /** The schedule entry of a schedule code (channel_yyyyMMdd_HHmm), or null. */
    Map<String, Object> schedule(String scheduleCode, long now) {
        String[] parts = scheduleCode.split("_");
        if (parts.length != 3 || !channels.containsKey(parts[0]) || parts[1].length() != 8) {
            return null;
        }
        for (Map<String, Object> s : schedules(channels.get(parts[0]), parts[1], now)) {
            if (scheduleCode.equals(s.get("code"))) {
                return s;
            }
        }
        return null;
    }

    /** The app's Live (channel and one day's schedules); it also reads as an IptvArea with a channel. */
    Map<String, Object> live(JsonObject c, String day, long now) {
        String code = str(c, "code");
        Map<String, String> nowNext = nowNext(c, now);
        List<Object> playUrls = new ArrayList<>();
        playUrls.add(obj("bitrate", "0", "playUrl", playUrl(code, "0")));
        playUrls.add(obj("bitrate", "1300", "playUrl", playUrl(code, "1300")));
        Map<String, Object> channel = withPictures(obj("code", code, "title", str(c, "title"), "subtitle", nowNext.get("now"),
                "channelnum", str(c, "channelnum"), "isVip", str(c, "isVip"), "playUrl", playUrl(code, "0"),
                "playUrls", playUrls, "type", "channel"), code);
        return obj("status", "200", "title", str(c, "title"), "code", code, "channel", channel,
                "schedules", schedules(c, day, now));
    }

    static String day(long now, int offsetDays) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        cal.add(Calendar.DAY_OF_MONTH, offsetDays);
        return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(cal.getTime());
    }

    private static Date parse(SimpleDateFormat format, String text) {
        try {
            return format.parse(text);
        } catch (Exception e) {
            throw new IllegalArgumentException("bad date " + text, e);
        }
    }

    // ---- products ----

    /** The products that sell a content of this type, by product type (1 single content, 2 package). */
    List<JsonObject> products(String contentType, int productType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            boolean typeMatches = productType == 0 || p.get("type").getAsInt() == productType;
            boolean contentMatches = contentType.isEmpty();
            for (JsonElement t : p.getAsJsonArray("contentTypes")) {
                contentMatches |= t.getAsString().equals(contentType.replace("tp_", ""));
            }
            if (typeMatches && contentMatches) {
                list.add(p);
            }
        }
        return list;
    }

    JsonObject product(String code) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (str(e.getAsJsonObject(), "code").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A content's price for a single-content product: its own price, else the product's. */
    String priceOf(JsonObject content, int productType) {
        if (productType == 1 && !str(content, "price").isEmpty()) {
            return str(content, "price");
        }
        List<JsonObject> products = products(saleType(content), productType);
        return products.isEmpty() ? "0" : str(products.get(0), "price");
    }

    /** The content type a catalogue entry is sold as: "channel" for a channel, else its type. */
    static String saleType(JsonObject unit) {
        return unit.has("channelnum") ? "channel" : str(unit, "type");
    }

    /**
     * The catalogue entry whose sale covers a code: the movie, series, album, short or channel
     * itself, or the series / album an episode or item belongs to. Null when unknown.
     */
    JsonObject saleUnit(String code) {
        if (videos.containsKey(code)) {
            return videos.get(code);
        }
        if (channels.containsKey(code)) {
            return channels.get(code);
        }
        if (playables.containsKey(code)) {
            return playables.get(code).owner;
        }
        return null;
    }
}
