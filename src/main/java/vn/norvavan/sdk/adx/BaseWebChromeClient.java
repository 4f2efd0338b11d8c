package vn.norvavan.sdk.adx;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import vn.norvavan.sdk.adx.utils.Clog;

/**
 * Base chrome client of the SDK's web views; the ad page's console goes to the JS log.
 */
class BaseWebChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Clog.v(Clog.jsLogTag, Clog.getString(R.string.adx_console_message, consoleMessage.message(),
                consoleMessage.lineNumber(), consoleMessage.sourceId()));
        return true;
    }
}
