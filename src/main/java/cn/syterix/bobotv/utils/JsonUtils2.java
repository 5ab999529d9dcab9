package cn.syterix.bobotv.utils;

import android.text.TextUtils;

public class JsonUtils2 {

    public static enum JsonType {

        JSON_TYPE_OBJECT, JSON_TYPE_ARRAY, JSON_TYPE_ERROR;
    }

    public static JsonType parseJsonType(String json) {

        // Null or empty input returns ERROR before any character is read.
        if (TextUtils.isEmpty(json)) return JsonType.JSON_TYPE_ERROR;

        // Only the first character is checked: leading whitespace gives ERROR, and the rest is not
        // validated.
        char firstChar = json.substring(0, 1).toCharArray()[0];
        if (firstChar == '{') {

            return JsonType.JSON_TYPE_OBJECT;
        } else if (firstChar == '[') {
            return JsonType.JSON_TYPE_ARRAY;
        } else {
            return JsonType.JSON_TYPE_ERROR;
        }
    }
}
