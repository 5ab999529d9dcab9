/*
 * Models an update-check response: result flags, an error text and a nested ObjectBean describing
 * a release. parseJson turns a JSON string into an UpdateBean only when the text is a JSON object.
 * hasUpdate compares two version numbers supplied by the caller, and ObjectBean formats its three
 * version parts into a display string.
 */
package cn.syterix.bobotv.model.video;

import cn.syterix.bobotv.utils.JsonUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

public class UpdateBean implements Serializable {

    public boolean breturn;
    public boolean success;
    public String errorinfo;
    public int ireturn;
    public ObjectBean object;

    public synchronized UpdateBean parseJson(String jasonStr) {

        Gson gson = new Gson();

        // The type check decides whether Gson runs at all. Any other input leaves object pointing
        // at this, so the caller may get back the very instance it called on rather than a new
        // one.
        JsonUtils.JsonType jsonType = JsonUtils.parseJsonType(jasonStr);
        // 非对象时返回当前实例
        UpdateBean object = this;
        switch (jsonType) {
            // {} 对象
            case JSON_TYPE_OBJECT:
                // The anonymous TypeToken captures UpdateBean as a reflective Type. For this
                // non-generic class it resolves to the same type as UpdateBean.class.
                Type type = new TypeToken<UpdateBean>() {
                }.getType();
                object = gson.fromJson(jasonStr, type);
                break;
            default:
                break;
        }

        return object;
    }

    /**
     * 是否有新版本需要更新
     */
    public boolean hasUpdate(int a, int b) {
        // Strictly less-than: hasUpdate(3, 5) is true, while hasUpdate(5, 5) and hasUpdate(6, 5)
        // are false, so equal numbers never count as an update.
        if (a < b) {
            return true;
        }
        return false;
    }

    public static class ObjectBean {


        public int id;
        public int platform;
        public String filename;
        public String weburl;
        public int forceflag;
        public String version;
        public int mainrversion;
        public int minroversion;
        public int smallversion;
        public int anroidversion;
        public String detail;
        public String filepath;
        public int status;
        public long addtime;
        public long edittime;
        public String slock;

        /**
         * Joins the three numeric parts with dots behind a "v". For example, mainrversion 2,
         * minroversion 1 and smallversion 0 give "v2.1.0". The version string field is not used
         * here.
         */
        public String getAppVersion() {
            return "v" + mainrversion + "." + minroversion + "." + smallversion;
        }


        @Override
        public String toString() {
            return "ObjectBean{" +
                    "id=" + id +
                    ", platform=" + platform +
                    ", filename='" + filename + '\'' +
                    ", weburl='" + weburl + '\'' +
                    ", forceflag=" + forceflag +
                    ", version='" + version + '\'' +
                    ", mainrversion=" + mainrversion +
                    ", minroversion=" + minroversion +
                    ", smallversion=" + smallversion +
                    ", anroidversion=" + anroidversion +
                    ", detail='" + detail + '\'' +
                    ", filepath='" + filepath + '\'' +
                    ", status=" + status +
                    ", addtime=" + addtime +
                    ", edittime=" + edittime +
                    ", slock='" + slock + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "UpdateBean{" +
                "breturn=" + breturn +
                ", success=" + success +
                ", errorinfo='" + errorinfo + '\'' +
                ", ireturn=" + ireturn +
                ", object=" + object +
                '}';
    }
}
