/*
 * Order reply shape: a success flag, a boolean and an int return value, error text, and the order
 * record itself in object. Fields are public and untyped values use Object so any JSON value can
 * land in them.
 */
package cn.syterix.bobotv.model.order;

public class Order {

    public ObjectBean object;
    public boolean success;
    public boolean breturn;
    public int ireturn;
    public String errorinfo;

    /**
     * Order record; times are held as long, price as double, and ext_alipay_url keeps the JSON
     * key's spelling.
     */
    public static class ObjectBean {

        public int id;
        public String ordernumber;
        public int userid;
        public Object username;
        public String nickname;
        public String proident;
        public int productid;
        public String productname;
        public int paytype;
        public Object paytime;
        public Object starttime;
        public Object endtime;
        public int platform;
        public int result;
        public long ordertime;
        public int ispay;
        public double price;
        public long addtime;
        public long edittime;
        public String slock;
        public Object payorder;
        public Object payreturntime;
        public String ext_alipay_url;
    }
}
