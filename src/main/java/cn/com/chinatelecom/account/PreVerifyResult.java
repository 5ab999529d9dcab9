package cn.com.chinatelecom.account;

import java.util.List;

/**
 * Answer of the number prefetch (preVerify): result 0 carries the access code, the token the
 * login later sends, its validity and the masked number; result 30002 carries other hosts to try.
 */
public class PreVerifyResult {

    public int result;

    public String msg;

    public String accessCode;

    public String token;

    public long validTime;

    public String encryptMobile;

    public String accessOperator;

    public List<String> hosts;
}
