package vn.norvavan.app.news;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.StandIns;
import vn.norvavan.app.news.ad.ScriptAdManager;
import vn.norvavan.app.news.screen.main.fragment.CategoryFragment;
import vn.norvavan.app.news.screen.main.fragment.HotNewsFragment;

/**
 * The README's start: the stand-in servers on the sample content, then the app as a launcher starts
 * it (the manifest's Application, then its launcher activity) until the main screen has its lists;
 * prints the texts on screen and saves a screenshot to target/main-screen.png. Run with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // native graphics set up their JNI buffer classes on first use; on an app thread that lookup aborts the JVM
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        TestSupport.startServers(null);
        try {
            final FragmentActivity main = TestSupport.openMain();
            final HotNewsFragment home = Screens.fragment(main, HotNewsFragment.class);
            final CategoryFragment categories = Screens.fragment(main, CategoryFragment.class);
            TestSupport.waitFor("the main screen's lists", () -> !Screens.posts(home).isEmpty()
                    && !Screens.items(categories).isEmpty());
            // two more seconds for the images, which load on the app's own threads
            final long settled = System.currentTimeMillis() + 2000;
            TestSupport.waitFor("the images", () -> System.currentTimeMillis() > settled);

            final View screen = main.getWindow().getDecorView();
            System.out.println("Texts on " + main.getClass().getSimpleName() + ":");
            printShownTexts(screen);
            final File png = new File("target", "main-screen.png");
            png.getParentFile().mkdirs();
            final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            ScriptAdManager.getInstance().release();
            StandIns.stopAll();
        }
    }

    /** The texts of the TextViews at least partly on screen, in drawing order. */
    private static void printShownTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printShownTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
