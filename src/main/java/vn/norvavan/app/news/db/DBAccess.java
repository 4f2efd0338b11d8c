/*
 * Process-wide holder that builds the category store on a writable database once. init must run
 * before getInstance, which otherwise returns null; later init calls do nothing.
 */
package vn.norvavan.app.news.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBAccess {
	private static DBAccess sInstance;
	private SQLiteDatabase mDatabase;
	private CategoryDB mCategoryDB;
	
	// prevent create new instance of this class
	private DBAccess(final Context context) {
		DBHelper dbHelper = new DBHelper(context);
		mCategoryDB = new CategoryDB(dbHelper.getWritableDatabase());
	}
	
	public static DBAccess getInstance() {
		return sInstance;
	}
	
	public static void init(Context context) {
		if (sInstance == null) {
			sInstance = new DBAccess(context.getApplicationContext());
		}
	}
	
	public CategoryDB getCategoryDB() {
		return mCategoryDB;
	}
}
