package vn.norvavan.support.app.news.screen.detail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.insight.TrackHelper;
import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.adapter.FlexAdapter;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.holder.IMultiMediaHolder;
import vn.norvavan.support.app.news.api.INewsAPI;
import vn.norvavan.support.app.news.db.DBAccess;
import vn.norvavan.support.app.news.db.PostDB;
import vn.norvavan.support.app.news.helper.SocialHelper;
import vn.norvavan.support.app.news.item.data.BaseDetailPostData;
import vn.norvavan.support.app.news.item.data.ContentData;
import vn.norvavan.support.app.news.screen.main.fragment.content.ContentFragment;
import vn.norvavan.support.app.news.view.share.IPagerScreen;
import vn.norvavan.support.util.Converter;
import vn.norvavan.support.util.Util;
import vn.norvavan.support.view.video.web.VideoWeb;

/**
 * Base of a post's detail page: one list of rows (header, content, tags, ads, related posts).
 * Loading: onPreLoad, then the pre-filled header rows of createHeaderItems(true) at once; off the UI
 * thread onLoadCacheItems (shown when it gives rows), then onLoadOnlineItems with those cached rows;
 * back on the UI thread the final rows go through fillLayout and onLoaded, and no rows at all call
 * showEmpty. Also: sharing, the post's stored copy in PostDB, and the hand-free mode that scrolls the
 * page by itself.
 */
public abstract class DetailContentListFragment extends ContentFragment {
    /**
     * Key of the IPagerScreen in the adapter's constrain objects (see VideoHolder).
     */
    private static final int CONSTRAIN_PAGER_SCREEN = 1;
    private static final long AUTO_SCROLL_DELAY = 40;

    protected FlexAdapter mAdapter;
    protected RecyclerView mRecyclerView;

    private TextView mTvEmpty;
    private TextView mTvHeaderTitle;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mHandFreeMode;
    private int mAutoScrollStep;

    /**
     * Scrolls one step per tick until the list can go no further down.
     */
    private final Runnable mAutoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRecyclerView.canScrollVertically(1)) {
                mRecyclerView.scrollBy(0, mAutoScrollStep);
                mHandler.postDelayed(this, AUTO_SCROLL_DELAY);
            } else {
                mHandFreeMode = false;
                onAutoScrollFinished();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_content;
    }

    @Override
    protected int getPostPerPage() {
        return 0;
    }

    @Override
    protected void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_detail);
        mTvEmpty = (TextView) findViewById(R.id.tv_detail_empty);
        mTvHeaderTitle = (TextView) findViewById(R.id.tv_detail_header_title);
        mAutoScrollStep = Math.max(1, (int) Converter.dpToPx(getContext(), 1));

        mAdapter = createAdapter();
        mAdapter.setOnHolderClickedListener(this);
        if (getParentFragment() instanceof IPagerScreen) {
            mAdapter.addConstrainObject(CONSTRAIN_PAGER_SCREEN, getParentFragment());
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setupViews() {
        onPreLoad();
        List<? extends IFlexItem> headerItems = createHeaderItems(true);
        if (Util.isListValid(headerItems)) {
            fillLayout(toContentData(headerItems));
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<? extends IFlexItem> cacheItems = onLoadCacheItems();
                if (Util.isListValid(cacheItems)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The page may be gone by now.
                            if (mRecyclerView != null) {
                                fillLayout(toContentData(cacheItems));
                            }
                        }
                    });
                }

                // A page swiped away meanwhile is left unloaded: the hooks need its activity.
                if (!isAdded()) {
                    return;
                }
                final List<? extends IFlexItem> items = onLoadOnlineItems(cacheItems);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerView != null) {
                            ContentData data = toContentData(items);
                            fillLayout(data);
                            if (!data.hasData()) {
                                showEmpty();
                            }
                            onLoaded(data);
                        }
                    }
                });
            }
        }).start();
    }

    private ContentData toContentData(List<? extends IFlexItem> items) {
        ContentData data = getConfig().newContentData();
        data.addItems(items);
        return data;
    }

    @Override
    public void onPause() {
        super.onPause();
        for (IMultiMediaHolder holder : getMultiMediaHolders()) {
            holder.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (IMultiMediaHolder holder : getMultiMediaHolders()) {
            holder.resume();
        }
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        for (IMultiMediaHolder holder : getMultiMediaHolders()) {
            holder.destroy();
        }
        mRecyclerView = null;
        super.onDestroyView();
    }

    /**
     * The media holders now on screen.
     */
    private List<IMultiMediaHolder> getMultiMediaHolders() {
        List<IMultiMediaHolder> holders = new ArrayList<>();
        if (mRecyclerView != null) {
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i));
                if (holder instanceof IMultiMediaHolder) {
                    holders.add((IMultiMediaHolder) holder);
                }
            }
        }
        return holders;
    }

    /**
     * Back in a full-screen video row goes to its VideoWeb, which leaves full screen.
     */
    @Override
    public boolean onBackPressed() {
        for (int i = 0; mRecyclerView != null && i < mRecyclerView.getChildCount(); i++) {
            VideoWeb web = (VideoWeb) mRecyclerView.getChildAt(i).findViewById(R.id.video_web);
            if (web != null && web.isFullScreen()) {
                web.goBack();
                return true;
            }
        }
        return super.onBackPressed();
    }

    protected FlexAdapter createAdapter() {
        return new FlexAdapter();
    }

    /**
     * Rows shown before anything is loaded; noNetwork is true for that first call. None by default.
     */
    protected List<? extends IFlexItem> createHeaderItems(boolean noNetwork) {
        return null;
    }

    /**
     * Parameters of the detail request; the API reads them from its param bundle. Carries the
     * getAPILink link under INewsAPI.KEY_LINK.
     */
    protected Bundle buildParamBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(INewsAPI.KEY_LINK, getAPILink());
        return bundle;
    }

    /**
     * The detail page never pages; there is nothing more to load after the post.
     */
    protected boolean canLoadMore() {
        return false;
    }

    protected void onPreLoad() {
    }

    /**
     * Runs off the UI thread. Rows from the stored copy of the post, or null.
     */
    protected List<? extends IFlexItem> onLoadCacheItems() {
        return null;
    }

    /**
     * Runs off the UI thread after onLoadCacheItems, with its rows. The rows to show in the end.
     */
    protected List<? extends IFlexItem> onLoadOnlineItems(List<? extends IFlexItem> cacheItems) {
        return null;
    }

    /**
     * Replaces the rows of the list with the data's.
     */
    protected void fillLayout(ContentData data) {
        mAdapter.clear();
        mAdapter.addItems(data.getItems());
    }

    /**
     * Called once with the final rows, after fillLayout.
     */
    protected void onLoaded(ContentData data) {
    }

    /**
     * Shows text_load_post_detail_error in place of the rows.
     */
    protected void showEmpty() {
        mTvEmpty.setText(R.string.text_load_post_detail_error);
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Runs off the UI thread: asks the config's news API for the post detail with the parameters of
     * buildParamBundle (the fragment's arguments go along as the intent bundle). Null when it fails.
     */
    protected BaseDetailPostData loadNewsDetail() {
        Bundle bundle = new Bundle();
        bundle.putBundle(INewsAPI.PARAM_BUNDLE, buildParamBundle());
        bundle.putBundle(INewsAPI.INTENT_BUNDLE, getArguments());
        return getConfig().createNewsAPI().loadNewsDetail(getActivity(), bundle);
    }

    /**
     * Stores the detail in PostDB as read, which also lists the post among the recently read.
     */
    protected boolean cacheDetailPost(BaseDetailPostData data) {
        return DBAccess.getInstance().getPostDB().syncDetailData(data, PostDB.TYPE_RECENT);
    }

    /**
     * The stored detail of the post, or null.
     */
    protected BaseDetailPostData loadCacheDetailPost(String postId) {
        return DBAccess.getInstance().getPostDB().loadDetailData(postId, getConfig().getDetailPostDataClass());
    }

    /**
     * Called on the UI thread once the post's detail is in: tracks the post as shown, then its
     * related data.
     */
    protected void notifyDetailDataLoaded(boolean fromDB) {
        TrackHelper.EventBuilder eventBuilder = new TrackHelper.EventBuilder()
                .setEventName("show")
                .setLocation(getListItemEventLocation());
        trackAIEvent(buildFlexItemForAntsInsightItem(eventBuilder, getDetailItem(), 0));
        trackOnPostDetailRelatedData();
    }

    protected void trackOnPostDetailRelatedData() {
    }

    /**
     * Shows the title (the post's category) in the page's top bar.
     */
    protected void updateHeader(String title) {
        mTvHeaderTitle.setText(title);
    }

    /**
     * The post this page shows, for tracking.
     */
    public IFlexItem getDetailItem() {
        return null;
    }

    /**
     * What the screen's side drawer should show for this page; none by default.
     */
    public Parcelable getDrawerLinkedObject() {
        return null;
    }

    /**
     * Whether the page offers its settings. None by default.
     */
    protected boolean hasSetting() {
        return false;
    }

    protected String getShareLink() {
        return null;
    }

    protected String getShareTitle() {
        return null;
    }

    protected String getClickItemEventLocation() {
        return null;
    }

    protected String getListItemEventLocation() {
        return null;
    }

    protected TrackHelper.EventBuilder buildFlexItemForAntsInsightItem(TrackHelper.EventBuilder eventBuilder,
                                                                       IFlexItem flexItem, int position) {
        return eventBuilder;
    }

    protected TrackHelper.EventBuilder buildFlexItemForAntsInsightItem(TrackHelper.EventBuilder eventBuilder,
                                                                       IFlexItem flexItem, int row, double cell) {
        return eventBuilder;
    }

    /**
     * Tracks a bookmark (true) or its removal (false) of the post.
     */
    protected void trackBookmarkAction(boolean bookmarked) {
        TrackHelper.EventBuilder eventBuilder = new TrackHelper.EventBuilder()
                .setEventName(bookmarked ? "bookmark" : "unbookmark")
                .setLocation(getClickItemEventLocation());
        trackAIEvent(buildFlexItemForAntsInsightItem(eventBuilder, getDetailItem(), 0));
    }

    /**
     * With useHandFreeSetting, a page starts in hand-free mode when it is selected.
     */
    @Override
    public void onSelected() {
        super.onSelected();
        if (useHandFreeSetting()) {
            enableHandFreeMode();
        }
    }

    /**
     * Shares getShareLink, titled getShareTitle, from the share bar.
     */
    protected void shareLink() {
        showShareDialog(findViewById(R.id.lo_container_share), getShareTitle(), getShareLink());
    }

    /**
     * Lets the user pick where to share; the system chooser by default.
     */
    protected void showShareDialog(View view, String title, String link) {
        showDefaultShare(link);
    }

    protected void showDefaultShare(String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Sends the link straight to the chosen app.
     */
    protected void handleShareItemClicked(SocialHelper.ShareItem item, String title, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, link);
        intent.setClassName(item.getPackageName(), item.getClassName());
        startActivity(intent);
    }

    /**
     * Whether hand-free mode follows the setting, starting by itself; off by default.
     */
    public boolean useHandFreeSetting() {
        return false;
    }

    public boolean isHandFreeMode() {
        return mHandFreeMode;
    }

    /**
     * Starts scrolling the page by itself; onAutoScrollStarted tells it.
     */
    protected void enableHandFreeMode() {
        if (!mHandFreeMode && mRecyclerView != null) {
            mHandFreeMode = true;
            onAutoScrollStarted();
            mHandler.post(mAutoScrollRunnable);
        }
    }

    /**
     * Stops the scrolling; onAutoScrollFinished tells it, as it does when the end is reached.
     */
    protected void disableHandFreeMode() {
        if (mHandFreeMode) {
            mHandFreeMode = false;
            mHandler.removeCallbacks(mAutoScrollRunnable);
            onAutoScrollFinished();
        }
    }

    public void onAutoScrollStarted() {
    }

    public void onAutoScrollFinished() {
    }
}
