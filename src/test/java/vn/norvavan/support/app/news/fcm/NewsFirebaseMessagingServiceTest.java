/*
 * Drives NewsFirebaseMessagingService directly through Robolectric's service setup and checks
 * three effects: the notice it posts for a data message, where the notice's tap leads, and how a
 * new push token reaches the content server. message() builds each push from key-value pairs, and
 * notices are read back from the shadow NotificationManager. The token test stops the servers so
 * one send fails, then restarts them and launches the app so the cached token goes out on start.
 */
package vn.norvavan.support.app.news.fcm;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

import standin.NewsServer;
import standin.StandIns;
import vn.norvavan.app.news.R;
import vn.norvavan.app.news.Screens;
import vn.norvavan.app.news.TestSupport;
import vn.norvavan.app.news.screen.detail.DetailActivity;
import vn.norvavan.app.news.screen.main.MainActivity;
import vn.norvavan.support.app.news.NewsApplication;
import vn.norvavan.support.app.news.manager.CategoryManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsFirebaseMessagingServiceTest {
    /**
     * These fields are built for each test instance after Robolectric has created the application,
     * so the shadow notification manager belongs to this test's app.
     */
    private final NewsApplication mApp = (NewsApplication) RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager mNotices =
            shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE));

    @After
    public void tearDown() throws Exception {
        StandIns.stopAll();
        TestSupport.forgetDatabases();
    }

    /**
     * J16: a push naming a post shows a notice; its tap, on an app whose categories are not loaded
     * yet, loads them and opens that post's detail.
     */
    @Test
    public void pushWithPostOpensItsDetail() throws Exception {
        TestSupport.startServers(null);
        Robolectric.setupService(NewsFirebaseMessagingService.class)
                .onMessageReceived(message("title", "<b>Leaders</b> meet", "extras", "{\"id\":\"p1\"}"));
        // Tags in the title are stripped from the notice text: "<b>Leaders</b> meet" shows as
        // "Leaders meet".
        assertEquals("Leaders meet", shadowOf(mNotices.getNotification(0)).getContentText());
        // The saved intent is what the notice's PendingIntent would start when tapped.
        Intent tap = shadowOf(mNotices.getNotification(0).contentIntent).getSavedIntent();

        // Installs a fresh category manager so that the tap meets an app whose categories are not
        // loaded yet.
        CategoryManager.set(mApp.getConfig().createCategoryManager());
        final Activity helper = TestSupport.start(tap).get();
        TestSupport.waitFor("the helper done", helper::isFinishing);
        assertTrue(CategoryManager.getInstance().hasCategory());
        Intent next;
        // The helper may start other activities before the detail, so started intents are drained
        // until DetailActivity's turns up. If none does, next becomes null and the test fails with
        // an exception.
        do {
            next = shadowOf(helper).getNextStartedActivity();
        } while (!DetailActivity.class.getName().equals(next.getComponent().getClassName()));
        final Activity detail = TestSupport.start(next).get();
        // Text from post p1, named in the push extras, proves that the detail opened that post.
        TestSupport.waitFor("the post's detail", () -> Screens.texts(detail.getWindow().getDecorView())
                .contains("Leaders meet to talk about river water sharing"));
    }

    /**
     * A push without a title shows nothing; one without a post opens the main screen.
     */
    @Test
    public void pushWithoutTitleShowsNothingAndWithoutPostOpensMain() throws Exception {
        TestSupport.startServers(null);
        NewsFirebaseMessagingService service = Robolectric.setupService(NewsFirebaseMessagingService.class);
        // No title: nothing is posted, even though the extras name a post.
        service.onMessageReceived(message("extras", "{\"id\":\"p1\"}"));
        assertTrue(mNotices.getAllNotifications().isEmpty());
        // No extras: the tap of this notice targets MainActivity.
        service.onMessageReceived(message("title", "Hello"));
        Intent tap = shadowOf(mNotices.getNotification(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    /**
     * J17: a new token reaches the content server with the device id and the app_id token; one the
     * server could not take stays cached, and the next start (Play services present) sends it.
     */
    @Test
    @Config(shadows = TestSupport.PlayServicesPresent.class)
    public void newTokenIsRegisteredWithDeviceId() throws Exception {
        // Fixes ANDROID_ID so the deviceId in the registration body can be compared.
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        final NewsServer server = TestSupport.startServers(null);
        NewsFirebaseMessagingService service = Robolectric.setupService(NewsFirebaseMessagingService.class);
        service.onNewToken("token-1");
        JsonObject sent = JsonParser.parseString(server.getLastRegistration()).getAsJsonObject();
        assertEquals("token-1", sent.get("registrationId").getAsString());
        assertEquals("device-7", sent.get("deviceId").getAsString());
        // The request carries the app_id string as its token, apart from the push token sent in
        // the body.
        assertEquals(mApp.getString(R.string.app_id), server.getLastRegistrationToken());

        // With the servers stopped, sending token-2 cannot succeed, so the service has to keep it
        // cached.
        StandIns.stopAll();
        service.onNewToken("token-2");
        final NewsServer restarted = TestSupport.startServers(null);
        TestSupport.launch();
        // String.valueOf turns a missing registration into "null", so the check stays false until
        // a send arrives instead of throwing.
        TestSupport.waitFor("the cached token sent",
                () -> String.valueOf(restarted.getLastRegistration()).contains("token-2"));
    }

    private static RemoteMessage message(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments pair up as key, value, key, value: message("title", "Hello") gives
        // {title=Hello}. An odd count throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build();
    }
}
