/*
 * Keeps page fragments and their titles in two lists that addPage grows together, and serves the
 * fragments to a ViewPager through getItem and getCount. attach builds one clickable TextView tab
 * per title inside the given LinearLayout, sets this adapter on the pager, then adds a page-change
 * listener that recolours the tabs and notifies the selected BaseFragment. Pages should be added
 * before attach, because tabs are built only from the titles present at that moment. Tab child i
 * stands for page i only while tabs holds just these TextViews, and the listener casts every child
 * to TextView.
 */
package vn.norvavan.support.app.news.screen.main.fragment.content.page;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.support.app.news.BaseFragment;
import vn.norvavan.support.app.news.R;

/**
 * Pager adapter over a list of fragments. The support library's pager has no behavior flags, so
 * behavior is not used.
 */
public class PageAdapter extends FragmentStatePagerAdapter {
    /**
     * Index i here and in mTitles describe the same page; only addPage adds to either list.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<CharSequence> mTitles = new ArrayList<>();
    public PageAdapter(FragmentManager fm, int behavior) {
        super(fm);
    }

    /**
     * Appends to both lists in one step so fragment and title indexes stay paired.
     */
    public void addPage(Fragment fragment, CharSequence title) {
        mFragments.add(fragment);
        mTitles.add(title);
    }

    /**
     * Delegates to List.get, so an index outside 0 to getCount() - 1 throws
     * IndexOutOfBoundsException.
     */
    public Fragment getFragmentAt(int index) {
        return mFragments.get(index);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragmentAt(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * Sets this adapter on the pager and adds a text tab per page title to tabs; a tap on a tab
     * shows its page. The selected page's tab takes the tab_selected colour and its fragment is
     * told onSelected (once its view exists).
     */
    public void attach(final ViewPager pager, final LinearLayout tabs) {
        final Context context = tabs.getContext();
        // One padding value is applied to all four sides of every tab.
        final int padding = context.getResources().getDimensionPixelSize(R.dimen.margin_normal);
        for (int i = 0; i < mTitles.size(); i++) {
            // Each click listener captures its own copy of the loop index, so tapping the third
            // tab moves the pager to page 2.
            final int index = i;
            final TextView tvTab = new TextView(context);
            tvTab.setText(mTitles.get(i));
            tvTab.setGravity(Gravity.CENTER);
            tvTab.setPadding(padding, padding, padding, padding);
            tvTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            // Tabs take their text width and fill the strip's height, and are added in title order
            // so child order matches page order.
            tabs.addView(tvTab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        pager.setAdapter(this);
        final ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    ((TextView) tabs.getChildAt(i)).setTextColor(ContextCompat.getColor(context,
                            i == position ? R.color.tab_selected : R.color.tab_normal));
                }
                // Posting defers onSelected until the pager's queued work has run, which gives a
                // page created by this selection a chance to build its view first.
                pager.post(new Runnable() {
                    @Override
                    public void run() {
                        // Guards positions past the end: with no pages the pager reports item 0
                        // while getCount() is 0, so 0 < 0 fails and nothing is notified.
                        final Fragment fragment = position < getCount() ? getFragmentAt(position) : null;
                        if (fragment instanceof BaseFragment && fragment.getView() != null) {
                            ((BaseFragment) fragment).onSelected();
                        }
                    }
                });
            }
        };
        pager.addOnPageChangeListener(listener);
        // Adding the listener does not report the page already showing, so it is called once by
        // hand; on a fresh pager item 0 gets the selected colour and its fragment is told
        // onSelected.
        listener.onPageSelected(pager.getCurrentItem());
    }
}
