/*
 * Draws a loaded native ad into the row: title, call-to-action text and image, with the whole row
 * registered as the clickable view. It also picks which AdChoices marker to show. For
 * Facebook-network responses it adds that network's own AdChoicesView into the content layout and
 * hides the in-house sponsor view. For other networks it removes any such view and shows the
 * sponsor view at the position given by getLocationSponsor. setData sets the sponsor view's first
 * visibility from the item before the ad arrives, and fillLayout settles it once the response is
 * in.
 */
package vn.norvavan.support.app.news.ad.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.sdk.adx.AntsSponsorView;
import vn.norvavan.sdk.adx.NativeAdResponse;
import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.ad.item.NativeItem;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.loader.image.ImageLoader;

public class SimpleAntsNativeAdHolder extends AntsNativeAdHolder {

    private ImageView mIvThumb;
    /**
     * Parent for the Facebook AdChoices view; protected so subclasses can reach it. If it is null,
     * the AdChoices view is created but not attached and the sponsor view stays visible.
     */
    protected ViewGroup mLoContent;
    private TextView mTvCTA;
    private TextView mTvTitle;
    private AntsSponsorView mAntsSponsorView;
    /**
     * AdChoicesView built for this holder from a Facebook response, or null when none is attached.
     */
    private View mRealAdChoice;

    public SimpleAntsNativeAdHolder(View itemView) {
        super(itemView);
    }

    public SimpleAntsNativeAdHolder(OnHolderClickedListener defaultClickListener,
                                    View itemView) {
        super(defaultClickListener, itemView);
    }

    /**
     * Starts from showing the sponsor view and only turns it off once a Facebook AdChoices view is
     * in place. For example, a Facebook response whose "element" entry is a NativeAd, with
     * mLoContent present, adds the view and hides the sponsor view; if that entry is not a
     * NativeAd, the sponsor view stays.
     */
    private void fillRealAdChoice(NativeAdResponse response) {
        boolean isShowAntsAdChoice = true;
        // Real AdChoice
        if (response != null && response.getNetworkIdentifier() == NativeAdResponse.Network.FACEBOOK) {
            // The AdChoices view is created once per holder until another network's response
            // removes it. Later Facebook responses only hide the sponsor view.
            if (mRealAdChoice == null) {
                Object rawObject = response.getNativeElements().get("element");
                if (rawObject instanceof NativeAd) {
                    mRealAdChoice = new AdChoicesView(getContext(), (NativeAd) rawObject, true);
                    if (mLoContent != null) {
                        mLoContent.addView(mRealAdChoice);
                        isShowAntsAdChoice = false;
                    }
                }
            } else {
                isShowAntsAdChoice = false;
            }

        } else if (mRealAdChoice != null && mRealAdChoice.getParent() != null){
            ((ViewGroup) mRealAdChoice.getParent()).removeView(mRealAdChoice);
            // Clearing the field after detaching lets the next Facebook response build a fresh
            // AdChoices view for its own ad.
            mRealAdChoice = null;
        }

        // ANTS AdChoice
        setAntsSponsorViewVisible(isShowAntsAdChoice);
    }

    /**
     * The sponsor position is applied only when showing, so subclasses that override
     * getLocationSponsor take effect on each show.
     */
    private void setAntsSponsorViewVisible(boolean isVisible){
        if (isVisible) {
            mAntsSponsorView.setVisibility(View.VISIBLE);
            mAntsSponsorView.setSponsorPosition(getLocationSponsor());
        } else
            mAntsSponsorView.setVisibility(View.GONE);
    }

    @Override
    protected void fillLayout(NativeAdResponse response) {
        super.fillLayout(response);
        // response is non-null here because onAdLoaded filters out null before calling fillLayout.
        mTvTitle.setText(response.getTitle());
        mTvCTA.setText(response.getCallToAction());
        ImageLoader.getInstance().startFor(mIvThumb)
                .setLink(response.getImageUrl())
                .ok();
        // Only the row itself is clickable, and the same row is passed as the container to
        // registerViewList.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(this.itemView);
        response.registerViewList(this.itemView, clickableViews, null);
        fillRealAdChoice(response);
    }

    /**
     * Override to move the in-house sponsor marker; the default is the top-right corner.
     */
    @NonNull
    protected AntsSponsorView.SponsorPosition getLocationSponsor() {
        return AntsSponsorView.SponsorPosition.SPONSOR_TOP_RIGHT;
    }

    @Override
    protected void initView() {
        super.initView();
        mLoContent = (ViewGroup) findViewById(R.id.layout_content);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvCTA = (TextView) findViewById(R.id.tv_call_to_action);
        mIvThumb = (ImageView) findViewById(R.id.iv_icon);
        mAntsSponsorView = (AntsSponsorView) findViewById(R.id.ants_sponsor_view);
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Cancels any pending thumbnail load so a late image does not land on the reused row.
        ImageLoader.getInstance().cancel(mIvThumb);
    }

    @Override
    public void setData(IFlexItem itemData) {
        super.setData(itemData);
        // Sets the marker from the item right away, before the ad response decides it in
        // fillRealAdChoice.
        if (itemData instanceof NativeItem) {
            setAntsSponsorViewVisible(((NativeItem) itemData).isUseAntsAdChoice());
        }
    }
}
