/*
 * Stand-in for the app's backend, which cannot be had: the IPTV cloud (binding set-top boxes by
 * their number, the list of binds and the active one, renaming, switching, unbinding, online
 * state, remote-control commands and play status, play and login reports, the first-bind red
 * packet), the IPTV member centre (member info of a bound box) and the smart-device binding list. The set-top box itself is a plain stand-in
 * (BackendState.Box): online from the moment it is bound, it keeps the last command it was sent
 * and, while playing, advances its position with the clock.
 */
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import static stub.BackendServer.Req;
import static stub.BackendServer.base;
import static stub.BackendServer.obj;
import static stub.BackendServer.stamp;
import static stub.BackendServer.str;

final class IptvApi {

    static final int MAX_BINDS = 4;

    private final BackendState state;

    IptvApi(BackendState state) {
        this.state = state;
    }

    void register(Map<String, BackendServer.Handler> routes) {
        routes.put("iptv/binds", r -> withBinds(base("0", "成功"), r.p("userId")));
        routes.put("iptv/bind", this::bind);
        routes.put("iptv/rename", this::rename);
        routes.put("iptv/changeBind", this::changeActive);
        routes.put("iptv/unbind", r -> removeBind(r.p("userId"), r.p("bindId")));
        routes.put("iptv/deleteBind", r -> removeBind(r.p("userId"), r.p("stbNo").isEmpty() ? r.p("bindId") : r.p("stbNo")));
        routes.put("iptv/online", this::online);
        routes.put("iptv/onlineList", this::onlineList);
        routes.put("iptv/control", this::control);
        routes.put("iptv/playStatus", this::playStatus);
        routes.put("iptv/playEvent", r -> base("0", "成功"));
        routes.put("iptv/reportLogin", r -> base("0", "成功"));
        routes.put("iptv/status", r -> redPackAvailable(r.p("userId")) ? base("0", "可领取红包") : base("1", "没有可领取的红包"));
        routes.put("iptv/firstBind", r -> redPackAvailable(r.p("userId")) ? base("0", "首次绑定有红包") : base("1", "没有首绑红包"));
        routes.put("iptv/redPack", this::claimRedPack);
        routes.put("iptv/memberInfo", this::memberInfo);
        routes.put("smart/devices", this::smartDevices);
        routes.put("smart/bind", this::bindSmartDevice);
        routes.put("smart/report", this::reportSmartDevice);
    }

    // ---- binds ----

    private BackendState.Bind bindById(String bindId) {
        for (List<BackendState.Bind> list : state.binds.values()) {
            for (BackendState.Bind b : list) {
                if (b.bindId.equals(bindId)) {
                    return b;
                }
            }
        }
        return null;
    }

    private BackendState.Bind bindOf(String userId, String stbNoOrBindId) {
        for (BackendState.Bind b : BackendState.listOf(state.binds, userId)) {
            if (b.stbNo.equals(stbNoOrBindId) || b.bindId.equals(stbNoOrBindId)) {
                return b;
            }
        }
        return null;
    }

    /** The app's BindEntry for a bind; bindList (all the user's binds) only on the outer one. */
    private Map<String, Object> entry(BackendState.Bind b, boolean withList) {
        Map<String, Object> m = obj("bindId", b.bindId, "appId", b.appId, "stbNo", b.stbNo, "stbName", b.stbName,
                "userId", b.userId, "adslName", b.adslName, "bindTime", b.bindTime, "defaultFlag", b.active ? "true" : "false",
                "ver", b.ver, "resultCode", "0", "resultMsg", "", "status", "200");
        if (withList) {
            m.put("bindList", entries(b.userId));
        }
        return m;
    }

    private List<Object> entries(String userId) {
        List<Object> list = new ArrayList<>();
        for (BackendState.Bind b : BackendState.listOf(state.binds, userId)) {
            list.add(entry(b, false));
        }
        return list;
    }

    private Map<String, Object> withBinds(Map<String, Object> answer, String userId) {
        answer.put("binds", entries(userId));
        return answer;
    }

    /** Binds a box by its number; the new (or re-bound) box becomes the active one. */
    private Object bind(Req r) {
        String userId = r.p("userId");
        String stbNo = r.p("stbNo");
        if (!state.users.containsKey(userId)) {
            return base("1", "用户不存在");
        }
        if (stbNo.isEmpty()) {
            return base("2", "机顶盒号为空");
        }
        List<BackendState.Bind> list = BackendState.mutableListOf(state.binds, userId);
        BackendState.Bind bind = bindOf(userId, stbNo);
        if (bind == null && list.size() >= MAX_BINDS) {
            return base("3", "最多绑定" + MAX_BINDS + "台机顶盒");
        }
        long now = System.currentTimeMillis();
        if (bind == null) {
            boolean first = !state.redPacks.containsKey(userId);
            bind = new BackendState.Bind();
            bind.bindId = state.serial("B");
            bind.stbNo = stbNo;
            bind.userId = userId;
            bind.bindTime = now;
            list.add(bind);
            if (first) {
                state.redPacks.put(userId, Boolean.FALSE); // first bind: a red packet waits, not claimed
            }
        }
        String name = r.p("stbName").isEmpty() ? r.p("displayName") : r.p("stbName");
        bind.stbName = name.isEmpty() ? bind.stbName : name;
        bind.ver = r.p("ver").isEmpty() ? bind.ver : r.p("ver");
        for (BackendState.Bind b : list) {
            b.active = b == bind;
        }
        BackendState.Box box = state.box(stbNo, now);
        box.lastActive = now;
        Map<String, Object> answer = base("0", "绑定成功");
        answer.put("bind", entry(bind, true));
        return answer;
    }

    private Object rename(Req r) {
        BackendState.Bind bind = bindById(r.p("bindId"));
        bind = bind != null ? bind : bindOf(r.p("userId"), r.p("stbNo"));
        if (bind == null) {
            return base("1", "绑定关系不存在");
        }
        if (r.p("stbName").isEmpty()) {
            return base("2", "名称不能为空");
        }
        bind.stbName = r.p("stbName");
        return base("0", "修改成功");
    }

    /** Makes another of the user's boxes the active one (the address carries only the two bind ids). */
    private Object changeActive(Req r) {
        BackendState.Bind bind = bindById(r.p("bindId"));
        if (bind == null) {
            return base("1", "绑定关系不存在");
        }
        for (BackendState.Bind b : BackendState.listOf(state.binds, bind.userId)) {
            b.active = b == bind;
        }
        return base("0", "切换成功");
    }

    private Object removeBind(String userId, String stbNoOrBindId) {
        BackendState.Bind bind = bindOf(userId, stbNoOrBindId);
        if (bind == null) {
            return base("1", "绑定关系不存在");
        }
        BackendState.mutableListOf(state.binds, userId).remove(bind);
        return base("0", "解绑成功");
    }

    // ---- the box ----

    private Object online(Req r) {
        BackendState.Bind bind = bindOf(r.p("userId"), r.p("stbNo"));
        if (bind == null) {
            Map<String, Object> answer = base("2", "未绑定该机顶盒");
            answer.put("sessions", List.of());
            return answer;
        }
        BackendState.Box box = state.box(bind.stbNo, System.currentTimeMillis());
        if (!box.online) {
            Map<String, Object> answer = base("1", "该机顶盒不在线");
            answer.put("sessions", List.of());
            return answer;
        }
        Map<String, Object> answer = base("0", "在线");
        answer.put("sessions", List.of(obj("stbNo", box.stbNo, "loginTime", box.loginTime, "lastActive", box.lastActive,
                "path", box.playing ? "play" : "home")));
        return answer;
    }

    private Object onlineList(Req r) {
        List<Object> statuses = new ArrayList<>();
        for (BackendState.Bind b : BackendState.listOf(state.binds, r.p("userId"))) {
            BackendState.Box box = state.boxes.get(b.stbNo);
            statuses.add(obj("bind", true, "stbNo", b.stbNo, "online", box != null && box.online, "stbName", b.stbName,
                    "adslName", b.adslName, "bindId", b.bindId));
        }
        Map<String, Object> answer = base("0", "成功");
        answer.put("stbStatuses", statuses);
        return answer;
    }

    /** A remote-control command: play / url (PlayInfo), back (stop), key (CtrlKey). */
    private Object control(Req r) {
        BackendState.Bind bind = bindOf(r.p("userId"), r.p("stbNo"));
        if (bind == null) {
            return base("2", "未绑定该机顶盒");
        }
        long now = System.currentTimeMillis();
        BackendState.Box box = state.box(bind.stbNo, now);
        if (!box.online) {
            return base("1", "该机顶盒不在线");
        }
        String type = r.p("type");
        String content = r.params.getOrDefault("content", "");
        JsonObject json = parseObject(content);
        switch (type) {
            case "play":
            case "url":
                if (json == null || str(json, "code").isEmpty() && str(json, "jumpurl").isEmpty()) {
                    return base("3", "播放内容为空");
                }
                Map<String, Object> info = obj("code", str(json, "code"), "type", str(json, "type"), "mode", str(json, "mode"),
                        "point", BackendServer.parseLong(str(json, "point")), "name", str(json, "name"), "jumpurl", str(json, "jumpurl"));
                box.playInfo = info;
                box.playing = true;
                box.pointAtMark = (Long) info.get("point");
                box.markTime = now;
                break;
            case "back":
                box.pointAtMark = box.currentPoint(now);
                box.markTime = now;
                box.playing = false;
                break;
            case "key":
                if (json == null || str(json, "value").isEmpty()) {
                    return base("3", "按键为空");
                }
                box.keys.add(str(json, "value"));
                break;
            default:
                return base("4", "不支持的指令 " + type);
        }
        box.lastType = type;
        box.lastActive = now;
        return base("0", "指令已发送");
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** What the box plays (or last played) and its position now. */
    private Object playStatus(Req r) {
        BackendState.Bind bind = bindOf(r.p("userId"), r.p("stbNo"));
        if (bind == null) {
            return base("2", "未绑定该机顶盒");
        }
        BackendState.Box box = state.box(bind.stbNo, System.currentTimeMillis());
        if (box.playInfo == null) {
            return base("1", "机顶盒没有在播放");
        }
        Map<String, Object> info = new LinkedHashMap<>(box.playInfo);
        info.put("point", box.currentPoint(System.currentTimeMillis()));
        Map<String, Object> answer = base("0", box.playing ? "播放中" : "已停止");
        answer.put("playInfo", info);
        return answer;
    }

    // ---- red packet ----

    private boolean redPackAvailable(String userId) {
        return Boolean.FALSE.equals(state.redPacks.get(userId));
    }

    private Object claimRedPack(Req r) {
        String userId = r.p("userId");
        if (!redPackAvailable(userId)) {
            return base("1", state.redPacks.containsKey(userId) ? "红包已领取" : "绑定机顶盒后才能领取红包");
        }
        state.redPacks.put(userId, Boolean.TRUE);
        Map<String, Object> answer = base("0", "领取成功");
        answer.put("title", "首次绑定红包");
        answer.put("content", "恭喜获得首次绑定红包，分享给好友一起看电视。");
        answer.put("shareUrl", "{base}page/share.html?from=redpack&userId=" + userId);
        answer.put("checkUrl", "{base}page/check.html?userId=" + userId);
        return answer;
    }

    // ---- member centre ----

    /**
     * The member info of a box's user. The form field info holds the request JSON {sn, timestamp}
     * encrypted as the app does it (DES/ECB of the JSON with its placeholder key, Base64); sn is
     * the box number. Level 1 while the user holds a package, else 0; the balance is the user's
     * coins.
     */
    private Object memberInfo(Req r) {
        String sn = "";
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec("YOUR_DES_KEY".getBytes(StandardCharsets.UTF_8))));
            JsonObject request = parseObject(new String(cipher.doFinal(Base64.getDecoder().decode(r.p("info"))),
                    StandardCharsets.UTF_8));
            sn = request == null ? "" : str(request, "sn");
        } catch (Exception e) {
            return obj("result", "2", "msg", "请求无法解析");
        }
        BackendState.Bind bind = null;
        for (List<BackendState.Bind> list : state.binds.values()) {
            for (BackendState.Bind b : list) {
                bind = b.stbNo.equals(sn) ? b : bind;
            }
        }
        BackendState.User user = bind == null ? null : state.users.get(bind.userId);
        if (user == null) {
            return obj("result", "1", "msg", "机顶盒未绑定");
        }
        BackendState.Entitlement member = state.membership(user.id);
        String expire = member == null ? "" : member.expireTime;
        return obj("result", "0", "msg", "成功", "member_info", obj("user_id", bind.stbNo, "nickname", user.nickname,
                "balance", String.valueOf(user.boughtCoins + user.rewardCoins), "level", expire.isEmpty() ? "0" : "1",
                "thumb_img", user.headpic, "current_level", expire.isEmpty() ? "0" : "1", "expire_time", expire,
                "trial_flag", "0", "freeze_amount", "0"));
    }

    // ---- smart devices ----

    private Map<String, Object> deviceShape(BackendState.SmartDevice d) {
        return obj("bindId", d.bindId, "deviceId", d.deviceId, "deviceType", d.deviceType, "userId", d.userId,
                "bindTime", d.bindTime, "deviceName", d.deviceName, "provider", d.provider, "deviceParams", "",
                "mac", d.mac, "deviceImage", "{base}img/device-" + d.provider + ".png", "openId", d.openId,
                "resultCode", "0", "status", "200");
    }

    private Object smartDevices(Req r) {
        List<Object> all = new ArrayList<>();
        List<Object> tmall = new ArrayList<>();
        List<Object> speakers = new ArrayList<>();
        List<Object> sdn = new ArrayList<>();
        for (BackendState.SmartDevice d : BackendState.listOf(state.smartDevices, r.p("userId"))) {
            Map<String, Object> shape = deviceShape(d);
            all.add(shape);
            (d.deviceType.equals("4") ? sdn : d.provider.equals("tmall") ? tmall : speakers).add(shape);
        }
        Map<String, Object> answer = base("0", "成功");
        answer.put("result", all);
        answer.put("tmallList", tmall);
        answer.put("speakerList", speakers);
        answer.put("sdnList", sdn);
        return answer;
    }

    private Object bindSmartDevice(Req r) {
        String userId = r.p("userId");
        if (!state.users.containsKey(userId) || r.p("deviceId").isEmpty()) {
            return base("1", "用户或设备为空");
        }
        List<BackendState.SmartDevice> list = BackendState.mutableListOf(state.smartDevices, userId);
        list.removeIf(d -> d.deviceId.equals(r.p("deviceId")));
        BackendState.SmartDevice d = new BackendState.SmartDevice();
        d.bindId = state.serial("D");
        d.userId = userId;
        d.deviceId = r.p("deviceId");
        d.deviceName = r.p("deviceName");
        d.deviceType = r.p("deviceType");
        d.provider = r.p("provider");
        d.mac = r.p("mac");
        d.openId = r.p("openId");
        d.bindTime = stamp(System.currentTimeMillis());
        list.add(d);
        return base("0", "绑定成功");
    }

    /** The device-unbound report: the device leaves the user's list. */
    private Object reportSmartDevice(Req r) {
        boolean removed = BackendState.mutableListOf(state.smartDevices, r.p("userId"))
                .removeIf(d -> d.deviceId.equals(r.p("deviceId")));
        return removed ? base("0", "已解绑") : base("1", "设备不存在");
    }
}
