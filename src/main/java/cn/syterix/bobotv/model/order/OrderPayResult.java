package cn.syterix.bobotv.model.order;

/**
 * Reply returned after an order payment: the same success, return value and error fields as Order,
 * with error text typed as Object. Here object holds the user record.
 */
public class OrderPayResult {

    public ObjectBean object;
    public boolean success;
    public boolean breturn;
    public int ireturn;
    public Object errorinfo;

    /**
     * User record; membership start and end and login times are long values, and fields the reply
     * may leave out or send in varying form are typed Object.
     */
    public static class ObjectBean {

        public int id;
        public String firstletter;
        public String userpass;
        public String nickname;
        public Object telephone;
        public String mobie;
        public Object email;
        public Object notice;
        public Object detail;
        public Object sex;
        public Object headpic;
        public Object qq;
        public Object birthday;
        public long memberstarttime;
        public long memberendtimes;
        public int platform;
        public int logintimes;
        public String slock;
        public long addtime;
        public long edittime;
        public String ismember;
        public String lastloginip;
        public long lastlogintime;
        public String allspell;
        public Object realname;
        public Object username;
        public String spell;
        public Object webchat;
    }
}
