/*
 * Acts as a launch trampoline with no transition animation: it makes sure the application is
 * valid, then forwards its own intent and finishes. A flag in private preferences decides the
 * target. The first launch after setup() clears the flag goes to the detail activity with its
 * parent back stack and sets the flag, and any later launch goes to the main activity. When
 * validateApp fails, makeSureAppValid runs on a pool thread and goNext then runs on the main
 * thread.
 */
package vn.norvavan.support.app.news.screen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import vn.norvavan.support.app.news.BaseActivity;
import vn.norvavan.support.app.news.NewsApplication;
import vn.norvavan.support.app.news.config.AbstractConfig;

public class DetailHelperActivity extends BaseActivity {
    private static final String SP_CFG = "dha_cfg";
    private static final String SP_FLAG_HANDLED = "dha_handled";

    @Override
    public int getThemeResId() {
        return 0;
    }

    @Override
    protected void onBeforeCreate() {
        super.onBeforeCreate();

        this.overridePendingTransition(0, 0);
    }

    /**
     * Removing the key makes readHandleFlag fall back to false, so the next goNext opens the
     * detail screen again.
     */
    private static void clearHandleFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_CFG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(SP_FLAG_HANDLED);
        editor.apply();
    }

    /**
     * apply writes to disk asynchronously, but the in-memory value changes at once, so a second
     * launch right after still reads true.
     */
    private void markHandleFlag() {
        SharedPreferences sp = this.getSharedPreferences(SP_CFG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_FLAG_HANDLED, true);
        editor.apply();
    }

    private static boolean readHandleFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_CFG, Context.MODE_PRIVATE);
        return sp.getBoolean(SP_FLAG_HANDLED, false);
    }

    @Override
    protected boolean checkActivity(Bundle savedInstanceState) {
        return true;
    }

    @Override
    protected void onCustomCreate(Bundle savedInstanceState) {
        super.onCustomCreate(savedInstanceState);

        NewsApplication app = (NewsApplication) getApplication();
        if (app.validateApp()) {
            goNext();
        } else {
            initAndGoNextAsync();
        }
    }

    @Override
    protected boolean useCustomOnCreate(Bundle savedInstanceState) {
        return true;
    }

    /**
     * The activity finishes even when there is no intent, and in that case nothing is started.
     */
    private void goNext() {
        Intent intent = getIntent();
        NewsApplication app = (NewsApplication) getApplication();
        AbstractConfig config = app.getConfig();
        if (intent != null) {
            boolean handled = readHandleFlag(this);
            Log.d("xxx", "goNext() called. handled? " + handled);
            if (handled) { // already handled. so it launches from
                // menu. just open main Activity
                intent.setClass(this, config.getMainActivityClass());
                this.startActivity(intent);
            } else {
                markHandleFlag();
                intent.setClass(this, config.getDetailActivityClass());
                // The forwarded intent is marked as a launcher MAIN intent and started through
                // TaskStackBuilder, which places the parents declared for the detail activity
                // beneath it, so Back returns through that chain.
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setAction(Intent.ACTION_MAIN);
                TaskStackBuilder tsb = TaskStackBuilder.create(this);
                tsb.addNextIntentWithParentStack(intent);
                tsb.startActivities();
            }
        }
        this.overridePendingTransition(0, 0);
        this.finish();
    }

    private void initAndGoNextAsync() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                NewsApplication app = (NewsApplication) getApplication();
                // no result code; goNext() runs regardless
                app.makeSureAppValid();
                return null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                goNext();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Resets routing so that the next launch through this activity opens the detail screen once
     * more.
     */
    public static void setup(Context context) {
        // clean up flag
        clearHandleFlag(context);
    }
}
