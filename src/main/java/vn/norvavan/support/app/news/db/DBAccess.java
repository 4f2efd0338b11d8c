package vn.norvavan.support.app.news.db;

import android.content.Context;

/**
 * Process-wide access to the stored-posts database.
 */
public class DBAccess {
    private static DBAccess sInstance;
    private final PostDB mPostDB;

    private DBAccess(Context context) {
        mPostDB = new PostDB(context, new PostDBHelper(context).getWritableDatabase());
    }

    /**
     * Null until init has been called.
     */
    public static DBAccess getInstance() {
        return sInstance;
    }

    /**
     * Opens the database once; later calls do nothing.
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new DBAccess(context.getApplicationContext());
        }
    }

    public PostDB getPostDB() {
        return mPostDB;
    }
}
