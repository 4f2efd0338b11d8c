/*
 * Downloads a VAST document on a background thread and parses it on the main thread. Only after
 * that does it load a generated player page and report the ad to the VideoAdRequestManager. From
 * then on the page's events reach the owner's AdVideoDispatcher through VideoWebViewClient. The
 * destroyed flag links destroy() with the asynchronous result, so an answer that arrives later
 * neither fails nor fills the request. clickThrough is set during parsing and read when the page
 * reports a click.
 */
package vn.norvavan.sdk.adx;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Xml;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import vn.norvavan.sdk.adx.utils.Clog;
import vn.norvavan.sdk.adx.utils.StringUtil;
import vn.norvavan.sdk.adx.utils.XmlTools;

/**
 * Plays the network's own in-stream ad. load() downloads the VAST document, takes its first
 * MediaFile and ClickThrough, and plays the file in an HTML5 video page. The page reports back by
 * navigating to adx:// addresses: adx://complete, adx://skip, adx://error, adx://click and
 * adx://quartile/first|mid|third.
 * <p>
 * The ad counts as loaded once a media file is found; no answer or no media file fails the
 * request, which moves the requester on to the mediated ads.
 */
@SuppressLint("ViewConstructor")
class VideoWebView extends WebView {

    private final InStreamVideoAd owner;
    private final VideoAdRequestManager manager;
    /**
     * First ClickThrough of the VAST answer; when the document has none it stays null, and clicks
     * then open nothing.
     */
    private String clickThrough;
    /**
     * Set by destroy() and checked when the download ends, because the background task keeps
     * running after the view is gone.
     */
    private boolean destroyed = false;

    @SuppressLint("SetJavaScriptEnabled")
    VideoWebView(Context context, InStreamVideoAd owner, VideoAdRequestManager manager) {
        // The MutableContextWrapper allows the base context to be swapped later through
        // setBaseContext without recreating the view.
        super(new MutableContextWrapper(context));
        this.owner = owner;
        this.manager = manager;
        getSettings().setJavaScriptEnabled(true);
        // Lets the page's autoplay attribute start playback without a tap.
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        setBackgroundColor(0xFF000000);
        setWebChromeClient(new FullscreenVideoClient(owner));
        setWebViewClient(new VideoWebViewClient());
    }

    /**
     * Fetches the VAST document at vastUrl in the background.
     */
    void load(final String vastUrl) {
        // onPostExecute runs on the main thread, so parsing, loading the page and the manager
        // callbacks all happen there.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                Clog.d(Clog.httpReqLogTag, vastUrl);
                try {
                    HttpURLConnection connection = AdNetworkFetchTask.openConnection(new URL(vastUrl));
                    InputStream in = connection.getInputStream();
                    String xml = XmlTools.stringFromStream(in);
                    in.close();
                    connection.disconnect();
                    return xml;
                } catch (Exception e) {
                    Clog.e(Clog.httpRespLogTag, Clog.getString(R.string.adx_http_io));
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String xml) {
                onVastLoaded(vastUrl, xml);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A VAST answer that arrives after destroy() is dropped.
     */
    private void onVastLoaded(String vastUrl, String xml) {
        if (destroyed) {
            return;
        }
        if (xml == null) {
            manager.failed(ResultCode.NETWORK_ERROR);
            return;
        }
        String mediaFile = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Walks every start tag, and the null checks keep only the first MediaFile and the
            // first ClickThrough. Example: with two MediaFile tags, only the first one's text is
            // played.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (mediaFile == null && "MediaFile".equals(parser.getName())) {
                    // nextText reads the element's text, and trim strips the whitespace and
                    // newlines that often surround URLs in VAST layout.
                    mediaFile = parser.nextText().trim();
                } else if (clickThrough == null && "ClickThrough".equals(parser.getName())) {
                    clickThrough = parser.nextText().trim();
                }
            }
        } catch (Exception e) {
            // Values read before the parse error are still used, so a MediaFile found before a
            // malformed tail still plays.
            Clog.e(Clog.videoLogTag, "VAST parse error: " + e);
        }

        // Covers both a missing MediaFile tag and an empty one.
        if (StringUtil.isEmpty(mediaFile)) {
            Clog.w(Clog.videoLogTag, Clog.getString(R.string.adx_response_no_ads));
            manager.failed(ResultCode.UNABLE_TO_FILL);
            return;
        }

        // vastUrl is the base so relative addresses in the page resolve against it; the page is
        // loaded before success is reported.
        loadDataWithBaseURL(vastUrl, playerPage(mediaFile), "text/html", "UTF-8", null);
        manager.onReceiveAd(new AdVideoResponse() {
            @Override
            public VideoControllerBridge getMediatedVideoController() {
                return null;
            }

            @Override
            public Displayable getDisplayable() {
                return null;
            }

            @Override
            public AdType getMediaType() {
                return AdType.INVIDEO;
            }

            @Override
            public void destroy() {
                // Destroying the response asks the owner to remove the ad rather than destroying
                // this view directly.
                owner.removeAd();
            }

            @Override
            public boolean isMediated() {
                return false;
            }

            @Override
            public NativeAdResponse getNativeAdResponse() {
                return null;
            }
        });
    }

    /**
     * A full-size autoplaying video with a skip button; its events become adx:// navigations.
     */
    private static String playerPage(String mediaFile) {
        // The media URL sits inside a double-quoted attribute, so its quotes become &quot;. q
        // counts the quartiles already sent, and each timeupdate sends at most one, at 1/4, 2/4
        // and 3/4 of the duration. Example: a 40 s video sends first at 10 s, mid at 20 s and
        // third at 30 s. The duration check skips updates that come before the duration is known.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\"/>"
                + "<style>body{margin:0;background:#000}video{width:100%;height:100%}"
                + "#skip{position:absolute;right:8px;bottom:8px}</style></head><body>"
                + "<video id=\"v\" src=\"" + mediaFile.replace("\"", "&quot;") + "\" autoplay playsinline></video>"
                + "<button id=\"skip\">Skip</button>"
                + "<script>"
                + "var v=document.getElementById('v'),q=0,names=['first','mid','third'];"
                + "function send(e){location.href='adx://'+e;}"
                + "v.onended=function(){send('complete');};"
                + "v.onerror=function(){send('error');};"
                + "v.onclick=function(){send('click');};"
                + "v.ontimeupdate=function(){if(!v.duration){return;}"
                + "if(q<3&&v.currentTime/v.duration>=(q+1)/4){send('quartile/'+names[q]);q++;}};"
                + "document.getElementById('skip').onclick=function(){send('skip');};"
                + "</script></body></html>";
    }

    @Override
    public void destroy() {
        // The flag is set first so a VAST answer still in flight is dropped.
        destroyed = true;
        super.destroy();
    }

    private void openClickThrough() {
        if (StringUtil.isEmpty(clickThrough)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickThrough));
        // Starting an activity from a context that is not an activity needs NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            owner.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Clog.w(Clog.videoLogTag, Clog.getString(R.string.adx_opening_url_failed, clickThrough));
        }
    }

    /**
     * Turns the page's adx:// navigations into video events; every other navigation stays in
     * the page.
     */
    private class VideoWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.startsWith("adx://")) {
                return true;
            }
            String event = url.substring("adx://".length());
            Clog.d(Clog.videoLogTag, url);
            AdVideoDispatcher dispatcher = owner.getAdVideoDispatcher();
            if ("complete".equals(event)) {
                dispatcher.onAdCompleted();
            } else if ("skip".equals(event)) {
                dispatcher.onVideoSkip();
            } else if ("error".equals(event)) {
                dispatcher.onPlaybackError();
            } else if ("click".equals(event)) {
                // The click is dispatched even when no ClickThrough exists and nothing opens.
                openClickThrough();
                dispatcher.onAdClicked();
            } else if ("quartile/first".equals(event)) {
                dispatcher.onQuartile(Quartile.QUARTILE_FIRST);
            } else if ("quartile/mid".equals(event)) {
                dispatcher.onQuartile(Quartile.QUARTILE_MID);
            } else if ("quartile/third".equals(event)) {
                dispatcher.onQuartile(Quartile.QUARTILE_THIRD);
            }
            return true;
        }
    }
}
