/*
 * Stand-in for ShareSDK (Mob's cn.sharesdk framework), which the registry does not serve (the
 * share and sign-in service is not rebuilt): share and showUser answer the PlatformActionListener
 * on the main thread with onComplete. A share's result map holds what was shared; showUser signs
 * in a placeholder user of this platform (kept in getDb() until removeAccount) and its result map
 * holds that user.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_WXMINIPROGRAM = 12;

    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;
    private HashMap<String, Object> lastShare;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.set(null, null, null, null);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true: sign in through the web page instead of the platform's app. */
    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    /** Signs in the placeholder user of this platform (account is ignored) and reports it. */
    public void showUser(String account) {
        String userId = "placeholder_" + name.toLowerCase();
        db.set(userId, name + " user", "", "");
        HashMap<String, Object> res = new HashMap<>();
        res.put("openid", db.getUserId());
        res.put("nickname", db.getUserName());
        res.put("headimgurl", db.getUserIcon());
        res.put("sso", !ssoDisabled);
        complete(ACTION_USER_INFOR, res);
    }

    public void share(ShareParams params) {
        lastShare = new HashMap<>(params.values);
        complete(ACTION_SHARE, new HashMap<>(params.values));
    }

    /** What the last share on this platform sent (title, text, imageUrl, url, shareType), or null. */
    public HashMap<String, Object> getLastShare() {
        return lastShare;
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onComplete(this, action, res));
        }
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }
    }
}
