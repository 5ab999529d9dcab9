/*
 * Builds a JSON object holding an app key and an open ID, encrypts its text with an RSA public key
 * parsed from an embedded encoded key, and stores the result in a private SharedPreferences file.
 * saveOpenIdInfo drives this flow, calling getPrefs for the preferences file and getPublicKey for
 * the key on every save.
 */
package cn.com.chinatelecom.account.lib.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.app.encrypt.RsaCipher;

import java.security.interfaces.RSAPublicKey;

import org.json.JSONObject;

public class ApmInfoStore {

    private static String prefsName = "cta_account_apm_sdk";

    /**
     * 获取SharedPreferences
     */
	
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Returns without storing anything when the context, open ID or app key is null or empty. Any
     * failure during encryption or storage is printed and swallowed, so the caller never learns
     * whether the save worked.
     */
    public static void saveOpenIdInfo(Context context, String openId, String appKey) {
        if (context == null || TextUtils.isEmpty("key_ued_apm_info") || TextUtils.isEmpty(openId) || TextUtils.isEmpty(appKey)){
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appKey", appKey);
            jsonObject.put("openId", openId);

            String json = RsaCipher.encryptByPublicKey(jsonObject.toString(), getPublicKey());
            // The value goes under one fixed key, so each successful call replaces the previous
            // entry; apply writes it in the background.
            getPrefs(context).edit()
                    .putString("key_ued_apm_info", json)
                    .apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * 获取公钥
     */
    public static RSAPublicKey getPublicKey() {
        // The key text is parsed again on every call, and a parse failure returns null instead of
        // throwing.
        try {
            return (RSAPublicKey) RsaCipher.parsePublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCp9yy48TufEwJuNBhLcz82u4eD1tgBCwmbtjXpRiHbVuLiUlo8InuBfYGfFfP0T6swSWIrfKv4LFPh+aX1IBXBXEwpgx1SCcyXn6gfY1qxa6V5kH/QHooVAWJdeExCiYmDMFzBfosOl9CrD7/C3tiA9eS9Yhp5ltOIsMfpkHz8aQIDAQAB");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
