/*
 * Shows the recently read posts through the bookmark list. loadPosts reads PostDB's recent list,
 * and both tracking locations become "recent" in place of "bookmark".
 */
package vn.norvavan.support.app.news.screen.bookmark.fragment;

import java.util.List;

import vn.norvavan.support.app.news.db.PostDB;
import vn.norvavan.support.app.news.item.post.Post;

/**
 * The posts read recently in the detail screen.
 */
public class RecentNewsFragment extends BookmarkFragment {

    @Override
    protected List<Post> loadPosts(PostDB postDB) {
        return postDB.loadRecent();
    }

    @Override
    protected String getListItemEventLocation() {
        return "recent";
    }

    @Override
    protected String getClickItemEventLocation() {
        return "recent";
    }
}
