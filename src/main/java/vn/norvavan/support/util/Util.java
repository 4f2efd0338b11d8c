package vn.norvavan.support.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Small list and hashing helpers.
 */
public class Util {

    /**
     * True for a non-null list with at least one element.
     */
    public static boolean isListValid(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Index of the first element equal to item, or -1 (also for a null list).
     */
    public static <T> int findItem(List<? extends T> list, T item) {
        return list != null ? list.indexOf(item) : -1;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, e.g. "" gives "d41d8cd98f00b204e9800998ecf8427e".
     * Null gives null.
     */
    public static String encodeMD5(String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return null;
        }
    }
}
