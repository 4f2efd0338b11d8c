package vn.norvavan.support.app.news.screen.main.fragment;

import android.content.Intent;

import vn.norvavan.support.app.news.BaseFragment;

/**
 * The fragment a NewsMainActivity hosts.
 */
public abstract class MainFragment extends BaseFragment {

    /**
     * A NewsService offline download reply reached the main screen.
     */
    public void onOfflineDataLoaded(Intent data) {
    }

    /**
     * The user asked for the new stories: show the newest content.
     */
    public void showNewStories() {
    }
}
