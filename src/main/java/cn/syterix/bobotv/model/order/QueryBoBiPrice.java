/*
 * Price list reply for the coin product: a code, a description and a list of Result entries, each
 * giving a product id, description, gold and point amounts as strings. parseJson returns a new
 * instance from JSON and leaves this one untouched. The list starts empty, so a reply lacking
 * result yields no entries rather than null.
 */
package cn.syterix.bobotv.model.order;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryBoBiPrice implements Serializable {
    private String code;
    private String description;
    private List<Result> result = new ArrayList<>();

    /**
     * Non-static inner class, so every instance belongs to an outer QueryBoBiPrice.
     */
    public class Result {
        private String productId;
        private String desc;
        private String gold;
        private String point;
        /**
         * Has no counterpart read here from the price data; it defaults to false and changes only
         * through setSelect, so it can mark the entry picked in the client.
         */
        private boolean select;

        public String getDesc() {
            return desc;
        }

        public String getGold() {
            return gold;
        }

        public String getPoint() {
            return point;
        }

        public String getProductId() {
            return productId;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * Returns a fresh object from Gson; a null input gives null.
     */
    public synchronized QueryBoBiPrice parseJson(String json) {
        Gson gson = new Gson();
        QueryBoBiPrice baseResponse = gson.fromJson(json, QueryBoBiPrice.class);
        return baseResponse;
    }
}
