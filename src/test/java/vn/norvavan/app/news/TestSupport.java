package vn.norvavan.app.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import standin.NewsServer;
import standin.StandIns;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in servers, the launcher's part, and waiting for the app's
 * background work (it runs on real threads and posts back to the main looper).
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-ins on the sample content, or on the given JSON when it is not null. */
    public static NewsServer startServers(String contentJson) throws IOException {
        File content = StandIns.SAMPLE_CONTENT;
        if (contentJson != null) {
            content = File.createTempFile("content", ".json");
            content.deleteOnExit();
            Files.write(content.toPath(), contentJson.getBytes(StandardCharsets.UTF_8));
        }
        return StandIns.startAll(content);
    }

    public static String sampleContent() throws IOException {
        return new String(Files.readAllBytes(StandIns.SAMPLE_CONTENT.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Forgets both databases the app opened: their singletons outlive a test while Robolectric
     * gives the next test new files. Call it in @After of tests that store posts or categories.
     */
    public static void forgetDatabases() throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[]{vn.norvavan.app.news.db.DBAccess.class,
                vn.norvavan.support.app.news.db.DBAccess.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Starts the manifest's launcher activity with the launcher's intent, as a launcher does. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Launches the app and returns the main screen its splash starts. */
    public static FragmentActivity openMain() throws ClassNotFoundException {
        return (FragmentActivity) followNext(launch().get()).get();
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Waits until the activity starts another one, then starts that one. */
    public static ActivityController<? extends Activity> followNext(final Activity from) throws ClassNotFoundException {
        final Intent[] next = new Intent[1];
        waitFor("an activity started from " + from, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return start(next[0]);
    }

    /**
     * Shadow for tests of a device with Play services (the real play-services-base finds none under
     * Robolectric). One class for all such tests: tests shadowing the GoogleApiAvailability
     * singleton with different classes share a sandbox and break each other.
     */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }
}
