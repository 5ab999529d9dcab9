package cn.com.chinatelecom.account;

/**
 * Outcome of a page-supplied fetch: code 0 and the body in data, or an error JSON in data.
 */
public class HttpResult {

    public int code = -1;

    public String data = "";

    public String info = "";
}
