/*
 * Shows the offline posts through the bookmark list, changing only loadPosts, so it keeps the
 * "bookmark" event locations.
 */
package vn.norvavan.support.app.news.screen.bookmark.fragment;

import java.util.List;

import vn.norvavan.support.app.news.db.PostDB;
import vn.norvavan.support.app.news.item.post.Post;

/**
 * The posts downloaded for offline reading.
 */
public class OfflineNewsFragment extends BookmarkFragment {

    @Override
    protected List<Post> loadPosts(PostDB postDB) {
        return postDB.loadOffline();
    }
}
