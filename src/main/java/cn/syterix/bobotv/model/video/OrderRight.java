/*
 * Holds a user's purchase rights: a status and the list of Order records. Gson fills a new
 * instance through parseJson, isSuccess tests the status, and each Order can turn its expireTime
 * into remaining-validity text.
 */
package cn.syterix.bobotv.model.video;

import cn.syterix.bobotv.utils.DateUtils;
import cn.syterix.bobotv.utils.StringUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户权限
 */
public class OrderRight implements Serializable {
    public String status;
    public List<Order> result;

    /**
     * Status starts at "512", so a reply without status fails isSuccess; result starts as an empty
     * list, so iteration needs no null check when the field is absent.
     */
    public OrderRight() {
        status = "512";
        result = new ArrayList<Order>();
    }


    public boolean isSuccess() {
        // Calls equals on status, so a null status throws here.
        return status.equals("200");
    }

    /**
     * json 解析
     *
     * @param json json
     * @return OrderRight
     */
    public synchronized OrderRight parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, OrderRight.class);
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
        /**
         * Kept as the raw string from the server alongside expireTime; nothing here interprets it.
         */
        public String expired;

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
            expired = "";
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
                    ", expired='" + expired + '\'' +
                    '}';
        }

        public String expireTime() {
            // Same formatting as AuthVideo.Order.expireTime: non-blank DateUtils output for the
            // yyyyMMddHHmmss expireTime gets the "剩余有效期" prefix, and a blank result gives "".
            String elapsed = DateUtils.formatElapsed("yyyyMMddHHmmss", expireTime);
            if (!StringUtils.isBlank(elapsed)) {
                return "剩余有效期" + elapsed;
            }
            return "";
        }
    }

}
