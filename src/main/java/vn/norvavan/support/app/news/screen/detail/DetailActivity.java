package vn.norvavan.support.app.news.screen.detail;

import vn.norvavan.support.app.news.BaseActivity;
import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.screen.detail.fragment.DetailContainerFragment;

/**
 * Shows posts one page each. The intent carries an ArrayList of posts under
 * "vn.norvavan.support.app.news.intent.data.posts" and the index to open under
 * "vn.norvavan.support.app.news.intent.data.position" (0 when absent); both reach the fragment of
 * getDetailFragment as its arguments.
 */
public abstract class DetailActivity extends BaseActivity {

    public abstract DetailContainerFragment getDetailFragment();

    /**
     * True closes the screen with a push animation: it slides out to the right.
     */
    protected boolean supportPushToClose() {
        return false;
    }

    /**
     * Whether the screen offers the app menu. Off by default.
     */
    public boolean supportMenu() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void setupViews() {
        // After a restore the fragment manager brings the old fragment back by itself.
        if (getSupportFragmentManager().findFragmentById(R.id.lo_detail_container) == null) {
            DetailContainerFragment fragment = getDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.lo_detail_container, fragment)
                    .commit();
        }
    }

    /**
     * Back goes to the detail fragment first.
     */
    @Override
    public void onBackPressed() {
        DetailContainerFragment fragment = (DetailContainerFragment) getSupportFragmentManager().findFragmentById(R.id.lo_detail_container);
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (supportPushToClose()) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }
}
