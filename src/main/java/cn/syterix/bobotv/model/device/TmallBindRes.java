/*
 * TmallBindRes maps a bind reply whose device ids sit at result.deviceIds.string, mirrored by the
 * nested Result and DeviceIds classes. Every field starts non-null. When parsed JSON omits status,
 * it stays empty text and isSuccess returns false.
 */
package cn.syterix.bobotv.model.device;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TmallBindRes implements Serializable{

    /**
     * status : 200
     * message : 绑定成功！！
     * result : {"deviceIds":{"string":[...]}}
     */

    private String status = "";
    private String message = "";
    private Result result = new Result();

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return this.status.equals("200");
    }

    /**
     * Returns a new parsed object and leaves this one unchanged.
     */
    public synchronized TmallBindRes parseJson(String json) {
        return new Gson().fromJson(json, TmallBindRes.class);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean success() {
        return "200".equals(status);
    }

    @Override
    public String toString() {
        return "AuthCode{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", result='" + result.toString() + '\'' +
                '}';
    }

    /**
     * Inner class, so each instance is tied to an outer TmallBindRes; its deviceIds starts as an
     * empty holder.
     */
    public class Result {

        public DeviceIds deviceIds = new DeviceIds();

        @Override
        public String toString() {
            return "Result{" +
                    "authcode='" + deviceIds + '\'' +
                    '}';
        }
    }

    public class DeviceIds {

        /**
         * Named string to match the JSON key that holds the list of device id strings.
         */
        public List<String> string = new ArrayList<>();

        @Override
        public String toString() {
            return "DeviceIds{" +
                    "string=" + string +
                    '}';
        }
    }
}
