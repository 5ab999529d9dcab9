/*
 * Models a content authorization response: a status code, the user's Order and the Product
 * purchase options. Gson fills a new instance through parseJson, and the helpers read its fields:
 * isAuthSuccess decides access, while getBobiPrice and onlyBobi inspect the product types. The
 * nested classes format Chinese display text for expiry, prices and validity periods.
 */
package cn.syterix.bobotv.model.video;

import cn.syterix.bobotv.utils.DateUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.StringUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 站点返回的剧集独享
 * 资源鉴权
 */
public class AuthVideo implements Serializable {
    /**
     * Defaults to "512", so an instance whose status is never set never reports success.
     */
    public String status = "512";
    public Order order = new Order();
    public List<Product> products = new ArrayList<Product>();


    /**
     * Returns price4() of the first product with type 1, e.g. price "30" gives "30播币观看"; if no
     * product has type 1 it returns the bare "0", not a formatted string.
     */
    public String getBobiPrice() {
        String bobiPrice = "0";
        for (Product x : products) {
            if (x.type == 1) {
                bobiPrice = x.price4();
                return bobiPrice;
            }
        }
        return bobiPrice;
    }

    /**
     * Access is granted only when status is "200" and no product is offered; status must be
     * non-null, since equals is called on it.
     */
    public boolean isAuthSuccess() {

        return status.equals("200") && products.size() == 0;
    }


    /**
     * Returns false only when at least one type-1 and at least one type-2 product are both
     * present; an empty list, or a list holding only one of the two types, gives true. Products of
     * any other type are counted by neither branch.
     */
    public boolean onlyBobi() {
        boolean result = false;
        int typeone = 0;
        int typetwo = 0;
        Logger.error("xx", "products:" + products.size());
        for (Product x : products) {
            Logger.error("xx", "x.type:" + x.type);
            Logger.error("xx", "x:" + x.toString());
            if (x.type == 1) {
                typeone++;
            } else if (x.type == 2) {
                typetwo++;
            }
        }
        if (typeone > 0 && typetwo > 0) {
            result = false;
        } else {
            result = true;
        }
        Logger.error("xx", "onlyBobi:" + result);
        return result;
    }

    /**
     * json 解析
     *
     * @param json json
     * @return AuthVideo
     */
    public synchronized AuthVideo parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, AuthVideo.class);
    }

    @Override
    public String toString() {
        return "AuthVideo{" +
                "status='" + status + '\'' +
                ", order=" + order +
                ", products=" + products +
                '}';
    }

    public class Order implements Serializable {
        public String userId;
        public String productName;
        public String productCode;
        public String price;
        public String contentName;
        public String contentType;
        public String contentCode;
        public String validTime;
        public String expireTime;

        public Order() {
            userId = "";
            productName = "";
            productCode = "";
            price = "";
            contentName = "";
            contentType = "";
            contentCode = "";
            validTime = "";
            expireTime = "";
        }

        @Override
        public String toString() {
            return "Order{" +
                    "userId='" + userId + '\'' +
                    ", productName='" + productName + '\'' +
                    ", productCode='" + productCode + '\'' +
                    ", price='" + price + '\'' +
                    ", contentName='" + contentName + '\'' +
                    ", contentType='" + contentType + '\'' +
                    ", contentCode='" + contentCode + '\'' +
                    ", validTime='" + validTime + '\'' +
                    ", expireTime='" + expireTime + '\'' +
                    '}';
        }

        /**
         * Prefixes "剩余有效期" to the text DateUtils derives from expireTime in yyyyMMddHHmmss form; a
         * blank result yields "" rather than the bare prefix.
         */
        public String expireTime() {
            String elapsed = DateUtils.formatElapsed("yyyyMMddHHmmss", expireTime);
            if (!StringUtils.isBlank(elapsed)) {
                return "剩余有效期" + elapsed;
            }
            return "";
        }
    }

    public class Product implements Serializable {
        public String name;
        public String code;
        public String price;
        public String desc;
        public String cycleUnit;
        public String cycleCount;

        /**
         * 类型: 1:波波币 , 2: 产品包
         */
        public int type;

        /**
         * Defaults mark an unset price and cycle count with "-" and set type 1, the coin type that
         * getBobiPrice looks for.
         */
        public Product() {
            name = "";
            code = "";
            price = "-";
            desc = "";
            cycleUnit = "";
            cycleCount = "-";
            type = 1;
        }

        @Override
        public String toString() {
            return "Product{" +
                    "name='" + name + '\'' +
                    ", code='" + code + '\'' +
                    ", price='" + price + '\'' +
                    ", desc='" + desc + '\'' +
                    ", cycleUnit='" + cycleUnit + '\'' +
                    ", cycleCount='" + cycleCount + '\'' +
                    ", type=" + type +
                    '}';
        }

        /**
         * Replaces a blank name with a default label and stores it in the field, so later direct
         * reads of name also see the label.
         */
        public String getName() {
            if (StringUtils.isBlank(name)) {
                name = "播播tv播币购买";
            }
            return name;
        }

        public String price() {
            return "点播需消耗" + price + "播币";
        }

        public String price2() {
            return "该频道为付费频道，观看需需消耗" + price + "播币";
        }

        public String price3() {
            return "投屏需要消耗" + price + "播币";
        }


        public String price4() {
            return price + "播币观看";
        }

        /**
         * Only cycleUnit "1" means days; any other value, empty included, is read as months, e.g.
         * cycleCount "3" gives "3天" with unit "1" and "3月" otherwise.
         */
        public String expireTime() {
            if ("1".equals(cycleUnit)) {
                return cycleCount + "天";
            } else {
                return cycleCount + "月";
            }
        }

        /**
         * Same unit rule as expireTime, wrapped in full-width brackets, e.g. "（3日内有效）" for
         * cycleCount "3" with unit "1".
         */
        public String validDateline() {
            if ("1".equals(cycleUnit)) {
                return "（" + cycleCount + "日内有效）";
            } else {
                return "（" + cycleCount + "月内有效）";
            }
        }
    }
}
