/*
 * Runs background commands sent to it as intents, where an integer command extra picks an offline
 * download, a check for new posts, or an image cache clean-up. For the offline download it builds
 * an API object from the application's config. It hands that object, with a bundle of the
 * request's extras and parameters, to DownloadOfflineManager and registers itself as the callback.
 * Each post the manager loads is synced into PostDB as offline data, and the final result goes
 * back to listeners as a local broadcast tagged with the response command. Subclasses can add
 * request parameters by overriding buildParamsBundle.
 */
package vn.norvavan.support.app.news.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import vn.norvavan.support.app.news.NewsApplication;
import vn.norvavan.support.app.news.api.INewsAPI;
import vn.norvavan.support.app.news.config.AbstractConfig;
import vn.norvavan.support.app.news.constant.Constant;
import vn.norvavan.support.app.news.db.DBAccess;
import vn.norvavan.support.app.news.db.PostDB;
import vn.norvavan.support.app.news.helper.NewsChecker;
import vn.norvavan.support.app.news.item.data.BaseDetailPostData;
import vn.norvavan.support.app.news.offline.DownloadOfflineCallback;
import vn.norvavan.support.app.news.offline.DownloadOfflineManager;
import vn.norvavan.support.app.news.offline.DownloadOfflineResult;
import vn.norvavan.support.loader.image.ImageLoader;

public class NewsService extends IntentService implements DownloadOfflineCallback {
	
	public static final int CMD_DOWNLOAD_OFFLINE = 1;
	public static final int CMD_CHECK_NEW_POST = 100;
	public static final int CMD_CLEAR_CACHE = 500;
	
	private static final String TAG = "NewsService";
	
	public NewsService(String name) {
		super(name);
	}
	
	/**
	 * The command is put after the data extras, so it overrides any entry under the same key in
	 * data; receivers tell replies apart by this command value.
	 */
	private void sendBroadcast(final String action, final int rspCmd, final Bundle data) {
		Intent intent = new Intent(action);
		intent.putExtras(data);
		intent.putExtra("vn.norvavan.app.support.cmd", rspCmd);
		LocalBroadcastManager.getInstance(getApplicationContext())
			.sendBroadcast(intent);
	}
	
	/**
	 * The original extras go under INTENT_BUNDLE only when the intent has any, while PARAM_BUNDLE
	 * is always present, even if it is empty.
	 */
	protected Bundle buildAPIBundle(Intent intent) {
		Bundle apiBundle = new Bundle();
		Bundle extraBundle = intent.getExtras();
		if (extraBundle != null) {
			apiBundle.putBundle(INewsAPI.INTENT_BUNDLE, extraBundle);
		}
		
		Bundle paramsBundle = buildParamsBundle(intent);
		
		apiBundle.putBundle(INewsAPI.PARAM_BUNDLE, paramsBundle);
		
		return apiBundle;
	}
	
	/**
	 * Returns an empty bundle here; subclasses override it to add the API parameters for a
	 * download request.
	 */
	protected Bundle buildParamsBundle(Intent intent) {
		return new Bundle();
	}
	
	/**
	 * Does nothing unless the application is a NewsApplication that supplies a non-null
	 * NewsChecker.
	 */
	protected void checkNewPost() {
		if (!(getApplication() instanceof NewsApplication)) {
			return;
		}
		
		NewsApplication app = (NewsApplication) getApplication();
		NewsChecker newsChecker = app.getNewsChecker();
		if (newsChecker != null) {
			newsChecker.checkNewestNews();
		}
	}
	
	/**
	 * Memory cache is dropped first; ttl is 0 when the request carried no bundle.
	 */
	protected void clearImageCache(final long ttl) {
		Log.i(TAG, "NewsService - clearImageCache() called with: ttl = [" + ttl + "]");
		ImageLoader.getInstance().clearMemCache();
		ImageLoader.getInstance().checkOldCache(ttl);
	}
	
	protected DownloadOfflineResult downloadOffline(Intent intent) {
		return null;
	}
	
	@Deprecated
	protected void downloadOffline() {
	}
	
	/**
	 * Wraps the result as a parcelable and broadcasts it under CMD_DOWNLOAD_OFFLINE, the command
	 * that started the download.
	 */
	@Override
	public void onDownloadDateCompleted(DownloadOfflineResult result) {
		Log.d(TAG, "onDownloadDateCompleted() called with: result = [" + result + "]");
		Bundle data = new Bundle();
		data.putParcelable(Constant.INTENT_DATA_DOWNLOAD_OFFLINE_RESULT, result);
		sendServiceResponseBroadcast(CMD_DOWNLOAD_OFFLINE, data);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		
		// -1 marks an intent with no command extra; a value that matches no case falls through the
		// switch and is ignored.
		int cmd = intent.getIntExtra(Constant.INTENT_DATA_NEW_SERVICE_CMD, -1);
		if (cmd == -1) {
			Log.d(TAG, "onHandleIntent() called with: intent = [" + intent + "] but the command is invalid");
			return;
		}
		
		// Only CMD_CLEAR_CACHE reads this bundle.
		Bundle bundle = intent.getBundleExtra(Constant.INTENT_DATA_NEW_SERVICE_BUNDLE);
		switch (cmd) {
			case CMD_DOWNLOAD_OFFLINE:
				startDownloadingOfflineNews(intent);
				break;
			
			case CMD_CHECK_NEW_POST:
				checkNewPost();
				break;
			
			case CMD_CLEAR_CACHE:
				long ttl = 0;
				if (bundle != null) {
					// getLong yields 0 when the key is absent, the same as having no bundle.
					ttl = bundle.getLong(Constant.INTENT_DATA_IMAGE_CACHE_SAFE_TIME);
				}
				clearImageCache(ttl);
				break;
		}
	}
	
	@Override
	public boolean onOfflineDataLoaded(BaseDetailPostData data) {
		return syncDownloadedPost(data);
	}
	
	protected void sendServiceResponseBroadcast(final int rspCmd, final Bundle data) {
		sendBroadcast("vn.norvavan.app.support.intent.action.news_service_rsp", rspCmd, data);
	}
	
	protected void startDownloadingOfflineNews(Intent intent) {
		if (!(getApplication() instanceof NewsApplication)) {
			return;
		}
		
		NewsApplication app = (NewsApplication) getApplication();
		AbstractConfig config = app.getConfig();
		if (config == null) {
			return;
		}
		// A new API object is made for each request, and this service is passed both as the
		// context and as the callback that receives loaded posts and the final result.
		INewsAPI api = config.createNewsAPI();
		DownloadOfflineManager.getInstance()
			.downloadOffline(this, api, buildAPIBundle(intent), this);
	}
	
	protected boolean syncDownloadedPost(final BaseDetailPostData postData) {
		boolean result = false;
		
		PostDB postDB = DBAccess.getInstance().getPostDB();
		if (postDB != null) {
			result = postDB.syncDetailData(postData, PostDB.TYPE_OFFLINE);
		}
		
		return result;
	}
}
