/*
 * Drives loading of an in-stream video ad from a server response. A direct ad URL is loaded into a
 * VideoWebView; otherwise the next queued mediated ad is started through a
 * MediatedVideoAdController. When a direct ad fails, handleResponseFailure clears the owner's adx
 * flag and re-runs onReceiveServerResponse with null, so any mediated ads left from that response
 * are tried next. The owner is held weakly.
 */
package vn.norvavan.sdk.adx;

import java.lang.ref.WeakReference;

import vn.norvavan.sdk.adx.utils.Clog;
import vn.norvavan.sdk.adx.utils.StringUtil;

public class VideoAdRequestManager extends AdRequester2 {

	private MediatedVideoAdController controller;

	private final WeakReference<InStreamVideoAd> owner;

	VideoAdRequestManager(InStreamVideoAd owner) {
		this.owner = new WeakReference<InStreamVideoAd>(owner);
	}

	/**
	 * Example: a response with a URL and two mediated ads loads the URL first. If that fails, the
	 * re-run pops the first mediated ad. A failure outside adx mode goes straight to the
	 * dispatcher.
	 */
	private void handleResponseFailure(ResultCode code) {

		printMediatedClasses();
		InStreamVideoAd o = owner.get();

		if (o != null) {
			Clog.d(Clog.videoLogTag, "handleResponseFailure " + o.isAdx() + " " + code);

			if (o.isAdx()) {
				o.setAdx(false);
				o.removeAd();
				onReceiveServerResponse(null);

			} else {

				o.getAdVideoDispatcher().onAdFailed(code);
			}
		}
	}

	private void processNextAd(String urlTag) {
		InStreamVideoAd a = owner.get();

		if (a != null) {
			if (!StringUtil.isEmpty(urlTag)) {

				Clog.d(Clog.videoLogTag, "Creating WebView for::" + urlTag);

				// The web view is attached to the ad's view if one exists, then given the URL; an
				// empty URL counts as UNABLE_TO_FILL.
				VideoWebView webView = new VideoWebView(a.getContext(), a, this);

				if (a.getVideoAdView() != null) a.getVideoAdView().setVideoWebView(webView);

				webView.load(urlTag);
			} else {
				handleResponseFailure(ResultCode.UNABLE_TO_FILL);
			}
		}
	}

	@Override
	public void cancel() {
		if (adRequest != null) {
			adRequest.cancel(true);
			adRequest = null;
		}

		setMediatedAds(null);

		if (controller != null) {
			controller.cancel(true);
			controller = null;
		}
	}

	@Override
	public void failed(ResultCode code) {
		handleResponseFailure(code);
	}

	@Override
	public RequestParams getRequestParams() {
		InStreamVideoAd a = owner.get();
		return (a != null) ? a.getRequestParameters() : null;
	}

	@Override
	public void onReceiveAd(AdResponse response) {
		InStreamVideoAd a = owner.get();
		if (controller != null) {
			controller = null;
		}

		if (a == null) {
			response.destroy();
		} else if (response != null && response.getMediaType() == AdType.INVIDEO) {
			a.setMediatedVideoController(((AdVideoResponse) response).getMediatedVideoController());
			a.getAdVideoDispatcher().onAdLoaded();
		}

	}

	@Override
	public void onReceiveServerResponse(AdResponse2 response) {
		InStreamVideoAd a = owner.get();

		if (a != null) {

			boolean hasAdx = (response != null && response.isAdFound());

			boolean hasMediated = (getMediatedAds() != null && !getMediatedAds().isEmpty());

			if (!(hasAdx || hasMediated)) {
				Clog.w(Clog.httpRespLogTag, Clog.getString(R.string.adx_response_no_ads));
				a.getAdVideoDispatcher().onAdFailed(ResultCode.UNABLE_TO_FILL);

			} else {

				if (hasAdx) {
					// The list from the new response replaces any earlier queue, so the fallback
					// matches this response.
					setMediatedAds(response.getMediatedAds());
				}


				if (hasAdx) {

					a.setAdx(true);
					processNextAd(response.getVideoUrl());
				} else if (hasMediated) {
					MediatedAd next = popMediatedAd();

					next.setAdView(a.getAdView());

					controller = MediatedVideoAdController.create(next, this, a.getAdVideoDispatcher());

				} else {

					handleResponseFailure(ResultCode.UNABLE_TO_FILL);
				}
			}
		} else {
			handleResponseFailure(ResultCode.UNABLE_TO_FILL);
		}
	}
}
