package vn.norvavan.support.app.news.screen.main.fragment.content.list;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import vn.norvavan.insight.TrackHelper;
import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.ad.strategies.AdStrategy;
import vn.norvavan.support.app.news.adapter.FlexAdapter;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.holder.BaseViewHolder;
import vn.norvavan.support.app.news.adapter.item.LoadingItem;
import vn.norvavan.support.app.news.adapter.item.NoDataItem;
import vn.norvavan.support.app.news.api.INewsAPI;
import vn.norvavan.support.app.news.config.AdConfig;
import vn.norvavan.support.app.news.item.category.PostGroup;
import vn.norvavan.support.app.news.item.data.ContentData;
import vn.norvavan.support.app.news.item.post.Post;
import vn.norvavan.support.app.news.util.DataUtil;
import vn.norvavan.support.app.news.screen.main.fragment.content.ContentFragment;

/**
 * A paged list. Each page is loaded off the UI thread by onLoadItems(), passed through
 * restoreItemsFromCache(), given the config's list ads and appended; fillLayout() then sees it.
 * Scrolling to the end loads the next page while the config's shouldLoadMore allows it; pull to
 * refresh (canSwipeToRefresh) starts again from page 1. An empty first page shows createEmptyItem().
 */
public abstract class ListContentFragment extends ContentFragment {

    private static final int DEF_POST_PER_PAGE = 10;

    protected FlexAdapter mAdapter;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The last page added to the list; 0 before the first.
     */
    private int mCurrentPage;
    private boolean mCanLoadMore = true;
    private boolean mRefreshing;
    private AsyncTask<Void, Void, List<? extends IFlexItem>> mLoader;
    private LoadingItem mLoadingItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_content;
    }

    @Override
    protected void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
    }

    @Override
    protected void setupViews() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        setupAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mLoader == null && mCanLoadMore && mCurrentPage > 0
                        && layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    // Posted: a scroll callback may run inside a layout pass, where the adapter
                    // must not change (the list would stop taking updates).
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoader == null && mCanLoadMore && mCurrentPage > 0) {
                                loadPage(mCurrentPage + 1);
                            }
                        }
                    });
                }
            }
        });
        mSwipeRefreshLayout.setEnabled(canSwipeToRefresh());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        if (mCurrentPage == 0 && mLoader == null) {
            loadPage(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoader != null) {
            mLoader.cancel(true);
            mLoader = null;
        }
    }

    protected FlexAdapter createAdapter() {
        return new FlexAdapter();
    }

    /**
     * Creates the adapter once and gives it this fragment as click listener and its empty item.
     */
    protected void setupAdapter() {
        if (mAdapter == null) {
            mAdapter = createAdapter();
        }
        mAdapter.setOnHolderClickedListener(this);
        mAdapter.setEmptyItem(createEmptyItem());
    }

    protected NoDataItem createEmptyItem() {
        final NoDataItem item = new NoDataItem();
        item.setDesc(getString(R.string.msg_empty));
        return item;
    }

    /**
     * Loads the items of page getNextPage(). Runs off the UI thread.
     */
    protected abstract List<? extends IFlexItem> onLoadItems();

    /**
     * Extra request parameters for the news API (page, size...); null for none.
     */
    protected Bundle buildParamBundle() {
        return null;
    }

    /**
     * Loads a page from the config's news API: buildParamBundle() plus getAPILink() under
     * INewsAPI.KEY_LINK as the param bundle, the arguments as the intent bundle.
     */
    protected List<? extends IFlexItem> loadNews(int newsScreenType) {
        Bundle params = buildParamBundle();
        if (params == null) {
            params = new Bundle();
        }
        params.putString(INewsAPI.KEY_LINK, getAPILink());
        final Bundle bundle = new Bundle();
        bundle.putBundle(INewsAPI.PARAM_BUNDLE, params);
        if (getArguments() != null) {
            bundle.putBundle(INewsAPI.INTENT_BUNDLE, getArguments());
        }
        return getConfig().createNewsAPI().loadNews(getActivity(), newsScreenType, bundle);
    }

    /**
     * Turns the loaded (or cached) items of a page into the items shown. The default shows them as
     * they are.
     */
    protected List<? extends IFlexItem> restoreItemsFromCache(List<? extends IFlexItem> items) {
        return items;
    }

    /**
     * Called after every load with the page's items.
     */
    protected void fillLayout(ContentData data) {
    }

    /**
     * Whether the first page is kept on disk and shown when loading it fails.
     */
    protected boolean supportOfflineCaching() {
        return false;
    }

    /**
     * Names the screen's cache.
     */
    protected String getScreenId() {
        return null;
    }

    /**
     * Whether the config's list ads go into the pages.
     */
    protected boolean supportListAds() {
        return true;
    }

    /**
     * Whether pages after the first are loaded.
     */
    protected boolean canLoadMore() {
        return true;
    }

    protected boolean canSwipeToRefresh() {
        return false;
    }

    /**
     * The number of items a page must reach for the next page to be loaded (see
     * AbstractConfig.shouldLoadMore).
     */
    public int getToleranceCount() {
        return 1;
    }

    /**
     * The position the list shows after a refresh.
     */
    public int getPositionForRefreshContent() {
        return 0;
    }

    /**
     * The page being loaded (or the next one to load).
     */
    public int getNextPage() {
        return mCurrentPage + 1;
    }

    public int getItemsPerPage() {
        return getPostPerPage();
    }

    @Override
    protected int getPostPerPage() {
        return DEF_POST_PER_PAGE;
    }

    /**
     * Loads page 1 again; its items replace the list when they arrive.
     */
    public void refresh() {
        if (mLoader != null) {
            mLoader.cancel(true);
            mLoader = null;
        }
        mCurrentPage = 0;
        mCanLoadMore = true;
        mRefreshing = true;
        loadPage(1);
    }

    private void loadPage(final int page) {
        if (page > 1) {
            mLoadingItem = new LoadingItem();
            mAdapter.getItems().add(mLoadingItem);
            mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
        }
        final boolean caching = supportOfflineCaching() && getScreenId() != null && page == 1;
        final File cacheFile = caching ? new File(getActivity().getCacheDir(), "list_" + getScreenId()) : null;
        mLoader = new AsyncTask<Void, Void, List<? extends IFlexItem>>() {
            @Override
            protected List<? extends IFlexItem> doInBackground(Void... voids) {
                List<? extends IFlexItem> items = onLoadItems();
                if (caching) {
                    if (items != null && !items.isEmpty()) {
                        writeCache(cacheFile, items);
                    } else {
                        items = readCache(cacheFile);
                    }
                }
                return items;
            }

            @Override
            protected void onPostExecute(List<? extends IFlexItem> items) {
                mLoader = null;
                if (isAdded()) {
                    onPageLoaded(page, items);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onPageLoaded(int page, List<? extends IFlexItem> loaded) {
        mSwipeRefreshLayout.setRefreshing(false);
        final boolean refreshed = page == 1 && mRefreshing;
        if (page == 1) {
            mRefreshing = false;
        }
        if (mLoadingItem != null) {
            mAdapter.getItems().remove(mLoadingItem);
            mLoadingItem = null;
        }
        final List<IFlexItem> items = new ArrayList<>();
        final List<? extends IFlexItem> restored = restoreItemsFromCache(loaded);
        if (restored != null) {
            items.addAll(restored);
        }
        final ContentData data = getConfig().newContentData();
        data.addItems(items);
        if (page == 1) {
            mAdapter.getItems().clear();
        }
        if (items.isEmpty()) {
            mCanLoadMore = false;
            if (page == 1) {
                mAdapter.showEmptyItem();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mCurrentPage = page;
            mCanLoadMore = canLoadMore()
                    && getConfig().shouldLoadMore(this, data, getToleranceCount(), page, getItemsPerPage());
            final int start = mAdapter.getItemCount();
            mAdapter.addItems(supportListAds() ? insertAds(page, items) : items);
            trackListItemShown(start, items);
            if (refreshed) {
                mRecyclerView.scrollToPosition(getPositionForRefreshContent());
            }
        }
        fillLayout(data);
    }

    private List<? extends IFlexItem> insertAds(int page, List<IFlexItem> items) {
        final AdConfig adConfig = getConfig().createAdConfig();
        final AdStrategy strategy = adConfig.createAdStrategyForListViewAd(this, page, 0);
        return strategy.insertAds(items, adConfig.createAdCreatorForListViewAd(this));
    }

    private static void writeCache(File file, List<? extends IFlexItem> items) {
        final Parcel parcel = Parcel.obtain();
        try {
            parcel.writeList(items);
            final FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(parcel.marshall());
            } finally {
                out.close();
            }
        } catch (IOException | RuntimeException e) {
            file.delete();
        } finally {
            parcel.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    private List<? extends IFlexItem> readCache(File file) {
        if (!file.exists()) {
            return null;
        }
        final Parcel parcel = Parcel.obtain();
        try {
            final byte[] bytes = new byte[(int) file.length()];
            final FileInputStream in = new FileInputStream(file);
            try {
                int read = 0;
                while (read < bytes.length) {
                    final int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                in.close();
            }
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return parcel.readArrayList(getClass().getClassLoader());
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    @Override
    protected void onViewTypeChanged(int viewType) {
        super.onViewTypeChanged(viewType);
        if (mAdapter != null) {
            getConfig().applyViewTypeForPostListItem(this, mAdapter.getItems());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A tap on a post row: the post opens unless its row opens it itself (default action). The click
     * is tracked: for a post of a group with getClickItemFromGroupEventLocation, otherwise when
     * canTrackOnPostClicked().
     */
    @Override
    public void onClicked(View view, BaseViewHolder holder) {
        final IFlexItem item = holder.getItemData();
        if (item instanceof Post) {
            final Post post = (Post) item;
            final PostGroup group = findGroupOf(post);
            if (!holder.isUseDefaultAction()) {
                // The detail screen pages through the posts beside it: its group's, or the list's.
                final ArrayList<Post> posts = new ArrayList<>(DataUtil.getItems(
                        group != null ? group.getPosts() : mAdapter.getItems(), Post.class));
                startDetailActivity(posts, posts.indexOf(post));
            }
            if (group != null) {
                trackOnGroupPostClicked(group, post);
            } else if (canTrackOnPostClicked()) {
                trackOnPostClicked(post, holder.getAdapterPosition());
            }
        }
    }

    private PostGroup findGroupOf(Post post) {
        if (mAdapter != null) {
            for (final IFlexItem item : mAdapter.getItems()) {
                if (item instanceof PostGroup && ((PostGroup) item).getPosts() != null
                        && ((PostGroup) item).getPosts().contains(post)) {
                    return (PostGroup) item;
                }
            }
        }
        return null;
    }

    /**
     * The click location of the posts of this group; null leaves them untracked.
     */
    protected String getClickItemFromGroupEventLocation(PostGroup group) {
        return null;
    }

    private void trackOnGroupPostClicked(PostGroup group, Post post) {
        final String location = getClickItemFromGroupEventLocation(group);
        if (location != null) {
            final TrackHelper.EventBuilder builder = new TrackHelper.EventBuilder()
                    .setEventName(getClickItemEventName())
                    .setLocation(location);
            buildFlexItemForAntsInsightItem(builder, post, group.getPosts().indexOf(post));
            trackAIEvent(builder);
        }
    }

    public PostGroup groupPost(String id, List<? extends Post> posts, String title, int viewType, int childViewType) {
        final PostGroup group = new PostGroup(getItemsPerPage());
        group.setId(id);
        group.setTitle(title);
        group.setPosts(posts);
        group.setViewType(viewType);
        group.setChildViewType(childViewType);
        return group;
    }

    /*
     * Tracking
     */

    protected String getClickItemEventName() {
        return "click";
    }

    protected String getClickItemEventLocation() {
        return null;
    }

    protected String getListItemEventName() {
        return "show";
    }

    protected String getListItemEventLocation() {
        return null;
    }

    /**
     * By default clicks are tracked where the screen names a location for them.
     */
    protected boolean canTrackOnPostClicked() {
        return getClickItemEventLocation() != null;
    }

    /**
     * Adds the item to the event; the default adds nothing.
     */
    protected TrackHelper.EventBuilder buildFlexItemForAntsInsightItem(TrackHelper.EventBuilder builder,
                                                                     IFlexItem item, int position) {
        return builder;
    }

    protected void trackOnPostClicked(Post post, int position) {
        final TrackHelper.EventBuilder builder = new TrackHelper.EventBuilder()
                .setEventName(getClickItemEventName())
                .setLocation(getClickItemEventLocation());
        buildFlexItemForAntsInsightItem(builder, post, position);
        trackAIEvent(builder);
    }

    /**
     * Tracks the posts of a page just shown; position is the list position of the first item.
     */
    protected void trackListItemShown(int position, List<? extends IFlexItem> group) {
        if (getListItemEventName() == null || getListItemEventLocation() == null) {
            return;
        }
        final TrackHelper.EventBuilder builder = new TrackHelper.EventBuilder()
                .setEventName(getListItemEventName())
                .setLocation(getListItemEventLocation());
        for (final IFlexItem item : group) {
            if (item instanceof Post) {
                buildFlexItemForAntsInsightItem(builder, item, position);
            }
            position++;
        }
        trackAIEvent(builder);
    }
}
