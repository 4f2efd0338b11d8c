package vn.norvavan.support.app.news.helper;

import android.support.annotation.WorkerThread;

import java.util.List;

import vn.norvavan.support.app.news.NewsApplication;
import vn.norvavan.support.app.news.item.post.Post;
import vn.norvavan.support.util.Util;

/**
 * Checks the server for a post newer than the newest one seen so far and tells the application.
 * Apps override loadNewestNews to read their API.
 */
public class NewsChecker {
    private final NewsApplication mApplication;
    private String mNewestNewsAPILink;
    private Post mLastSeenPost;

    /**
     * application may be null; such a checker only loads and never calls back.
     */
    public NewsChecker(NewsApplication application) {
        this.mApplication = application;
    }

    public void setNewestNewsAPILink(String link) {
        this.mNewestNewsAPILink = link;
    }

    /**
     * The newest posts from the link, newest first; none by default.
     */
    @WorkerThread
    public List<? extends Post> loadNewestNews(String link) {
        return null;
    }

    /**
     * Loads the newest post. The first post loaded is only remembered; after that a post with a
     * later updated date is remembered and passed to the application's onNewPost.
     */
    @WorkerThread
    public void checkNewestNews() {
        List<? extends Post> posts = loadNewestNews(mNewestNewsAPILink);
        if (!Util.isListValid(posts)) {
            return;
        }
        Post newest = posts.get(0);
        Post lastSeen;
        synchronized (this) {
            lastSeen = mLastSeenPost;
            if (lastSeen == null || newest.getUpdatedDate() > lastSeen.getUpdatedDate()) {
                mLastSeenPost = newest;
            }
        }
        if (lastSeen != null && newest.getUpdatedDate() > lastSeen.getUpdatedDate() && mApplication != null) {
            mApplication.onNewPost(newest);
        }
    }

    public interface OnNewNewsCallback {
        void onNewPost(Post post);
    }
}
