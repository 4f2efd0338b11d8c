/*
 * Creates and opens the SQLite file of stored posts. It has one table keyed by post id, holding
 * the post and its detail as text, plus bookmark, offline and recent flags, each paired with a
 * time. SQLiteOpenHelper runs onCreate for a new file and onUpgrade when DB_VERSION rises.
 */
package vn.norvavan.support.app.news.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the stored-posts database, a file of its own beside the app's category database.
 */
public class PostDBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "news_posts_db";
    public static final int DB_VERSION = 1;

    public PostDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Flags and times default to 0, so a row inserted with only an id and a post reads as not
        // bookmarked, not offline and not recent.
        db.execSQL("create table " + PostDB.T_NAME + "("
                + PostDB.F_ID + " text primary key, "
                + PostDB.F_POST + " text, "
                + PostDB.F_DETAIL + " text, "
                + PostDB.F_BOOKMARK + " integer default 0, "
                + PostDB.F_BOOKMARK_TIME + " integer default 0, "
                + PostDB.F_OFFLINE + " integer default 0, "
                + PostDB.F_OFFLINE_TIME + " integer default 0, "
                + PostDB.F_RECENT + " integer default 0, "
                + PostDB.F_RECENT_TIME + " integer default 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored row, bookmarks included, before the empty table is
        // rebuilt.
        db.execSQL("drop table if exists " + PostDB.T_NAME);
        onCreate(db);
    }
}
