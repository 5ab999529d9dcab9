/*
 * Parses a raw payment result string of semicolon-separated key={value} segments into status,
 * result and memo. An empty or null input leaves all three null.
 */
package cn.syterix.bobotv.model.order;

import android.text.TextUtils;

public class PayResult {
    private String result;
    private String resultStatus;
    private String memo;

    public PayResult(String rawResult) {

        if (TextUtils.isEmpty(rawResult))
            return;

        // Splitting on ";" means a value that itself contains a semicolon is cut short.
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            }
            // The bindList segment is what fills result.
            if (resultParam.startsWith("bindList")) {
                result = gatValue(resultParam, "bindList");
            }
            if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    /**
     * Takes the text between the key's "={" and the last "}" in the segment: for "memo={ok}" the
     * prefix is "memo={", giving "ok". A segment without a closing brace makes substring throw.
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Rebuilds the same key={value} layout the constructor parses.
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};bindList={" + result + "}";
    }
}
