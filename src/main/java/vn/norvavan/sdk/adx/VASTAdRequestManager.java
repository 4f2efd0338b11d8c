/*
 * Handles a server response for a VAST request. When the response reports an ad, a second
 * background task downloads the XML at its video URL and wraps it in an in-video response whose
 * getVideoWithData returns that XML. The outcome goes to the owner's dispatcher: no ad is reported
 * as UNABLE_TO_FILL and a failed download as NETWORK_ERROR. The owner is held weakly, and a loaded
 * response is destroyed if the owner is gone.
 */
package vn.norvavan.sdk.adx;

import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import vn.norvavan.sdk.adx.utils.Clog;
import vn.norvavan.sdk.adx.utils.XmlTools;

public class VASTAdRequestManager extends AdRequester2 {

	private static final String TAG = "VASTAdRequestManager";

	private MediatedNativeAdController controller;

	private final WeakReference<VASTAdRequest> owner;

	/**
	 * Returns null if opening, reading or closing fails. That null is reported as a network error.
	 */
	private String getDataXml(String urlString) {
		Clog.d(Clog.httpReqLogTag, urlString);
		String rawXml = null;
		HttpURLConnection connection = null;

		try {
			URL adServiceUrl = new URL(urlString);
			// Reuses the shared GET settings, so the same timeouts apply as for the network
			// lookup.
			connection = AdNetworkFetchTask.openConnection(adServiceUrl);
			InputStream in = connection.getInputStream();

			connection.connect();

			rawXml = XmlTools.stringFromStream(in);

			in.close();
			connection.disconnect();

		} catch (Exception e) {
			Clog.e(Clog.httpRespLogTag, Clog.getString(R.string.adx_http_io));
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		return rawXml;

	}

	VASTAdRequestManager(VASTAdRequest owner) {
		this.owner = new WeakReference<VASTAdRequest>(owner);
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
		VASTAdRequest o = owner.get();
		if (o != null) {
			o.getAdDispatcher().onAdFailed(code);
		}
	}

	@Override
	public RequestParams getRequestParams() {
		printMediatedClasses();
		VASTAdRequest request = owner.get();
		return (request != null) ? request.getRequestParameters() : null;
	}

	@Override
	public void onReceiveAd(AdResponse response) {

		printMediatedClasses();

		if (controller != null) {
			controller = null;
		}

		VASTAdRequest o = owner.get();
		if (o != null) {
			o.getAdDispatcher().onAdLoaded(response);
		} else {
			response.destroy();
		}
	}

	@Override
	public void onReceiveServerResponse(final AdResponse2 response) {
		final VASTAdRequest o = owner.get();

		if (o != null) {

			boolean hasAdx = (response != null && response.isAdFound());

			if (!hasAdx) {
				Clog.w(Clog.httpRespLogTag, Clog.getString(R.string.adx_response_no_ads));
				o.getAdDispatcher().onAdFailed(ResultCode.UNABLE_TO_FILL);
			} else {

				// The download is network I/O, so it runs in doInBackground, and its result is
				// handled in onPostExecute.
				new AsyncTask<Void, Void, String>() {

					@Override
					protected String doInBackground(Void... params) {
						Log.d("vastAdRequest", response.getVideoUrl() + " doInBackground");
						return getDataXml(response.getVideoUrl());
					}

					@Override
					protected void onPostExecute(final String data) {
						Log.d("vastAdRequest", data + " onPostExecute");
						if (data == null) {
							failed(ResultCode.NETWORK_ERROR);
							return;
						}
						// The wrapper has no displayable, no native response and no mediation, and
						// its destroy does nothing, so only the XML carries content.
						onReceiveAd(new AdVastResponse() {
							
							@Override
							public void destroy() {
								
							}
							
							@Override
							public boolean isMediated() {
								return false;
							}
							
							@Override
							public AdType getMediaType() {
								return AdType.INVIDEO;
							}
							
							@Override
							public Displayable getDisplayable() {
								return null;
							}
							
							@Override
							public NativeAdResponse getNativeAdResponse() {
								return null;
							}
							
							@Override
							public String getVideoWithData() {
								return data;
							}
						});
					}

				}.execute();
			}
		}
	}
}
