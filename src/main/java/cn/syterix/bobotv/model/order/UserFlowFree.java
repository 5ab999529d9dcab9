package cn.syterix.bobotv.model.order;

import java.io.Serializable;

/**
 * Answer to the free-data-flow query: on success the result is the date the free flow ends.
 */
public class UserFlowFree implements Serializable {
    private String code = "";
    private String result;

    public String getResult() {
        return result;
    }

    /**
     * Only "0001" counts as success.
     */
    public boolean success() {
        return "0001".equals(code);
    }
}
