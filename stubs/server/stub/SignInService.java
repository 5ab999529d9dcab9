/*
 * Stand-in for the operator sign-in service that the login module (cn.com.chinatelecom.account)
 * talks to through its ApiClient; the real service cannot be had and is not rebuilt here. It
 * answers the module's calls plainly, under /signin/ (setting ctauth.base.url), so the module's
 * code runs: the number prefetch (every device gets one made-up mobile number), the login the
 * page sends (result encrypted with the session key the request carries, as the module expects),
 * token upload, server time, page colour, the messenger/weibo/QQ checks, device management and
 * the gesture/number safe codes, plus the log upload, and plain pages for the module's web screens
 * (QR login, my page, about, number-code reset, identity check). Users are told apart by mobile number;
 * access tokens are the ones it issued. Nothing is verified beyond that.
 */
package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static stub.BackendServer.GSON;
import static stub.BackendServer.Reply;
import static stub.BackendServer.Req;
import static stub.BackendServer.baseOf;
import static stub.BackendServer.newId;
import static stub.BackendServer.obj;
import static stub.BackendServer.send;
import static stub.BackendServer.str;

public final class SignInService {

    private SignInService() {
    }

    /** Adds the /signin/ context; every server gets its own fresh users. */
    public static void register(HttpServer server) {
        State state = new State();
        server.createContext("/signin/", exchange -> handle(exchange, state));
    }

    /** One user of the service. */
    static final class Account {
        String mobile;
        String openId;
        String accessToken;
        String switchStatus = "1";
        String gesture;
        String number;
        int gestureErrors;
        int numberErrors;
        final List<Map<String, Object>> devices = new ArrayList<>();
    }

    static final class State {
        final Map<String, String[]> accessCodes = new HashMap<>(); // accessCode -> {token, mobile}
        final Map<String, Account> byMobile = new HashMap<>();
        final Map<String, Account> byToken = new HashMap<>();
    }

    private static void handle(HttpExchange exchange, State state) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/signin/".length());
        Map<String, String> form = new HashMap<>();
        Req.parseFields(exchange.getRequestURI().getRawQuery(), form);
        // Body fields win over query fields of the same name.
        Req.parseFields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
        Object answer;
        try {
            synchronized (state) {
                answer = route(path, form, state, baseOf(exchange) + "signin/");
            }
        } catch (Exception e) {
            answer = result(-1, String.valueOf(e.getMessage()));
        }
        exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        send(exchange, answer instanceof Reply ? (Reply) answer : new Reply(200, "application/json; charset=utf-8",
                (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8)));
    }

    /** An HTML answer. */
    private static Reply page(String html) {
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Object route(String path, Map<String, String> f, State s, String base) throws Exception {
        switch (path) {
            case "preVerify":
                return preVerify(f, s);
            case "login":
                return login(f, s);
            case "uploadAuthToken":
            case "device/sync":
            case "log":
                return result(0, "success");
            case "authData":
                return result(0, "success", "data", base + "qrLogin?authToken="
                        + f.getOrDefault("authToken", "") + "&mode=" + f.getOrDefault("authType", ""));
            case "pageColorConfig":
                return result(0, "success", "data", "false");
            case "serverTime":
                return result(0, String.valueOf(System.currentTimeMillis()));
            case "verify/wechat":
            case "verify/wechatToken":
            case "verify/weibo":
            case "verify/qq":
                return verify(path, f, s);
            case "device/list":
            case "device/current":
            case "device/bind":
            case "device/delete":
                return devices(path, f, s);
            case "device/master":
                return s.byToken.containsKey(f.getOrDefault("accessToken", ""))
                        ? result(0, "success", "deviceId", f.getOrDefault("deviceId", "")) : result(30001, "token无效");
            case "device/switch":
            case "device/switch/update":
                return switchStatus(path, f, s);
            case "safeCode/status":
            case "safeCode/check":
            case "safeCode/setup":
                return safeCode(path, JsonParser.parseString(f.getOrDefault("p", "{}")).getAsJsonObject(), s);
            case "qrLogin":
                return page("<html><body><h3>扫码登录</h3><p>" + f.getOrDefault("mode", "") + "</p></body></html>");
            case "myPage":
                return page("<html><body><h3>我的帐号</h3></body></html>");
            case "sdk/wap/about.do":
                return page("<html><body><h3>关于帐号登录</h3></body></html>");
            case "api/logbox/oauth2/safeCode/sha/unifyAccountLogin.do":
                // reset of the number code: the page hands the module a ticket for the new code
                return page("<html><body><h3>重置数字安全码</h3><button onclick=\"JSKitOnClient.safeCodeSuccess("
                        + "JSON.stringify({data: JSON.stringify({code: '" + UUID.randomUUID() + "'})}))\">"
                        + "确认身份并重置</button></body></html>");
            case "api/h5/start":
                return page("<html><body><h3>人脸核身验证</h3><button onclick=\"JSKitOnClient.getH5CertificationResult("
                        + "'{&quot;result&quot;:&quot;0&quot;}')\">开始验证</button></body></html>");
            default:
                return result(-1, "unknown api " + path);
        }
    }

    /** An answer: result code, message, then the further names and values. */
    private static Map<String, Object> result(int code, String msg, Object... more) {
        Map<String, Object> r = obj("result", code, "msg", msg);
        r.putAll(obj(more));
        return r;
    }

    /** The made-up number of a device: 177 and eight digits from its id. */
    private static String mobileOf(String deviceId) throws Exception {
        long n = Long.parseLong(md5(deviceId == null ? "" : deviceId).substring(0, 12), 16) % 100000000L;
        return String.format("177%08d", n);
    }

    private static String mask(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private static Object preVerify(Map<String, String> f, State s) throws Exception {
        if (f.getOrDefault("token", "").isEmpty()) {
            return result(-7998, "请求参数错误");
        }
        String mobile = mobileOf(f.get("deviceId"));
        String accessCode = newId();
        String token = newId();
        s.accessCodes.put(accessCode, new String[]{token, mobile});
        return result(0, "success", "data", obj("accessCode", accessCode, "token", token, "validTime", 600,
                "encryptMobile", mask(mobile), "accessOperator", "CT"));
    }

    private static Account account(State s, String mobile) throws Exception {
        Account a = s.byMobile.get(mobile);
        if (a == null) {
            a = new Account();
            a.mobile = mobile;
            a.openId = md5("openid" + mobile).substring(0, 24);
            s.byMobile.put(mobile, a);
        }
        return a;
    }

    /** The page's login: p holds the access code, its token and the session key k. */
    private static Object login(Map<String, String> f, State s) throws Exception {
        JsonObject p = JsonParser.parseString(f.getOrDefault("p", "{}")).getAsJsonObject();
        String[] issued = s.accessCodes.remove(str(p, "accessCode"));
        if (issued == null || !issued[0].equals(str(p, "token"))) {
            return result(-8001, "取号凭证无效，请重新获取", "timeStamp", System.currentTimeMillis());
        }
        Account a = account(s, issued[1]);
        s.byToken.remove(a.accessToken);
        a.accessToken = newId();
        s.byToken.put(a.accessToken, a);
        Map<String, Object> r = result(0, "success", "accessToken", a.accessToken, "atExpiresIn", 2592000,
                "refreshToken", newId(), "rfExpiresIn", 5184000, "timeStamp", System.currentTimeMillis(),
                "openId", a.openId, "mobileName", a.mobile, "desenPhone", mask(a.mobile), "loginMode", "1", "status", "0",
                "authCode", "1", "authToken", newId(), "switchFlag", "0", "switchToken", "");
        return encrypt(GSON.toJson(r), str(p, "k"));
    }

    /** Base64 of AES/ECB/PKCS5 under MD5(key): what the module's CipherUtils.decrypt opens. */
    static String encrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
                MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private static Object verify(String path, Map<String, String> f, State s) throws Exception {
        String who = f.getOrDefault("code", f.getOrDefault("openId", f.getOrDefault("response", "")));
        if (who.isEmpty()) {
            return result(-7998, "请求参数错误");
        }
        // a third-party account maps to one user of its own
        Account a = account(s, "third:" + path + ":" + who);
        if (a.accessToken == null) {
            a.accessToken = newId();
            s.byToken.put(a.accessToken, a);
        }
        return result(0, "success", "data", obj("openId", a.openId, "accessToken", a.accessToken));
    }

    private static Object devices(String path, Map<String, String> f, State s) {
        Account a = s.byToken.get(f.getOrDefault("accessToken", ""));
        if (a == null) {
            return result(30001, "token无效");
        }
        String current = f.getOrDefault("deviceId", "");
        if (path.equals("device/delete")) {
            String terminal = f.getOrDefault("terminalId", "");
            a.devices.removeIf(d -> terminal.isEmpty() ? !current.equals(d.get("deviceId")) : terminal.equals(d.get("deviceId")));
        } else if (a.devices.stream().noneMatch(d -> current.equals(d.get("deviceId")))) {
            a.devices.add(obj("deviceId", current, "mobileBrand", f.getOrDefault("mobileBrand", ""),
                    "mobileModel", f.getOrDefault("mobileModel", ""), "operateSystem", f.getOrDefault("operateSystem", ""),
                    "createTime", String.valueOf(System.currentTimeMillis()), "deviceType", 1));
        }
        List<Map<String, Object>> detail = new ArrayList<>();
        for (Map<String, Object> d : a.devices) {
            if (path.equals("device/current") && !current.equals(d.get("deviceId"))) {
                continue;
            }
            Map<String, Object> copy = new LinkedHashMap<>(d);
            copy.put("isCurrentDevice", current.equals(d.get("deviceId")));
            detail.add(copy);
        }
        return result(0, "success", "detail", detail);
    }

    private static Object switchStatus(String path, Map<String, String> f, State s) {
        Account a = s.byToken.get(f.getOrDefault("accessToken", ""));
        if (a == null) {
            return result(30001, "token无效");
        }
        if (path.endsWith("update")) {
            String status = f.getOrDefault("switchStatus", "");
            if (!status.equals("0") && !status.equals("1")) {
                return result(-7998, "请求参数错误");
            }
            a.switchStatus = status;
        }
        return result(0, "success", "switchStatus", a.switchStatus);
    }

    /** codeType "1" is the number code, "2" the gesture. */
    private static Object safeCode(String path, JsonObject p, State s) throws Exception {
        Account a = s.byToken.get(str(p, "accessToken"));
        if (a == null) {
            return result(30001, "token无效");
        }
        boolean gesture = "2".equals(str(p, "codeType"));
        if (path.equals("safeCode/status")) {
            return result(0, "success", "gSetted", a.gesture == null ? 1 : 0, "dSetted", a.number == null ? 1 : 0,
                    "userName", mask(a.mobile.startsWith("third:") ? "00000000000" : a.mobile), "code", newId());
        }
        String code = str(p, "code");
        if (path.equals("safeCode/check")) {
            String stored = gesture ? a.gesture : a.number;
            int errors = gesture ? a.gestureErrors : a.numberErrors;
            if (stored == null) {
                return result(gesture ? 80206 : 80205, gesture ? "未设置手势安全码" : "未设置数字安全码");
            }
            if (errors >= 5) {
                return result(31005, "错误次数过多，安全码已失效");
            }
            if (!stored.equals(code)) {
                if (gesture) {
                    a.gestureErrors++;
                } else {
                    a.numberErrors++;
                }
                return result(31004, (gesture ? "手势" : "数字") + "安全码错误，还可尝试" + (4 - errors) + "次");
            }
            if (gesture) {
                a.gestureErrors = 0;
            } else {
                a.numberErrors = 0;
            }
            return result(0, "success", "code", newId());
        }
        // set-up
        if (!code.equals(str(p, "confirmCode"))) {
            return result(31002, "两次输入的安全码不一致");
        }
        boolean valid = gesture ? code.matches("[0-8]{4,9}") : code.matches("[0-9]{6}");
        if (!valid) {
            return result(31001, "安全码格式错误");
        }
        if (gesture) {
            a.gesture = code;
            a.gestureErrors = 0;
        } else {
            a.number = code;
            a.numberErrors = 0;
        }
        return result(0, "success");
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
