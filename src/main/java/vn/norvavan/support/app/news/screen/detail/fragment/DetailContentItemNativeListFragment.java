/*
 * Adds two things to the detail content list: an interstitial ad shown when the page is selected,
 * and handling for links tapped in text items. It also turns off loading more. The ad view is
 * built once on first use, reloaded on each qualifying selection and shown from its own loaded
 * callback, and it is destroyed with the fragment. Tapped text links are trimmed and, if not
 * empty, passed to handleInnerLink, which does nothing here so that subclasses supply the action.
 */
package vn.norvavan.support.app.news.screen.detail.fragment;

import android.util.Log;
import android.view.View;

import java.util.List;

import vn.norvavan.sdk.adx.AdListener;
import vn.norvavan.sdk.adx.AdView;
import vn.norvavan.sdk.adx.InterstitialAdView;
import vn.norvavan.sdk.adx.ResultCode;
import vn.norvavan.support.app.news.BaseActivity;
import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.ad.InterstitialAdManager;
import vn.norvavan.support.app.news.adapter.holder.BaseViewHolder;
import vn.norvavan.support.app.news.adapter.holder.TextOnlyHolder;
import vn.norvavan.support.app.news.adapter.item.ImageItem;

public abstract class DetailContentItemNativeListFragment extends DetailContentListFragment {

    private InterstitialAdView mInterstitialAdView;

    @Override
    protected boolean canLoadMore() {
        return false;
    }

    private void showInterstitialAd() {
        Log.d("lll","showInterstitialAd() called");
        // Created lazily and reused; later calls only run loadAd, so the listener is attached
        // once.
        if (mInterstitialAdView == null) {
            mInterstitialAdView = new InterstitialAdView(getContext());
            mInterstitialAdView.setZoneID(getString(R.string.interstitial_ad_adx_id));
            mInterstitialAdView.setAdListener(new AdListener() {
                @Override
                public void onAdRequestFailed(AdView adView, ResultCode resultCode) {
                }

                @Override
                public void onAdLoaded(AdView adView) {
                    // The field is null after onDestroy, so a load that finishes late does not
                    // show an ad.
                    if (mInterstitialAdView != null) {
                        mInterstitialAdView.show();
                    }
                }

                @Override
                public void onAdCollapsed(AdView adView) {

                }

                @Override
                public void onAdClicked(AdView adView) {

                }

                @Override
                public void onAdExpanded(AdView adView) {

                }
            });
        }
        mInterstitialAdView.loadAd();
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // start interstitial ad
        if (supportFullAds() && InterstitialAdManager.getInstance().checkAdCondition()) {
            showInterstitialAd();
        }
    }

    @Override
    public void onClicked(View view, BaseViewHolder holder) {
        super.onClicked(view, holder);
        if (holder instanceof TextOnlyHolder) {
            String link = ((TextOnlyHolder) holder).getSelectedTextLink();
            handleTextLinkClick(link);
        }
    }

    protected void handleTextLinkClick(String link) {
        Log.e("xxx", "Click link: " + link);
        if (link != null) {
            link = link.trim();
        }
        // A null link stays null and a blank one such as "  " trims to an empty string; both fail
        // the check and are dropped.
        if (validateInnerLink(link)) {
            handleInnerLink(link);
        }
    }

    protected void handleInnerLink(String inner) {
    }

    private boolean validateInnerLink(String inner) {
        return inner != null && inner.length() >= 1;
    }

    protected void showImageViewer(List<ImageItem> list, int position) {
        // Nothing opens when the host is not a BaseActivity, including when the fragment is
        // detached and getActivity returns null.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).openImageViewer(list, position);
        }
    }

    protected boolean supportFullAds() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInterstitialAdView != null) {
            mInterstitialAdView.destroy();
            mInterstitialAdView = null;
        }
    }
}
