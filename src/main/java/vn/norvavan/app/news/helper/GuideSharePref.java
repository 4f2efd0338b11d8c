/*
 * Static helpers over Android SharedPreferences, in two separate files. The int and string temp
 * methods use the cf_guide file: a save stores the value, and the matching read returns it once
 * and then removes the key, so the next read gets the default. The boolean methods and
 * readStringPref use a file named temp and never remove anything, so they do not see values
 * written by the temp savers. Every write goes through apply(), which updates memory at once and
 * writes to disk in the background.
 */
package vn.norvavan.app.news.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class GuideSharePref {
	
	public static final String F_FREF_NAME = "cf_guide";
	
	public static final String GUIDE_IB_MORE_BUTTON = "button_more";
	public static final String GUIDE_IB_ACTION_MENU = "action_menu";
	
	/**
	 * Returns the stored int or defValue, then removes the key; e.g. after saveIntTempPref(ctx, k,
	 * 3) the first read gives 3 and the second gives defValue.
	 */
	public static int readIntTempPref(Context context, String key,
			int defValue) {
		SharedPreferences sharedPref = context.getSharedPreferences(F_FREF_NAME, Activity.MODE_PRIVATE);
	    int value = sharedPref.getInt(key, defValue);
	    // Reset after read in 1st time
	    SharedPreferences.Editor prefeditor = sharedPref.edit();
	    prefeditor.remove(key);
	    prefeditor.apply();
	    return value;
	}

	public static String readStringTempPref(Context context, String key,
			String defValue) {
		SharedPreferences sharedPref = context.getSharedPreferences(F_FREF_NAME, Activity.MODE_PRIVATE);
	    // Same one-shot read as the int version; removing a key that was never saved changes
	    // nothing.
	    String value = sharedPref.getString(key, defValue);
	    // Reset after read in 1st time
	    SharedPreferences.Editor prefeditor = sharedPref.edit();
	    prefeditor.remove(key);
	    prefeditor.apply();
	    return value;
	}

	/**
	 * Save int value
	 *
	 * @param context the context
	 * @param key the key
	 * @param value the data to be saved
	 */
	public static void saveIntTempPref(Context context, String key,
			int value) {
		SharedPreferences sharedPref = context.getSharedPreferences(F_FREF_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor prefeditor = sharedPref.edit();
		prefeditor.putInt(key, value);
	    prefeditor.apply();
	}
	
	public static void saveStringTempPref(Context context, String key,
			String value) {
		SharedPreferences sharedPref = context.getSharedPreferences(F_FREF_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor prefeditor = sharedPref.edit();
		prefeditor.putString(key, value);
	    prefeditor.apply();
	}

	/**
	 * Writes to the temp file, not cf_guide; readBooleanPref reads it back without removing it.
	 */
	public static void saveBooleanPref(Context context, String key,
			boolean value) {
		SharedPreferences sharedPref = context.getSharedPreferences("temp", Activity.MODE_PRIVATE);
		SharedPreferences.Editor prefeditor = sharedPref.edit();
		prefeditor.putBoolean(key, value);
	    prefeditor.apply();
	}
	
	public static boolean readBooleanPref(Context context, String key, boolean defValue) {
		SharedPreferences sharedPref = context.getSharedPreferences("temp", Activity.MODE_PRIVATE);
	    return sharedPref.getBoolean(key, defValue);
	}
	
	public static String readStringPref(Context context, String key,
			String defValue) {
		SharedPreferences sharedPref = context.getSharedPreferences("temp", Activity.MODE_PRIVATE);
	    return sharedPref.getString(key, defValue);
	}

}
