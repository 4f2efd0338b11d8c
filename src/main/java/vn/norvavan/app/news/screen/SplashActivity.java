/*
 * Splash screen that prepares the databases, loads categories from local storage, then either
 * opens the main screen or closes after a message. loadData runs the base loading, initialises the
 * category manager and turns the outcome into one result code. endFlow lets the base screen handle
 * that code first and acts on it only when the base did not finish. A network error still leads to
 * the main screen when categories were stored before.
 */
package vn.norvavan.app.news.screen;

import android.content.DialogInterface;
import android.content.Intent;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.db.DBAccess;
import vn.norvavan.app.news.manager.CategoryManager;
import vn.norvavan.support.app.news.config.AbstractConfig;
import vn.norvavan.support.app.news.screen.NewsSplashScreen;
import vn.norvavan.support.app.news.util.Util;
import vn.norvavan.support.util.NetworkUtil;

@vn.norvavan.app.support.news.auto.annotation.SplashActivity
public class SplashActivity extends NewsSplashScreen {

    /**
     * Result code used when no categories are available even though a connection exists.
     */
    public static final int CODE_NO_CATEGORY = -5;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initExtraStuffs() {
        // Both database access layers are initialised before the base setup runs, so that it and
        // later loading find them ready.
        DBAccess.init(getApplicationContext());
        vn.norvavan.support.app.news.db.DBAccess.init(getApplicationContext());
        super.initExtraStuffs();
    }

    @Override
    protected int loadData() {
        try {
            // A short fixed pause before loading; if it is interrupted the stack trace is printed
            // and loading goes on.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Its return value is ignored; the category and network checks below decide the result.
        super.loadData();

        // load categories from local storage
        vn.norvavan.support.app.news.manager.CategoryManager.getInstance().init(getApplicationContext());

        // 1: categories available, -2: no network, otherwise no category
        return CategoryManager.getInstance().hasCategory() ? CODE_SUCCESS : !NetworkUtil.hasInternetConnection(getApplicationContext()) ? CODE_ERR_NETWORK : CODE_NO_CATEGORY;
    }

    @Override
    protected boolean acceptNoNetWork() {
        return true;
    }

    @Override
    protected int getLogoDrawableId() {
        return R.drawable.img_ic_splash_screen;
    }

    @Override
    protected String getVersionName() {
        return "v " + Util.getAppVersionName(this);
    }

    @Override
    protected boolean endFlow(int code) {
        boolean isFinished = super.endFlow(code);
        // Only codes the base screen did not finish with reach this switch.
        if (!isFinished) {
            // continue process error code
            switch (code) {

                case CODE_NO_CATEGORY:
                    showInfoDialog(getString(R.string.msg_no_category), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    break;

                case CODE_ERR_NETWORK:
                    // Stored categories are enough to continue without a network, so this case is
                    // reported as finished.
                    if (CategoryManager.getInstance().hasCategory()) {
                        goToMainActivity();
                        isFinished = true;
                    } else {
                        showInfoDialog(getString(R.string.msg_err_network), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    }
                    break;

                case CODE_SUCCESS:
                    // Unlike the network case, isFinished keeps the value the base returned.
                    goToMainActivity();
                    break;

                default:
                    break;
            }
        }
        return isFinished;
    }

    private void goToMainActivity() {
        // Without a config no main screen is started, yet the splash still finishes and closes.
        AbstractConfig config = getConfig();
        if (config != null) {
            startActivity(new Intent(this, config.getMainActivityClass()));
        }
        finish();
    }
}
