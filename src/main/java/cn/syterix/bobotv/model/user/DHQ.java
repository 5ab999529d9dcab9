/*
 * Holds a user's profile fields plus a response code, description and optional Result with two
 * counts. parseJson reads JSON text into a new DHQ, filling only code, description and result; the
 * public profile fields stay null unless a caller assigns them. Result's string getters cap large
 * counts for display.
 */
package cn.syterix.bobotv.model.user;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DHQ implements Serializable {
    public String appUserId;//用户唯一标识
    public String mobile;//用户绑定的手机号码
    public String headImgUrl;//用户头像url
    public String userName;//用户昵称
    public String registerTime;//用户注册时间
    public String systemId;//统一ID
    public String operTime;//操作时间
    public String encrypStr;//密钥字符串
    public String platform;//标识
    /**
     * code, description and result are private and reached through getters and setters, unlike the
     * public profile fields.
     */
    private String code;
    private String description;//描述信息
    private Result result;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Ignores the receiver's fields and returns a fresh instance; JSONObject's constructor throws
     * JSONException when the text is not a JSON object.
     */
    public synchronized DHQ parseJson(String json) throws JSONException {
        DHQ bean = new DHQ();
        JSONObject jo = new JSONObject(json);
        // optString yields an empty string, not null, when the key is absent.
        bean.code = jo.optString("code");
        bean.description = jo.optString("description");

        // optJSONObject gives null when result is absent or not an object, leaving bean.result
        // null.
        JSONObject jo1 = jo.optJSONObject("result");
        if (jo1 != null) {
            // Result is an inner class; this instance is bound to bean, not to the object
            // parseJson was called on.
            Result result = bean.new Result();
            // optInt gives 0 when a count is missing.
            result.stockCount = jo1.optInt("stockCount");
            result.integralCount = jo1.optInt("integralCount");
            bean.result = result;
        }

        return bean;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "DHQ{" +
                "appUserId='" + appUserId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", userName='" + userName + '\'' +
                ", registerTime='" + registerTime + '\'' +
                ", systemId='" + systemId + '\'' +
                ", operTime='" + operTime + '\'' +
                ", encrypStr='" + encrypStr + '\'' +
                ", platform='" + platform + '\'' +
                ", code='" + code + '\'' +
                ", bindList=" + result +
                ", description='" + description + '\'' +
                '}';
    }

    /**
     * Non-static inner class, so each instance needs an enclosing DHQ, and Java serialization of a
     * Result also writes that DHQ.
     */
    public class Result implements Serializable {

        private int stockCount;
        private int integralCount;

        public int getIntegralCount() {
            return integralCount;
        }

        /**
         * Above 9999 shows "9999+": 10000 gives "9999+", 9999 gives "9999", and negative values
         * print unchanged.
         */
        public String getIntegralCountStr() {
            String str = integralCount + "";
            if (integralCount > 9999) {
                str = "9999+";
            }
            return str;
        }

        public int getStockCount() {
            return stockCount;
        }

        /**
         * Same cap as getIntegralCountStr, applied to stockCount.
         */
        public String getStockCountStr() {
            String str = stockCount + "";
            if (stockCount > 9999) {
                str = "9999+";
            }
            return str;
        }

        public void setIntegralCount(int integralCount) {
            this.integralCount = integralCount;
        }

        public void setStockCount(int stockCount) {
            this.stockCount = stockCount;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "stockCount=" + stockCount +
                    ", integralCount=" + integralCount +
                    '}';
        }
    }


}
