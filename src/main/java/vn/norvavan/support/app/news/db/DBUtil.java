package vn.norvavan.support.app.news.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Small SQLite helpers.
 */
public class DBUtil {

    /**
     * True when the table has a row whose field equals the value. The table and field are names
     * from code; the value is passed as a parameter.
     */
    public static boolean checkExist(SQLiteDatabase database, String table, String field, String value) {
        Cursor cursor = database.rawQuery("select 1 from " + table + " where " + field + " = ? limit 1",
                new String[]{value});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
