package vn.norvavan.support.app.news.screen.bookmark.fragment;

import java.util.List;

import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.db.DBAccess;
import vn.norvavan.support.app.news.db.PostDB;
import vn.norvavan.support.app.news.item.post.Post;
import vn.norvavan.support.app.news.screen.main.fragment.content.list.ListContentFragment;

/**
 * The bookmarked posts, read from the local PostDB in one page. The list is read again each time
 * the screen comes back, so a bookmark removed in the detail screen is gone.
 */
public class BookmarkFragment extends ListContentFragment {

    private boolean mResumedOnce;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows the initial load.
        if (mResumedOnce) {
            refresh();
        }
        mResumedOnce = true;
    }

    @Override
    protected List<? extends IFlexItem> onLoadItems() {
        List<Post> posts = loadPosts(DBAccess.getInstance().getPostDB());
        getConfig().applyViewTypeForPostListItem(this, posts);
        return posts;
    }

    /**
     * The posts of this list; the subclasses read their own.
     */
    protected List<Post> loadPosts(PostDB postDB) {
        return postDB.loadBookmarks();
    }

    /**
     * Everything comes in the first page.
     */
    @Override
    protected boolean canLoadMore() {
        return false;
    }

    /**
     * Local data: no link.
     */
    @Override
    protected String getAPILink() {
        return null;
    }

    @Override
    protected String getListItemEventLocation() {
        return "bookmark";
    }

    @Override
    protected String getClickItemEventLocation() {
        return "bookmark";
    }
}
