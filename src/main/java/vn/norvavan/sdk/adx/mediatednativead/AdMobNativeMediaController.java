/*
 * Builds the media area of an AdMob native ad as a FrameLayout that holds either a MediaView or a
 * ViewPager of downloaded images. The constructor picks the path: a content or app-install ad with
 * video content registers the MediaView on the ad view, and one with images calls setUpImagePager.
 * That method makes the adapter and pager, then downloads each image and adds one page per
 * success. When all downloads finish, a Timer posts page advances through a Handler. The image
 * list is shared by the adapter and the download callbacks, and destroy sets the destroyed flag
 * that stops auto-sliding from starting later.
 */
package vn.norvavan.sdk.adx.mediatednativead;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vn.norvavan.sdk.adx.NativeMediaView;
import vn.norvavan.sdk.adx.NativeMediaViewController;
import vn.norvavan.sdk.adx.NativeMediaViewListener;
import vn.norvavan.sdk.adx.utils.ImageService;

class AdMobNativeMediaController implements NativeMediaViewController {

    private NativeMediaViewListener listener;
    private NativeAd nativeAd;
    private NativeAdView adView;
    private VideoController videoController;
    private FrameLayout frameLayout;
    private Timer timer;
    private ViewPager viewPager;
    private List<ImageView> imageViews;
    private SlidingImage slidingImage;
    private View.OnClickListener clickListener;
    private View.OnTouchListener touchListener;
    private boolean destroyed;


    /**
     * With a null nativeAd nothing is set, so frameLayout stays null and display returns null;
     * otherwise view must be non-null, since its context and attributes build every child view.
     */
    public AdMobNativeMediaController(NativeAd nativeAd, NativeAdView adView, final NativeMediaView view, View.OnClickListener clickListener, View.OnTouchListener touchListener) {
        if (nativeAd != null) {
            this.touchListener = touchListener;
            this.clickListener = clickListener;
            this.adView = adView;
            this.nativeAd = nativeAd;
            MediaView mediaView = new MediaView(view.getContext(), view.getAttributeSet());

            if (nativeAd instanceof NativeContentAd) {
                NativeContentAd nativeContentAd = (NativeContentAd) nativeAd;
                // The video check decides the path: with video the MediaView goes on the ad view,
                // and without it the ad's image list drives a pager instead.
                if (nativeContentAd.getVideoController().hasVideoContent()) {
                    ((NativeContentAdView) adView).setMediaView(mediaView);
                    // The controller is kept so that destroy can tell a video ad apart and detach
                    // its MediaView.
                    videoController = nativeContentAd.getVideoController();
                } else {
                    setUpImagePager(nativeContentAd.getImages(), view);
                }
            } else if (nativeAd instanceof NativeAppInstallAd) {
                NativeAppInstallAd nativeAppInstallAd = (NativeAppInstallAd) nativeAd;
                if (nativeAppInstallAd.getVideoController().hasVideoContent()) {
                    ((NativeAppInstallAdView) adView).setMediaView(mediaView);
                    videoController = nativeAppInstallAd.getVideoController();
                } else {
                    setUpImagePager(nativeAppInstallAd.getImages(), view);

                }
            }
            // The frame takes the host view's context and attributes, as do the MediaView and
            // pager.
            frameLayout = new FrameLayout(view.getContext(), view.getAttributeSet());
            // This relies on setUpImagePager having run above: viewPager is set only for an image ad with
            // a non-null image list, and otherwise the MediaView is shown, even when it holds no
            // video.
            if (viewPager != null) {
                frameLayout.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                frameLayout.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }


    /**
     * Pager adapter whose pages are the ImageViews themselves, so the object returned for a
     * position is the view and isViewFromObject is a plain equality test.
     */
    class SlidingImage extends PagerAdapter {

        View.OnTouchListener touchListener;
        View.OnClickListener clickListener;
        private List<ImageView> images;
        private LinearLayout.LayoutParams layoutParams;

        public SlidingImage(View.OnClickListener clickListener, View.OnTouchListener touchListener, List<ImageView> imageViews) {
            images = imageViews;
            this.touchListener = touchListener;
            this.clickListener = clickListener;
            this.layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }


        @Override
        public int getCount() {
            // The count rises as downloads land, but the pager only sees a new count after
            // notifyDataSetChanged.
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing a page only detaches the view; the list keeps it, so instantiateItem can
            // add the same ImageView back when the page returns.
            container.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Listeners and layout are set again each time a page is built, so a reused view
            // always carries the current click and touch handlers.
            ImageView imageView = images.get(position);
            imageView.setLayoutParams(layoutParams);
            imageView.setOnClickListener(clickListener);
            imageView.setOnTouchListener(touchListener);
            container.addView(imageView);
            return imageView;
        }

    }

    /**
     * A null list leaves viewPager null, so the constructor shows the MediaView; an empty list
     * still makes a pager, but with zero pages and no auto-sliding.
     */
    private void setUpImagePager(List<NativeAd.Image> imgList, final NativeMediaView view) {
        if (imgList != null) {
            imageViews = new ArrayList<>();
            slidingImage = new SlidingImage(clickListener, touchListener, imageViews);
            viewPager = new ViewPager(view.getContext(), view.getAttributeSet());
            viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewPager.setAdapter(slidingImage);

            ImageService service = new ImageService();
            // One receiver is registered per image URI, and each successful download appends one
            // page as its callback arrives.
            for (int i = 0; i < imgList.size(); i++) {
                service.registerImageReceiver(new ImageService.ImageReceiver() {
                    @Override
                    public void onReceiveImage(Bitmap bitmap) {
                        final ImageView imageView = new ImageView(view.getContext());
                        imageView.setImageBitmap(bitmap);
                        // This list is the adapter's own list, so each added view is announced
                        // to the pager at once.
                        imageViews.add(imageView);
                        slidingImage.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail() {

                    }
                }, imgList.get(i).getUri().toString());
            }
            service.registerNotification(new ImageService.ImageServiceListener() {
                @Override
                public void onAllImageDownloadsFinish() {

                    // This final notify makes the pager's count match the list before the page
                    // count is checked.
                    slidingImage.notifyDataSetChanged();
                    // Auto-sliding starts only with two or more pages, and not once destroyed.
                    // Failed downloads add no view, so the count can be lower than the number of
                    // images the ad lists.
                    if (slidingImage.getCount() > 1 && !destroyed) {
                        // Auto start of viewpager
                        final Handler handler = new Handler();
                        // Advances one page per run, wrapping from the last page back to the
                        // first.
                        final Runnable update = new Runnable() {
                            public void run() {
                                // The null check guards the pager before it is read.
                                if (viewPager != null) {
                                    int positionCurrentItem = viewPager.getCurrentItem();
                                    // From the last page this wraps to page 0, so with 3 images
                                    // the pages run 0, 1, 2, 0, 1, 2.
                                    if (positionCurrentItem == slidingImage.getCount() - 1) {
                                        positionCurrentItem = -1;
                                    }
                                    viewPager.setCurrentItem(positionCurrentItem + 1);
                                }
                            }
                        };

                        // The first tick comes 2000 ms after scheduling and then one every 3000
                        // ms; each tick runs on the timer's thread and only posts update, so the
                        // pager changes on the thread of the Handler's looper, which is the thread
                        // that ran this callback.
                        timer = new Timer(); // This will create a new Thread
                        timer.schedule(new TimerTask() { // task to be scheduled
                            @Override
                            public void run() {
                                handler.post(update);
                            }
                        }, 2000, 3000);
                    }

                }
            });
            service.execute();

        }
    }

    /**
     * destroyed is set before the timer is cancelled, so a download-finish callback that arrives
     * later sees the flag and never starts a new timer.
     */
    protected void destroy() {
        destroyed = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Only a video ad with an ad view has its MediaView detached; image ads just lose their
        // timer.
        if (adView != null && videoController != null && videoController.hasVideoContent()) {
            if (adView instanceof NativeContentAdView) {
                ((NativeContentAdView) adView).setMediaView(null);
                // The controller is read again from the same ad after the MediaView is removed.
                videoController = ((NativeContentAd) nativeAd).getVideoController();
            } else if (adView instanceof NativeAppInstallAdView) {
                ((NativeAppInstallAdView) adView).setMediaView(null);
                videoController = ((NativeAppInstallAd) nativeAd).getVideoController();

            }
        }
    }

    @Override
    public View display() {
        // Null here means the constructor got no ad.
        if (frameLayout != null) {
            return frameLayout;
        }
        return null;
    }

    @Override
    public NativeMediaViewListener getListener() {
        // The listener is stored and returned as given; this class never calls it.
        return listener;
    }


    @Override
    public void setListener(NativeMediaViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isAutoPlay() {
        // Auto-play always reports false, and both setters below ignore their argument.
        return false;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {

    }

    @Override
    public void setAutoPlayOnWifi(boolean autoPlay) {

    }

}
