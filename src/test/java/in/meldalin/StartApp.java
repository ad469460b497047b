/*
 * Launches the app and, on each pass, waits until the application has queued either a started
 * activity or a started service. A pending service is followed before any activity, so an activity
 * queued behind it is handled on a later pass. The loop ends at the first MainActivity.
 */
package in.meldalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start (not part of the test suite; the README names the command): launches the app
 * from LauncherActivity as a device would, on the backend stand-in, follows each activity and service it
 * starts until the main screen shows, then prints that screen's visible texts and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.goOnline();
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Activity screen = null;
        while (!(screen instanceof MainActivity)) {
            AppTestSupport.waitFor(() -> shadowOf(AppTestSupport.app()).peekNextStartedActivity() != null
                    || shadowOf(AppTestSupport.app()).peekNextStartedService() != null);
            // peek leaves the queued entry in place, while followService and followActivity are
            // the calls that act on it.
            if (shadowOf(AppTestSupport.app()).peekNextStartedService() != null) {
                AppTestSupport.followService();
            } else {
                screen = AppTestSupport.followActivity();
                System.out.println("started " + screen.getClass().getSimpleName());
            }
        }
        // Three wall-clock seconds let late loads reach the screen before its texts and picture
        // are taken.
        long settle = System.currentTimeMillis() + 3000;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > settle);
        View root = screen.getWindow().getDecorView();
        System.out.println("The main screen shows:");
        printTexts(root);
        // At xhdpi the 360×640 dp window is about 720×1280 px; native graphics mode makes draw
        // render real pixels into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; FileOutputStream throws if the target folder does not
        // exist.
        File png = new File("target", "main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of it: " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk that skips any hidden subtree, since isShown is false when the view or an
     * ancestor is hidden. It prints every non-empty TextView, buttons included.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
