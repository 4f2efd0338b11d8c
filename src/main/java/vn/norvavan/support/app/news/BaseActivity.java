package vn.norvavan.support.app.news;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.support.app.news.adapter.item.ImageItem;
import vn.norvavan.support.app.news.config.AbstractConfig;
import vn.norvavan.support.app.news.constant.Constant;
import vn.norvavan.support.app.news.item.category.Category;
import vn.norvavan.support.app.news.item.post.Post;
import vn.norvavan.support.app.news.manager.CategoryManager;
import vn.norvavan.support.app.news.screen.detail.fragment.DetailPagerFragment;
import vn.norvavan.support.app.news.screen.image.ImageViewerActivity;
import vn.norvavan.support.app.news.service.NewsService;
import vn.norvavan.support.appinfo.ResourceItem;

/**
 * Base screen. onCreate runs a template: onBeforeCreate, the theme, checkActivity, then either
 * onCustomCreate or initExtraStuffs, the layout, initViews and setupViews; then onAfterOnCreate and
 * the remote resources step. It also receives NewsService's replies while it exists.
 */
public abstract class BaseActivity extends FragmentActivity {

    private static final String ACTION_NEWS_SERVICE_RSP = "vn.norvavan.app.support.intent.action.news_service_rsp";
    private static final String EXTRA_NEWS_SERVICE_RSP_CMD = "vn.norvavan.app.support.cmd";

    protected TextView mSnackBar;

    private final BroadcastReceiver mServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra(EXTRA_NEWS_SERVICE_RSP_CMD, -1) == NewsService.CMD_DOWNLOAD_OFFLINE) {
                onOfflineDataLoaded(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onBeforeCreate();
        final int themeResId = getThemeResId();
        if (themeResId != 0) {
            setTheme(themeResId);
        }
        super.onCreate(savedInstanceState);
        if (!checkActivity(savedInstanceState)) {
            finish();
            return;
        }
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mServiceReceiver, new IntentFilter(ACTION_NEWS_SERVICE_RSP));
        if (useCustomOnCreate(savedInstanceState)) {
            onCustomCreate(savedInstanceState);
        } else {
            initExtraStuffs();
            final int layoutId = getLayoutId();
            if (layoutId != 0) {
                setContentView(layoutId);
            }
            initViews();
            setupViews();
        }
        onAfterOnCreate();
        prepareAppResources();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mServiceReceiver);
        super.onDestroy();
    }

    /**
     * Runs before super.onCreate.
     */
    protected void onBeforeCreate() {
    }

    /**
     * A style to apply before the layout; 0 keeps the manifest's theme. This also overrides the
     * framework's (hidden, public) Context.getThemeResId(), so it is public and by default answers
     * what the framework does: the theme already set.
     */
    @Override
    public int getThemeResId() {
        return super.getThemeResId();
    }

    /**
     * Whether this screen may open; a screen that may not is finished at once.
     */
    protected boolean checkActivity(Bundle savedInstanceState) {
        return true;
    }

    /**
     * True skips the layout template: onCustomCreate runs instead.
     */
    protected boolean useCustomOnCreate(Bundle savedInstanceState) {
        return false;
    }

    protected void onCustomCreate(Bundle savedInstanceState) {
    }

    /**
     * Runs before the layout is set.
     */
    protected void initExtraStuffs() {
    }

    /**
     * The layout to set; 0 sets none.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected void initViews() {
    }

    protected void setupViews() {
    }

    protected void onAfterOnCreate() {
    }

    /**
     * Names of the app resources the screen wants before it goes on; null wants none.
     */
    protected String[] prepareRemoteResources() {
        return null;
    }

    /**
     * The app has no source of remote resources, so a screen that wants some is told they are not
     * ready and goes on with its local ones.
     */
    private void prepareAppResources() {
        final String[] names = prepareRemoteResources();
        if (names != null && names.length > 0) {
            onAppResourceNotReady();
        }
    }

    protected void onAppResourceLoaded(ResourceItem item, Bitmap bmp) {
    }

    public void onAppResourceNotReady() {
    }

    public AbstractConfig getConfig() {
        return ((NewsApplication) getApplication()).getConfig();
    }

    public void showInfoDialog(String msg, DialogInterface.OnClickListener onOkListener) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, onOkListener)
                .show();
    }

    public void showConfirmDialog(CharSequence msg, DialogInterface.OnClickListener onOkListener) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, onOkListener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void exitApp() {
        finish();
    }

    /**
     * Asks NewsService to drop cached images older than the given time (ms since the epoch).
     */
    public void startClearImageCacheService(long ttl) {
        final AbstractConfig config = getConfig();
        if (config == null || config.getNewsServiceClass() == null) {
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putLong(Constant.INTENT_DATA_IMAGE_CACHE_SAFE_TIME, ttl);
        final Intent intent = new Intent(this, config.getNewsServiceClass());
        intent.putExtra(Constant.INTENT_DATA_NEW_SERVICE_CMD, NewsService.CMD_CLEAR_CACHE);
        intent.putExtra(Constant.INTENT_DATA_NEW_SERVICE_BUNDLE, bundle);
        startService(intent);
    }

    /**
     * A NewsService offline download reply (the intent carries the DownloadOfflineResult).
     */
    protected void onOfflineDataLoaded(Intent data) {
    }

    /**
     * A newer post is out: a bar offers it; a tap brings the main screen's new stories.
     */
    public void onNewPost(Post post) {
        showBar(getString(R.string.msg_new_stories), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NewsApplication) getApplication()).notifyNewPostClicked(v);
            }
        });
    }

    /**
     * The list view type setting changed: the fragments re-render.
     */
    public void notifyViewTypeChanged(int viewType) {
        notifyViewTypeChanged(getSupportFragmentManager().getFragments(), viewType);
    }

    private static void notifyViewTypeChanged(List<Fragment> fragments, int viewType) {
        for (final Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onViewTypeChanged(viewType);
            }
            if (fragment.isAdded()) {
                notifyViewTypeChanged(fragment.getChildFragmentManager().getFragments(), viewType);
            }
        }
    }

    /**
     * Data sent to the open screens of the recipient class; the base has no use for it.
     */
    public void requestSyncData(Object data, Class recipient) {
    }

    /**
     * A message bar at the bottom that stays until it is tapped.
     */
    public void showPinnedSnackBar(String msg) {
        showBar(msg, null);
    }

    private void showBar(String msg, final View.OnClickListener onClickListener) {
        final ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (mSnackBar == null) {
            mSnackBar = new TextView(this);
            mSnackBar.setBackgroundColor(Color.DKGRAY);
            mSnackBar.setTextColor(Color.WHITE);
            final int padding = getResources().getDimensionPixelSize(R.dimen.margin_normal);
            mSnackBar.setPadding(padding, padding, padding, padding);
            content.addView(mSnackBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        mSnackBar.setText(msg);
        mSnackBar.setVisibility(View.VISIBLE);
        mSnackBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    private void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private String getPlayStoreLink() {
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }

    public void openPlayStore() {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        if (canHandleIntent(intent)) {
            startActivity(intent);
        } else {
            startIntentOrTell(new Intent(Intent.ACTION_VIEW, Uri.parse(getPlayStoreLink())));
        }
    }

    public void sharePlayStoreLink() {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getPlayStoreLink());
        startIntentOrTell(Intent.createChooser(intent, null));
    }

    public void sendFeedback(String to, String subject, String body) {
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startIntentOrTell(intent);
    }

    private void startIntentOrTell(Intent intent) {
        if (canHandleIntent(intent)) {
            startActivity(intent);
        } else {
            showShortToast(getString(R.string.msg_no_activity_found));
        }
    }

    public boolean canHandleIntent(Intent intent) {
        return intent.resolveActivity(getPackageManager()) != null;
    }

    /**
     * Opens the image viewer on these images, at the given index.
     */
    public void openImageViewer(List<ImageItem> images, int index) {
        final ArrayList<String> links = new ArrayList<>();
        if (images != null) {
            for (final ImageItem image : images) {
                links.add(image.getLink());
            }
        }
        final Intent intent = new Intent(this, ImageViewerActivity.class);
        intent.putStringArrayListExtra(ImageViewerActivity.INTENT_DATA_IMAGES, links);
        intent.putExtra(ImageViewerActivity.INTENT_DATA_INDEX, index);
        startActivity(intent);
    }

    /**
     * Opens the category screen on the category and its sub-categories.
     */
    public void startCategoryActivity(Category category) {
        startCategoryActivity(category, false);
    }

    /**
     * Opens the category screen; with single, on this category alone (a tag, an event), otherwise on
     * its sub-categories as CategoryManager gives them.
     */
    public void startCategoryActivity(Category category, boolean single) {
        List<? extends Category> categories = null;
        if (!single) {
            categories = CategoryManager.getInstance().subCategoriesFrom(category);
        }
        if (categories == null || categories.isEmpty()) {
            final List<Category> list = new ArrayList<>();
            list.add(category);
            categories = list;
        }
        startCategoryActivity(categories);
    }

    /**
     * Opens the category screen with one page per category.
     */
    public void startCategoryActivity(List<? extends Category> categories) {
        final AbstractConfig config = getConfig();
        if (config == null || config.getCategoryActivityClass() == null || categories == null) {
            return;
        }
        final Intent intent = new Intent(this, config.getCategoryActivityClass());
        intent.putParcelableArrayListExtra(Constant.INTENT_DATA_CATEGORIES, new ArrayList<Category>(categories));
        startActivity(intent);
    }

    /**
     * Opens the post in the detail screen.
     */
    public void startDetailActivity(Post post) {
        final ArrayList<Post> posts = new ArrayList<>();
        posts.add(post);
        startDetailActivity(posts, 0);
    }

    /** Opens the detail screen on posts.get(position); it pages through the others. */
    public void startDetailActivity(ArrayList<Post> posts, int position) {
        final AbstractConfig config = getConfig();
        if (config == null || config.getDetailActivityClass() == null) {
            return;
        }
        final Intent intent = new Intent(this, config.getDetailActivityClass());
        intent.putParcelableArrayListExtra(Constant.INTENT_DATA_POSTS, posts);
        intent.putExtra(DetailPagerFragment.INTENT_DATA_POSITION, position);
        startActivity(intent);
    }
}
