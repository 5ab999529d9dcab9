/*
 * Order request body adding product and user ids, both as strings, to the inherited token, sign,
 * platform and time.
 */
package cn.syterix.bobotv.model.order;

public class OrderJson extends BaseOrder {
    public String productid;
    public String userid;

}
