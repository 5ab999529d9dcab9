package cn.com.chinatelecom.account;

import cn.syterix.bobotv.AppDriver;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import stub.SignInService;

/** The sign-in stand-in for the module's tests: one server per JVM on a free loopback port. */
public final class SignInStandIn {

    private static String baseUrl;

    private SignInStandIn() {
    }

    /** Starts it once and points ctauth.base.url at it (again, as other tests may move it). */
    public static synchronized String use() throws Exception {
        if (baseUrl == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            SignInService.register(server);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/signin/";
        }
        System.setProperty("ctauth.base.url", baseUrl);
        return baseUrl;
    }

    /** A form POST to one of the service's addresses, as a page sends it. */
    public static String post(String api, String name, String value) {
        return ApiClient.post(ApiClient.getBaseUrl() + api, java.util.Collections.singletonMap(name, value), null);
    }

    /** Logs this device's number in at the service, as the login page does; returns the access token. */
    public static String login(android.content.Context context) throws Exception {
        PreVerifyResult number = ApiClient.preVerify(context, "4G", "m", "t", null, "1", "test");
        org.json.JSONObject p = new org.json.JSONObject().put("accessCode", number.accessCode)
                .put("token", number.token).put("k", "test-key");
        String answer = post("login", "p", p.toString());
        String plain = cn.com.chinatelecom.account.lib.app.encrypt.CipherUtils.decrypt(answer, "test-key");
        return new org.json.JSONObject(plain).getString("accessToken");
    }

    /** Runs the main looper until the value shows (background threads run for real); returns it. */
    public static <T> T await(Supplier<T> value) {
        AtomicReference<T> shown = new AtomicReference<>();
        AppDriver.await(() -> {
            shown.set(value.get());
            return shown.get() != null;
        });
        return shown.get();
    }
}
