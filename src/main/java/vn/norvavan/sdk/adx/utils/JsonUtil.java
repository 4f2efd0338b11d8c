package vn.norvavan.sdk.adx.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe JSON reads: a null container, a missing key or a value of another type gives null
 * (false for booleans, -1 for ints) instead of an exception.
 */
public class JsonUtil {

    public static String getJSONString(JSONObject object, String key) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return null;
        }
        return object.optString(key);
    }

    public static boolean getJSONBoolean(JSONObject object, String key) {
        return object != null && object.optBoolean(key);
    }

    public static int getJSONInt(JSONObject object, String key) {
        if (object == null) {
            return -1;
        }
        return object.optInt(key, -1);
    }

    public static JSONObject getJSONObject(JSONObject object, String key) {
        return object != null ? object.optJSONObject(key) : null;
    }

    public static JSONArray getJSONArray(JSONObject object, String key) {
        return object != null ? object.optJSONArray(key) : null;
    }

    public static JSONObject getJSONObjectFromArray(JSONArray array, int index) {
        return array != null ? array.optJSONObject(index) : null;
    }

    /**
     * Only a string element is returned; an object or number element gives null.
     */
    public static String getStringFromArray(JSONArray array, int index) {
        if (array == null) {
            return null;
        }
        Object value = array.opt(index);
        return value instanceof String ? (String) value : null;
    }
}
