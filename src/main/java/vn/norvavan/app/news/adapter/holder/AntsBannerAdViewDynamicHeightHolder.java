/*
 * Shows a banner ad taken from ScriptAdManager inside the item view, and sizes the row to the ad's
 * height. The row collapses to zero height when no ad exists for the item's preferred zone.
 * setData marks the holder dirty; update then attaches the ad or hides the row, and skips the work
 * when the holder is clean and already has a child. onViewRecycled removes the ad so the row does
 * not keep it.
 */
package vn.norvavan.app.news.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import vn.norvavan.app.news.ad.ScriptAdManager;
import vn.norvavan.app.news.item.ad.AntsAdBannerItem;
import vn.norvavan.sdk.adx.BannerAdView;
import vn.norvavan.support.app.news.ad.holder.ISmoothAds;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.holder.BaseViewHolder;
import vn.norvavan.support.util.Converter;

public class AntsBannerAdViewDynamicHeightHolder extends BaseViewHolder implements ISmoothAds {
    /**
     * Set on every setData. Cleared only after an ad is actually shown, so a failed lookup is
     * retried on the next update.
     */
    private boolean mNeedUpdate;

    public AntsBannerAdViewDynamicHeightHolder(View itemView) {
        super(itemView);
    }

    public AntsBannerAdViewDynamicHeightHolder(OnHolderClickedListener onHolderClickedListener, View itemView) {
        super(onHolderClickedListener, itemView);
    }

    @Override
    public void setData(IFlexItem itemData) {
        super.setData(itemData);
        mNeedUpdate = true;
    }

    @Override
    public void update() {
        // The item view is treated as a ViewGroup whose only children are the ad, so any child
        // means an ad is attached.
        boolean isViewAttached = ((ViewGroup) itemView).getChildCount() > 0;

        if (!mNeedUpdate && isViewAttached)
            return;

        // The bound item must be an AntsAdBannerItem, or this cast throws.
        AntsAdBannerItem bannerItem = (AntsAdBannerItem) getItemData();
        BannerAdView bannerAdView = ScriptAdManager.getInstance().getAdByPreferZone(bannerItem.getPreferZone());

        if (bannerAdView == null) {
            hideView();
        } else {
            showView(bannerAdView);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        hideView();
    }

    private void showView(@NonNull BannerAdView bannerAdView) {
        final ViewParent viewParent = bannerAdView.getParent();

        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(bannerAdView);
        }

        bannerAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) itemView).addView(bannerAdView);

        int adHeight = bannerAdView.getAdHeight();
        // getAdHeight is treated as dp and converted to pixels before it becomes the row height.
        int adHeightPx = (int) Converter.dpToPx(getContext(), adHeight);
        itemView.getLayoutParams().height = adHeightPx;
        mNeedUpdate = false;
    }

    private void hideView() {
        ((ViewGroup) itemView).removeAllViews();
        // Height 0 keeps the empty row in the list without taking space.
        itemView.getLayoutParams().height = 0;
    }
}
