/*
 * Receives Firebase Cloud Messaging data messages and token refreshes for a NewsApplication host.
 * On each message, onMessageReceived drops it if the host is not a NewsApplication and repairs the
 * app state if validation fails. handleMessage then creates a fresh Post from the configured post
 * class and passes it, with the two customisation hooks, to PushNotificationHelper, which fills it
 * and shows the notification. When that succeeds, trackNotificationShow runs. onNewToken forwards
 * a new token to the content server only when the application supports FCM.
 */
package vn.norvavan.support.app.news.fcm;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import vn.norvavan.support.app.news.NewsApplication;
import vn.norvavan.support.app.news.config.AbstractConfig;
import vn.norvavan.support.app.news.helper.PushNotificationHelper;
import vn.norvavan.support.app.news.item.post.Post;

public class NewsFirebaseMessagingService extends FirebaseMessagingService {
    public static final String TAG = NewsFirebaseMessagingService.class.getSimpleName();

    /**
     * @return null if there is no need to customise notification builder
     */
    @SuppressWarnings("SameReturnValue")
    @Nullable
    protected PushNotificationHelper.OnCustomNotificationBuilder createOnCustomNotificationBuilder() {
        // Returning null makes PushNotificationHelper post the default builder it created,
        // unchanged.
        return null;
    }

    /**
     * @return null if there is no need to customise Post object after parsed from data
     */
    @Nullable
    protected PushNotificationHelper.OnCustomPostExtraHandler createOnCustomPostExtraHandler() {
        // Returning null selects the default parsing: the "extras" JSON supplies the post id, and
        // the HTML-stripped payload title becomes the post title.
        return null;
    }

    /**
     * Location and name pairs for notification click and show events, which subclasses may
     * override.
     */
    protected String getNotificationClickEventLocation(){
        return "notification:general";
    }

    protected String getNotificationClickEventName(){
        return "click";
    }

    protected String getNotificationShowEventLocation(){
        return "notification:general";
    }

    protected String getNotificationShowEventName(){
        return "show";
    }

    @WorkerThread
    protected void handleMessage(final RemoteMessage remoteMessage) {
        // If reflection fails, the stack trace is printed, post stays null, and the message is
        // dropped without a notification; the configured class needs an accessible no-argument
        // constructor.
        Post post = null;
        final AbstractConfig config = ((NewsApplication)getApplication()).getConfig();
        try {
            //noinspection unchecked
            post = (Post) config.getPostClass().newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if(post != null){
            // Both hook factories are called again for every message, so an override may return a
            // new handler each time.
            final boolean ok = PushNotificationHelper.getInstance()
                    .handleDataAndShowNotification(
                            this,
                            remoteMessage,
                            post,
                            createOnCustomPostExtraHandler(),
                            createOnCustomNotificationBuilder());
            // Show tracking runs only when a notification was actually posted; a missing title or
            // a null custom builder gives false.
            if(ok){
                trackNotificationShow();
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "onMessageReceived. Body: " + remoteMessage.getData());

        // The helper needs the NewsApplication config, so messages for any other application type
        // are logged and dropped.
        if (!(getApplication() instanceof NewsApplication)){
            Log.w("xxx", "onMessageReceived. Stopped. Not news application");
            return;
        }

        NewsApplication application = (NewsApplication) getApplication();
        // Repair runs before handling so the config read in handleMessage is usable, but handling
        // continues whatever makeSureAppValid achieves.
        if(!application.validateApp()){
            Log.w("xxx", "onMessageReceived. app invalid state. Resolving");
            application.makeSureAppValid();
        }

        handleMessage(remoteMessage);
    }

    /**
     * A new FCM token goes to the content server; on failure it stays cached and the splash
     * retries it.
     */
    @Override
    public void onNewToken(String token) {
        // A token that arrives while FCM is unsupported is neither sent nor cached.
        if (getApplication() instanceof NewsApplication && ((NewsApplication) getApplication()).supportFCM()) {
            PushNotificationHelper.getInstance().registerDeviceToAppContent((NewsApplication) getApplication(), token);
        }
    }

    protected void trackNotificationShow(){
        if(getApplication() instanceof NewsApplication){
        }
    }
}
