/*
 * Base Android application for a news app that builds its configuration and managers from
 * overridable hooks, keeps a bounded queue of live activities and pushes app-wide events to them.
 * Activity lifecycle callbacks fill and trim the queue and detect the move to foreground, while
 * onTrimMemory with TRIM_MEMORY_UI_HIDDEN detects the move to background. Going to foreground
 * starts a Handler loop that repeatedly asks the configured news service to check for new posts,
 * and going to background stops that loop. Subclasses must override createConfig, because onCreate
 * throws when it returns null. Event tracking goes to an insight tracker and, by reflection, to a
 * Google Analytics tracker.
 */
package vn.norvavan.support.app.news;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.util.Log;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import vn.norvavan.insight.InsightTrack;
import vn.norvavan.insight.TrackHelper;
import vn.norvavan.insight.TrackMe;
import vn.norvavan.insight.Tracker;
import vn.norvavan.insight.tools.Item;
import vn.norvavan.support.app.news.ad.InterstitialAdManager;
import vn.norvavan.support.app.news.ad.ScriptAdPool;
import vn.norvavan.support.app.news.api.INewsAPI;
import vn.norvavan.support.app.news.config.AbstractConfig;
import vn.norvavan.support.app.news.constant.Constant;
import vn.norvavan.support.app.news.db.DBAccess;
import vn.norvavan.support.app.news.exception.NullConfigException;
import vn.norvavan.support.app.news.helper.APIHelper;
import vn.norvavan.support.app.news.helper.NewsChecker;
import vn.norvavan.support.app.news.item.post.Post;
import vn.norvavan.support.app.news.manager.CategoryManager;
import vn.norvavan.support.app.news.offline.DownloadOfflineManager;
import vn.norvavan.support.app.news.screen.NewsSplashScreen;
import vn.norvavan.support.app.news.screen.main.NewsMainActivity;
import vn.norvavan.support.app.news.service.NewsService;
import vn.norvavan.support.app.news.setting.Setting;
import vn.norvavan.support.app.news.util.ActivityVerifier;
import vn.norvavan.support.loader.image.ImageLoader;
import vn.norvavan.support.util.Util;

public class NewsApplication extends Application implements NewsChecker.OnNewNewsCallback {
    static final String TAG = NewsApplication.class.getSimpleName();

    static final String P_N = "66_ants_news_app_99";
    /**
     * Cap on queued activities: creating a non-splash activity while five are already queued makes
     * the queue six long, so the oldest one is finished.
     */
    private static final int MAX_ACTIVITY_STACK = 5;

    /**
     * Delay in milliseconds between news checks (60 seconds), returned by
     * getNewsCheckerDelayedTime and passed to postDelayed.
     */
    private static final int NEWS_CHECKER_INTERVAL = 60000;

    private AbstractConfig mConfig;

    /**
     * Activities in creation order with the oldest at the head; splash screens are never added,
     * and entries are removed when they are destroyed or trimmed.
     */
    private LinkedList<Activity> mActivitiesQueue;
    private boolean mHasMainActivity;
    private NewsMainActivity mMainActivity;
    /**
     * Cleared when the UI is hidden and set after the first resume that follows, so the foreground
     * transition runs once per return to the app.
     */
    private boolean mIsForeground;

    private NewsChecker mNewsChecker;
    private Handler mNewsCheckerHandler;

    /**
     * Held as Object because it is created by reflection, so the Google Analytics classes need not
     * be present.
     */
    private Object mGATracker;
    private InsightTrack mAITrack;
    private Tracker mAITracker;
    private Application.ActivityLifecycleCallbacks callbacks = new ActivityLifecycleCallbacks() {


        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Splash screens are left out of both the queue and the main-activity tracking.
            if (activity instanceof NewsSplashScreen){
                Log.i(TAG, "activity created but it is splash activity");
            }else{
                // The main activity is remembered only when it is the root of its task.
                if (isNewsMainActivityTaskRoot(activity)) {
                    mMainActivity = (NewsMainActivity) activity;
                }
                mActivitiesQueue.add(activity);
                // Trim example: with five queued and a sixth created, the size is 6, so the head
                // is polled. If the head is the task-root main activity, it is kept: the next
                // oldest is finished instead and the main activity is put back at the head,
                // leaving five entries with the main activity still first.
                if (mActivitiesQueue.size() > MAX_ACTIVITY_STACK) {
                    Activity oldestActivity = mActivitiesQueue.poll();
                    if (isNewsMainActivityTaskRoot(oldestActivity)) {
                        Log.w(TAG, "This main activity is in the clearable queue. Ignore it");
                        mMainActivity = (NewsMainActivity) oldestActivity;
                        Activity nextOldestActivity = mActivitiesQueue.poll();
                        if (nextOldestActivity != null) {
                            nextOldestActivity.finish();
                        }
                        mActivitiesQueue.addFirst(mMainActivity);
                    } else if (oldestActivity != null) {
                        oldestActivity.finish();
                    }
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Any resume while in background triggers the transition; the flag is set afterwards
            // so later resumes skip it.
            if (!mIsForeground){
                onStateChangeToForeGround();
                mIsForeground = true;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.i(TAG, "activity destroyed. " + activity);
            // Keeps the queue to live activities and drops the main-activity reference when the
            // task-root main activity goes away.
            mActivitiesQueue.remove(activity);
            if ((activity instanceof NewsMainActivity)&&activity.isTaskRoot()){
                Log.i(TAG, "oh, that activity is task root also.");
                mHasMainActivity = false;
                mMainActivity = null;
            }
        }
    };
    private boolean isNewsMainActivityTaskRoot(Activity activity){
        return (activity instanceof NewsMainActivity)&&activity.isTaskRoot();
    }
    @Override
    public void onCreate() {
        // The queue must exist before callbacks are registered, and mConfig must be non-null
        // before setupManagers and setupNewsChecker dereference it.
        super.onCreate();
        mActivitiesQueue = new LinkedList<>();
        registerActivityLifecycleCallbacks(callbacks);
        initTracker();

        mConfig = createConfig();
        if (mConfig == null){
            throw new NullConfigException("Haiza, You need to create the config for app");
        }

        setupManagers();
        setupNewsChecker();

        if (supportPreLoadAds()) {
        }


        // Fresco is initialized only when its class loads; a ClassNotFoundException skips
        // initialization without error.
        try {
            Class.forName("com.facebook.drawee.backends.pipeline.Fresco");
            Fresco.initialize(this);
        } catch (ClassNotFoundException e) {
        }

    }

    @CallSuper
    public void makeSureAppValid() {
        DBAccess.init(getApplicationContext());
    }

    public APIHelper getAPIHelper() {
        return null;
    }

    public String getAppToken() {
        return null;
    }

    /**
     * Default returns null, which makes onCreate throw NullConfigException, so every concrete
     * application must override it.
     */
    protected AbstractConfig createConfig() {
        return null;
    }
    public AbstractConfig getConfig() {
        return mConfig;
    }

    protected boolean supportInterstitialAds() {
        return false;
    }
    protected boolean supportPreLoadAds() {
        return true;
    }
    protected boolean syncAdConfigWhenResume() {return true;}
    protected InterstitialAdManager.Config createInterstitialConfig() {
        return null;
    }
    /**
     * Installs the category and offline-download managers built by the config; interstitial ads
     * are set up only when supportInterstitialAds returns true, using createInterstitialConfig.
     */
    protected void setupManagers() {
        CategoryManager.set(mConfig.createCategoryManager());
        DownloadOfflineManager.set(mConfig.createDownloadOfflineManager());
        if (supportInterstitialAds()) {
            InterstitialAdManager.getInstance().setup(createInterstitialConfig());
        }
    }

    protected NewsChecker createNewsChecker() {
        return null;
    }
    /**
     * The checker is optional and gets its newest-news link only when the config supplies an API.
     * The Handler is created in every case, on the looper of the thread running onCreate, so the
     * stop calls made on background always have a handler.
     */
    protected void setupNewsChecker() {
        mNewsChecker = createNewsChecker();
        if (mNewsChecker != null) {
            INewsAPI newsAPI = mConfig.createNewsAPI();
            if (newsAPI != null) {
                String newestNewAPILink = newsAPI.getNewestNewsAPILink(this);
                mNewsChecker.setNewestNewsAPILink(newestNewAPILink);
            }
        }
        mNewsCheckerHandler = new Handler();
    }

    protected int getNewsCheckerDelayedTime() {
        return NEWS_CHECKER_INTERVAL;
    }

    public NewsChecker getNewsChecker() {
        return mNewsChecker;
    }

    @Override
    public void onTrimMemory(int level) {

        // Release some resources
        if (mAITrack!=null){
            mAITrack.onTrimMemory(level);
        }
        // TRIM_MEMORY_UI_HIDDEN means all UI is hidden, which is used here as the background
        // signal.
        if (ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN == level) {
            onStateChangeToBackGround();
            mIsForeground = false;
        }
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        // Release some resources
        if (mAITrack!=null){
            mAITrack.onLowMemory();
        }
        super.onLowMemory();
    }


    /**
     * Only starts the news-check loop; the ad preload branch does nothing here.
     */
    public void onStateChangeToForeGround() {
        Log.d(TAG, "onStateChangeToForeGround() called");
        if (supportPreLoadAds()) {
        }
        startNewsCheckerHandler();
    }

    public void onStateChangeToBackGround() {
        Log.d(TAG, "onStateChangeToBackGround() called");
        // Releases the script ad pool when preloading is supported, then stops polling so no
        // checks run while in background.
        if (supportPreLoadAds()) {
            ScriptAdPool.getInstance().release();
        }
        stopNewsCheckerHandler();
    }

    private void startNewsCheckerHandler() {
        Log.d(TAG, "startNewsCheckerHandler() called");
        if (mNewsChecker != null) {
            // Clearing pending messages first keeps at most one scheduled check, even when this is
            // called repeatedly from resume and from the runnable itself.
            mNewsCheckerHandler.removeCallbacksAndMessages(null);
            mNewsCheckerHandler.postDelayed(mNewsCheckerRunnable, getNewsCheckerDelayedTime());
        }
    }

    /**
     * Removes every pending callback on this handler, which ends the repeating check loop.
     */
    private void stopNewsCheckerHandler() {
        Log.d(TAG, "stopNewsCheckerHandler() called");
        mNewsCheckerHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Checks once and then reschedules itself, forming a loop that runs until
     * stopNewsCheckerHandler clears it; with no checker, startNewsCheckerHandler schedules
     * nothing.
     */
    private Runnable mNewsCheckerRunnable = new Runnable() {
        @Override
        public void run() {
            requestCheckNewPost();
            startNewsCheckerHandler();
        }
    };

    public void requestCheckNewPost() {
        // Returns without action when no service class is configured.
        if (mConfig == null || mConfig.getNewsServiceClass() == null) return;
        Log.d(TAG, "requestCheckNewPost() called");
        Intent intent = new Intent(this, mConfig.getNewsServiceClass());
        // The service reads this command extra to decide to check for new posts.
        intent.putExtra(Constant.INTENT_DATA_NEW_SERVICE_CMD, NewsService.CMD_CHECK_NEW_POST);
        // Any exception from startService is swallowed, so a failed start only skips this check.
        try {
            startService(intent);
        }catch(Exception e){
            //do nothing
        }
    }


    @Override
    public void onNewPost(final Post post) {
        // The callback may arrive on any thread, so it is posted to the main looper before
        // activities are touched.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onNewPost() called");
                notifyNewPost(post);
            }
        });
    }

    public void requestSyncViewType(int viewType) {
        // Clears the image memory cache, notifies each non-finishing BaseActivity, then saves the
        // new view type to the settings.
        ImageLoader.getInstance().clearMemCache();
        if (Util.isListValid(mActivitiesQueue)) {
            for (Activity activity : mActivitiesQueue) {
                if (activity instanceof BaseActivity) {
                    if (!activity.isFinishing()) {
                        ((BaseActivity) activity).notifyViewTypeChanged(viewType);
                    }
                }
            }
        }
        Setting.getInstance().setViewType(viewType);
        Setting.getInstance().saveSetting(getApplicationContext());
    }

    /**
     * Sends the post to every queued BaseActivity that is not finishing.
     */
    private void notifyNewPost(Post post) {
        if (Util.isListValid(mActivitiesQueue)) {
            for (Activity activity : mActivitiesQueue) {
                if (activity instanceof BaseActivity) {
                    if (!activity.isFinishing()) {
                        ((BaseActivity) activity).onNewPost(post);
                    }
                }
            }
        }
    }

    public void notifyNewPostClicked(View view) {
        // Each non-finishing main activity shows the new-stories screen, and every other
        // non-finishing activity is finished with no transition animation, leaving the main
        // activity in front.
        if (Util.isListValid(mActivitiesQueue)) {
            for (Activity activity : mActivitiesQueue) {
                if (activity instanceof NewsMainActivity) {
                    if (!activity.isFinishing()) {
                        ((NewsMainActivity) activity).showNewStoriesScreen();
                    }
                } else {
                    if (!activity.isFinishing()) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }
            }
        }
    }


    public void notifyThemeChanged(int theme) {
        // The theme is saved before the queued activities are recreated.
        Setting.getInstance().setThemeMode(theme);
        Setting.getInstance().saveSetting(this);

        if (Util.isListValid(mActivitiesQueue)) {
            for (Activity activity : mActivitiesQueue) {
                if (!activity.isFinishing()) {
                    activity.recreate();
                }

            }
        }
    }

    public void requestSyncData(Object data, Class recipient) {
        if (Util.isListValid(mActivitiesQueue)) {
            for (Activity activity : mActivitiesQueue) {
                // Filters by the recipient class but then casts to BaseActivity, so recipient must
                // be BaseActivity or a subclass of it.
                if (recipient.isInstance(activity)) {
                    if (!activity.isFinishing()) {
                        ((BaseActivity) activity).requestSyncData(data,recipient);
                    }
                }
            }
        }
    }

    public boolean validateApp() {
        // A verifier from the config takes precedence; otherwise a default ActivityVerifier runs
        // its own validation.
        ActivityVerifier validator = mConfig.newActivityVerifier();
        if (validator != null) {
            return validator.check(null);
        }
        ActivityVerifier contextValidator = new ActivityVerifier();
        return contextValidator.checkValidation(null);
    }

    public void trackScreenView(String category, String name,String context) {
        if (mAITracker!=null) {
            Log.e("aaa","track screen view: ["+name+"]["+context+"]["+category+"]");
        }
    }

    public void trackEvent(String category, String action, String label) {
        Log.e("xxx","track event: ["+category+"]["+action+"]["+label+"]");
        // Category and action are required; label may be null and is passed through to setLabel.
        if (category == null || action == null) return;

        if (mGATracker != null) {
            try {
                // Builds a HitBuilders.EventBuilder by reflection, sets category, action and
                // label, builds the hit map and passes it to the tracker's send method; any
                // reflective failure drops the event silently.
                Class<?> clazz = Class.forName("com.google.android.gms.analytics.HitBuilders$EventBuilder");
                Object eventBuilder = clazz.newInstance();
                Method method = eventBuilder.getClass().getMethod("setCategory", new Class<?>[]{String.class});
                method.invoke(eventBuilder, category);
                method = eventBuilder.getClass().getMethod("setAction", new Class<?>[]{String.class});
                method.invoke(eventBuilder, action);
                method = eventBuilder.getClass().getMethod("setLabel", new Class<?>[]{String.class});
                method.invoke(eventBuilder, label);
                method = eventBuilder.getClass().getMethod("build");
                Object map = method.invoke(eventBuilder);
                method = mGATracker.getClass().getMethod("send", new Class<?>[]{Map.class});
                method.invoke(mGATracker, map);
            } catch (ClassNotFoundException e) {
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
            }
        }
        if (mAITracker != null) {
        }
    }

    public void trackAIEvent(String eventName, String location) {
        trackAIEvent(eventName, location, null, 0f);
    }

    public void trackAIEvent(String eventName, String location, String eventType) {
        trackAIEvent(eventName, location, eventType, 0f);
    }

    public void trackAIEvent(String eventName, String location, String eventType, double value, Item... items) {
        // Does nothing without an insight tracker.
        if (mAITracker == null) return;
        List<Item> itemList = null;
        // Items are copied into a list; a null or empty array leaves the list null.
        if (items != null && items.length > 0) {
            itemList = new ArrayList<>(Arrays.asList(items));
        }
        trackAIEvent(new TrackHelper.EventBuilder()
                .setEventName(eventName)
                .setLocation(location)
                .setEventType(eventType)
                .setValue(value)
                .addItems(itemList));
    }


    public void trackAIEvent(TrackHelper.EventBuilder eventBuilder) {
        if (eventBuilder == null) return;
        TrackMe trackMe = null;
        // The event is built only when a tracker exists.
        if (mAITracker != null) {
            trackMe = eventBuilder.build();
        }
        boolean sent = false;
        // Sends unless in debug mode, where sending needs sendAILogOnDebugBuild to return true;
        // the log line records whether it was sent.
        if (!isInDebugMode() || sendAILogOnDebugBuild()) {
            if (trackMe != null) {
                mAITracker.send(trackMe);
                sent = true;
            }
        }
        if (trackMe != null) {
            Log.d(TAG, "trackAIEvent[" + sent + "] Log builder. " + trackMe.toMap());
        }
    }

    /**
     * Synchronized and null-guarded so each tracker is created at most once, even when called more
     * than once.
     */
    public synchronized void initTracker() {
        if (mGATracker == null) {
            if (enableGATracker()) {
                // A GA tracker is created only when enabled and the config value is above zero;
                // any reflection failure leaves mGATracker null.
                if (getGAAppTrackerConfig() > 0) {
                    try {
                        Class<?> gaClass = Class.forName("com.google.android.gms.analytics.GoogleAnalytics");
                        Method method = gaClass.getMethod("getInstance", new Class<?>[]{Context.class});
                        Object ga = method.invoke(null, this);
                        method = ga.getClass().getMethod("newTracker", new Class<?>[]{int.class});
                        mGATracker = method.invoke(ga, getGAAppTrackerConfig());
                    } catch (ClassNotFoundException e) {
                        Log.e(TAG, "GA is enabled but does not config. Make sure to add GA dependency or recheck the proguard (Must keep GA classes)");
                    } catch (NoSuchMethodException ignored) {
                    } catch (InvocationTargetException ignored) {
                    } catch (IllegalAccessException ignored) {
                    }
                }
            }
        }

        if (mAITracker == null) {
            if (enableAITracker()) {
                // The insight tracker likewise needs enableAITracker to return true and a config
                // value above zero.
                if (getAIAppTrackerConfig() > 0) {
                    mAITrack = InsightTrack.getInstance(this);
                    mAITracker = mAITrack.newTracker(getAIAppTrackerConfig());
                }
            }
        }
    }

    public boolean isInDebugMode() {
        return false;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public int getVersionCode() {
        PackageManager manager = getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo info = manager.getPackageInfo(
                    this.getPackageName(), PackageManager.GET_META_DATA);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * Returns "0" when the package lookup fails.
     */
    public String getVersionName() {
        PackageManager manager = getPackageManager();
        String versionName = "0";
        try {
            PackageInfo info = manager.getPackageInfo(
                    this.getPackageName(), PackageManager.GET_META_DATA);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * Tracker hooks default to off, and the config values default to 0, which fails the above-zero
     * check in initTracker, so subclasses must override both for a tracker to be created.
     */
    protected boolean enableGATracker() {
        return false;
    }

    protected int getGAAppTrackerConfig() {
        return 0;
    }

    protected boolean enableAITracker() {
        return false;
    }

    protected int getAIAppTrackerConfig() {
        return 0;
    }

    public boolean supportFCM() {
        return false;
    }

    public boolean sendAILogOnDebugBuild() {
        return false;
    }
}
