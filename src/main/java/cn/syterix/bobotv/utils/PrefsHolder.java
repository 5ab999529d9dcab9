/*
 * Keeps string values between runs through PrefsUtils, taking the application context from
 * AppContext on each call. HistoryStore stores plain per-key values and also keeps the search
 * keywords as one JSON array text under a single key. Each keyword change loads the whole list,
 * edits it and stores it back. Prefs goes through PrefsUtils' scoped calls instead, always passing
 * false as the last argument.
 */
package cn.syterix.bobotv.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Values the app keeps between runs, in the app's shared preferences (through PrefsUtils).
 */
public class PrefsHolder {

    /**
     * The context is fetched anew on every read and write, so AppContext must be ready before any
     * store method runs.
     */
    private static Context context() {
        return AppContext.getInstance().getContext();
    }

    /**
     * Play history (the last link or position per content; "" when none) and the search keywords
     * (newest first, without repeats, at most {@link #MAX_KEYWORDS}).
     */
    public static class HistoryStore {
        static final int MAX_KEYWORDS = 10;
        private static final String KEYWORDS_KEY = "search_history";

        public static String get(String key) {
            return PrefsUtils.getString(context(), key, "");
        }

        public static void put(String key, String value) {
            PrefsUtils.putString(context(), key, value);
        }

        public static String load(String key) {
            return get(key);
        }

        public static void save(String key, String value) {
            put(key, value);
        }

        public static String getPlayLink(String key) {
            return get(key);
        }

        public static void savePlayLink(String key, String value) {
            put(key, value);
        }

        public static String getPlayPoint(String key) {
            return get(key);
        }

        /**
         * Gives an empty list when nothing is stored, or when the stored text cannot be parsed as
         * a JSON array.
         */
        public static List<String> load() {
            List<String> keywords = new ArrayList<>();
            String json = get(KEYWORDS_KEY);
            if (StringUtils.isEmpty(json)) {
                return keywords;
            }
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    keywords.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return keywords;
        }

        /**
         * Removing the keyword before inserting it at index 0 keeps a single copy. Example:
         * ["a","b"] plus "b" gives ["b","a"]. With ten stored, a new keyword pushes out the last
         * and oldest one.
         */
        public static void add(String keyword) {
            List<String> keywords = load();
            keywords.remove(keyword);
            keywords.add(0, keyword);
            while (keywords.size() > MAX_KEYWORDS) {
                keywords.remove(keywords.size() - 1);
            }
            store(keywords);
        }

        public static void remove(String keyword) {
            List<String> keywords = load();
            keywords.remove(keyword);
            store(keywords);
        }

        public static void clear() {
            store(new ArrayList<String>());
        }

        /**
         * Overwrites the whole entry with text such as ["b","a"], which load parses back.
         */
        private static void store(List<String> keywords) {
            put(KEYWORDS_KEY, new JSONArray(keywords).toString());
        }
    }

    /**
     * App settings (such as the debug switch of the about page); "" when unset.
     */
    public static class Prefs {
        public static String get(String key) {
            return PrefsUtils.getStringInScope(context(), key, "", false);
        }

        public static void put(String key, String value) {
            PrefsUtils.putStringInScope(context(), key, value, false);
        }
    }
}
