/*
 * Gives Result a parseJson that returns a CommResponse parsed from JSON.
 */
package cn.syterix.bobotv.model.common;

import com.google.gson.Gson;

public class CommResponse extends Result {
    @Override
    public synchronized CommResponse parseJson(String json) {
        return new Gson().fromJson(json, CommResponse.class);
    }
}
