/*
 * Shows one news post as a scrolling list of items, first drawing a header pre-filled from the
 * post passed in the arguments and then filling in cached and online detail data. Loading starts
 * from onLoadCacheItems, which parses any saved detail, then onLoadOnlineItems, which fetches,
 * re-caches and parses fresh detail or falls back to the cache or an error text. parseDetailData
 * builds the list through the detail screen config and, on the UI thread, merges the server post
 * into mPost and removes the loading row. Taps on images, video, related posts and inner links
 * open a gallery, web view, player or another detail screen, and the bookmark, share and hand-free
 * buttons act on the same mPost.
 */
package vn.norvavan.app.news.screen.detail.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.adapter.NewsAdapter;
import vn.norvavan.app.news.adapter.ShareAdapter;
import vn.norvavan.app.news.config.DetailScreenConfig;
import vn.norvavan.app.news.config.NewsMainConfig;
import vn.norvavan.app.news.item.category.Category;
import vn.norvavan.app.news.item.post.DetailPostData;
import vn.norvavan.app.news.item.post.Post;
import vn.norvavan.app.news.util.Params;
import vn.norvavan.insight.TrackHelper;
import vn.norvavan.support.app.news.BaseActivity;
import vn.norvavan.support.app.news.ad.item.Web250Item;
import vn.norvavan.support.app.news.adapter.FlexAdapter;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.ViewType;
import vn.norvavan.support.app.news.adapter.decoration.FlexItemDecorator;
import vn.norvavan.support.app.news.adapter.holder.BaseViewHolder;
import vn.norvavan.support.app.news.adapter.holder.ImageOnlyHolder;
import vn.norvavan.support.app.news.adapter.holder.ItemSmallHolder;
import vn.norvavan.support.app.news.adapter.holder.MultiMediaHolder;
import vn.norvavan.support.app.news.adapter.holder.PostDetailHeaderHolder;
import vn.norvavan.support.app.news.adapter.holder.TransViewHolder;
import vn.norvavan.support.app.news.adapter.holder.VideoNativeHolder;
import vn.norvavan.support.app.news.adapter.item.ImageItem;
import vn.norvavan.support.app.news.adapter.item.LoadingItem;
import vn.norvavan.support.app.news.adapter.item.MultiMediaItem;
import vn.norvavan.support.app.news.adapter.item.TextItem;
import vn.norvavan.support.app.news.comment.NewsComment;
import vn.norvavan.support.app.news.config.AbstractConfig;
import vn.norvavan.support.app.news.constant.Constant;
import vn.norvavan.support.app.news.db.DBAccess;
import vn.norvavan.support.app.news.helper.SocialHelper;
import vn.norvavan.support.app.news.item.data.ContentData;
import vn.norvavan.support.app.news.screen.detail.fragment.DetailContentItemNativeListFragment;
import vn.norvavan.support.app.news.util.DataUtil;
import vn.norvavan.support.builder.UrlBuilder;
import vn.norvavan.support.util.Util;

/**
 * Detail screen for a normal post; nearly every method reads mPost, so it must be set from the
 * arguments in onCreate before views are built or data is loaded.
 */
public class DetailPostNormalFragment extends DetailContentItemNativeListFragment {
    private static final String TAG = DetailPostNormalFragment.class.getSimpleName();

    /**
     * Touches on TransViewHolder rows are forwarded to this view, but only while it is non-null.
     */
    private View mAdsViewLayout;

    /**
     * Filled from the server post in resolveMissingInfo; stays null until detail data arrives.
     */
    protected Category mCategory;

    /**
     * The post shown; after a load its fields are overwritten in place by copyFrom, so anything
     * holding this object sees the server values.
     */
    protected Post mPost;

    private ImageButton mIbBookmark;

    /**
     * Mirrors the stored bookmark state: read from the database in initViews and updated after
     * each toggle.
     */
    private boolean mBookmarked;

    private ImageButton mIbHandFree;
    /**
     * Related posts from the last resolved detail; trackRelatedPosts reports them and does nothing
     * while this is null or empty.
     */
    private List<Post> mRelatedPosts;

    @Override
    protected TrackHelper.EventBuilder buildFlexItemForAntsInsightItem(TrackHelper.EventBuilder eventBuilder, IFlexItem flexItem, int position) {
        // Delegates to the app-level DataUtil, not the support DataUtil imported above, which has
        // the same simple name.
        return vn.norvavan.app.news.util.DataUtil.buildFlexItemForAntsInsightItem(eventBuilder, flexItem, position);
    }

    @Override
    protected TrackHelper.EventBuilder buildFlexItemForAntsInsightItem(TrackHelper.EventBuilder eventBuilder, IFlexItem flexItem, int row, double cell) {
        return vn.norvavan.app.news.util.DataUtil.buildFlexItemForAntsInsightItem(eventBuilder, flexItem, row, cell);
    }

    @Override
    protected Bundle buildParamBundle() {
        // The parent may return null, so a fresh bundle is made before the post id is added.
        Bundle b = super.buildParamBundle();
        if (b == null) {
            b = new Bundle();
        }

        if (mPost != null) {
            b.putString(Params.ID, mPost.getId());
        }
        return b;
    }

    @Override
    protected FlexAdapter createAdapter() {
        // NewsAdapter supplies the item types this screen looks up by view type.
        return new NewsAdapter();
    }

    /**
     * tạo sẵn thông tin từ post,
     * giúp hiện thông tin ban đầu khi chưa lấy xong dữ liệu từ server
     */
    protected List<? extends IFlexItem> createHeaderItems(boolean noNetwork) {
        // The noNetwork flag is passed straight through; the online-load fallback calls this with
        // false.
        return getDetailScreenConfig().createPreFillHeader(mPost, noNetwork);
    }

    @Override
    protected void fillLayout(ContentData data) {
        super.fillLayout(data);
        // The nested checks have no body, so this override acts like the parent's fillLayout.
        if (mAdapter.getItemCount(1220) > 0) {
            if (mAdsViewLayout == null) {
            }
        }
    }

    /**
     * Builds the list the gallery shows: the post's big thumbnail first when it is non-empty, then
     * every adapter item of targetViewType that is an ImageItem, with repeats dropped through
     * contains (so by equals). Returns null when mPost is null or no candidate exists, and may
     * return an empty list when candidates hold no ImageItem.
     */
    private List<ImageItem> extractImgItems(int targetViewType) {
        List<ImageItem> images = null;
        if (mPost != null) {
            List<IFlexItem> candidates = new ArrayList<>();
            String thumbBig = mPost.getThumbBig();
            if (!TextUtils.isEmpty(thumbBig)) {
                ImageItem item = new ImageItem();
                item.setLink(thumbBig);
                candidates.add(item);
            }
            List<IFlexItem> items = mAdapter.getItemsByViewType(targetViewType);
            if (Util.isListValid(items)) {
                candidates.addAll(items);
            }

            if (Util.isListValid(candidates)) {
                images = new ArrayList<>();
                for (IFlexItem next : candidates) {
                    if (next instanceof ImageItem) {
                        ImageItem item = (ImageItem) next;
                        if (!images.contains(item)) {
                            images.add(item);
                        }
                    }
                }
            }
        }
        return images;
    }

    @Override
    protected String getAPILink() {
        Map<String, String> replaceMap = new HashMap<>();
        // The post id fills the Params.ID placeholder in the detail API template; mPost must be
        // non-null here or this throws.
        replaceMap.put(Params.ID, mPost.getId());
        return new UrlBuilder().build(getActivity(), R.string.api_base, R.string.api_post_detail, replaceMap);
    }

    @Override
    protected String getClickItemEventLocation() {
        // Click and list events from this screen share the location label "detail".
        return "detail";
    }

    @Override
    public IFlexItem getDetailItem() {
        return mPost;
    }

    @NonNull
    public DetailScreenConfig getDetailScreenConfig() {
        // Built on every call, so callers see whatever the current config produces; outside
        // NewsMainConfig a default DetailScreenConfig is used.
        AbstractConfig config = getConfig();
        if (config instanceof NewsMainConfig) {
            return ((NewsMainConfig) config).createDetailScreenConfig();
        } else {
            return new DetailScreenConfig();
        }
    }

    @Override
    public Parcelable getDrawerLinkedObject() {
        // The comment drawer is keyed by the post's source link and title.
        return new NewsComment(mPost.getSource(), mPost.getTitle());
    }

    @Override
    protected String getListItemEventLocation() {
        return "detail";
    }

    @Override
    protected String getShareLink() {
        return mPost.getSource();
    }

    @Override
    protected String getShareTitle() {
        return mPost.getTitle();
    }

    @Override
    protected void handleInnerLink(String text) {
        // The config gets the first chance; the checks below run only when it declines the link.
        DetailScreenConfig config = getDetailScreenConfig();
        boolean handled = config.handleInnerLink(getContext(), text);
        if (!handled) {
            // A link ending in mp4 is played at once; a relative path is prefixed with a fixed
            // media base URL, so "clip.mp4" becomes that base plus "clip.mp4".
            if (text.endsWith("mp4")) {
                playVideoUsingDefaultPlayer(text.startsWith("http") ? text : "http://media28.cdn2.newsportal.example/vod/" + text);
                return;
            } else if (!text.startsWith("http")) {
                showShortSnackBar(getString(R.string.msg_link_invalid));
                return;
            } else if (text.startsWith("http://newsportal.example/")
                    || text.startsWith("http://m.newsportal.example/")) {
                if (openPostDetailFromLink(text)) {
                    return;
                }
            }

            openWebView(text);
        }
    }

    @Override
    protected boolean hasSetting() {
        return getDetailScreenConfig().hasSetting();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Both buttons are looked up here; setupViews later uses mIbHandFree, so this must run
        // first.
        mIbBookmark = (ImageButton) findViewById(R.id.ib_bookmark);
        mIbHandFree = (ImageButton) findViewById(R.id.ib_hand_free);
        if (mPost != null) {
            // The bookmark state is read once when views are built; later changes come only from
            // the button below.
            mBookmarked = DBAccess.getInstance().getPostDB().isBookmarkedById(mPost.getId());
            updateBookmarkUI(mBookmarked);
        }

        mIbBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doBookmark returns true on success, and unBookmark returns false on success and
                // true on failure, so mBookmarked always ends up matching what was stored.
                mBookmarked = !mBookmarked ? doBookmark() : unBookmark();
                updateBookmarkUI(mBookmarked);
            }
        });

        if (mRecyclerView != null) {
            // Bottom padding equal to the like/share bar height lets the last rows scroll clear of
            // that bar; the other sides keep their current padding.
            mRecyclerView.setPadding(
                    mRecyclerView.getPaddingLeft(),
                    mRecyclerView.getPaddingTop(),
                    mRecyclerView.getPaddingRight(),
                    (int) getResources().getDimension(R.dimen.like_share_height));
        }

        LinearLayout containerShare = (LinearLayout) findViewById(R.id.lo_container_share);
        containerShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLink();
            }
        });

        View headerView = findViewById(R.id.lo_detail_header);
        if (headerView != null) {
            // The header bar's visibility follows the config; a layout without the header view is
            // skipped.
            if (getDetailScreenConfig().isShowHeader()) {
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAutoScrollFinished() {
        super.onAutoScrollFinished();
        if (mIbHandFree != null) {
            // The hand-free icon tracks auto-scroll: plain when it stops, the "on" variant when it
            // starts.
            mIbHandFree.setImageResource(R.drawable.ic_hand_free);
        }
    }

    @Override
    public void onAutoScrollStarted() {
        super.onAutoScrollStarted();
        if (mIbHandFree != null) {
            mIbHandFree.setImageResource(R.drawable.ic_hand_free_on);
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onClicked(View v, BaseViewHolder holder) {
        // The parent handles the click first; the branches below add screen-specific actions per
        // holder type.
        super.onClicked(v, holder);
        if (holder instanceof ImageOnlyHolder) {
            ImageItem imgItem = (ImageItem) holder.getItemData();
            if (imgItem != null) {
                // Opens the gallery at the tapped image among images of that image's own view
                // type.
                openImageGallery(imgItem);
            }
        } else if (holder instanceof PostDetailHeaderHolder) {
            switch (v.getId()) {
                case R.id.iv_thumb:
                    // The header thumbnail opens the gallery of view type 1020 starting at its
                    // first entry, which is the big thumbnail when one exists.
                    openImageGallery(1020);
                    break;
            }
        } else if (holder instanceof MultiMediaHolder) {
            MultiMediaItem item = (MultiMediaItem) holder.getItemData();
            // Only YouTube media opens in the web view; other media taps are left to the parent.
            if (item.isYoutubeVideo()) {
                openWebView(item.getLink());
            }
        } else if (holder instanceof ItemSmallHolder) {
            // track the click on a related post
            List<IFlexItem> items = mAdapter.getItemsByViewType(ViewType.POST_SMALL);
            if (Util.isListValid(items)) {
                // The position is the item's index among related (POST_SMALL) rows; when not found
                // it falls back to 0 so the event still carries a valid row.
                int position = Util.findItem(items, holder.getItemData());
                if (position < 0) {
                    position = 0;
                }

                TrackHelper.EventBuilder eventBuilder = new TrackHelper.EventBuilder();
                eventBuilder.setEventName("click");
                eventBuilder.setLocation("detail:related");
                buildFlexItemForAntsInsightItem(eventBuilder, holder.getItemData(), position);
                trackAIEvent(eventBuilder);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments mPost stays null, and methods such as getAPILink and setupViews
            // that dereference it would then fail.
            mPost = arguments.getParcelable(Constant.INTENT_DATA_POST);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called on the UI thread from parseDetailData once detail data has been merged into mPost.
     */
    protected void onDetailPostLoaded(Post post, boolean fromDB) {
        notifyDetailDataLoaded(fromDB);
        hideLoading();
    }

    @Override
    protected List<? extends IFlexItem> onLoadCacheItems() {
        // Looks up saved detail by post id and, if found, writes it back through cacheDetailPost
        // before parsing it.
        DetailPostData cacheData = (DetailPostData) loadCacheDetailPost(mPost.getId());
        if (cacheData != null) {
            Log.e("xxx", "onLoadCacheItems: data found for post: " + mPost);
            List<? extends IFlexItem> cacheItems;
            cacheDetailPost(cacheData);
            List<IFlexItem> items = new ArrayList<>();

            // Parsed with fromDB false and the full header; a null or empty result falls through
            // to the null return, which means no cached content.
            cacheItems = parseDetailData(cacheData, false);
            if (Util.isListValid(cacheItems)) {
                items.addAll(cacheItems);
                return items;
            }
        }
        Log.e("xxx", "onLoadCacheItems: no data found for post: " + mPost);
        return null;
    }

    @Override
    protected List<? extends IFlexItem> onLoadOnlineItems(List<? extends IFlexItem> cacheItems) {
        List<IFlexItem> resultItems = new ArrayList<>();
        // The online path parses with fromDB true; any non-empty result wins over the cache.
        DetailPostData detailData = (DetailPostData) loadNewsDetail();
        if (detailData != null) {
            boolean success = cacheDetailPost(detailData);
            Log.e("xxx", "onLoadOnlineItems: Sync db -> " + success);
            List<? extends IFlexItem> items = parseDetailData(detailData, true, true);
            if (Util.isListValid(items)) {
                resultItems.addAll(items);
                return resultItems;
            }
        }

        // When online data fails, cached items are reused only if there is more than one, so a
        // lone header row does not count as content.
        if (Util.isListValid(cacheItems) && cacheItems.size() > 1) {
            resultItems.addAll(cacheItems);
        } else {
            // Otherwise the screen shows the pre-filled header followed by a bold error text with
            // the normal margin on all four sides.
            List<? extends IFlexItem> headerItems = createHeaderItems(false);
            resultItems.addAll(headerItems);

            int defaultMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.margin_normal);
            TextItem errorItem = new TextItem();
            errorItem.setContent(getString(R.string.text_load_post_detail_error));
            FlexItemDecorator decorator = new FlexItemDecorator(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
            errorItem.setItemDecorator(decorator);
            errorItem.setFontStyle(Typeface.BOLD);
            resultItems.add(errorItem);
        }
        return resultItems;
    }

    @Override
    protected void onLoaded(ContentData data) {
        super.onLoaded(data);
        // The loop over view type 1600 items has no body, so nothing beyond the parent's onLoaded
        // happens here.
        List<IFlexItem> items = mAdapter.getItemsByViewType(1600);
        if (Util.isListValid(items)) {
            for (IFlexItem item : items) {
            }
        }
    }

    @Override
    protected void onPreLoad() {
        super.onPreLoad();
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // Each time this page is selected, the first list row may start playing if it is a video.
        playHeaderVideoIfPossible();
    }

    @Override
    public void onTouch(MotionEvent event, BaseViewHolder holder) {
        super.onTouch(event, holder);
        // A touch at raw (300, 900) over an ad layout whose screen origin is (0, 700) is moved to
        // (300, 200) in the layout's own coordinates before being dispatched.
        int[] location = new int[2];
        if (holder instanceof TransViewHolder) {
            if (mAdsViewLayout != null) {
                mAdsViewLayout.getLocationOnScreen(location);
                event.setLocation(event.getRawX() - location[0], event.getRawY() - location[1]);
                mAdsViewLayout.dispatchTouchEvent(event);
            }
        }
    }

    /**
     * Picks the item with the longer content: a null side yields the other item, a null content on
     * either yields null, and on equal lengths other wins.
     */
    private TextItem compareTextItem(TextItem current, TextItem other) {
        if (current == null || other == null) {
            return current == null ? other : current;
        }

        if (current.getContent() == null || other.getContent() == null) {
            return null;
        }

        return current.getContent().length() > other.getContent().length() ? current : other;
    }

    /**
     * Only left and right margins are set, so paragraphs built from it have no vertical spacing of
     * their own.
     */
    private FlexItemDecorator createDecorator() {
        int defaultMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.margin_normal);
        FlexItemDecorator flexItemDecorator = new FlexItemDecorator();
        flexItemDecorator.setMarginLeft(defaultMargin);
        flexItemDecorator.setMarginRight(defaultMargin);
        return flexItemDecorator;
    }

    /**
     * Header items come first: the full header from the detail data or, when that is empty, the
     * pre-filled header; the config then appends the body to this list and returns the final
     * result.
     */
    protected List<? extends IFlexItem> parseDetailData(final DetailPostData detailData, final boolean fromDB, boolean showMainInfo) {
        final List<IFlexItem> items = new ArrayList<>();
        if (showMainInfo) {
            List<? extends IFlexItem> headerItems = createFullHeaderItems(detailData);
            if (Util.isListValid(headerItems)) {
                items.addAll(headerItems);

            } else {
                headerItems = createHeaderItems(false);
                items.addAll(headerItems);
            }
        }

        final Post post = detailData.getDetailPost();
        // runOnUiThread runs the block at once when already on the UI thread and otherwise posts
        // it, so the merge may happen before or after the config builds the list; with no activity
        // it is skipped and the loading row stays.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resolveMissingInfo(detailData);
                    onDetailPostLoaded(post, fromDB);
                }
            });
        }
        return getDetailScreenConfig().parseDetailData(this, detailData, items, fromDB, showMainInfo);
    }

    protected void playHeaderVideoIfPossible() {
        // Playback is requested only when the config allows it, the list has laid out children and
        // adapter position 0 is bound to a VideoNativeHolder.
        if (getDetailScreenConfig().isAutoPlayFirstVideoHolder()) {
            if (mRecyclerView.getChildCount() > 0) {
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(0);
                if (holder != null && holder instanceof VideoNativeHolder) {
                    // The position is checked again on the holder itself before asking it to play.
                    if (holder.getAdapterPosition() == 0) {
                        ((VideoNativeHolder) holder).requestPlayVideo();
                    }
                }
            }
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Needs mPost non-null; the header shows its category name until resolveMissingInfo
        // updates it.
        updateHeader(mPost.getCategoryName());
        mIbHandFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hand-free button toggles between enabling and disabling the mode based on
                // its current state.
                if (isHandFreeMode()) {
                    disableHandFreeMode();
                } else {
                    enableHandFreeMode();
                }
            }
        });
    }

    @Override
    protected void showEmpty() {
        super.showEmpty();
        // The loading row is removed so an empty screen does not keep the spinner.
        hideLoading();
    }

    @Override
    protected void showShareDialog(View view, final String title, final String shareLink) {
        final List<SocialHelper.ShareItem> shareItems = SocialHelper.getCommonShareApp(getActivity());
        // With no common share apps found, the system default share is used instead of the popup.
        if (!Util.isListValid(shareItems)) {
            showDefaultShare(shareLink);
        } else {
            final ListPopupWindow listPopupWindow = new ListPopupWindow(getActivity());
            listPopupWindow.setModal(true);
            listPopupWindow.setAnchorView(view);
            // The popup is as wide as the screen and anchored to the tapped view.
            listPopupWindow.setContentWidth(getResources().getDisplayMetrics().widthPixels);
            listPopupWindow.setAdapter(new ShareAdapter(getContext(), R.layout.layout_custom_share_view, shareItems));
            listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // The popup is dismissed before the chosen app is handed the title and link.
                    listPopupWindow.dismiss();
                    handleShareItemClicked(shareItems.get(position), title, shareLink);
                }
            });
            if (!listPopupWindow.isShowing()) {
                listPopupWindow.show();
            }
        }
    }

    @Override
    protected void trackOnPostDetailRelatedData() {
        trackRelatedPosts();
    }

    @Override
    public boolean useHandFreeSetting() {
        // Returns false, so this screen opts out of the hand-free setting.
        return false;
    }

    private List<? extends IFlexItem> createFullHeaderItems(DetailPostData detailData) {
        return getDetailScreenConfig().createFullHeaderItems(detailData);
    }

    private List<? extends IFlexItem> createHeaderItems() {
        return createHeaderItems(true);
    }

    private boolean doBookmark() {
        // Fails without touching the database when mPost is null; success also flags the bookmark
        // change and tracks the action.
        boolean success = mPost != null && DBAccess.getInstance().getPostDB().insertOrUpdateFavorites(mPost, true);
        if (success) {
            DataUtil.markBookmarkChanged(getActivity());
            trackBookmarkAction(true);
        }

        // The snackbar shows success or failure either way.
        int msgId = success ? R.string.bookmark_success : R.string.bookmark_failed;
        showShortSnackBar(getString(msgId));
        return success;
    }

    private void hideLoading() {
        // Finds LoadingItem entries, removes them from the list returned by getItems and refreshes
        // the whole adapter; nothing changes when no loading row is present.
        List<IFlexItem> items = mAdapter.getItemsByViewType(LoadingItem.VIEW_TYPE);
        if (Util.isListValid(items)) {
            List<IFlexItem> existingItems = mAdapter.getItems();
            if (Util.isListValid(existingItems)) {
                existingItems.removeAll(items);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void openImageGallery(int targetViewType) {
        List<ImageItem> images = extractImgItems(targetViewType);
        if (Util.isListValid(images)) {
            showImageViewer(images, 0);
        }
    }

    private void openImageGallery(ImageItem imageItem) {
        List<ImageItem> images = extractImgItems(imageItem.getViewType());
        if (Util.isListValid(images)) {
            // Because the big thumbnail, when present, is placed first, the tapped image's index
            // is shifted by one: with a thumbnail and three images, tapping the third image opens
            // at index 3.
            int position = Util.findItem(images, imageItem);
            showImageViewer(images, position);
        }
    }

    private boolean openPostDetailFromLink(String link) {
        boolean handled = false;
        // Tag links go to openTagFromLink, which returns false, so they end up in the web view.
        if (link.contains("tagsite.example/tags/")) {
            handled = openTagFromLink(link);
        } else {
            // Java's split drops trailing empty strings, so a link ending in
            // "/section/12345/some-title" or "/section/12345/some-title/" both give "12345" as the
            // second-to-last segment.
            String[] segments = link.split("/");
            if (segments.length >= 3) {
                String id = segments[segments.length - 2];
                // Only an all-digit id opens a new detail screen with a bare post holding that id;
                // otherwise the link is not handled.
                if (id.length() > 0 && TextUtils.isDigitsOnly(id)) {
                    Post post = new Post();
                    post.setId(id);
                    startDetailActivity(post);
                    handled = true;
                }
            }
        }
        return handled;
    }

    private boolean openTagFromLink(String link) {
        return false;
    }

    private void openWebView(String text) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
        // The intent starts only when the host activity is a BaseActivity that reports a handler;
        // a BaseActivity without one shows a snackbar.
        if (getActivity() instanceof BaseActivity) {
            if (((BaseActivity) getActivity()).canHandleIntent(intent)) {
                startActivity(intent);
            } else {
                showShortSnackBar(getString(R.string.msg_no_activity_found));
            }
        }
    }

    private List<? extends IFlexItem> parseDetailData(DetailPostData detailData, boolean fromDB) {
        // Shorthand for parsing with the full header included.
        return parseDetailData(detailData, fromDB, true);
    }

    private void playVideoUsingDefaultPlayer(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The video MIME type lets the system offer video players for the URL; when no player is
        // available nothing happens and no message is shown.
        intent.setDataAndType(Uri.parse(url), "video/*");
        if (getActivity() instanceof BaseActivity) {
            if (((BaseActivity) getActivity()).canHandleIntent(intent)) {
                startActivity(intent);
            }
        }
    }

    private void resolveMissingInfo(DetailPostData detailData) {
        if (detailData != null) {
            Post post = detailData.getDetailPost();
            if (post != null) {
                // The server post supplies the category and related posts, then is copied into
                // mPost so the header title and later calls use fresh values.
                mCategory = post.extractCategory();
                mRelatedPosts = post.getRelatedPosts();
                mPost.copyFrom(post);
                updateHeader(mPost.getCategoryName());

                // Header rows of view type 1000 that are Post objects get the server description,
                // dates and category, and then only those holders are rebound.
                List<IFlexItem> items = mAdapter.getItemsByViewType(1000);
                if (Util.isListValid(items)) {

                    for (IFlexItem item : items) {
                        if (item instanceof Post) {
                            Post headerItem = (Post) item;
                            headerItem.setDesc(post.getDesc());
                            headerItem.setCreatedDate(post.getCreatedDate());
                            headerItem.setUpdatedDate(post.getUpdatedDate());
                            headerItem.setCategoryName(post.getCategoryName());
                        }
                    }

                    mAdapter.requestRebindHolder(1000);
                }
            }
        }
    }

    private void trackRelatedPosts() {
        if (Util.isListValid(mRelatedPosts)) {
            // Does nothing until resolveMissingInfo has stored related posts.
            trackShowingRelatedPost(mRelatedPosts);
        }
    }

    private void trackShowingRelatedPost(List<Post> posts) {
        if (Util.isListValid(posts)) {
            // All related posts go into one "show" event, numbered by position from 0 in list
            // order.
            TrackHelper.EventBuilder eventBuilder = new TrackHelper.EventBuilder();
            eventBuilder.setLocation("detail:related");
            eventBuilder.setEventName("show");
            int position = 0;
            for (Post item : posts) {
                buildFlexItemForAntsInsightItem(eventBuilder, item, position);
                position++;
            }
            trackAIEvent(eventBuilder);
        }
    }

    private boolean unBookmark() {
        boolean success = mPost != null && DBAccess.getInstance().getPostDB().insertOrUpdateFavorites(mPost, false);
        if (success) {
            DataUtil.markBookmarkChanged(getActivity());
            trackBookmarkAction(false);
        }
        int msgId = success ? R.string.unbookmark_success : R.string.unbookmark_failed;
        showShortSnackBar(getString(msgId));
        // Returns the resulting bookmark state, not success: false once removal works, true if it
        // fails and the post stays bookmarked.
        return !success;
    }

    private void updateBookmarkUI(boolean isBookmarked) {
        // The star icon shows the active state when bookmarked and the normal state otherwise.
        mIbBookmark.setImageResource(isBookmarked ? R.drawable.ic_star_active : R.drawable.ic_star_normal);
    }

    public interface OnVideoLayoutAdded {
        public void onLayoutAdded();
    }

    /**
     * Pairs a text item with an index in the item list, as returned by findItemWithMaxLength.
     */
    public static class TextItemWithPosition {
        public TextItem mItem;
        public int position;
    }

    /**
     * Splits the longest text item into paragraphs on blank lines, appends a double line break and
     * side margins to each non-empty one, and puts one ad item in the middle of them.
     */
    private List<IFlexItem> addAdsIntoContent(List<IFlexItem> items) {
        TextItemWithPosition result = findItemWithMaxLength(items);
        TextItem targetTextItem = result.mItem;
        List<IFlexItem> textItems = new ArrayList<>();
        if (targetTextItem != null && targetTextItem.getContent().length() > 0) {
            String[] contents = targetTextItem.getContent().toString().split("\n\n");
            for (String next : contents) {
                if (next.length() > 0) {
                    TextItem textItem = new TextItem();
                    textItem.setContent(next + "<br><br>");
                    textItem.setItemDecorator(createDecorator());
                    textItems.add(textItem);
                }
            }
        }

        if (Util.isListValid(textItems)) {
            // textItems.size() / 2 is integer division, so five paragraphs put the ad at index 2
            // and four put it at index 2 as well.
            int adsIndex = Math.round(textItems.size() / 2);
            Web250Item adItem = new Web250Item();
            textItems.add(adsIndex, adItem);
        }

        // The original item at result.position is replaced by the paragraph and ad items in the
        // same place.
        items.remove(result.position);
        items.addAll(result.position, textItems);
        return items;
    }

    /**
     * Scans every item and keeps the winning TextItem through compareTextItem; a null or empty
     * list leaves mItem null.
     */
    private TextItemWithPosition findItemWithMaxLength(List<IFlexItem> items) {
        TextItemWithPosition result = new TextItemWithPosition();
        TextItem targetTextItem = null;
        int position = -1;
        if (Util.isListValid(items)) {
            for (IFlexItem item : items) {
                position++;
                if (item instanceof TextItem) {
                    targetTextItem = compareTextItem(targetTextItem, (TextItem) item);
                }
            }
        }

        result.position = position;
        result.mItem = targetTextItem;
        return result;
    }
}
