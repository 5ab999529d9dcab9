/*
 * AuthCode maps a JSON reply with status, message and a nested result holding one authcode string,
 * parsed with Gson through parseJson. isSuccess and success both check that status is the text
 * "200".
 */
package cn.syterix.bobotv.model.device;

import com.google.gson.Gson;

import java.io.Serializable;

public class AuthCode implements Serializable {

    /**
     * status : 200
     * message : 完成批量获取
     * result : {"authcode":"9A70269A"}
     */

    private String status;
    private String message;
    private Result result;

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
        return "200".equals(this.status);
    }

    /**
     * Returns a new object parsed from json and leaves this one unchanged.
     */
    public synchronized AuthCode parseJson(String json) {
        return new Gson().fromJson(json, AuthCode.class);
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

    /**
     * String.valueOf prints "null" when result is absent instead of throwing.
     */
    @Override
    public String toString() {
        return "AuthCode{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", result='" + String.valueOf(result) + '\'' +
                '}';
    }

    /**
     * Inner result object; its only field is the authcode string from the nested JSON object.
     */
    public class Result {
        /**
         * authcode : 9A70269A
         */

        public String authcode;

        @Override
        public String toString() {
            return "Result{" +
                    "authcode='" + authcode + '\'' +
                    '}';
        }
    }
}
