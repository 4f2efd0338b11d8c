/*
 * Base for the app's screens, which subclasses fill in through getLayoutId, initViews and
 * setupViews. mRootView is set before either hook runs, so both can look up views through
 * findViewById. The other helpers go through the host activity's NewsApplication for config and
 * event tracking, or show a short message. The tracking and message helpers skip their work when
 * the fragment has no activity.
 */
package vn.norvavan.support.app.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import vn.norvavan.insight.TrackHelper;
import vn.norvavan.support.app.news.config.AbstractConfig;

/**
 * Base fragment. onCreateView inflates getLayoutId() into mRootView, then runs initViews() and
 * setupViews().
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // initViews runs before setupViews, so setup code can use the views that initViews looked
        // up.
        initViews();
        setupViews();
        return mRootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void setupViews();

    public View findViewById(int id) {
        // Returns null before onCreateView has run, so a lookup made that early gets no view.
        return mRootView != null ? mRootView.findViewById(id) : null;
    }

    public AbstractConfig getConfig() {
        // Checks getActivity() for null only in the tracking and message helpers, not here, so
        // this needs an attached activity whose application is a NewsApplication.
        return ((NewsApplication) getActivity().getApplication()).getConfig();
    }

    public void trackAIEvent(String event, String location) {
        // With no activity the event is dropped.
        if (getActivity() != null) {
            ((NewsApplication) getActivity().getApplication()).trackAIEvent(event, location);
        }
    }

    public void trackAIEvent(TrackHelper.EventBuilder eventBuilder) {
        if (getActivity() != null) {
            ((NewsApplication) getActivity().getApplication()).trackAIEvent(eventBuilder);
        }
    }

    public void showShortSnackBar(String msg) {
        if (getActivity() != null) {
            // Despite its name, this shows a short Toast.
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True when the fragment consumed the back press.
     */
    public boolean onBackPressed() {
        // The default consumes nothing, so the activity goes on with its own back handling.
        return false;
    }

    /**
     * The fragment became the current page of its pager.
     */
    public void onSelected() {
    }

    /**
     * The list view type setting changed (see BaseActivity.notifyViewTypeChanged).
     */
    protected void onViewTypeChanged(int viewType) {
    }
}
