/*
 * Serializable result with a code and a message, whose package-private fields the activity sets
 * directly; toString quotes code but not msg, as in {code='80500', msg=...}.
 */
package cn.com.chinatelecom.account.lib.base.biometric.h5;

import java.io.Serializable;

public class IdentityVerifyModel implements Serializable {
    String code;

    String msg;

    @Override
    public String toString() {
        return "{" +
                "code='" + code + '\'' +
                ", msg=" + msg +
                '}';
    }
}
