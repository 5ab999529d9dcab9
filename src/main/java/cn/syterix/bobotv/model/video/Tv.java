/*
 * Holds one show's status, series details and episode list; parseJson builds a new Tv from JSON
 * with Gson instead of filling the instance it is called on.
 */
package cn.syterix.bobotv.model.video;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Tv implements Serializable {

    public String status;

    public Video series = new Video();

    public List<Episodes> episodes = new ArrayList<>();

    public synchronized Tv parseJson(String jasonStr) {
        Gson gson = new Gson();
        Tv tv = gson.fromJson(jasonStr, Tv.class);
        return tv;
    }

}
