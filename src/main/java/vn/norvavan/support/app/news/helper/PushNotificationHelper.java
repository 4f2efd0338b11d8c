/*
 * Singleton that turns FCM data payloads into one notification and registers the device token with
 * the content server. handleDataAndShowNotification reads title and extras from the payload, fills
 * the Post through Extras or a custom handler, and passes it to showNotification. showNotification
 * builds a PendingIntent to DetailHelperActivity when the post has an id (otherwise to the main
 * activity), ensures the channel, and lets a custom builder replace or veto the notification.
 * registerDeviceToAppContent posts the token; on failure it caches the token in SharedPreferences
 * with the app version code, and loadSavedGCMRegistrationId drops a cached token from another
 * version.
 */
package vn.norvavan.support.app.news.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import vn.norvavan.support.app.news.NewsApplication;
import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.config.AbstractConfig;
import vn.norvavan.support.app.news.constant.Constant;
import vn.norvavan.support.app.news.item.api.APIResponse;
import vn.norvavan.support.app.news.item.post.Post;
import vn.norvavan.support.app.news.screen.DetailHelperActivity;
import vn.norvavan.support.builder.UrlBuilder;
import vn.norvavan.support.helper.DeviceHelper;
import vn.norvavan.support.loader.DataLoader;
import vn.norvavan.support.util.Formatter;
import vn.norvavan.support.util.Util;

@SuppressWarnings("WeakerAccess")
public class PushNotificationHelper {
    /**
     * The return value is ignored by the caller, so a handler must modify the given post in place.
     */
    public interface OnCustomPostExtraHandler{
        Post parsePost(@NonNull Post post, RemoteMessage remoteMessage, String dataExtra);
    }

    /**
     * The returned builder replaces the default one; returning null suppresses the notification,
     * and showNotification then returns false.
     */
    public interface OnCustomNotificationBuilder{
        NotificationCompat.Builder createBuilder(@NonNull NotificationCompat.Builder builder, NotificationManager notificationManager, Post post);
    }

    /**
     * Gson sends this as the registration body under the keys deviceId, registrationId and
     * deviceInfo; info holds a JSON text nested as a plain string.
     */
    static class DeviceInfo{
        @SuppressWarnings("CanBeFinal")
        @SerializedName("deviceId")
        String id;

        @SuppressWarnings("CanBeFinal")
        @SerializedName("registrationId")
        String registrationId;

        @SuppressWarnings("CanBeFinal")
        @SerializedName("deviceInfo")
        String info;
    }

    private static PushNotificationHelper sInstance = new PushNotificationHelper();

    public static PushNotificationHelper getInstance(){
        return sInstance;
    }

    @WorkerThread
    public boolean handleDataAndShowNotification(FirebaseMessagingService firebaseMessagingService,
                                                 RemoteMessage remoteMessage,
                                                 @NonNull Post post){
        // Without hooks, the default extras parsing and the unmodified default builder are used.
        return handleDataAndShowNotification(firebaseMessagingService, remoteMessage, post, null, null);
    }

    /**
     * Gson target for the "extras" payload; getId maps a missing id to "", so setId never receives
     * null from here.
     */
    public class Extras{
        @SerializedName("id")
        private String mId;

        public String getId() {
            return mId == null ? "" : mId;
        }
    }

    /**
     * @return true if notification is shown, otherwise false
     */
    @WorkerThread
    public boolean handleDataAndShowNotification(FirebaseMessagingService firebaseMessagingService,
                                                 RemoteMessage remoteMessage,
                                                 @NonNull Post post,
                                                 @Nullable OnCustomPostExtraHandler onCustomPostExtraHandler,
                                                 @Nullable OnCustomNotificationBuilder onCustomNotificationBuilder) {

        boolean notificationShown = false;
        Map<String, String> map = remoteMessage.getData();

        String id = null;
        // An absent key gives null, which fails instanceof, so each field stays null unless the
        // payload carries it.
        if(map.get("id") instanceof String){
            id = map.get("id");
        }
        String title = null;
        if(map.get("title") instanceof String){
            title = map.get("title");
        }
        String desc = null;
        if(map.get("desc") instanceof String){
            desc = map.get("desc");
        }

        // The title is the only required field; a payload without one returns false and shows
        // nothing.
        boolean shouldShow = title != null;
        if(shouldShow) {
            String dataExtra =
                    map.get("extras") instanceof String ?
                            map.get("extras") : null;

            // When extras is absent or empty, the post is passed on unchanged, and the custom
            // handler is not called.
            if(!TextUtils.isEmpty(dataExtra)){
                if(onCustomPostExtraHandler == null){
                    // Malformed JSON makes Gson throw here, and nothing in this method catches it.
                    Extras extra = new Gson().fromJson(map.get("extras"), Extras.class);
                    if(extra != null){
                        post.setId(extra.getId());
                        // Only on this default path does the payload title reach the post, and the
                        // notification text is read from post.getTitle().
                        post.setTitle(Formatter.stripHtml(title));
                    }
                }else{
                    onCustomPostExtraHandler.parsePost(post, remoteMessage, dataExtra);
                }
            }

            // A one-element ArrayList is used because the detail screen receives posts as a
            // parcelable list extra.
            List<Post> posts = new ArrayList<>();
            posts.add(post);
            notificationShown = showNotification(firebaseMessagingService, posts, onCustomNotificationBuilder);
        }

        return notificationShown;
    }

    /**
     * The same ID is used for the builder and the O+ channel, so the two must stay equal.
     */
    static final String CHANNEL_ID = "channel_1";

    /**
     * @return true if notification is shown, otherwise false
     */
    private boolean showNotification(Service service, final List<Post> posts, OnCustomNotificationBuilder builder) {

        boolean isNotificationShown = false;
        // The application config supplies the main activity class, so any other host application
        // gets no notification.
        if (!(service.getApplication() instanceof NewsApplication)){
            Log.w("xxx", "showNotification. Stopped. Not news application");
            return false;
        }

        AbstractConfig config = ((NewsApplication)service.getApplication()).getConfig();
        if (config == null) {
            Log.e("xxx", "showNotification config is null");
            return false;
        }

        // Only the first post is shown.
        Post post = posts.get(0);
        long[] pattern = {2000};
        // The resource must decode to a BitmapDrawable, because it is cast without a check.
        Bitmap notificationLargeIcon = ((BitmapDrawable) ContextCompat.getDrawable(service.getApplicationContext(),
                R.drawable.img_notification_large)).getBitmap();

        // A null or empty id opens the main activity instead of the detail screen.
        boolean hasAction = !TextUtils.isEmpty(post.getId());
        Intent intent;
        if(hasAction) {
            intent = new Intent(service, DetailHelperActivity.class);
            // This cast requires an ArrayList of Parcelable posts, which the list built in
            // handleDataAndShowNotification is.
            intent.putParcelableArrayListExtra(Constant.INTENT_DATA_POSTS, (ArrayList<? extends Parcelable>) posts);
        }else{
            intent = new Intent(service, config.getMainActivityClass());
        }
        intent.setAction(String.valueOf(System.currentTimeMillis())); // Make sure this is unique so PendingIntent.FLAG_UPDATE_CURRENT works

        // Create PendingIntent with retain Flags
        PendingIntent pendingIntent =
                PendingIntent.getActivity(
                        service,
                        0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The notification title is the app name, and its text is the post title.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(service, CHANNEL_ID)
                        .setSmallIcon(R.drawable.img_notification)
                        .setContentTitle(service.getString(R.string.app_name))
                        .setLargeIcon(notificationLargeIcon)
                        .setContentText(post.getTitle())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setVibrate(pattern);
        notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Create notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    service.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The custom builder runs after the channel exists and receives the manager, so it can
        // post or configure on its own.
        if(builder != null){
            notificationBuilder = builder.createBuilder(notificationBuilder, notificationManager, post);
        }

        if(notificationBuilder == null){
            Log.i("xxx", "showNotification: ignored due to null builder");
        }else {
            if(hasAction) {
                DetailHelperActivity.setup(service);
            }
            // Notification ID 0 is fixed, so each new notification replaces the previous one.
            notificationManager.notify(0, notificationBuilder.build());
            isNotificationShown = true;
        }
        return isNotificationShown;
    }

    @Nullable
    public String loadSavedGCMRegistrationId(NewsApplication application) {
        SharedPreferences properties = application.getSharedPreferences(Constant.SP_CONFIG, Context.MODE_PRIVATE);

        String savedId = properties.getString(Constant.SP_CONFIG_GCM_ID, null);

        if (savedId != null) {
            // If no version was stored, 0 is used, which differs from any real version code above
            // 0, so the token is discarded.
            int savedVer = properties.getInt(Constant.SP_CONFIG_APP_VERSION, 0);
            int currentVer = application.getVersionCode();

            if (savedVer != currentVer) {
                Log.i("fcm", "App version changed from " + savedVer + " to " + currentVer);
                savedId = null;
            }
        }

        return savedId;
    }

    /**
     * Makes a blocking network call through sendRegistrationIdToServer, so it must run off the
     * main thread.
     */
    public void registerDeviceToAppContent(NewsApplication application, String id) {
        Log.e("fcm", "registerDeviceToAppContent: registration id: " + id);
        // A null token falls back to the cached one; with nothing cached, the method returns
        // without any request.
        if (id == null) {
            id = loadSavedGCMRegistrationId(application);
            Log.e("fcm", "registerDeviceToAppContent: Used cached registration id: " + id);
            if (id == null) return;
        }

        boolean sendSuccess = sendRegistrationIdToServer(application, id);

        if (sendSuccess) {
            // On success the cached token is cleared by storing null, so later fallbacks have
            // nothing to resend; on failure the token is stored with the current version.
            saveRegistrationId(application, null);
            Log.e("fcm", "registerDeviceToAppContent: Sent successfully");
        } else {
            saveRegistrationId(application, id);
            Log.e("fcm", "registerDeviceToAppContent: Sent Failed. Cached for later use");
        }
    }

    public void saveRegistrationId(NewsApplication application, String id) {
        SharedPreferences properties = application.getSharedPreferences(Constant.SP_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = properties.edit();
        editor.putString(Constant.SP_CONFIG_GCM_ID, id);
        // The version code is stored alongside the token so loadSavedGCMRegistrationId can reject
        // tokens cached by an older build.
        editor.putInt(Constant.SP_CONFIG_APP_VERSION, application.getVersionCode());
        // apply writes asynchronously, so a read immediately afterwards in another process may not
        // see the change.
        editor.apply();
        Log.i("fcm", "saveRegistrationId saved for: " + id);
    }

    @WorkerThread
    public boolean sendRegistrationIdToServer(NewsApplication application, String id) {
        UrlBuilder urlBuilder = new UrlBuilder();
        // The endpoint comes from the content base URL and registration path string resources.
        String link = urlBuilder.build(application, R.string.api_app_content_base, R.string.api_app_registration, null);

        //noinspection unchecked
        DataLoader.Builder loaderBuilder = new DataLoader.Builder<>();
        loaderBuilder.setObjectType(APIResponse.class);
        // The app token authenticates the request through the auth header.
        loaderBuilder.addRequestProperty(Constant.PARAM_X_AUTH, application.getAppToken());
        loaderBuilder.addRequestProperty("Content-Type", "application/json");
        loaderBuilder.setLink(link);

        DeviceInfo info = buildDeviceInfo(application, id);
        String json = new Gson().toJson(info);
        loaderBuilder.setPayloadString(json);

        APIResponse response = (APIResponse) loaderBuilder.ok();
        // Only a parsed response with status 0 counts as success; a null result from ok() counts
        // as failure and leads to caching.
        return response != null && response.getStatus() == 0;
    }

    private DeviceInfo buildDeviceInfo(NewsApplication application, String id){
        DeviceInfo info = new DeviceInfo();
        info.registrationId = id;
        // Device id is derived from the MD5 hash of the registration id
        info.id = DeviceHelper.getAndroidId(application, Util.encodeMD5(id));

        // Positional placeholders: %1$s gets DeviceHelper.getManufacturer(), %2$s
        // Build.MANUFACTURER, %3$s the OS version, %4$s and %5$s the default locale's language and
        // country.
        String deviceJSON = "{\"name\": \"%1$s\", \"manufacturer\": \"%2$s\", \"os\": \"android\", \"os_ver\": \"%3$s\", \"lang\": \"%4$s\", \"country\": \"%5$s\" }";
        info.info = String.format(deviceJSON, DeviceHelper.getManufacturer(), Build.MANUFACTURER, DeviceHelper.getOSVersion(), Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());

        return info;
    }
}
