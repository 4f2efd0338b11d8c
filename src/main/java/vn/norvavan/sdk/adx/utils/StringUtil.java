package vn.norvavan.sdk.adx.utils;

/**
 * String checks used throughout the SDK.
 */
public class StringUtil {

    /**
     * True for null and for the empty string; whitespace counts as content.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
