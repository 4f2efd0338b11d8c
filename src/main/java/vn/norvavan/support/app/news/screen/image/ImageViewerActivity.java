/*
 * Lets the user swipe through a list of image links, one full-screen page per link. onCreate reads
 * the links and the start index from the intent, then gives the pager an ImagePagerAdapter, an
 * inner class that reads the mImages field. Each page is a black, fit-centred ImageView built when
 * the pager asks for it and handed to ImageLoader with its link. The view itself serves as the
 * page's key object.
 */
package vn.norvavan.support.app.news.screen.image;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import vn.norvavan.support.app.news.R;
import vn.norvavan.support.loader.image.ImageLoader;

/**
 * Shows images full screen, one page each, starting at the given one. Extras: the links as a String
 * ArrayList under "vn.norvavan.support.app.news.intent.data.images" and the index of the first
 * under "vn.norvavan.support.app.news.intent.data.index".
 */
public class ImageViewerActivity extends Activity {
    public static final String INTENT_DATA_IMAGES = "vn.norvavan.support.app.news.intent.data.images";
    public static final String INTENT_DATA_INDEX = "vn.norvavan.support.app.news.intent.data.index";

    private ArrayList<String> mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        mImages = getIntent().getStringArrayListExtra(INTENT_DATA_IMAGES);
        // Without the extra the list is empty, so the adapter counts zero pages and the pager
        // shows nothing.
        if (mImages == null) {
            mImages = new ArrayList<>();
        }

        ViewPager pager = (ViewPager) findViewById(R.id.vp_images);
        pager.setAdapter(new ImagePagerAdapter());
        // Set after setAdapter, because ViewPager ignores a current item while it has no adapter;
        // false jumps to the page without the scroll animation.
        pager.setCurrentItem(getIntent().getIntExtra(INTENT_DATA_INDEX, 0), false);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This holds because instantiateItem returns the same ImageView it added to the
            // container.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBackgroundColor(Color.BLACK);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageLoader.getInstance().startFor(imageView).setLink(mImages.get(position)).ok();
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView imageView = (ImageView) object;
            // Each startFor in instantiateItem is matched here by a cancel on the same view before
            // that view is detached.
            ImageLoader.getInstance().cancel(imageView);
            container.removeView(imageView);
        }
    }
}
