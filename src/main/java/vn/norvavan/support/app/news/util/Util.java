/*
 * Stateless static helpers used across the news app for list comparison and counting,
 * string-to-time and string-to-map parsing, HTML text conversion and whitespace trimming, app
 * version lookup, and reflection-based class and XML attribute discovery. trimHtmlText picks a
 * trimSpace overload by input type: the String overload parses HTML and collapses trailing
 * whitespace, while the CharSequence overload trims both ends. The two HTML helpers fall back to
 * plain strings on Android 4.1 and 4.1.1.
 */
package vn.norvavan.support.app.news.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import dalvik.system.DexFile;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.xml.sax.XMLReader;

public class Util {
	
	/**
	 * Returns true when the lists differ: false if neither is valid, true if exactly one is.
	 * Otherwise it compares by size and containsAll, so order is ignored, e.g. [1,2] against [2,1]
	 * gives false.
	 */
	public static boolean compareLists(@Nullable final List<?> a, @Nullable final List<?> b) {
		boolean result = false;
		
		if (!vn.norvavan.support.util.Util.isListValid(a) && !vn.norvavan.support.util.Util.isListValid(b)) return result;
		
		if (!vn.norvavan.support.util.Util.isListValid(a) || !vn.norvavan.support.util.Util.isListValid(b)) {
			result = true;
			return result;
		}
		
		//A, B không null và có ít nhất 1 phần tử
		if (a.size() != b.size() || !a.containsAll(b)) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * isInstance also counts subclasses and never counts null entries.
	 */
	public static int countListItem(List<?> list, final Class clazz) {
		int count = 0;
		
		if (!vn.norvavan.support.util.Util.isListValid(list)) return count;
		
		for (final Object o : list) {
			if (clazz.isInstance(o)) {
				count++;
			}
		}
		
		return count;
	}
	

	/**
	 * Scans every class entry in the app's dex file and returns the first, in entry order, that
	 * carries the annotation. Returns null when none matches or the file cannot be read.
	 */
	public static Class findClassWithAnnotation(Context context, final Class<? extends Annotation> annotationCls) {
		Class clazz = null;
		
		PathClassLoader classLoader = (PathClassLoader) context.getClassLoader();
		DexFile df = null;
		try {
			df = new DexFile(context.getPackageCodePath());
			for (Enumeration<String> iter = df.entries(); iter.hasMoreElements();) {
				// toClass returns null for entries that fail to load, so they are skipped instead
				// of ending the scan.
				Class cs = toClass(iter.nextElement());
				if (cs != null && cs.isAnnotationPresent(annotationCls)) {
					clazz = cs;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (df != null) {
				try {
					df.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return clazz;
	}
	
	public static long formatStringTimeToLong(String postTime) {
		return formatStringTimeToLong(postTime, "yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * Returns seconds, not milliseconds, since the epoch, reading the text at a fixed +07:00
	 * offset. For example, "1970-01-01 07:00:00" gives 0, the same value returned for null or
	 * unparsable input.
	 */
	public static long formatStringTimeToLong(String postTime, String pattern) {
		long time = 0;
		if (postTime != null) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
			format.setTimeZone(TimeZone.getTimeZone("GMT+07:00"));
			try {
				time = format.parse(postTime).getTime() / 1000;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		return time;
	}
	
	/**
	 * Null or empty input is returned unchanged; on Android 4.1 and 4.1.1 the parsed text is
	 * flattened to a plain string, dropping its styling spans.
	 */
	public static CharSequence fromHtmlForView(String content) {
		CharSequence result = content;
		if (TextUtils.isEmpty(result)) {
			return result;
		}
		
		result = Html.fromHtml(content);
		
		String androidVersionName = Build.VERSION.RELEASE;
		if ("4.1".equals(androidVersionName) || "4.1.1".equals(androidVersionName)) {
			result = result.toString();
		}
		
		return result;
	}
	
	public static String getAppVersionInfo(Context context) {
		String info = null;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo pkgInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			// Produces "versionName - versionCode", e.g. "1.2 - 12"; null if the package lookup
			// fails.
			info = String.format("%1$s - %2$s", pkgInfo.versionName, pkgInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}
	
	public static String getAppVersionName(Context context) {
		String versionName = null;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo pkgInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			versionName = pkgInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	public static File getDiskCacheDir(Context context, String uniqueName) {
		// Prefers the external cache directory and falls back to the internal one when external
		// storage is unavailable; the returned directory is not created here.
		final String cachePath = context.getExternalCacheDir() != null ? context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
		return new File(cachePath + File.separator + uniqueName);
	}
	
	/**
	 * False for a null or empty array or a null element; otherwise it uses o.equals against each
	 * entry.
	 */
	public static boolean isArrayContains(final Object[] array, final Object o) {
		if (array == null || array.length < 1) {
			return false;
		}
		
		if (o == null) {
			return false;
		}
		
		boolean contains = false;
		for (final Object obj : array) {
			if (o.equals(obj)) {
				contains = true;
				break;
			}
		}
		
		return contains;
	}
	
	public static boolean isWhiteSpace(char c) {
		// Character.isWhitespace leaves out the non-breaking space, which Html.fromHtml produces
		// from &nbsp;.
		return Character.isWhitespace(c) || c == '\u00A0';
	}
	
	public static int parseColor(final String colorStr) {
		// Default color is solid black.
		int color = Color.BLACK;
		if (colorStr != null && colorStr.length() > 0) {
			try {
				// Color.parseColor throws IllegalArgumentException for unknown formats, which
				// leaves black in place.
				color = Color.parseColor(colorStr);
			} catch (IllegalArgumentException e) {
				// Ignore.
			}
		}
		return color;
	}
	
	/**
	 * Null and non-numeric input both end up as 0, because Integer.parseInt throws
	 * NumberFormatException for each.
	 */
	public static int parseInt(final String s) {
		int value = 0;
		try {
			value = Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}
		
		return value;
	}
	
	// Reads the attributes of the element being parsed through reflection on the reader's internals.
	public static HashMap<String, String> parseXmlReader(XMLReader rd) {
		HashMap<String, String> map = null;
		try {
			map = new HashMap();
			Field elementField = rd.getClass().getDeclaredField("theNewElement");
			elementField.setAccessible(true);
			Object element = elementField.get(rd);
			Field attsField = element.getClass().getDeclaredField("theAtts");
			attsField.setAccessible(true);
			Object atts = attsField.get(element);
			Field dataField = atts.getClass().getDeclaredField("data");
			dataField.setAccessible(true);
			String[] data = (String[]) dataField.get(atts);
			Field lengthField = atts.getClass().getDeclaredField("length");
			lengthField.setAccessible(true);
			int len = (int) lengthField.get(atts);
			
			// Attributes are stored five slots apart; slot 1 of each group is taken as the name
			// and slot 4 as the value. Any reflection failure makes the method return null rather
			// than a partial map.
			for (int i = 0; i < len; i++) {
				map.put(data[i * 5 + 1], data[i * 5 + 4]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
		
		return map;
	}
	
	/**
	 * Splits on '&' and then '='; only pieces with exactly two parts are kept, and later keys
	 * overwrite earlier ones. For example "a=1&b&c=2=3" gives {a=1}, and "&" gives null because
	 * splitting leaves no parts.
	 */
	public static Map<String, String> stringToMap(String string) {
		Map<String, String> map = null;
		if (TextUtils.isEmpty(string)) {
			return map;
		}
		
		HashMap<String, String> tempMap = new HashMap<String, String>();
		String[] parts = string.split("&");
		
		if (parts.length < 1) {
			return map;
		}
		
		for (String part : parts) {
			if (part != null) {
				String[] pair = part.split("=");
				if (pair.length == 2) {
					String key = pair[0];
					String value = pair[1];
					
					tempMap.put(key, value);
				}
			}
		}
		map = tempMap;
		
		return map;
	}

	/**
	 * Also catches NoClassDefFoundError, so classes whose dependencies cannot be loaded yield null
	 * instead of throwing.
	 */
	public static Class toClass(final String clazzName) {
		Class clazz = null;
		try {
			clazz = Class.forName(clazzName);
		} catch (ClassNotFoundException | NoClassDefFoundError e) {
			e.printStackTrace();
		}
		
		return clazz;
	}
	
	public static CharSequence trimHtmlText(final CharSequence src) {
		if (TextUtils.isEmpty(src)) {
			return src;
		}
		
		CharSequence result = null;
		String androidVersionName = Build.VERSION.RELEASE;

		// String input is parsed as HTML and loses only trailing whitespace, while other sequences
		// are trimmed at both ends.
		if (src instanceof String) {
			result = trimSpace(src.toString());
		} else {
			result = trimSpace(src);
		}

		if (result != null) {
			if ("4.1".equals(androidVersionName) || "4.1.1".equals(androidVersionName)) {
				result = result.toString();
			}
		} else {
			result = src;
		}
		
		return result;
	}

	public static SpannableStringBuilder trimSpace(String s) {
		SpannableStringBuilder result = null;
		if (s == null) {
			return result;
		}
		
		Spanned spanned = Html.fromHtml(s);
		
		if(spanned == null || spanned.length() < 1) {
			return result;
		}
		
		// Leading whitespace is kept. Trailing whitespace shrinks until at most one character
		// remains, e.g. "a  " (length 3) drops one space and gives "a ".
		int start = 0;
		int last = spanned.length();
		
		// Collapse trailing whitespace down to a single character.
		while (last >= start && last - 2 >= start && isWhiteSpace(spanned.charAt(last - 1)) && isWhiteSpace(spanned.charAt(last - 2))) {
			last--;
		}
		
		result =  new SpannableStringBuilder(spanned.subSequence(start, last));		
		
		return result;
	}

	public static CharSequence trimSpace(CharSequence s) {
		int start = 0;
		int last = s.length();
		
		// Empty input gives null, but all-whitespace input trims to an empty, non-null sequence.
		if (last < 1) {
			return null;
		}
		
		while (start < last && isWhiteSpace(s.charAt(start))) start++;
		while (last > start && isWhiteSpace(s.charAt(last - 1))) last--;
		
		return s.subSequence(start, last);
	}

}
