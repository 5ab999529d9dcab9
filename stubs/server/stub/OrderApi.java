/*
 * Stand-in for the app's backend, which cannot be had: entitlement, coins and orders. Each user
 * has a coin balance that starts at zero (only test code sets one); an order paid with coins
 * succeeds only when the balance covers the price, then deducts it and records the entitlement;
 * VIP content answers "not entitled" with its products until it is bought. Top-up orders get an
 * order string for the payment SDK, but nothing here ever marks an order paid.
 */
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static stub.BackendServer.Req;
import static stub.BackendServer.base;
import static stub.BackendServer.obj;
import static stub.BackendServer.stamp;
import static stub.BackendServer.str;

final class OrderApi {

    private final Catalogue cat;
    private final BackendState state;

    OrderApi(Catalogue cat, BackendState state) {
        this.cat = cat;
        this.state = state;
    }

    void register(Map<String, BackendServer.Handler> routes) {
        routes.put("order/authVideo", this::auth);
        routes.put("order/authPaidVideo", this::auth);
        routes.put("order/videoOrder", this::order);
        routes.put("order/paidVideoOrder", this::order);
        routes.put("order/rights", this::rights);
        routes.put("bobi/balance", this::balance);
        routes.put("bobi/prices", r -> obj("code", "0001", "description", "成功", "result", cat.data.get("prices")));
        routes.put("bobi/saveOrder", this::saveTopUp);
        routes.put("bobi/payOrder", this::payTopUp);
        routes.put("order/systemConfig", this::systemConfig);
        routes.put("order/products", this::productList);
        routes.put("order/create", this::createProductOrder);
        routes.put("order/scorePay", this::payWithCoins);
    }

    // ---- entitlement ----

    /** Whether a content is VIP: "1" is paid; "0" (normal) and "2" (free for now) are not. */
    private String vipFlag(String code) {
        if (cat.playables.containsKey(code) && !cat.videos.containsKey(code)) {
            return cat.playables.get(code).isVip;
        }
        JsonObject unit = cat.saleUnit(code);
        return unit == null ? null : str(unit, "isVip");
    }

    /** The user's unexpired entitlement that covers the content, or null. */
    private BackendState.Entitlement entitlementFor(String userId, String contentType, String code) {
        JsonObject unit = cat.saleUnit(code);
        String unitCode = unit == null ? code : str(unit, "code");
        String type = unit == null ? contentType : Catalogue.saleType(unit);
        String now = stamp(System.currentTimeMillis());
        for (BackendState.Entitlement e : state.entitlements) {
            if (!e.userId.equals(userId) || e.expireTime.compareTo(now) <= 0) {
                continue;
            }
            boolean single = e.productType == 1 && (e.contentCode.equals(unitCode) || e.contentCode.equals(code));
            boolean pack = e.productType == 2 && !cat.products(type, 2).isEmpty()
                    && cat.products(type, 2).contains(cat.product(e.productCode));
            if (single || pack) {
                return e;
            }
        }
        return null;
    }

    private static Map<String, Object> orderShape(BackendState.Entitlement e) {
        if (e == null) {
            return obj("userId", "", "productName", "", "productCode", "", "price", "", "contentName", "", "contentType", "",
                    "contentCode", "", "validTime", "", "expireTime", "");
        }
        return obj("userId", e.userId, "productName", e.productName, "productCode", e.productCode, "price", e.price,
                "contentName", e.contentName, "contentType", e.contentType, "contentCode", e.contentCode,
                "validTime", e.validTime, "expireTime", e.expireTime);
    }

    /** Entitled: status 200 and no products. Not entitled: the products that sell it. */
    private Object auth(Req r) {
        JsonObject body = r.json();
        String userId = str(body, "userId");
        String type = str(body, "contentType");
        String code = str(body, "contentCode");
        String vip = vipFlag(code);
        if (vip == null) {
            return obj("status", "404", "message", "内容不存在", "order", orderShape(null), "products", List.of());
        }
        if (!vip.equals("1")) {
            return obj("status", "200", "order", orderShape(null), "products", List.of());
        }
        BackendState.Entitlement e = state.users.containsKey(userId) ? entitlementFor(userId, type, code) : null;
        if (e != null) {
            return obj("status", "200", "order", orderShape(e), "products", List.of());
        }
        JsonObject unit = cat.saleUnit(code);
        String unitType = Catalogue.saleType(unit);
        List<Object> products = new ArrayList<>();
        for (int productType = 1; productType <= 2; productType++) {
            for (JsonObject p : cat.products(unitType, productType)) {
                products.add(obj("name", str(p, "name"), "code", str(p, "code"),
                        "price", productType == 1 ? cat.priceOf(unit, 1) : str(p, "price"), "desc", str(p, "desc"),
                        "cycleUnit", str(p, "cycleUnit"), "cycleCount", str(p, "cycleCount"), "type", productType));
            }
        }
        return obj("status", "200", "message", "未订购", "order", orderShape(null), "products", products,
                "bobiPrice", cat.priceOf(unit, 1));
    }

    /** Buys a product with coins: only when the balance covers the price. */
    private Object order(Req r) {
        JsonObject body = r.json();
        BackendState.User u = state.users.get(str(body, "userId"));
        if (u == null) {
            return base("1", "用户不存在");
        }
        JsonObject product = cat.product(str(body, "productCode"));
        if (product == null) {
            return base("2", "产品不存在");
        }
        int productType = product.get("type").getAsInt();
        String contentType = str(body, "contentType");
        String contentCode = str(body, "contentCode");
        String price = str(product, "price");
        String contentName = str(body, "contentName");
        if (productType == 1) {
            JsonObject unit = cat.saleUnit(contentCode);
            String unitType = unit == null ? "" : Catalogue.saleType(unit);
            if (unit == null || !cat.products(unitType, 1).contains(product)) {
                return base("2", "该产品不能订购此内容");
            }
            price = cat.priceOf(unit, 1);
            contentCode = str(unit, "code");
            contentType = unitType;
            contentName = str(unit, "title");
        }
        if (productType == 1 ? entitlementFor(u.id, contentType, contentCode) != null : hasPackage(u.id, product)) {
            return base("0", "已订购");
        }
        return charge(u, product, price, contentType, productType == 1 ? contentCode : "", contentName);
    }

    /** Deducts the price (reward coins first) when the balance covers it and records the entitlement. */
    private Map<String, Object> charge(BackendState.User u, JsonObject product, String price, String contentType,
                                       String contentCode, String contentName) {
        int cost = BackendServer.parseInt(price);
        if (u.boughtCoins + u.rewardCoins < cost) {
            return base("3", "播币余额不足");
        }
        int fromReward = Math.min(u.rewardCoins, cost);
        u.rewardCoins -= fromReward;
        u.boughtCoins -= cost - fromReward;
        BackendState.Entitlement e = new BackendState.Entitlement();
        e.userId = u.id;
        e.productName = str(product, "name");
        e.productCode = str(product, "code");
        e.productType = product.get("type").getAsInt();
        e.price = price;
        e.contentName = contentName;
        e.contentType = contentType;
        e.contentCode = contentCode;
        long now = System.currentTimeMillis();
        e.validTime = stamp(now);
        e.expireTime = stamp(expiry(now, str(product, "cycleUnit"), BackendServer.parseInt(str(product, "cycleCount"))));
        state.entitlements.add(e);
        return base("0", "订购成功");
    }

    private boolean hasPackage(String userId, JsonObject product) {
        String now = stamp(System.currentTimeMillis());
        for (BackendState.Entitlement e : state.entitlements) {
            if (e.userId.equals(userId) && e.productCode.equals(str(product, "code")) && e.expireTime.compareTo(now) > 0) {
                return true;
            }
        }
        return false;
    }

    /** cycleUnit "1" counts days, anything else months (as the app shows it). */
    static long expiry(long from, String cycleUnit, int count) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(from);
        cal.add(cycleUnit.equals("1") ? Calendar.DAY_OF_MONTH : Calendar.MONTH, Math.max(1, count));
        return cal.getTimeInMillis();
    }

    /** A user's entitlements: those covering the given codes, or those of a product type when no codes. */
    private Object rights(Req r) {
        String userId = r.p("userId");
        String now = stamp(System.currentTimeMillis());
        List<Object> result = new ArrayList<>();
        String codes = r.p("codes");
        for (BackendState.Entitlement e : state.entitlements) {
            if (!e.userId.equals(userId)) {
                continue;
            }
            boolean wanted;
            if (codes.isEmpty()) {
                wanted = r.p("type").isEmpty() || String.valueOf(e.productType).equals(r.p("type"));
            } else {
                wanted = false;
                for (String code : codes.split(",")) {
                    JsonObject unit = cat.saleUnit(code.trim());
                    String type = unit == null ? "" : Catalogue.saleType(unit);
                    wanted |= e.productType == 1 && unit != null && e.contentCode.equals(str(unit, "code"));
                    wanted |= e.productType == 2 && cat.products(type, 2).contains(cat.product(e.productCode));
                }
            }
            if (wanted) {
                Map<String, Object> shape = orderShape(e);
                shape.put("expired", e.expireTime.compareTo(now) <= 0 ? "1" : "0");
                result.add(shape);
            }
        }
        return obj("status", "200", "result", result);
    }

    // ---- coins ----

    private Object balance(Req r) {
        BackendState.User u = state.users.get(str(r.json(), "userid"));
        if (u == null) {
            return obj("code", "0002", "description", "用户不存在", "flag", "", "result", obj("buyBobiCount", 0, "integralCount", 0));
        }
        return obj("code", "0001", "description", "成功", "flag", "", "result",
                obj("buyBobiCount", u.boughtCoins, "integralCount", u.rewardCoins));
    }

    private JsonObject priceTier(String productId) {
        for (JsonElement e : cat.data.getAsJsonArray("prices")) {
            if (str(e.getAsJsonObject(), "productId").equals(productId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A coin top-up order for a price tier; it stays unpaid. */
    private Object saveTopUp(Req r) {
        JsonObject body = r.json();
        BackendState.User u = state.users.get(str(body, "appUserId"));
        JsonObject tier = priceTier(str(body, "productId"));
        if (u == null || tier == null) {
            return obj("code", "0002", "success", false, "description", u == null ? "用户不存在" : "充值档位不存在", "msg", "");
        }
        BackendState.Order o = new BackendState.Order();
        o.orderId = "BB" + stamp(System.currentTimeMillis()) + state.serial("");
        o.userId = u.id;
        o.productId = str(tier, "productId");
        o.productName = str(tier, "desc");
        o.price = str(tier, "gold");
        o.time = System.currentTimeMillis();
        state.orders.put(o.orderId, o);
        return obj("code", "0001", "success", true, "description", "下单成功", "msg", "", "result", o.orderId);
    }

    /** The order string for the payment SDK. The stand-in never learns of a payment. */
    private Object payTopUp(Req r) {
        JsonObject body = r.json();
        BackendState.Order o = state.orders.get(str(body, "orderNo"));
        if (o == null || !o.userId.equals(str(body, "appUserId"))) {
            return obj("code", "0002", "success", false, "description", "订单不存在", "msg", "");
        }
        String content = BackendServer.GSON.toJson(obj("out_trade_no", o.orderId, "total_amount", o.price,
                "subject", o.productName, "product_code", "QUICK_MSECURITY_PAY"));
        // Unlike an order string that Alipay would accept, app_id is a placeholder and sign is
        // fixed text rather than an RSA2 signature over the other fields, so the payment SDK's
        // call to Alipay is refused.
        String orderStr = "app_id=YOUR_APP_ID&biz_content=" + URLEncoder.encode(content, StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + stamp(System.currentTimeMillis())
                + "&version=1.0&sign=unsigned-stand-in";
        return obj("code", "0001", "success", true, "description", "成功", "msg", "",
                "result", obj("orderNo", o.orderId, "orderStr", orderStr));
    }

    // ---- the old product purchase (PayActivity / UserCenterActivity) ----

    /**
     * Payment settings for the old client-side signing: the private key is a throwaway one made
     * the first time it is asked for, so the app can sign its order string; no partner or seller
     * account, and nothing anywhere accepts the signature as a payment.
     */
    private Object systemConfig(Req r) throws NoSuchAlgorithmException {
        return UserApi.success(obj("pay_returnurl", "{base}page/vip.html", "mobileRegular", "^1\\d{10}$", "alipayprivateKey", throwawayKey(),
                "alipaypublishkey", "", "alipaykey", "", "alipayseller", "", "parterid", "", "downoad_url", "", "usevip", 1));
    }

    private String throwawayKey;

    /** A fresh RSA private key (PKCS#8, Base64), the same for the rest of this server's run. */
    private String throwawayKey() throws NoSuchAlgorithmException {
        if (throwawayKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            throwawayKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
        }
        return throwawayKey;
    }

    private Object productList(Req r) {
        List<Object> list = new ArrayList<>();
        int id = 1;
        for (JsonObject p : cat.products("", 2)) {
            list.add(obj("id", id++, "name", str(p, "name"), "price", str(p, "price"), "marketprice", str(p, "price"),
                    "proident", str(p, "code"), "status", 1, "itype", 2, "number", 1, "discount", 0));
        }
        return UserApi.success(obj("className", "product", "iCurrentPage", 1, "iPageSize", list.size(), "iTotalPage", 1,
                "iTotalRecords", list.size(), "list", list));
    }

    private JsonObject productById(String id) {
        List<JsonObject> packages = cat.products("", 2);
        int index = BackendServer.parseInt(id) - 1;
        if (index >= 0 && index < packages.size()) {
            return packages.get(index);
        }
        return cat.product(id);
    }

    private Object createProductOrder(Req r) {
        BackendState.User u = state.users.get(r.p("userid"));
        JsonObject product = productById(r.p("productid"));
        if (u == null || product == null) {
            return UserApi.unsuccessful(u == null ? "用户不存在" : "产品不存在");
        }
        BackendState.Order o = new BackendState.Order();
        o.orderId = state.serial("");
        o.userId = u.id;
        o.productId = str(product, "code");
        o.productName = str(product, "name");
        o.price = str(product, "price");
        o.time = System.currentTimeMillis();
        state.orders.put(o.orderId, o);
        return UserApi.success(obj("id", BackendServer.parseInt(o.orderId), "ordernumber", o.orderId, "userid", BackendServer.parseInt(u.id),
                "productid", BackendServer.parseInt(r.p("productid")), "productname", o.productName, "price", BackendServer.parseLong(o.price),
                "platform", 2, "ispay", 0, "result", 0, "ordertime", o.time, "addtime", o.time, "edittime", o.time));
    }

    /** Pays an old-style product order (a package) with the owner's coins, when they cover the price. */
    private Object payWithCoins(Req r) {
        BackendState.Order o = state.orders.get(r.p("orderid"));
        JsonObject product = o == null ? null : cat.product(o.productId);
        if (product == null) {
            return UserApi.unsuccessful("订单不存在");
        }
        BackendState.User u = state.users.get(o.userId);
        Map<String, Object> answer = hasPackage(u.id, product) ? base("1", "已订购")
                : charge(u, product, str(product, "price"), "", "", "");
        if (!"0".equals(answer.get("resultCode"))) {
            return UserApi.unsuccessful(answer.get("resultMsg"));
        }
        return UserApi.success(o.orderId);
    }
}
