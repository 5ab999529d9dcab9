/*
 * Holds the system configuration reply: return flags, error info and an ObjectBean with payment
 * settings, a mobile-number pattern, a download address and a usevip integer.
 */
package cn.syterix.bobotv.model.video;

import java.io.Serializable;

/**
 * 支付请求钥匙
 */
public class SystemConfig implements Serializable {

    public boolean breturn;
    public int ireturn;
    public Object errorinfo;
    public boolean success;
    public ObjectBean object;

    public static class ObjectBean {

        public String pay_returnurl;
        public String mobileRegular;
        public String alipayprivateKey;
        public String alipaypublishkey;
        public String alipaykey;
        public String alipayseller;
        public String parterid;
        public String downoad_url;
        public int usevip;
    }
}
