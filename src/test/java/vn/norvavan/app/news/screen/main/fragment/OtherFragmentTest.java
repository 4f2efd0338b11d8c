/*
 * Opens the Other tab and taps rate, share and feedback in turn, checking the intent each one
 * starts. Before the taps it registers a ResolveInfo for the store view, the chooser and the
 * mailto intents, because Robolectric's package manager resolves no activity for them unless told.
 * Each tap's intent is read back with getNextStartedActivity, so the three checks depend on the
 * taps happening in this order. handler builds the ResolveInfo used for each registration.
 */
package vn.norvavan.app.news.screen.main.fragment;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import standin.StandIns;
import vn.norvavan.app.news.R;
import vn.norvavan.app.news.ad.ScriptAdManager;
import vn.norvavan.app.news.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherFragmentTest {

    @After
    public void tearDown() throws Exception {
        ScriptAdManager.getInstance().release();
        StandIns.stopAll();
        TestSupport.forgetDatabases();
    }

    /**
     * J11: on the Other tab, rate opens the store page, share sends the store link through a
     * chooser, feedback writes a mail with the device details.
     */
    @Test
    public void entriesStartTheirIntents() throws Exception {
        TestSupport.startServers(null);
        final FragmentActivity main = TestSupport.openMain();
        // The store URI is built once from the package name and is used both to register its
        // handler and as the expected data of the rate intent.
        final String store = "market://details?id=" + main.getPackageName();
        final ShadowPackageManager packages = shadowOf(main.getPackageManager());
        // The shadow package manager matches these registrations against intents equal to the ones
        // given, so action and data here must match what the entries build.
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), handler());
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), handler());
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), handler());
        EventFragmentTest.tab(main, main.getString(R.string.other)).performClick();

        main.findViewById(R.id.tv_rate).performClick();
        // The rate intent's data must equal the store URI exactly, scheme included.
        assertEquals(store, shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.tv_share).performClick();
        // The started intent is the chooser, and the actual share intent travels inside it as
        // EXTRA_INTENT, so that inner intent is the one checked.
        final Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the ending is checked, so any text before the store link, such as a message, does
        // not affect the assertion.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + main.getPackageName()));

        main.findViewById(R.id.tv_feedback).performClick();
        final Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject is compared with the resource string, so a translation change does not break
        // the test.
        assertEquals(main.getString(R.string.text_feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The device manufacturer in the body stands as evidence that device details are included.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(android.os.Build.MANUFACTURER));
    }

    /**
     * Each call builds a new ResolveInfo with only the activity's package and class names filled
     * in, so the three registrations share no object.
     */
    public static ResolveInfo handler() {
        final ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "handler.example";
        info.activityInfo.name = "handler.example.Handler";
        return info;
    }
}
