package vn.norvavan.support.app.news.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vn.norvavan.support.app.news.NewsApplication;
import vn.norvavan.support.app.news.config.AbstractConfig;
import vn.norvavan.support.app.news.item.data.BaseDetailPostData;
import vn.norvavan.support.app.news.item.post.Post;

/**
 * Stored posts, one row per post id: the listing post as JSON (bookmarks), the detail data as
 * JSON (offline and recently read posts), and a flag plus a time for each list. The post class
 * and the detail field holding the post come from the app config.
 */
public class PostDB {
    public static final String T_NAME = "posts";

    public static final String F_ID = "id";
    public static final String F_POST = "post";
    public static final String F_DETAIL = "detail";
    public static final String F_BOOKMARK = "bookmark";
    public static final String F_BOOKMARK_TIME = "bookmark_time";
    public static final String F_OFFLINE = "offline";
    public static final String F_OFFLINE_TIME = "offline_time";
    public static final String F_RECENT = "recent";
    public static final String F_RECENT_TIME = "recent_time";

    /**
     * syncDetailData types: a post read on the detail screen, and a post downloaded for offline
     * reading.
     */
    public static final int TYPE_RECENT = 0;
    public static final int TYPE_OFFLINE = 1;

    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    private final Gson mGson = new Gson();

    public PostDB(Context context, SQLiteDatabase database) {
        this.mContext = context;
        this.mDatabase = database;
    }

    /**
     * Stores the detail of a post and marks it as recent (TYPE_RECENT) or offline (TYPE_OFFLINE).
     * Returns whether the post was stored; data without a post id is not.
     */
    public boolean syncDetailData(BaseDetailPostData data, int type) {
        if (data == null || data.getPostId() == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(F_DETAIL, mGson.toJson(data));
        long now = System.currentTimeMillis();
        if (type == TYPE_RECENT) {
            values.put(F_RECENT, 1);
            values.put(F_RECENT_TIME, now);
        } else if (type == TYPE_OFFLINE) {
            values.put(F_OFFLINE, 1);
            values.put(F_OFFLINE_TIME, now);
        }
        return insertOrUpdate(data.getPostId(), values);
    }

    /**
     * The stored detail of a post parsed into the given class, or null when there is none.
     */
    public BaseDetailPostData loadDetailData(String postId, Class detailPostDataClass) {
        String json = null;
        Cursor cursor = mDatabase.query(T_NAME, new String[]{F_DETAIL}, F_ID + " = ?",
                new String[]{postId}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                json = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        if (json == null) {
            return null;
        }
        try {
            return (BaseDetailPostData) mGson.fromJson(json, detailPostDataClass);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public boolean isBookmarkedById(String postId) {
        Cursor cursor = mDatabase.query(T_NAME, new String[]{F_BOOKMARK}, F_ID + " = ?",
                new String[]{postId}, null, null, null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        } finally {
            cursor.close();
        }
    }

    /**
     * add: stores the post and bookmarks it. Otherwise removes the bookmark, which fails when the
     * post was not bookmarked. Returns whether the change was made.
     */
    public boolean insertOrUpdateFavorites(Post post, boolean add) {
        if (post.getId() == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        if (add) {
            values.put(F_POST, mGson.toJson(post));
            values.put(F_BOOKMARK, 1);
            values.put(F_BOOKMARK_TIME, System.currentTimeMillis());
            return insertOrUpdate(post.getId(), values);
        }
        values.put(F_BOOKMARK, 0);
        return mDatabase.update(T_NAME, values, F_ID + " = ? and " + F_BOOKMARK + " = ?",
                new String[]{post.getId(), "1"}) > 0;
    }

    /**
     * Bookmarked posts, newest bookmark first; never null.
     */
    public List<Post> loadBookmarks() {
        return loadPosts(F_BOOKMARK, F_BOOKMARK_TIME);
    }

    /**
     * Posts downloaded for offline reading, the newest post first; never null.
     */
    public List<Post> loadOffline() {
        List<Post> posts = loadPosts(F_OFFLINE, F_OFFLINE_TIME);
        Collections.sort(posts, new Comparator<Post>() {
            @Override
            public int compare(Post a, Post b) {
                return Long.compare(b.getUpdatedDate(), a.getUpdatedDate());
            }
        });
        return posts;
    }

    /**
     * Posts read on the detail screen, newest first; never null.
     */
    public List<Post> loadRecent() {
        return loadPosts(F_RECENT, F_RECENT_TIME);
    }

    private boolean insertOrUpdate(String postId, ContentValues values) {
        if (mDatabase.update(T_NAME, values, F_ID + " = ?", new String[]{postId}) > 0) {
            return true;
        }
        values.put(F_ID, postId);
        return mDatabase.insert(T_NAME, null, values) != -1;
    }

    /**
     * Posts whose flag is set, by time descending. A row gives its stored post, or else the post
     * inside its detail; rows giving neither are skipped. Detail-only content is stripped and the
     * default action (open the detail) is on.
     */
    private List<Post> loadPosts(String flagField, String timeField) {
        AbstractConfig config = mContext instanceof NewsApplication ? ((NewsApplication) mContext).getConfig() : null;
        Class postClass = config != null ? config.getPostClass() : Post.class;
        String jsonKey = config != null ? config.getBookmarkFragmentJsonKey() : null;

        List<Post> posts = new ArrayList<>();
        Cursor cursor = mDatabase.query(T_NAME, new String[]{F_POST, F_DETAIL}, flagField + " = ?",
                new String[]{"1"}, null, null, timeField + " desc");
        try {
            while (cursor.moveToNext()) {
                Post post = toPost(cursor.getString(0), cursor.getString(1), postClass, jsonKey);
                if (post != null) {
                    post.stripDetailContent();
                    post.setUseDefaultAction(true);
                    posts.add(post);
                }
            }
        } finally {
            cursor.close();
        }
        return posts;
    }

    private Post toPost(String postJson, String detailJson, Class postClass, String jsonKey) {
        try {
            if (postJson != null) {
                return (Post) mGson.fromJson(postJson, postClass);
            }
            if (detailJson != null && jsonKey != null) {
                JsonElement element = JsonParser.parseString(detailJson).getAsJsonObject().get(jsonKey);
                if (element != null && !element.isJsonNull()) {
                    return (Post) mGson.fromJson(element, postClass);
                }
            }
        } catch (JsonParseException | IllegalStateException e) {
            e.printStackTrace();
        }
        return null;
    }
}
