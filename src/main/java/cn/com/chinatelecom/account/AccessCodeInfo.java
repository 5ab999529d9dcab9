package cn.com.chinatelecom.account;

/**
 * The number token prefetched over mobile data, as AuthManager caches it. The page reads it
 * (getAccessCodeData, the prefetch broadcast) and decides from the create time and the valid time
 * whether it may still use it.
 */
public class AccessCodeInfo {

    public String accessCode;

    /** Validity of the access code in seconds, as the service returned it. */
    public long accessCodeVaildTime;

    /** Local time (ms) the access code was received. */
    public long accessCodeCreateTime;

    public String encryptMobile;

    public String accessOperator;
}
