package vn.norvavan.support.app.news.screen.detail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.support.app.news.BaseFragment;
import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.constant.Constant;
import vn.norvavan.support.app.news.item.post.Post;
import vn.norvavan.support.app.news.view.share.IPagerScreen;

/**
 * Pages through the posts of its arguments, one getFragmentAt fragment per post, starting at the
 * given position. The fragment of each page that becomes current, the first one included, gets
 * onSelected.
 */
public abstract class DetailPagerFragment extends DetailContainerFragment implements IPagerScreen {
    public static final String INTENT_DATA_POSITION = "vn.norvavan.support.app.news.intent.data.position";

    protected List<Post> mItems;

    private int mPosition;
    private ViewPager mViewPager;
    private final SparseArray<BaseFragment> mPageFragments = new SparseArray<>();

    /**
     * A new fragment for the post at this index of mItems.
     */
    protected abstract BaseFragment getFragmentAt(int position);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Post> posts = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            posts = arguments.getParcelableArrayList(Constant.INTENT_DATA_POSTS);
            mPosition = arguments.getInt(INTENT_DATA_POSITION, 0);
        }
        mItems = posts != null ? posts : new ArrayList<Post>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_pager;
    }

    @Override
    protected void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.vp_detail);
    }

    @Override
    protected void setupViews() {
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return getFragmentAt(position);
            }

            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object fragment = super.instantiateItem(container, position);
                mPageFragments.put(position, (BaseFragment) fragment);
                return fragment;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                mPageFragments.remove(position);
                super.destroyItem(container, position, object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
        mViewPager.setCurrentItem(mPosition, false);
        // The first page gets its view during the pager's first layout, so it is selected after.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                selectPage(mViewPager.getCurrentItem());
            }
        });
    }

    /**
     * Only a page whose view exists is told; a page still being built is skipped.
     */
    private void selectPage(int position) {
        BaseFragment fragment = mPageFragments.get(position);
        if (fragment != null && fragment.getView() != null) {
            fragment.onSelected();
        }
    }

    /**
     * Back goes to the current page.
     */
    @Override
    public boolean onBackPressed() {
        BaseFragment fragment = mPageFragments.get(mViewPager.getCurrentItem());
        return fragment != null && fragment.onBackPressed();
    }

    @Override
    public View getPager() {
        return mViewPager;
    }
}
