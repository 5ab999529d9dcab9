/*
 * TmallBindReq holds the fields of a bind request, including a list of auth codes.
 */
package cn.syterix.bobotv.model.device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TmallBindReq implements Serializable {

    private String openId;
    private String schema;
    private String userId;
    private String ext;
    private List<String> authcodes = new ArrayList<>();

    public TmallBindReq(String openId, String schema, String userId, List<String> authcodes, String ext) {
        this.openId = openId;
        this.schema = schema;
        this.userId = userId;
        // Copies the caller's list into its own, so later changes to the caller's list do not
        // reach this request; a null list makes addAll throw.
        this.authcodes.clear();
        this.authcodes.addAll(authcodes);
        this.ext = ext;
    }
}
