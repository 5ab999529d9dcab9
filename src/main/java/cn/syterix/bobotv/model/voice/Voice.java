/*
 * Gson-style model of a voice result: service, sid, text and uuid strings plus semantic entries.
 * Each entry carries an intent and slots holding name, normValue and value. The constructors start
 * every list empty rather than null.
 */
package cn.syterix.bobotv.model.voice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Voice implements Serializable {

    public String service;
    public String sid;
    public String text;
    public String uuid;

    public List<Semantic> semantic;

    public Voice() {
        semantic = new ArrayList<>();
    }

    public class Semantic {
        public String intent;

        public List<Slots> slots;

        public Semantic() {
            slots = new ArrayList<>();
        }
    }

    public class Slots {
        public String name;
        public String normValue;
        public String value;
    }
}
