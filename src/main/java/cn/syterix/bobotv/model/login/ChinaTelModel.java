package cn.syterix.bobotv.model.login;

import java.io.Serializable;

/**
 * Login reply with a request id, numeric result, message and a ChinaTelData payload.
 */
public class ChinaTelModel implements Serializable {
    public String reqId;

    public int result = 0;
    public String msg;
    public ChinaTelData data;

}
