/*
 * Pairs one reporting event type with the list of URLs for that event; an AdBody holds a list of
 * these.
 */
package cn.syterix.bobotv.model.ad;

import java.io.Serializable;
import java.util.ArrayList;

public class AdTracking implements Serializable {
    private int event; // 上报类型
    /**
     * Declared as ArrayList, not List, so setters and callers must use that concrete type.
     */
    private ArrayList<String> url = new ArrayList<>();

    public int getEvent() {
        return event;
    }

    public ArrayList<String> getUrl() {
        return url;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public void setUrl(ArrayList<String> url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Tracking{" +
                "event=" + event +
                ", url=" + url +
                '}';
    }
}
