/*
 * Thin subclass of the shared page adapter that passes the fragment manager and behavior through,
 * and defers fragment lookup to the parent.
 */
package vn.norvavan.app.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import vn.norvavan.support.app.news.screen.main.fragment.content.page.PageAdapter;

public class NewsPageAdapter extends PageAdapter {

    public NewsPageAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public Fragment getFragmentAt(int index) {
        return super.getFragmentAt(index);
    }
}
