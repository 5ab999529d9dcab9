/*
 * Balance reply for the coin product: a code, description, flag and a Result holding bought coins
 * and points. Every field starts non-null, so an instance built directly, or parsed from a reply
 * missing those keys, still reads safely.
 */
package cn.syterix.bobotv.model.order;

import com.google.gson.Gson;

import java.io.Serializable;

public class QueryBobi implements Serializable {
    private String code = "";
    private Result result = new Result();

    private String description = "";
    private String flag = "";

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getFlag() {
        return flag;
    }

    public Result getResult() {
        return result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Only code "0001" counts as success; since code starts as "", an unparsed instance reports
     * false.
     */
    public boolean success() {
        return code.equals("0001");
    }

    /**
     * Returns a new parsed instance; this one is not modified.
     */
    public synchronized QueryBobi parseJson(String json) {
        Gson gson = new Gson();
        QueryBobi baseResponse = gson.fromJson(json, QueryBobi.class);
        return baseResponse;
    }

    /**
     * Non-static inner class holding the two counts, both zero by default.
     */
    public class Result {
        private int buyBobiCount = 0;
        private int integralCount = 0;

        public int getBuyBobiCount() {
            return buyBobiCount;
        }

        public int getIntegralCount() {
            return integralCount;
        }

        /**
         * Adds bought coins and points, for example 30 and 20 give 50.
         */
        public int getTotal() {
            return buyBobiCount + integralCount;
        }

        public void setBuyBobiCount(int buyBobiCount) {
            this.buyBobiCount = buyBobiCount;
        }

        public void setIntegralCount(int integralCount) {
            this.integralCount = integralCount;
        }
    }
}
