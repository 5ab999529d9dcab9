package cn.syterix.bobotv.model.iptv.model;

import java.io.Serializable;

/**
 * A remote-control key press sent to the set-top box; value is the key code.
 */
public class CtrlKey implements Serializable {

    private String value;

    public void setValue(String value) {
        this.value = value;
    }
}
