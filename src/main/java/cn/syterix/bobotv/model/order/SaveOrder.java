/*
 * Reply to placing an order: a code, a success flag, description, message and result text.
 * getDescription picks user-facing text from the code alone, and success accepts either the "0001"
 * code or the flag.
 */
package cn.syterix.bobotv.model.order;

import com.google.gson.Gson;

import java.io.Serializable;

public class SaveOrder implements Serializable {

    private String code;
    private boolean success;
    private String description;
    private String msg;
    private String result;

    public String getCode() {
        return code;
    }

    /**
     * The message comes only from code; the stored description field is not read here. Code "0008"
     * gives the unpaid-order text, and any code not listed gives the generic retry text.
     */
    public String getDescription() {
        String message;
        switch (code) {
            case "0001":
                message = "下单成功";
                break;
            case "0002":
                message = "请求参数错误!";
                break;
            case "0003":
                message = "用户不存在";
                break;
            case "0004":
                message = "鉴权失败";
                break;
            case "0005":
                message = "产品不存在";
                break;
            case "0008":
                message = "已经存在未支付订单，不允许下单";
                break;
            case "9999":
                message = "系统异常!";
                break;
            default:
                message = "系统错误，稍候再试";
                break;
        }
        return message;
    }

    public String getResult() {
        return result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public synchronized SaveOrder parseJson(String json) {
        Gson gson = new Gson();
        SaveOrder baseResponse = gson.fromJson(json, SaveOrder.class);
        return baseResponse;
    }

    public boolean success() {
        // Code "0001" or a true success flag gives true; code is compared first, so it must be set
        // before the call.
        return this.code.equals("0001") || this.success;
    }
}
