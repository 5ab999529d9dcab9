/*
 * Stand-in for the home-network module's device-management server (com.smart.river.wifimanage).
 * That server commands the users' home gateways; it is not rebuilt here. This stand-in answers
 * the module's own calls so its code runs: POST sdk/api/initToken and POST sdk/default chosen by
 * the x-service-id header, on plain http under /sdn/ (setting sdn.base.url).
 * It keeps a few made-up gateways in memory, each with its Wi-Fi and attached devices; users are
 * told apart by the access token they log in with. Signatures are not verified. The request body
 * is decrypted with the module's own placeholder key and IV (HttpInterceptor.encryptBody).
 */
package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static stub.BackendServer.GSON;
import static stub.BackendServer.Reply;
import static stub.BackendServer.newId;
import static stub.BackendServer.obj;
import static stub.BackendServer.send;
import static stub.BackendServer.str;

public final class SdnService {

    private static final String[] WIFI_KEYS =
            {"name", "password", "encrytType", "channel", "enable", "mode", "band", "bandwidth", "broadcast"};

    private SdnService() {
    }

    /** Adds the /sdn/ contexts; every server gets its own fresh gateways and users. */
    public static void register(HttpServer server) {
        State state = new State();
        server.createContext("/sdn/sdk/api/initToken", exchange -> handle(exchange, state, true));
        server.createContext("/sdn/sdk/default", exchange -> handle(exchange, state, false));
    }

    private static void handle(HttpExchange exchange, State state, boolean initToken) throws IOException {
        Map<String, Object> reply;
        try {
            JsonObject params = readParams(exchange.getRequestBody().readAllBytes());
            synchronized (state) {
                reply = initToken ? state.initToken()
                        : state.call(exchange.getRequestHeaders().getFirst("x-service-id"),
                        exchange.getRequestHeaders().getFirst("x-token"),
                        exchange.getRequestHeaders().getFirst("x-session"), params);
            }
        } catch (RuntimeException e) {
            reply = fail("801120406", "参数错误");
        }
        send(exchange, new Reply(200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8)));
    }

    /** Body {sign, encodeString}: encodeString is Base64 of AES/CBC over the URL-encoded JSON. */
    private static JsonObject readParams(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8);
        if (text.isBlank()) {
            return new JsonObject();
        }
        JsonObject body = JsonParser.parseString(text).getAsJsonObject();
        if (!body.has("encodeString")) {
            return body;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("<AES-KEY-16BYTE>".getBytes(), "AES"),
                    new IvParameterSpec("ZH9NC3Y5K9D0M7QL".getBytes()));
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(body.get("encodeString").getAsString()));
            String json = URLDecoder.decode(new String(plain, StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = fail("0", "成功");
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    private static Map<String, Object> fail(String code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static final class Device {
        final String id, mac, name, brand, firm, model, ip, type;
        final boolean online;
        final long upTime;

        Device(String id, String mac, String name, String brand, String firm, String model, String ip,
               String type, boolean online, long upTime) {
            this.id = id; this.mac = mac; this.name = name; this.brand = brand; this.firm = firm;
            this.model = model; this.ip = ip; this.type = type; this.online = online; this.upTime = upTime;
        }

        Map<String, Object> toJson() {
            return obj("id", id, "mac", mac, "name", name, "alias", name, "brand", brand, "firm", firm, "model", model,
                    "ip", ip, "logo", "", "type", type, "onlineStatus", online, "upTime", String.valueOf(upTime));
        }
    }

    private static final class Gateway {
        final String sn, loid, model, mac, ip;
        long startTime = System.currentTimeMillis();
        final Map<String, String> wifi2G = new LinkedHashMap<>();
        final Map<String, String> wifi5G = new LinkedHashMap<>();
        final List<Device> devices = new ArrayList<>();
        final List<User> members = new ArrayList<>();

        Gateway(int n) {
            String num = String.format("%04d", n);
            sn = "GW2000A" + num;
            loid = "LOID" + num;
            model = "GW-2000";
            mac = "02:00:5E:10:00:" + String.format("%02X", n);
            ip = "192.168.1.1";
            fillWifi(wifi2G, "Home-" + num, "2.4G", "6", "b/g/n", "40MHz");
            fillWifi(wifi5G, "Home-" + num + "-5G", "5G", "149", "a/n/ac", "80MHz");
            long now = System.currentTimeMillis();
            devices.add(new Device("d1", "02:00:5E:20:" + num.substring(2) + ":01", "phone", "Brand A", "手机", "P1",
                    "192.168.1.10", "phone", true, now - 3_600_000L));
            devices.add(new Device("d2", "02:00:5E:20:" + num.substring(2) + ":02", "laptop", "Brand B", "电脑", "L1",
                    "192.168.1.11", "pc", true, now - 7_200_000L));
            devices.add(new Device("d3", "02:00:5E:20:" + num.substring(2) + ":03", "set-top box", "Brand C", "机顶盒",
                    "S1", "192.168.1.12", "stb", false, now - 86_400_000L));
        }

        private void fillWifi(Map<String, String> wifi, String name, String band, String channel, String mode,
                              String bandwidth) {
            wifi.put("name", name);
            wifi.put("password", "pw-" + sn.toLowerCase());
            wifi.put("encrytType", "2");
            wifi.put("channel", channel);
            wifi.put("enable", "1");
            wifi.put("mode", mode);
            wifi.put("band", band);
            wifi.put("bandwidth", bandwidth);
            wifi.put("broadcast", "1");
        }

        Map<String, Object> info() {
            return obj("loid", loid, "macAddress", mac, "ipAddress", ip, "fwVersion", "V1.2.0", "hwVersion", "HW1.0",
                    "model", model, "sn", sn, "status", "1", "startTime", String.valueOf(startTime), "isWlan", "1");
        }
    }

    private static final class User {
        Gateway gateway;

        String issuper() {
            return gateway != null && gateway.members.get(0) == this ? "1" : "0";
        }
    }

    private static final class State {
        final Map<String, Gateway> gateways = new LinkedHashMap<>();
        final Map<String, User> usersByToken = new HashMap<>();
        final Map<String, User> sessions = new HashMap<>();
        final Set<String> tokens = new HashSet<>();

        State() {
            for (int n = 1; n <= 5; n++) {
                Gateway gateway = new Gateway(n);
                gateways.put(gateway.sn, gateway);
            }
        }

        Map<String, Object> initToken() {
            String token = newId();
            tokens.add(token);
            return ok(obj("token", token, "useTime", "7200"));
        }

        Map<String, Object> call(String serviceId, String token, String session, JsonObject params) {
            if (token == null || !tokens.contains(token)) {
                return fail("801120401", "token无效");
            }
            if ("AC801001".equals(serviceId)) {
                return login(str(params, "accessToken"));
            }
            User user = session == null ? null : sessions.get(session);
            if (user == null) {
                return fail("998", "未登录");
            }
            String id = serviceId == null ? "" : serviceId;
            switch (id) {
                case "AC804001":
                    return bind(user, str(params, "sn"));
                case "AC804005":
                    if (user.gateway == null) {
                        return fail("1", "用户没有绑定网关");
                    }
                    user.gateway.members.remove(user);
                    user.gateway = null;
                    return ok(null);
                default:
                    break;
            }
            Gateway gateway = user.gateway;
            if (gateway == null) {
                return fail("801120415", "用户未绑定网关");
            }
            switch (id) {
                case "AC804004":
                    return ok(gateway.info());
                case "DM803001":
                    return ok(obj("wifi2GParam", gateway.wifi2G, "wifi5GParam", gateway.wifi5G));
                case "DM803002":
                    return updateWlan(gateway, params);
                case "TM801002":
                    return devices(gateway, params);
                case "DM801001":
                    gateway.startTime = System.currentTimeMillis();
                    return ok(null);
                default:
                    return fail("801120402", "不支持的服务");
            }
        }

        private Map<String, Object> login(String accessToken) {
            if (accessToken.isEmpty()) {
                return fail("801120412", "用户信息不正确");
            }
            User user = usersByToken.computeIfAbsent(accessToken, key -> new User());
            String session = newId();
            sessions.put(session, user);
            return ok(obj("ssUserSessionKey", session, "issuper", user.issuper(), "authStatus", user.gateway != null ? "1" : "0"));
        }

        private Map<String, Object> bind(User user, String sn) {
            if (sn.isEmpty()) {
                return fail("801120406", "参数错误");
            }
            Gateway gateway = gateways.get(sn);
            if (gateway == null) {
                return fail("801120404", "网关不存在");
            }
            if (user.gateway != null) {
                return fail("1", "用户已绑定网关");
            }
            gateway.members.add(user);
            user.gateway = gateway;
            return ok(obj("issuper", user.issuper(), "grayStatus", "0"));
        }

        /** Stores the fields sent for one band; the name may not be blank. */
        private Map<String, Object> updateWlan(Gateway gateway, JsonObject params) {
            boolean any = false;
            for (String bandKey : new String[]{"wifi2GParam", "wifi5GParam"}) {
                if (!params.has(bandKey) || !params.get(bandKey).isJsonObject()) {
                    continue;
                }
                JsonObject band = params.getAsJsonObject(bandKey);
                if (band.has("name") && str(band, "name").isBlank()) {
                    return fail("801120406", "参数错误");
                }
                Map<String, String> wifi = "wifi2GParam".equals(bandKey) ? gateway.wifi2G : gateway.wifi5G;
                for (String key : WIFI_KEYS) {
                    if (band.has(key) && !band.get(key).isJsonNull()) {
                        wifi.put(key, band.get(key).getAsString());
                    }
                }
                any = true;
            }
            return any ? ok(null) : fail("801120406", "参数错误");
        }

        /** Devices pageSize at a time from page pageNum (from 1); onlineOnly drops offline ones. */
        private Map<String, Object> devices(Gateway gateway, JsonObject params) {
            boolean onlineOnly = params.has("onlineOnly") && params.get("onlineOnly").getAsBoolean();
            int pageSize = params.has("pageSize") ? params.get("pageSize").getAsInt() : Integer.MAX_VALUE;
            int pageNum = params.has("pageNum") ? Math.max(1, params.get("pageNum").getAsInt()) : 1;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Device device : gateway.devices) {
                if (!onlineOnly || device.online) {
                    list.add(device.toJson());
                }
            }
            long from = Math.min(list.size(), (long) (pageNum - 1) * Math.max(1, pageSize));
            long to = Math.min(list.size(), from + Math.max(1, pageSize));
            return ok(new ArrayList<>(list.subList((int) from, (int) to)));
        }
    }
}
