/*
 * Points payment request body adding adsl and order id to the inherited token, sign, platform and
 * time.
 */
package cn.syterix.bobotv.model.order;

public class ScorePayJson extends BaseOrder {

    public String adsl;
    public String orderid;

}
