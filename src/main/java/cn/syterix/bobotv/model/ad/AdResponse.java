/*
 * Holds a decoded ad reply: a return code with message, a size count and the list of AdBody
 * entries, built from JSON by parseJson the same way AdBody is.
 */
package cn.syterix.bobotv.model.ad;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdResponse implements Serializable {
    private int retCode;
    private String msg;
    /**
     * Read from JSON as its own field, not derived from body, so it can differ from body.size().
     */
    private int size;
    private List<AdBody> body = new ArrayList<>();

    public List<AdBody> getBody() {
        return body;
    }

    public String getMsg() {
        return msg;
    }

    public int getRetCode() {
        return retCode;
    }

    public int getSize() {
        return size;
    }

    /**
     * Success means only retCode == 0; a freshly constructed response also reports success because
     * retCode defaults to 0.
     */
    public boolean isSuccess() {
        return retCode == 0;
    }

    public void setBody(List<AdBody> body) {
        this.body = body;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public synchronized AdResponse parseJson(String json) {
        return new Gson().fromJson(json, AdResponse.class);
    }

    @Override
    public String toString() {
        return "AdResource{" +
                "retCode='" + retCode + '\'' +
                ", size='" + size + '\'' +
                ", body=" + body +
                '}';
    }

}
