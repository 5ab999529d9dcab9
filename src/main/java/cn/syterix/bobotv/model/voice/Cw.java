/*
 * Serializable holder of an int sc and a String w, exposed only through plain getters and setters.
 */
package cn.syterix.bobotv.model.voice;

import java.io.Serializable;

public class Cw implements Serializable {


    private int sc;
    private String w;

    public int getSc() {
        return sc;
    }

    public String getW() {
        return w;
    }

    public void setSc(int sc) {
        this.sc = sc;
    }

    public void setW(String w) {
        this.w = w;
    }
}
