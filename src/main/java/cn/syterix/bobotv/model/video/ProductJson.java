/*
 * Carries platform, token, signature and timestamp fields for a product request.
 */
package cn.syterix.bobotv.model.video;

public class ProductJson {

    public int platform;
    public String token;
    public String sign;
    public long times;
}
