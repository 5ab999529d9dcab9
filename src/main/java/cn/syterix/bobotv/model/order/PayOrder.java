package cn.syterix.bobotv.model.order;

import java.io.Serializable;

/**
 * Answer to a pay-order request: on success the result carries the order string for the pay SDK.
 */
public class PayOrder implements Serializable {
    private String code = "";
    private String description = "";
    private Result result = new Result();

    public String getDescription() {
        return description;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Only "0001" counts as success.
     */
    public boolean success() {
        return "0001".equals(code);
    }

    public static class Result implements Serializable {
        private String orderStr = "";

        public String getOrderStr() {
            return orderStr;
        }
    }
}
