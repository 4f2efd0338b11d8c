/*
 * Shows a splash screen with logo and version, then runs the start-up flow once the remote splash
 * icon is loaded or reported unavailable. The flow registers the device for push messages when the
 * app supports it and Play services are present. It calls loadData on a pool thread and hands the
 * result code to endFlow on the main thread. Subclasses fill in loadData, the logo, the version
 * and the network policy; the default loadData reports an unknown error, so the base class alone
 * ends in an error dialog. Back is ignored, and destroying the activity cancels the flow.
 */
package vn.norvavan.support.app.news.screen;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import vn.norvavan.support.app.news.BaseActivity;
import vn.norvavan.support.app.news.NewsApplication;
import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.helper.PushNotificationHelper;
import vn.norvavan.support.app.news.util.FCMUtil;
import vn.norvavan.support.appinfo.ResourceItem;

public class NewsSplashScreen extends BaseActivity {
    public static final int CODE_ERR_UNKNOWN = -1;
    public static final int CODE_ERR_NETWORK = -2;
    public static final int CODE_SUCCESS = 1;

    /**
     * 3 × 24 × 3600 × 1000 = 259,200,000 ms, which still fits in an int.
     */
    public static final int DEF_IMAGE_CACHE_TTL = 3 * 24 * 3600 * 1000;  // 3 days

    static final String TAG = NewsSplashScreen.class.getSimpleName();

    private ImageView mIvLogo;

    private AsyncTask<Void, Void, Integer> mLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.news_activity_splash;
    }

    @Override
    protected void initViews() {
        mIvLogo = (ImageView) findViewById(R.id.iv_logo);
    }

    @Override
    protected void setupViews() {
        ImageView ivLogo = (ImageView) findViewById(R.id.iv_logo);
        // An id of zero or below keeps whatever image the layout already sets.
        int logoResId = getLogoDrawableId();
        if (ivLogo != null) {
            if (logoResId > 0) {
                ivLogo.setImageResource(logoResId);
            }
        }

        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        if (tvVersion != null) {
            String version = getVersionName();
            tvVersion.setText(version);
        }
    }

    protected String getVersionName() {
        return null;
    }


    protected int getLogoDrawableId() {
        return 0;
    }

    @Override
    protected void initExtraStuffs() {
        super.initExtraStuffs();

        overridePendingTransition(0, 0);
    }

    @Override
    protected boolean checkActivity(Bundle savedInstanceState) {
        return true;
    }

    /**
     * Returns a cut-off time stamp, not a duration: now minus three days, for example
     * 1,000,000,000,000 minus 259,200,000 gives 999,740,800,000.
     */
    protected long getImageCacheTTL() {
        return System.currentTimeMillis() - DEF_IMAGE_CACHE_TTL;
    }

    protected int loadData() {
        return CODE_ERR_UNKNOWN;
    }

    @Override
    protected void onAfterOnCreate() {
        super.onAfterOnCreate();
        // clean image cache if need
        if (getImageCacheTTL() >= 0L) {
            startClearImageCacheService(getImageCacheTTL());
        }
    }

    protected String getRemoteSplashIconName() {
        return "img_ic_splash_screen";
    }

    @Override
    protected String[] prepareRemoteResources() {
        return new String[]{getRemoteSplashIconName()};
    }

    @Override
    protected void onAppResourceLoaded(ResourceItem item, Bitmap bmp) {
        // The flow starts whether or not the icon arrived; only a bitmap whose name equals
        // getRemoteSplashIconName replaces the logo.
        if (item != null && bmp != null) {
            if (mIvLogo != null && item!=null && item.getName()!=null) {
                if (item.getName().equals(getRemoteSplashIconName())) {
                    // splash screen
                    mIvLogo.setImageBitmap(bmp);
                }
            }
        }
        Log.e("xxx", "Splash screen. onAppResourceLoaded. start flow");
        startFlow();
    }

    private void startFlow() {
        mLoader = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                NewsApplication app = (NewsApplication) getApplication();
                // register the device for push notifications before loading data
                if (app.supportFCM() && FCMUtil.checkPlayServices(NewsSplashScreen.this)) {
                    // setup FCM
                    PushNotificationHelper fcmHelper = PushNotificationHelper.getInstance();

                    fcmHelper.registerDeviceToAppContent(
                            app,
                            null);
                }
                return loadData();
            }

            @Override
            protected void onPostExecute(Integer code) {
                endFlow(code);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected boolean acceptNoNetWork() {
        return false;
    }

    /**
     * Returns true when it has shown an error dialog whose button finishes the activity. It
     * returns false for success, for any unlisted code, and for a network error the subclass
     * accepts, so an overriding subclass knows whether it still has to move on. For example,
     * CODE_ERR_NETWORK with acceptNoNetWork false returns true, while the same code with it true
     * returns false.
     */
    protected boolean endFlow(int code) {
        boolean processed = true;
        switch (code) {
            default:
                processed = false;
                break;
            case CODE_ERR_NETWORK:
                if (acceptNoNetWork()) {
                    processed = false;
                } else {
                    showInfoDialog(getString(R.string.msg_err_network),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    NewsSplashScreen.this.finish();
                                }
                            }
                    );
                }
                break;
            case CODE_ERR_UNKNOWN:
                showInfoDialog(getString(R.string.msg_err_unknown),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NewsSplashScreen.this.finish();
                            }
                        });
                break;
            case CODE_SUCCESS:
                processed = false;
                break;
        }
        return processed;
    }

    @Override
    public void onAppResourceNotReady() {
        // there's no splash screen resources.
        startFlow();
    }

    /**
     * cancel(true) interrupts the background work, and AsyncTask then calls onCancelled instead of
     * onPostExecute, so endFlow does not run on a closing screen.
     */
    private void cancelLoader() {
        if (mLoader != null) {
            if (!mLoader.isCancelled()) {
                mLoader.cancel(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // ignore back click
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelLoader();
    }

    /**
     * Home cancels the pending flow, and the key is still passed on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                cancelLoader();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
