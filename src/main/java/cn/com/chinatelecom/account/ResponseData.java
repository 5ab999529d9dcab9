package cn.com.chinatelecom.account;

/**
 * Body of a sign-in service response, as ServerTimeManager reads it.
 */
public class ResponseData {

    public String body;
}
