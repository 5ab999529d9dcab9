/*
 * Holds a user profile reply: system type, status, error text and a User with mobile, names,
 * avatar URL, app version details and creation time.
 */
package cn.syterix.bobotv.model.video;

import java.io.Serializable;

/**
 * H5页对象
 */
@SuppressWarnings("ALL")
public class H5UserInfo implements Serializable {

    public String systype;
    public String status;
    public String errorInfo;
    public User user;

    public static class User {
        public String mobile;
        public String versionCode;
        public String headpicturl;
        public String userName;
        public String userId;
        public String versionName;
        public String appVer;
        public String createtime;
    }
}
