/*
 * Holds an upload response and builds one from JSON with Gson; parseJson ignores the receiver and
 * returns a new object.
 */
package cn.syterix.bobotv.model.user;

import com.google.gson.Gson;

public class UploadFile {

    public UploadFile() {
    }
    public String success = "";
    public String info = "";
    public String size = "";

    public synchronized UploadFile parseJson(String json) {
        return new Gson().fromJson(json, UploadFile.class);
    }

    /**
     * True only for the exact lowercase string "true"; "TRUE" or "" give false.
     */
    public boolean success() {
        return "true".equals(this.success);
    }

    @Override
    public String toString() {
        return "UploadFile{" +
                "success='" + success + '\'' +
                ", info='" + info + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
