/*
 * Stand-in for the app's backend, which cannot be had: users (login by mobile number and SMS code,
 * by operator openid and access token, by messenger account), profile, avatar upload, mobile
 * binding, invite codes, free-flow status, and each user's play history, collections, likes,
 * comments, live reservations and feedback, kept while it runs. The SMS gateway is a stand-in
 * too: the code it sends is printed on the console.
 */
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stub.BackendServer.Req;
import static stub.BackendServer.obj;
import static stub.BackendServer.stamp;
import static stub.BackendServer.str;

final class UserApi {

    private final Catalogue cat;
    private final BackendState state;

    UserApi(Catalogue cat, BackendState state) {
        this.cat = cat;
        this.state = state;
    }

    void register(Map<String, BackendServer.Handler> routes) {
        routes.put("user/sendCode", this::sendCode);
        routes.put("user/sendBindCode", this::sendCode);
        routes.put("user/loginByCode", this::loginByCode);
        routes.put("user/loginByOpenId", this::loginByOpenId);
        routes.put("user/register", this::loginByMessenger);
        routes.put("user/info", r -> {
            BackendState.User u = state.users.get(r.p("userid"));
            return u == null ? unsuccessful("用户不存在") : user(u);
        });
        routes.put("user/checkMobile", this::checkMobile);
        routes.put("user/bindMobile", this::bindMobile);
        routes.put("user/inviteCode", this::inviteCode);
        routes.put("user/update", this::updateProfile);
        routes.put("user/upload", this::upload);
        routes.put("user/avatar", this::avatar);
        routes.put("user/flowFree", this::flowFree);
        routes.put("app/feedback", this::feedback);
        routes.put("history/progress", this::saveProgress);
        routes.put("history/list", r -> entryList(r, state.history, "historyList"));
        routes.put("history/save", r -> deleteEntries(r, state.history));
        routes.put("collect/add", this::addCollection);
        routes.put("collect/remove", r -> removeEntry(state.collections, r.p("userId"), r.p("contentId"))
                ? ok("取消收藏成功") : failure("没有收藏该内容"));
        routes.put("collect/check", this::checkCollection);
        routes.put("collect/list", r -> entryList(r, state.collections, "collectionList"));
        routes.put("collect/save", r -> deleteEntries(r, state.collections));
        routes.put("favourite/add", r -> likeState(r.p("userId"), r.p("contentId")));
        routes.put("favourite/get", this::like);
        routes.put("favourite/remove", r -> {
            if (r.p("userId").isEmpty()) {
                return obj("result", "1", "msg", "未登录");
            }
            removeEntry(state.likes, r.p("userId"), r.p("contentId"));
            return obj("result", "0", "msg", "已取消");
        });
        routes.put("comment/list", this::comments);
        routes.put("comment/add", this::addComment);
        routes.put("reservation/list", this::reservations);
        routes.put("reservation/add", this::reserve);
        routes.put("reservation/remove", this::cancelReservation);
    }

    // ---- answers ----

    /** The app's CommResponse / Result, successful. */
    static Map<String, Object> ok(String msg) {
        return obj("breturn", true, "ireturn", 1000, "result", "0", "success", true, "msg", msg, "errorinfo", "");
    }

    static Map<String, Object> failure(String msg) {
        return obj("breturn", false, "ireturn", 1001, "result", "1", "success", false, "msg", msg, "errorinfo", msg);
    }

    /** The app's answer that carries an object (User, order ...), successful. */
    static Map<String, Object> success(Object object) {
        return obj("success", true, "breturn", true, "ireturn", 1000, "errorinfo", "", "object", object);
    }

    /** That answer, unsuccessful. */
    static Map<String, Object> unsuccessful(Object error) {
        return obj("success", false, "breturn", false, "ireturn", 1001, "errorinfo", error);
    }

    /** The app's User for a user, with membership from the user's package entitlements. */
    Map<String, Object> user(BackendState.User u) {
        BackendState.Entitlement member = state.membership(u.id);
        return success(obj("id", u.id, "uuid", u.id, "username", u.username.isEmpty() ? u.mobile : u.username,
                "nickname", u.nickname, "headpic", u.headpic, "mobie", u.mobile, "telephone", u.mobile, "email", u.email,
                "qq", u.qq, "notice", u.note, "webchat", u.webchat, "sex", u.sex, "remark2", u.channelId,
                "channelid", u.channelId, "addtime", String.valueOf(u.addTime), "token", u.token,
                "ismember", member == null ? 0 : 1, "memberstarttime", member == null ? "" : member.validTime,
                "memberendtimes", member == null ? "" : member.expireTime, "platform", 2, "logintimes", u.loginTimes));
    }

    private Map<String, Object> loggedIn(BackendState.User u) {
        u.loginTimes++;
        return user(u);
    }

    static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    // ---- login ----

    /** The SMS gateway stand-in: a new code for the number, printed on the console. */
    private Object sendCode(Req r) {
        String mobile = r.p("mobile");
        if (!isMobile(mobile)) {
            return failure("手机号码格式不正确");
        }
        state.issueSmsCode(mobile);
        return ok("验证码已发送");
    }

    /** Mobile + SMS code; the code stays valid for that number until a new one is issued. */
    private Object loginByCode(Req r) {
        String mobile = r.p("mobile");
        String code = r.p("vcode");
        if (!isMobile(mobile)) {
            return unsuccessful("手机号码格式不正确");
        }
        if (code.isEmpty() || !code.equals(state.smsCodes.get(mobile))) {
            return unsuccessful("验证码错误");
        }
        BackendState.User u = state.userByMobile(mobile);
        if (u == null) {
            u = state.newUser();
            u.mobile = mobile;
            u.username = mobile;
            u.channelId = r.p("channelid");
        }
        return loggedIn(u);
    }

    /** Operator one-key login: any non-empty openid and access token; one openid is one user. */
    private Object loginByOpenId(Req r) {
        String openid = r.p("openid");
        if (openid.isEmpty() || r.p("accessToken").isEmpty()) {
            return unsuccessful("登录失败：缺少openid或accessToken");
        }
        BackendState.User u = state.userByOpenId(openid);
        if (u == null) {
            u = state.newUser();
            u.openid = openid;
        }
        if (u.mobile.isEmpty() && isMobile(r.p("mobile"))) {
            u.mobile = r.p("mobile");
        }
        return loggedIn(u);
    }

    /** Messenger login: one (platform, openid) is one user. */
    private Object loginByMessenger(Req r) {
        String openid = r.p("openid");
        String plat = r.p("webplat");
        if (openid.isEmpty()) {
            return unsuccessful("登录失败：缺少openid");
        }
        BackendState.User u = null;
        for (BackendState.User candidate : state.users.values()) {
            if (candidate.openid.equals(openid) && candidate.webplat.equals(plat)) {
                u = candidate;
            }
        }
        if (u == null) {
            u = state.newUser();
            u.openid = openid;
            u.webplat = plat;
            if (!r.p("nickname").isEmpty()) {
                u.nickname = r.p("nickname");
            }
            u.headpic = r.p("picurl");
            u.sex = r.p("sex");
        }
        return loggedIn(u);
    }

    // ---- profile ----

    /** Is the number free to bind? object 1 when free, 0 when another user has it. */
    private Object checkMobile(Req r) {
        String mobile = r.p("checkvalue");
        if (!isMobile(mobile)) {
            return unsuccessful("手机号码格式不正确");
        }
        return success(state.userByMobile(mobile) == null ? 1 : 0);
    }

    private Object bindMobile(Req r) {
        BackendState.User u = state.users.get(r.p("userid"));
        String mobile = r.p("mobile");
        String error = u == null ? "用户不存在" : !isMobile(mobile) ? "手机号码格式不正确"
                : !r.p("vcode").equals(state.smsCodes.get(mobile)) || r.p("vcode").isEmpty() ? "验证码错误"
                : state.userByMobile(mobile) != null && state.userByMobile(mobile) != u ? "该手机号码已经被注册" : null;
        if (error != null) {
            return unsuccessful(error);
        }
        u.mobile = mobile;
        u.username = mobile;
        return success(1);
    }

    /** An invite code from a scanned text: another user's code or a channel code of the data file. */
    private Object inviteCode(Req r) {
        BackendState.User u = state.users.get(r.p("userid"));
        if (u == null) {
            return failure("用户不存在");
        }
        String text = r.p("codeurl");
        int eq = text.lastIndexOf('=');
        String code = (eq >= 0 ? text.substring(eq + 1) : text.substring(text.lastIndexOf('/') + 1)).trim();
        boolean known = false;
        for (JsonElement e : cat.data.getAsJsonArray("inviteCodes")) {
            known |= e.getAsString().equalsIgnoreCase(code);
        }
        for (BackendState.User other : state.users.values()) {
            known |= other != u && other.inviteCode.equalsIgnoreCase(code);
        }
        if (code.isEmpty() || !known) {
            return failure("邀请码无效");
        }
        if (!u.channelId.isEmpty()) {
            return failure("已经绑定过邀请码");
        }
        u.channelId = code;
        Map<String, Object> answer = ok("邀请码绑定成功");
        answer.put("object", code);
        return answer;
    }

    /** Profile fields sent in the query; a field left out (or sent as "null") keeps its value. */
    private Object updateProfile(Req r) {
        BackendState.User u = state.users.get(r.p("userid"));
        if (u == null) {
            return failure("用户不存在");
        }
        u.nickname = r.p("nickname").isEmpty() ? u.nickname : r.p("nickname");
        u.username = r.p("username").isEmpty() ? u.username : r.p("username");
        u.channelId = r.p("channelid").isEmpty() ? u.channelId : r.p("channelid");
        u.qq = r.p("qq").isEmpty() ? u.qq : r.p("qq");
        u.email = r.p("email").isEmpty() ? u.email : r.p("email");
        u.note = r.p("note").isEmpty() ? u.note : r.p("note");
        u.webchat = r.p("webchat").isEmpty() ? u.webchat : r.p("webchat");
        return ok("修改成功");
    }

    /** Stores an uploaded picture (part "file") and answers its address. */
    private Object upload(Req r) {
        BackendServer.Part part = r.parts.get("file");
        if (part == null) {
            for (BackendServer.Part any : r.parts.values()) {
                part = any.fileName != null ? any : part;
            }
        }
        if (part == null || part.data.length == 0) {
            return obj("success", "false", "info", "没有收到文件", "size", "0");
        }
        String name = part.fileName == null ? "" : part.fileName;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png";
        String stored = state.serial("upload-") + ext.toLowerCase(Locale.ROOT);
        String type = part.contentType.startsWith("image/") ? part.contentType : ext.equalsIgnoreCase(".jpg") ? "image/jpeg" : "image/png";
        state.uploads.put(stored, new BackendState.Upload(type, part.data));
        return obj("success", "true", "info", r.base + "upload/" + stored, "size", String.valueOf(part.data.length));
    }

    private Object avatar(Req r) {
        BackendState.User u = state.users.get(r.p("userid"));
        if (u == null) {
            return failure("用户不存在");
        }
        if (r.p("filepath").isEmpty()) {
            return failure("头像地址为空");
        }
        u.headpic = r.p("filepath");
        return ok("头像修改成功");
    }

    /** Free-flow (zero-rated data) status of a number: the expiry date from the data file. */
    private Object flowFree(Req r) {
        String mobile = str(r.json(), "mobile");
        JsonObject flows = cat.section("flowFree");
        if (flows.has(mobile)) {
            return obj("code", "0001", "success", true, "description", "已开通", "result", str(flows, mobile));
        }
        return obj("code", "0002", "success", false, "description", "未开通免流量服务", "result", "");
    }

    private Object feedback(Req r) {
        JsonObject body = r.json();
        if (str(body, "comment").trim().isEmpty()) {
            return failure("反馈内容不能为空");
        }
        Map<String, String> entry = new LinkedHashMap<>();
        for (String key : new String[]{"userId", "userName", "contact", "comment"}) {
            entry.put(key, str(body, key));
        }
        state.feedback.add(entry);
        return ok("提交成功");
    }

    // ---- history, collections, likes ----

    private static BackendState.Entry entry(Req r) {
        BackendState.Entry e = new BackendState.Entry();
        e.userId = r.p("userId");
        e.contentId = r.p("contentId");
        e.contentName = r.p("contentName");
        e.contentType = r.p("contentType");
        e.contentPoster = r.p("contentPoster");
        e.path = r.p("path");
        e.episodeIndex = BackendServer.parseLong(r.p("episodeIndex"));
        e.elapsedTime = BackendServer.parseLong(r.p("elapsedTime"));
        return e;
    }

    /** Play progress: the entry of that content moves to the front of the user's history. */
    private Object saveProgress(Req r) {
        BackendState.Entry e = entry(r);
        if (e.userId.isEmpty() || e.contentId.isEmpty()) {
            return failure("缺少用户或内容");
        }
        removeEntry(state.history, e.userId, e.contentId);
        BackendState.mutableListOf(state.history, e.userId).add(0, e);
        return ok("保存成功");
    }

    private Object addCollection(Req r) {
        BackendState.Entry e = entry(r);
        if (e.userId.isEmpty() || e.contentId.isEmpty()) {
            return failure("缺少用户或内容");
        }
        removeEntry(state.collections, e.userId, e.contentId);
        BackendState.mutableListOf(state.collections, e.userId).add(0, e);
        return ok("收藏成功");
    }

    private Object checkCollection(Req r) {
        List<Object> list = new ArrayList<>();
        for (BackendState.Entry e : BackendState.listOf(state.collections, r.p("userId"))) {
            if (e.contentId.equals(r.p("contentId"))) {
                list.add(entryVideo(e));
            }
        }
        return obj("status", "200", "total", String.valueOf(list.size()), "collectionList", list);
    }

    private static boolean removeEntry(Map<String, List<BackendState.Entry>> map, String userId, String contentId) {
        boolean removed = false;
        for (Iterator<BackendState.Entry> it = BackendState.listOf(map, userId).iterator(); it.hasNext(); ) {
            if (it.next().contentId.equals(contentId)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /** Deletes the posted [{userId, contentId}] entries. */
    private Object deleteEntries(Req r, Map<String, List<BackendState.Entry>> map) {
        JsonElement body = r.jsonElement();
        if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            return failure("没有要删除的记录");
        }
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject bean = e.getAsJsonObject();
            removeEntry(map, str(bean, "userId"), str(bean, "contentId"));
        }
        return ok("删除成功");
    }

    /** An entry as the app's Video: the entry's fields plus title, code, pictures and VIP flag. */
    private Map<String, Object> entryVideo(BackendState.Entry e) {
        JsonObject unit = cat.saleUnit(e.contentId);
        return obj("userId", e.userId, "contentId", e.contentId, "contentName", e.contentName, "contentType", e.contentType,
                "contentPoster", e.contentPoster, "path", e.path, "episodeIndex", e.episodeIndex, "elapsedTime", e.elapsedTime,
                "code", e.contentId, "title", e.contentName, "type", e.contentType, "itemType", e.contentType,
                "dataLink", e.path, "hSmallPic", e.contentPoster, "vSmallPic", e.contentPoster, "itemIcon", e.contentPoster,
                "isVip", unit == null ? "0" : str(unit, "isVip"));
    }

    private Object entryList(Req r, Map<String, List<BackendState.Entry>> map, String field) {
        List<Object> all = new ArrayList<>();
        for (BackendState.Entry e : BackendState.listOf(map, r.p("userId"))) {
            all.add(entryVideo(e));
        }
        return ContentApi.page(obj("status", "200"), r, all, 20, field);
    }

    private Object likeState(String userId, String contentId) {
        for (BackendState.Entry e : BackendState.listOf(state.likes, userId)) {
            if (e.contentId.equals(contentId)) {
                return obj("result", "0", "favourite", favourite(e));
            }
        }
        return obj("result", "0");
    }

    private Object like(Req r) {
        BackendState.Entry e = entry(r);
        if (e.userId.isEmpty() || e.contentId.isEmpty()) {
            return obj("result", "1", "msg", "未登录");
        }
        removeEntry(state.likes, e.userId, e.contentId);
        BackendState.mutableListOf(state.likes, e.userId).add(0, e);
        return obj("result", "0", "favourite", favourite(e));
    }

    private static Map<String, Object> favourite(BackendState.Entry e) {
        return obj("userId", e.userId, "contentId", e.contentId, "contentName", e.contentName, "contentType", e.contentType);
    }

    // ---- comments ----

    private Object comments(Req r) {
        return ContentApi.page(obj("result", "0"), r, BackendState.listOf(state.comments, r.p("contentId")), 10, "comments");
    }

    private Object addComment(Req r) {
        JsonObject body = r.json();
        BackendState.User u = state.users.get(str(body, "userId"));
        if (u == null) {
            return failure("请先登录");
        }
        if (str(body, "comment").trim().isEmpty()) {
            return failure("评论内容不能为空");
        }
        if (str(body, "contentId").isEmpty()) {
            return failure("缺少评论的内容");
        }
        BackendState.Comment c = new BackendState.Comment();
        c.userId = u.id;
        c.userName = str(body, "userName").isEmpty() ? u.nickname : str(body, "userName");
        c.comment = str(body, "comment").trim();
        c.contentId = str(body, "contentId");
        c.contentType = str(body, "contentType");
        c.score = str(body, "score");
        c.contentName = str(body, "contentName");
        c.createTime = stamp(System.currentTimeMillis());
        BackendState.mutableListOf(state.comments, c.contentId).add(0, c);
        return ok("评论成功");
    }

    // ---- live reservations ----

    private Object reservations(Req r) {
        List<Object> list = new ArrayList<>();
        for (BackendState.Reservation res : BackendState.listOf(state.reservations, r.p("userId"))) {
            if (r.p("channelId").isEmpty() || r.p("channelId").equals(res.channelId)) {
                list.add(obj("scheduleId", res.scheduleId, "scheduleName", res.scheduleName, "userId", res.userId,
                        "channelId", res.channelId, "channelName", res.channelName, "createTime", res.createTime,
                        "startTime", res.startTime));
            }
        }
        return obj("result", "0", "scheduleOrders", list);
    }

    /** Only a programme that has not started yet can be reserved. */
    private Object reserve(Req r) {
        JsonObject body = r.json();
        String userId = str(body, "userId");
        if (!state.users.containsKey(userId)) {
            return failure("请先登录");
        }
        long now = System.currentTimeMillis();
        Map<String, Object> schedule = cat.schedule(str(body, "scheduleId"), now);
        if (schedule == null) {
            return failure("节目不存在");
        }
        if (!"0".equals(schedule.get("isNow"))) {
            return failure("节目已开始，不能预约");
        }
        List<BackendState.Reservation> list = BackendState.mutableListOf(state.reservations, userId);
        list.removeIf(res -> res.scheduleId.equals(str(body, "scheduleId")));
        BackendState.Reservation res = new BackendState.Reservation();
        res.userId = userId;
        res.scheduleId = str(body, "scheduleId");
        res.scheduleName = str(body, "scheduleName").isEmpty() ? (String) schedule.get("title") : str(body, "scheduleName");
        res.channelId = str(body, "channelId");
        res.channelName = str(body, "channelName");
        res.startTime = (String) schedule.get("starttime");
        res.createTime = stamp(now);
        list.add(res);
        return ok("预约成功");
    }

    private Object cancelReservation(Req r) {
        boolean removed = BackendState.mutableListOf(state.reservations, r.p("userId"))
                .removeIf(res -> res.scheduleId.equals(r.p("scheduleId")));
        return removed ? ok("已取消预约") : failure("没有该预约");
    }
}
