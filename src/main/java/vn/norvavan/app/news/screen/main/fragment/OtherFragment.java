/*
 * A screen with three text actions, rate, share and feedback, each handed to the hosting activity
 * when that activity is a BaseActivity. It reuses the ContentFragment base but answers its list
 * hooks with a null API link and zero counts. Only the fragment_other layout and the click wiring
 * in setupViews give the screen its behaviour. Clicks do nothing when the fragment sits in another
 * kind of activity, or when it is detached, because getActivity() then fails the instanceof test.
 */
package vn.norvavan.app.news.screen.main.fragment;

import android.view.View;

import vn.norvavan.app.news.R;
import vn.norvavan.support.app.news.BaseActivity;
import vn.norvavan.support.app.news.screen.main.fragment.content.ContentFragment;
import vn.norvavan.support.app.news.util.Util;
import vn.norvavan.support.helper.DeviceHelper;

public class OtherFragment extends ContentFragment {

    @Override
    protected String getAPILink() {
        // Null means this fragment names no endpoint for the base class to use.
        return null;
    }

    @Override
    public int getCountableItem() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other;
    }

    @Override
    protected int getPostPerPage() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setupViews() {
        // mRootView must already hold the inflated fragment_other layout when setupViews runs,
        // because tv_rate, tv_share and tv_feedback are looked up in it and each result is
        // dereferenced at once.
        mRootView.findViewById(R.id.tv_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // instanceof is also false when getActivity() returns null, so a click after
                // detaching is ignored rather than throwing.
                if (getActivity() instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) getActivity();
                    baseActivity.openPlayStore();
                }
            }
        });
        mRootView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) getActivity();
                    baseActivity.sharePlayStoreLink();
                }
            }
        });
        mRootView.findViewById(R.id.tv_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) getActivity();
                    // The body is text_feedback_content filled with manufacturer, OS version and
                    // app version in that order, so that format string needs three placeholders in
                    // the same order.
                    baseActivity.sendFeedback("feedback@mail.example", getString(R.string.text_feedback_subject),
                            String.format(getString(R.string.text_feedback_content),
                                    DeviceHelper.getManufacturer(),
                                    DeviceHelper.getOSVersion(),
                                    Util.getAppVersionInfo(getActivity())));
                }
            }
        });
    }
}
