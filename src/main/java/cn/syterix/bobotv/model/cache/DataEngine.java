/*
 * Keeps app-wide session state in one lazily created instance: the user, two VideoList values, a
 * BindEntry, a login-mode flag, a map of Biz by string key and a restore flag. saveTempData and
 * loadTempData move the user, both lists and the BindEntry into and out of an Android Bundle under
 * fixed keys, so both methods must keep the same key strings. The other fields are not saved.
 * clear drops the instance, so the next getInstance starts from defaults.
 */
package cn.syterix.bobotv.model.cache;

import android.os.Bundle;

import cn.syterix.bobotv.model.home.Biz;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.model.user.User;
import cn.syterix.bobotv.model.video.VideoList;

import java.util.HashMap;

public class DataEngine {
    private static DataEngine sInstance;

    private User user = new User();
    private VideoList remoteLive, remoteVod;
    private BindEntry bindEntry = new BindEntry();
    private boolean wechatLoginMode;
    private HashMap<String, Biz> bizHashMap = new HashMap<>();
    /**
     * Starts true on every new instance, including one created after clear.
     */
    private boolean needRestore = true;

    /**
     * References that callers obtained earlier keep pointing at the old instance; only later
     * getInstance calls see the new one.
     */
    public static final synchronized void clear() {
        sInstance = null;
    }

    public static final synchronized DataEngine getInstance() {
        if (sInstance == null) {
            sInstance = new DataEngine();
        }
        return sInstance;
    }

    /**
     * A null bindEntry, for example after loadTempData with a Bundle lacking bind_entity, yields a
     * new empty BindEntry that is not stored, so each such call returns a different object.
     */
    public final synchronized BindEntry getBindEntry() {
        if (bindEntry != null) {
            return bindEntry;
        }
        return new BindEntry();
    }

    /**
     * Returns the live map, not a copy, so a caller's changes are seen by every user of the
     * instance.
     */
    public final synchronized HashMap<String, Biz> getBizHashMap() {
        return bizHashMap;
    }

    public VideoList getRemoteLive() {
        return remoteLive;
    }

    public VideoList getRemoteVod() {
        return remoteVod;
    }

    public final synchronized User getUser() {
        return user;
    }

    public synchronized boolean isWechatLoginMode() {
        return wechatLoginMode;
    }

    /**
     * Overwrites all four fields: a key missing from the Bundle gives null from getSerializable,
     * so user and the lists can become null, and a value of another type throws
     * ClassCastException.
     */
    public final synchronized void loadTempData(Bundle bundle) {
        this.user = (User) bundle.getSerializable("userinfo");
        this.remoteLive = (VideoList) bundle.getSerializable("remotelive.json");
        this.remoteVod = (VideoList) bundle.getSerializable("remotevod.json");
        this.bindEntry = (BindEntry) bundle.getSerializable("bind_entity");
    }

    public final synchronized boolean needRestore() {
        return this.needRestore;
    }

    public final synchronized Bundle saveTempData() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("userinfo", user);
        bundle.putSerializable("remotelive.json", this.remoteLive);
        bundle.putSerializable("remotevod.json", this.remoteVod);
        bundle.putSerializable("bind_entity", this.bindEntry);

        return bundle;
    }

    public void setBindEntry(BindEntry bindEntry) {
        this.bindEntry = bindEntry;
    }

    public final synchronized void setNeedRestore(boolean needRestore) {
        this.needRestore = needRestore;
    }

    public void setRemoteLive(VideoList remoteLive) {
        this.remoteLive = remoteLive;
    }

    public void setRemoteVod(VideoList remoteVod) {
        this.remoteVod = remoteVod;
    }

    public final synchronized void setUserInfo(User userInfo) {
        this.user = userInfo;
    }

    public synchronized void setWechatLoginMode(boolean wechatLoginMode) {
        this.wechatLoginMode = wechatLoginMode;
    }
}
