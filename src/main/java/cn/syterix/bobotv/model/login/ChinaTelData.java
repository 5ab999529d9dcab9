/*
 * Plain data holder for the access and auth codes, operator type and expiry time returned by a
 * login step.
 */
package cn.syterix.bobotv.model.login;

import java.io.Serializable;

public class ChinaTelData implements Serializable {
    public String accessCode;
    public String authCode;
    public String operatorType;
    public String expiredTime;
}
