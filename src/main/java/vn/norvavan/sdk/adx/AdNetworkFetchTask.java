/*
 * Looks up an ad off the main thread with two HTTP GETs. It downloads a JSON list of networks,
 * takes the "domain" of the entry whose "network_id" matches the request, then downloads the text
 * at that address. The constructor checks request parameters and connectivity first and cancels
 * the task on failure, so the framework runs onCancelled instead of onPostExecute. doInBackground
 * delegates to fetchAdResponse, and onPostExecute hands the result to deliverResponse, which
 * either passes it to the requester or reports a network error. The requester is held weakly, and
 * calls to it are skipped once it has been collected.
 */
package vn.norvavan.sdk.adx;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

import vn.norvavan.sdk.adx.utils.Clog;
import vn.norvavan.sdk.adx.utils.JsonUtil;
import vn.norvavan.sdk.adx.utils.SharedNetworkManager;
import vn.norvavan.sdk.adx.utils.StringUtil;

class AdNetworkFetchTask extends AsyncTask<Void, Void, AdResponse2> {

	private static final AdResponse2 emptyResponse = new AdResponse2(true);

	/**
	 * Weak so a pending task does not keep the requester alive; get() may return null at any step.
	 */
	protected WeakReference<AdRequester> requester;

	/**
	 * Returns the body with line breaks removed, or null when opening or reading fails; callers
	 * treat null and an empty string alike as no content.
	 */
	private String fetchText(final String urlStr) {
		
		Clog.d(Clog.httpReqLogTag, urlStr);
		String text = null;
		HttpURLConnection urlConnection = null;

		try {
			URL adServiceUrl = new URL(urlStr);
			urlConnection = openConnection(adServiceUrl);

			// read the whole response into one string, dropping line breaks
			BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
			StringBuilder sb = new StringBuilder();
			String line;

			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}

			urlConnection.connect();
			reader.close();
			urlConnection.disconnect();

			text = sb.toString();

		} catch (IOException e) {
			Clog.e(Clog.httpRespLogTag, Clog.getString(R.string.adx_http_io));
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return text;
	}

	/**
	 * Failures found here are reported at once, before the task executes: missing parameters give
	 * INTERNAL_ERROR and no connection gives NETWORK_ERROR.
	 */
	public AdNetworkFetchTask(AdRequester requester) {
		this.requester = new WeakReference<AdRequester>(requester);

		RequestParams requestParams = requester.getRequestParams();

		if (requestParams != null) {
			boolean hasConnection = SharedNetworkManager.getInstance(requestParams.getPackageName()).isConnected(requestParams.getPackageName());

			if (!hasConnection) {
				reportFailure(ResultCode.NETWORK_ERROR);
				cancel(true);
			}

		} else {
			reportFailure(ResultCode.INTERNAL_ERROR);
			cancel(true);
		}
	}

	/**
	 * Builds an unconnected GET with a 15 second connect timeout, a 20 second read timeout and no
	 * caching; VASTAdRequestManager uses it too.
	 */
	static HttpURLConnection openConnection(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();

		// Set connection properties:
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(20000);
		connection.setDoOutput(false);
		connection.setDoInput(true);
		connection.setUseCaches(false);
		connection.setRequestMethod("GET");

		return connection;
	}


	/**
	 * Returns null when the requester is gone, parameters are missing, no entry matches or the
	 * JSON does not parse; deliverResponse turns each of these into NETWORK_ERROR.
	 */
	protected AdResponse2 fetchAdResponse(Void... unused) {
		AdRequester r = requester.get();
		if (r != null) {
			RequestParams params = r.getRequestParams();
			try {
				if (params != null) {
					final String json = fetchText("https://config.example/networks.json");
					
					if (StringUtil.isEmpty(json)) {
						return emptyResponse;
					} else {
						JSONArray jsonArray = new JSONArray(json);
						final String networkId = params.getNetworkId();
						
						String urlInPartner = null;
						
						if (jsonArray != null) {
							
							// Takes the first match: for entries [{network_id:"a"},
							// {network_id:"b", domain:"d"}] and id "b", the loop stops at index 1
							// and uses "d".
							for (int i = 0; i < jsonArray.length(); i++) {
								if (networkId.equals(JsonUtil.getJSONString(jsonArray.getJSONObject(i), "network_id"))) {
									urlInPartner = JsonUtil.getJSONString(jsonArray.getJSONObject(i), "domain");
									break;
								}
							}
							
							if (!StringUtil.isEmpty(urlInPartner)) {
								final String text = fetchText(urlInPartner);
								
								if (StringUtil.isEmpty(text)) {
									return emptyResponse;
								} else {
									if (!StringUtil.isEmpty(null)) {
										return new AdResponse2(null, text, params);
									} else {
										return new AdResponse2(text, params);
									}
								}
							} else {
								Clog.e(Clog.httpReqLogTag, Clog.getString(R.string.adx_blank_ad));
								return null;
							}
							
						} else {
							Clog.e(Clog.httpReqLogTag, Clog.getString(R.string.adx_blank_ad) + " " + json);
							return null;
						}
					}
				}
			} catch (JSONException e) {
				return null;
			}
		}

		return null;

	}

	protected void reportFailure(ResultCode code) {
		AdRequester r = requester.get();

		if (r != null) {
			r.failed(code);
		}
		Clog.clearLastResponse();
	}

	/**
	 * Null and skip-cache responses become NETWORK_ERROR. Otherwise the requester's orientation is
	 * attached as the ORIENTATION extra before the response is handed over.
	 */
	protected void deliverResponse(AdResponse2 response) {

		if (response == null) {
			Clog.v(Clog.httpRespLogTag, Clog.getString(R.string.adx_no_response));
			reportFailure(ResultCode.NETWORK_ERROR);
		} else if (response.isSkipCache()) {
			
			reportFailure(ResultCode.NETWORK_ERROR);
		} else {
			
			AdRequester r = requester.get();

			if (r != null) {
				RequestParams p = r.getRequestParams();

				if (p != null) {
					response.putExtra("ORIENTATION", r.getRequestParams().getOrientation());
				}

				r.onReceiveServerResponse(response);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void reportCancelled(AdResponse2 result) {
		super.onCancelled(result);

		Clog.w(Clog.httpRespLogTag, Clog.getString(R.string.adx_cancel_request));
	}

	@Override
	protected AdResponse2 doInBackground(Void... v) {
		return fetchAdResponse(v);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCancelled(AdResponse2 result) {
		reportCancelled(result);
	}

	@Override
	protected void onPostExecute(AdResponse2 response) {
		deliverResponse(response);
	}
}
