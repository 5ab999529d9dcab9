/*
 * Stand-in for the app's backend, which cannot be had: the state the stand-in keeps while it
 * runs (users and their tokens, SMS codes, coins, orders and entitlements, favourites,
 * collections, play history, comments, reservations, bound set-top boxes and what they were told
 * to play). Nothing is written to disk. Tests read it, and may set things by code (a coin balance,
 * a box going offline); no HTTP address sets a balance or marks anything paid.
 */
package stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** All methods lock this object; the server handles each call under the same lock. */
public final class BackendState {

    /** A registered user. */
    public static final class User {
        public String id;
        public String token;
        public String mobile = "";
        public String openid = "";
        public String webplat = "";
        public String nickname = "";
        public String username = "";
        public String headpic = "";
        public String sex = "";
        public String email = "";
        public String qq = "";
        public String note = "";
        public String webchat = "";
        /** The invite (channel) code this user entered, "" until one is bound. */
        public String channelId = "";
        /** The user's own invite code, which others can enter. */
        public String inviteCode;
        public long addTime;
        public int loginTimes;
        public int boughtCoins;
        public int rewardCoins;
    }

    /** A play-history, collection or like entry. */
    public static final class Entry {
        public String userId = "";
        public String contentId = "";
        public String contentName = "";
        public String contentType = "";
        public String contentPoster = "";
        public String path = "";
        public long episodeIndex;
        public long elapsedTime;
    }

    public static final class Comment {
        public String userId = "";
        public String userName = "";
        public String comment = "";
        public String contentId = "";
        public String contentType = "";
        public String score = "";
        public String contentName = "";
        public String createTime = "";
    }

    public static final class Reservation {
        public String userId = "";
        public String scheduleId = "";
        public String scheduleName = "";
        public String channelId = "";
        public String channelName = "";
        public String startTime = "";
        public String createTime = "";
    }

    /** What a user bought: a product for one content, or a package (type 2) for all VIP content. */
    public static final class Entitlement {
        public String userId;
        public String productName;
        public String productCode;
        public int productType;
        public String price;
        public String contentName;
        public String contentType;
        public String contentCode;
        /** yyyyMMddHHmmss */
        public String validTime;
        /** yyyyMMddHHmmss */
        public String expireTime;
    }

    /** A coin top-up order or an old-style product order. Nothing here records a payment. */
    public static final class Order {
        public String orderId;
        public String userId;
        public String productId;
        public String productName;
        public String price;
        public long time;
    }

    /** A user's binding of a set-top box. */
    public static final class Bind {
        public String bindId;
        public String appId = "bobo";
        public String stbNo;
        public String stbName = "";
        public String userId;
        public String adslName = "";
        public long bindTime;
        public boolean active;
        public String ver = "2.0";
    }

    /** The set-top box itself (a plain stand-in): online state and what it was told last. */
    public static final class Box {
        public String stbNo;
        public boolean online = true;
        public long loginTime;
        public long lastActive;
        public String lastType = "";
        public final List<String> keys = new ArrayList<>();
        /** The PlayInfo of the last play/url command (code, type, mode, point, name, jumpurl). */
        public Map<String, Object> playInfo;
        public boolean playing;
        /** Position in seconds when the play started or stopped, and when that was. */
        public long pointAtMark;
        public long markTime;

        /** Current position in seconds: it advances while the box plays. */
        public long currentPoint(long now) {
            return playing ? pointAtMark + Math.max(0, (now - markTime) / 1000) : pointAtMark;
        }
    }

    /** A smart device (gateway, speaker) reported as bound. */
    public static final class SmartDevice {
        public String bindId;
        public String userId;
        public String deviceId;
        public String deviceName;
        public String deviceType;
        public String provider;
        public String mac;
        public String openId;
        public String bindTime;
    }

    static final class Upload {
        final String contentType;
        final byte[] bytes;

        Upload(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final Random random = new Random();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, List<Entry>> history = new HashMap<>();
    final Map<String, List<Entry>> collections = new HashMap<>();
    final Map<String, List<Entry>> likes = new HashMap<>();
    final Map<String, List<Comment>> comments = new HashMap<>();
    final Map<String, List<Reservation>> reservations = new HashMap<>();
    final List<Entitlement> entitlements = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, List<Bind>> binds = new HashMap<>();
    final Map<String, Box> boxes = new HashMap<>();
    final Map<String, Boolean> redPacks = new HashMap<>();
    final Map<String, List<SmartDevice>> smartDevices = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final List<String> adEvents = new ArrayList<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    int nextUserId = 10001;
    int nextSerial = 1;

    // ---- for tests ----

    /** The SMS code last issued for a mobile number, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Issues a new code for a number, as the send-code address does (the old one stops working). */
    public synchronized String issueSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        System.out.println("[SMS gateway stand-in] to " + mobile + ": your verification code is " + code);
        return code;
    }

    public synchronized User user(String id) {
        return users.get(id);
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (!mobile.isEmpty() && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByOpenId(String openid) {
        for (User u : users.values()) {
            if (!openid.isEmpty() && openid.equals(u.openid)) {
                return u;
            }
        }
        return null;
    }

    /** Sets a user's coins: bought ones and reward ones (the app shows their sum). */
    public synchronized void setCoins(String userId, int bought, int reward) {
        User u = requireUser(userId);
        u.boughtCoins = bought;
        u.rewardCoins = reward;
    }

    /** A user's coin total. */
    public synchronized int coins(String userId) {
        User u = requireUser(userId);
        return u.boughtCoins + u.rewardCoins;
    }

    public synchronized List<Entitlement> entitlements(String userId) {
        List<Entitlement> list = new ArrayList<>();
        for (Entitlement e : entitlements) {
            if (e.userId.equals(userId)) {
                list.add(e);
            }
        }
        return list;
    }

    public synchronized List<Order> orders(String userId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId.equals(userId)) {
                list.add(o);
            }
        }
        return list;
    }

    public synchronized List<Bind> binds(String userId) {
        return new ArrayList<>(listOf(binds, userId));
    }

    /** The set-top box of that number, or null when none was ever bound. */
    public synchronized Box box(String stbNo) {
        return boxes.get(stbNo);
    }

    /** Switches a box on or off (a box is online from the moment it is bound). */
    public synchronized void setBoxOnline(String stbNo, boolean online) {
        box(stbNo, System.currentTimeMillis()).online = online;
    }

    public synchronized List<Entry> history(String userId) {
        return new ArrayList<>(listOf(history, userId));
    }

    public synchronized List<Entry> collections(String userId) {
        return new ArrayList<>(listOf(collections, userId));
    }

    public synchronized List<Entry> likes(String userId) {
        return new ArrayList<>(listOf(likes, userId));
    }

    public synchronized List<Reservation> reservations(String userId) {
        return new ArrayList<>(listOf(reservations, userId));
    }

    public synchronized List<SmartDevice> smartDevices(String userId) {
        return new ArrayList<>(listOf(smartDevices, userId));
    }

    /** Ad tracking calls received, as "adId:event". */
    public synchronized List<String> adEvents() {
        return new ArrayList<>(adEvents);
    }

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Forgets everything (users, codes, coins, binds ...), as a fresh start of the server. */
    public synchronized void reset() {
        users.clear();
        smsCodes.clear();
        history.clear();
        collections.clear();
        likes.clear();
        comments.clear();
        reservations.clear();
        entitlements.clear();
        orders.clear();
        binds.clear();
        boxes.clear();
        redPacks.clear();
        smartDevices.clear();
        uploads.clear();
        adEvents.clear();
        feedback.clear();
    }

    // ---- used by the API classes (under this object's lock) ----

    private User requireUser(String userId) {
        User u = users.get(userId);
        if (u == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        return u;
    }

    User newUser() {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        u.inviteCode = "BB" + u.id;
        u.nickname = "播播用户" + u.id;
        u.addTime = System.currentTimeMillis();
        users.put(u.id, u);
        return u;
    }

    /** The user's unexpired package entitlement that runs longest (the membership), or null. */
    Entitlement membership(String userId) {
        String now = BackendServer.stamp(System.currentTimeMillis());
        Entitlement longest = null;
        for (Entitlement e : entitlements) {
            if (e.userId.equals(userId) && e.productType == 2 && e.expireTime.compareTo(now) > 0
                    && (longest == null || e.expireTime.compareTo(longest.expireTime) > 0)) {
                longest = e;
            }
        }
        return longest;
    }

    String serial(String prefix) {
        return prefix + (nextSerial++);
    }

    Box box(String stbNo, long now) {
        Box box = boxes.get(stbNo);
        if (box == null) {
            box = new Box();
            box.stbNo = stbNo;
            box.loginTime = now;
            box.lastActive = now;
            boxes.put(stbNo, box);
        }
        return box;
    }

    static <T> List<T> listOf(Map<String, List<T>> map, String key) {
        List<T> list = map.get(key);
        return list == null ? Collections.<T>emptyList() : list;
    }

    static <T> List<T> mutableListOf(Map<String, List<T>> map, String key) {
        return map.computeIfAbsent(key, k -> new ArrayList<>());
    }
}
