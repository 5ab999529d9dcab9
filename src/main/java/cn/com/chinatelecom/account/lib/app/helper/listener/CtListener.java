package cn.com.chinatelecom.account.lib.app.helper.listener;

import org.json.JSONObject;

/**
 * Result of the module's own web pages (my page, QR login) as JSON {result, msg, ...}; null when
 * the page could not be opened.
 */
public interface CtListener {

    void onCallBack(JSONObject result);
}
