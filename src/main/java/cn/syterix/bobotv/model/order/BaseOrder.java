/*
 * Shared token, sign, platform and time fields, which OrderJson and ScorePayJson inherit.
 */
package cn.syterix.bobotv.model.order;

public class BaseOrder {

    public String token;
    public String sign;
    public String platform;
    public long times;

}
