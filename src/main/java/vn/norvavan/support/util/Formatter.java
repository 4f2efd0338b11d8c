package vn.norvavan.support.util;

import android.text.Html;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text, date and number formatting.
 */
public class Formatter {
    private static final Pattern NUMERIC_ENTITY = Pattern.compile("&#(x?)([0-9a-fA-F]+);");

    /**
     * Renders HTML to plain text and trims it, e.g. "<b>A &amp; B</b> " gives "A & B". Null gives
     * null.
     */
    public static String stripHtml(String html) {
        if (html == null) {
            return null;
        }
        return Html.fromHtml(html).toString().trim();
    }

    /**
     * Removes Vietnamese tone and vowel marks, e.g. "Bóng đá" gives "Bong da". Null gives null.
     */
    public static String stripMark(String s) {
        if (s == null) {
            return null;
        }
        String result = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return result.replace('đ', 'd').replace('Đ', 'D');
    }

    /**
     * Decodes HTML character references, keeping the markup, e.g. "&lt;iframe src=&quot;x&quot;&gt;"
     * gives "<iframe src=\"x\">". Null gives null.
     */
    public static String decodeStr(String s) {
        if (s == null) {
            return null;
        }
        Matcher m = NUMERIC_ENTITY.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int code = Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16);
            m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(code))));
        }
        m.appendTail(sb);
        // &amp; goes last so "&amp;lt;" becomes "&lt;", not "<".
        return sb.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    /**
     * Formats a time in milliseconds with a SimpleDateFormat pattern in the default time zone,
     * e.g. "dd" gives the two-digit day of the month.
     */
    public static String formatDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * Groups digits the default locale's way, e.g. 1234 gives "1,234" in English.
     */
    public static String formatNumber(int number) {
        return NumberFormat.getInstance().format(number);
    }

    /**
     * URL-encodes a map as "k1=v1&k2=v2" (UTF-8) in the map's iteration order. A null value gives
     * an empty value. Null gives null.
     */
    public static String mapToString(Map<String, String> map) throws UnsupportedEncodingException {
        if (map == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
            if (entry.getValue() != null) {
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
