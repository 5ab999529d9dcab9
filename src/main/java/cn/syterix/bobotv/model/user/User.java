package cn.syterix.bobotv.model.user;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * object starts as an empty ObjectBean rather than null.
 */
public class User implements Serializable {
    public boolean success;
    public ObjectBean object = new ObjectBean();
    public int ireturn;
    public boolean breturn;
    public String errorinfo;

    /**
     * Returns a new User and leaves this one unchanged. Gson uses the no-arg constructor, so a key
     * missing from json keeps the field's default.
     */
    public synchronized User parseJson(String json) {
        return new Gson().fromJson(json, User.class);
    }

    /**
     * Although the list above says Integer, logintimes, platform, issend and ismember are int, so
     * an absent key reads as 0.
     */
    public static class ObjectBean implements Serializable {

        /**
         * id : String
         * uuid : String
         * username : String
         * userpass : String
         * realname : String
         * nickname : String
         * headpic : String
         * mobie : String
         * telephone : String
         * email : String
         * birthday : String
         * sex : String
         * remark : String
         * addtime : String
         * edittime : String
         * allspell : String
         * spell : String
         * firstletter : String
         * remark2 : String
         * qq : String
         * notice : String
         * webchat : String
         * detail : String
         * ucode : String
         * slock : String
         * lastloginip : String
         * lastlogintime : String
         * logintimes : Integer
         * platform : Integer
         * channelid : String
         * issend : Integer
         * token : String
         * ismember : Integer 是否为正式会员
         * memberstarttime : String 会员开通时间
         * memberendtimes : String 会员到期时间
         */

        public String id;
        public String uuid;
        public String username;
        public String userpass;
        public String realname;
        public String nickname;
        public String headpic;
        public String mobie;
        public String telephone;
        public String email;
        public String birthday;
        public String sex;
        public String remark;
        public String addtime;
        public String edittime;
        public String allspell;
        public String spell;
        public String firstletter;
        public String remark2;
        public String qq;
        public String notice;
        public String webchat;
        public String detail;
        public String ucode;
        public String slock;
        public String lastloginip;
        public String lastlogintime;
        public int logintimes;
        public int platform;
        public String channelid;
        public int issend;
        public String token;
        public int ismember;
        public String memberstarttime;
        public String memberendtimes;


        /**
         * Replaces every "T", not only a date separator, with a space, then drops the literal
         * ".000+0000". Any other offset or fraction is kept. Null gives "".
         */
        public String getAddTime() {
            if (addtime != null) {
                return addtime.replace("T", " ").replace(".000+0000", "");
            } else {
                return "";
            }
        }


        /**
         * Same formatting as getAddTime, applied to memberendtimes, and null again gives "".
         */
        public String getMemberendtimes() {
            if (memberendtimes != null) {
                return memberendtimes.replace("T", " ").replace(".000+0000", "");
            } else {
                return "";
            }
        }
    }
}
