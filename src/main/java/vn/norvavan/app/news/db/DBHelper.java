/*
 * Opens the news_db SQLite file and creates the cats table from CategoryDB's column constants; a
 * version change drops the table and recreates it.
 */
package vn.norvavan.app.news.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "news_db";
	public static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	private String createCategoryDB(){
		// Placeholders 2 to 12 follow the column constants in order, so adding a column needs both
		// a definition here and an argument below.
		return String.format("create table %1$s("+
				"%2$s nvarchar(20),"+
				"%3$s nvarchar(20), "+
				"%4$s nvarchar(100), "+
				"%5$s nvarchar(100),"+
				"%6$s text, "+
				"%7$s integer, "+
				"%8$s integer, "+
				"%9$s integer, "+
				"%10$s integer, "+
				"%11$s text, "+
				"%12$s nvarchar(10)"+")",
				
				CategoryDB.T_NAME,
				
				CategoryDB.F_ID,
				CategoryDB.F_PARENT_ID,
				CategoryDB.F_NAME,
				CategoryDB.F_SLUG,
				CategoryDB.F_DESC,
				CategoryDB.F_SHOW_ON_MENU,
				CategoryDB.F_SHOW_ON_HOME,
				CategoryDB.F_POST_COUNT,
				CategoryDB.F_ORDER,
				CategoryDB.F_ICON,
				CategoryDB.F_STATUS
				);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createCategoryDB());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards all stored categories; raising DB_VERSION is what applies a changed
		// schema.
		db.execSQL("drop table if exists " + CategoryDB.T_NAME);
		onCreate(db);
	}

}
