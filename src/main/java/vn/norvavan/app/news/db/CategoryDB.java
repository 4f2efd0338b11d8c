/*
 * Stores Category objects in the "cats" SQLite table through a database handle supplied by the
 * caller. Writes go through the two ContentValues builders. Every read funnels into
 * loadCategories, which assembles a select statement and turns each row into a Category with
 * toCategory. syncCategory replaces the stored rows with a new list inside one transaction, using
 * addCategory and updateCategory.
 */
package vn.norvavan.app.news.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.app.news.item.category.Category;
import vn.norvavan.support.app.news.db.DBUtil;
import vn.norvavan.support.util.Util;

public class CategoryDB {
	/**
	 * These column names must match the schema DBHelper builds from these same constants.
	 */
	public static final String T_NAME = "cats";

	public static final String F_ID = "id";
	public static final String F_PARENT_ID = "parent_id";
	public static final String F_NAME = "title";
	public static final String F_SLUG = "slug";
	public static final String F_DESC = "desc";
	public static final String F_SHOW_ON_MENU = "show_on_menu";
	public static final String F_SHOW_ON_HOME = "show_on_home";
	public static final String F_POST_COUNT = "_count";
	public static final String F_ORDER = "_order";
	public static final String F_ICON = "thumb";
	public static final String F_STATUS = "status";

	private SQLiteDatabase mDatabase;

	public CategoryDB(SQLiteDatabase database) {
		this.mDatabase = database;
	}

	/**
	 * Convert to ContentValues for adding data
	 */
	private ContentValues toAddContentValues(Category item) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(F_ID, item.getId());
		contentValues.put(F_PARENT_ID, item.getParentId());
		contentValues.put(F_NAME, item.getTitle());
		contentValues.put(F_SLUG, item.getSlug());
		contentValues.put(F_DESC, item.getDesc());
		contentValues.put(F_SHOW_ON_MENU, item.getShowOnMenu());
		contentValues.put(F_SHOW_ON_HOME, item.getShowOnHome());
		contentValues.put(F_POST_COUNT, item.getCount());
		contentValues.put(F_ORDER, item.getOrder());
		contentValues.put(F_ICON, item.getThumbSmall());
		return contentValues;
	}

	/**
	 * Cursor -> Category
	 */
	private Category toCategory(Cursor cursor) {
		// Reads the row the cursor is already on and does not move it, so the caller must position
		// it first; a null cursor gives null.
		Category category = null;
		if (cursor != null) {
			category = new Category();
			category.setId(cursor.getString(cursor.getColumnIndex(F_ID)));
			category.setParentId(cursor.getString(cursor.getColumnIndex(F_PARENT_ID)));
			category.setTitle(cursor.getString(cursor.getColumnIndex(F_NAME)));
			category.setSlug(cursor.getString(cursor.getColumnIndex(F_SLUG)));
			category.setDesc(cursor.getString(cursor.getColumnIndex(F_DESC)));
			category.setThumbSmall(cursor.getString(cursor.getColumnIndex(F_ICON)));
			category.setShowOnMenu(cursor.getInt(cursor.getColumnIndex(F_SHOW_ON_MENU)));
			category.setShowOnHome(cursor.getInt(cursor.getColumnIndex(F_SHOW_ON_HOME)));
			category.setCount(cursor.getInt(cursor.getColumnIndex(F_POST_COUNT)));
			category.setOrder(cursor.getInt(cursor.getColumnIndex(F_ORDER)));
		}
		return category;
	}

	/**
	 * Convert to ContentValues for updating data
	 */
	private ContentValues toUpdateContentValues(Category item) {
		// The id is left out because updateCategory uses it as the match key, not as a value to
		// change.
		ContentValues contentValues = new ContentValues();
		contentValues.put(F_PARENT_ID, item.getParentId());
		contentValues.put(F_NAME, item.getTitle());
		contentValues.put(F_SLUG, item.getSlug());
		contentValues.put(F_DESC, item.getDesc());
		contentValues.put(F_SHOW_ON_MENU, item.getShowOnMenu());
		contentValues.put(F_SHOW_ON_HOME, item.getShowOnHome());
		contentValues.put(F_POST_COUNT, item.getCount());
		contentValues.put(F_ORDER, item.getOrder());
		contentValues.put(F_ICON, item.getThumbSmall());
		return contentValues;
	}
	
	/**
	 * Add the category 
	 */
	public long addCategory(Category category) {
		// Returns the new row id, or -1 if SQLite rejects the insert, which syncCategory counts as
		// an error.
		return mDatabase.insert(T_NAME, null, toAddContentValues(category));
	}

	/**
	 * For an id of a'b the condition becomes id='a''b'; a null id is formatted as the text null,
	 * giving id='null'. Only the first row is returned, and null comes back when Util.isListValid
	 * rejects the result.
	 */
	public Category findCategoryById(String catId) {
		// escape single quotes so the id stays a string literal
		String condition = String.format("%1$s='%2$s'", F_ID,
				catId == null ? null : catId.replace("'", "''"));
		List<Category> list = loadCategories(condition, null, 1);
		if (Util.isListValid(list)) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * Load all categories in DB
	 * 
	 * @return {@link List<Category>}
	 */
	public List<Category> loadAllCategories() {
		// A limit of 0 adds no limit clause, so every row comes back sorted by the order column.
		return loadCategories(null, F_ORDER, 0);
	}

	/**
	 * Load categories by SQL command
	 */
	public List<Category> loadCategories(String condition, String orderBy,
			int limit) {
		List<Category> list;
		Cursor cursor = null;

		// Each clause is dropped when its input is null or empty, or, for the limit, below 1;
		// condition "parent_id = 0", order "_order" and limit 0 give "select * from cats where
		// parent_id = 0 order by _order".
		String whereStr = condition == null || condition.length() < 1 ? ""
				: " where " + condition;
		String orderByStr = orderBy == null || orderBy.length() < 1 ? ""
				: " order by " + orderBy;
		String limitStr = limit < 1 ? "" : " limit " + limit;
		String sql = String.format("select * from %1$s%2$s%3$s%4$s", T_NAME,
				whereStr, orderByStr, limitStr);

		try {
			// The condition is pasted in as raw SQL, so any literal in it must already be escaped,
			// as findCategoryById does.
			cursor = mDatabase.rawQuery(sql, null);
			if (cursor == null) {
				return null;
			}

			list = new ArrayList<Category>();
			while (cursor.moveToNext()) {
				list.add(toCategory(cursor));
			}
		} catch (SQLiteException se) {
			// A query error yields null rather than an empty list, so callers must handle both;
			// the finally block still closes the cursor.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Load parent categories
	 * 
	 * @return {@link List<Category>}
	 */
	public List<Category> loadParentCategories() {
		// Selects rows whose parent id equals 0, sorted by the order column.
		String cond = String.format("%1$s = %2$s", F_PARENT_ID, "0");
		return loadCategories(cond, F_ORDER, 0);
	}
	
	/**
	 * Update categories cached in DB by new list
	 */
	public void syncCategory(List<? extends Category> list) {
		// When Util.isListValid rejects the list, the existing rows stay untouched.
		if (!Util.isListValid(list)) {
			return;
		}
		int count = 0;
		int error = 0;
		int update = 0;
		try {
			mDatabase.beginTransaction();
			// Every row is deleted first, so the only rows left for the check below are those
			// inserted earlier in this loop; a repeated id is updated rather than added twice.
			mDatabase.delete(T_NAME, "1", null);
			for (Category category : list) {
				// If category exists, update; otherwise add
				if (DBUtil.checkExist(mDatabase, T_NAME, F_ID,
						category.getId())) {
					if (updateCategory(category) > 0) {
						update += 1;
					} else {
						error += 1;
					}
				} else {
					if ((int) addCategory(category) > 0) {
						count += 1;
					} else {
						error += 1;
					}
				}
			}
			Log.e("xxx", String.format("syncCategory: [Added: %1$s][Updated: %2$s][Error: %3$s]",
							count, update, error));
			// Without this call, endTransaction rolls back, so an exception in the loop restores
			// the old rows, including the deleted ones.
			mDatabase.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			mDatabase.endTransaction();
		}
	}

	/**
	 * Update the category 
	 */
	public int updateCategory(Category category) {
		// Returns the number of rows changed; the id is bound as an argument, so it needs no
		// quoting.
		return mDatabase.update(T_NAME, toUpdateContentValues(category), F_ID + "=?",
				new String[] { category.getId() });
	}
}
