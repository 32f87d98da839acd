package hr.galtato.fiskalna;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import posserver.PosServer;

/**
 * README's start command, not part of the test suite: starts the stand-in POS server, then the app
 * as Android does (FiskalnaApplication, then the launcher activity of the manifest), prints the
 * screen that shows with its visible texts and writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        PosServer server = PosServer.start(0);
        // Both properties are set before the activity is built, so any code that reads them during
        // startup already sees this server's address.
        System.setProperty("fiskalna.pos.url", server.getBaseUrl());
        System.setProperty("fiskalna.admin.url", server.getBaseUrl());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
            // The launcher class is loaded by name and narrowed with asSubclass, so a launcher
            // that is not an Activity fails here with ClassCastException; setup() then takes the
            // activity through create, start and resume.
            Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // Runs main-looper work due within the next two seconds of shadow clock, so delayed
            // posts made during startup run before the screen is read; anything due later is not
            // reached.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            View window = activity.getWindow().getDecorView();
            // Each showing dialog overwrites window, so when several dialog fragments show, the
            // last one in the fragment manager's list is the one printed and drawn.
            for (Fragment fragment : activity.getFragmentManager().getFragments()) {
                Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("Dialog: " + fragment.getClass().getSimpleName());
                    window = dialog.getWindow().getDecorView();
                }
            }
            printTexts(window);
            screenshot(window, new File("target/screen.png"));
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk: an invisible or gone view ends the walk for its whole subtree, and a
     * TextView is printed only if its text is not empty. Every line gets the same two-space indent
     * whatever the depth.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }

    static void screenshot(View view, File file) throws Exception {
        // A view not laid out yet has width or height 0, which Bitmap.createBitmap rejects;
        // Math.max keeps each side at least 1, giving a 1 by 1 image instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // PNG is lossless, so the quality 100 has no effect; try-with-resources closes the file
        // even if compress throws. The target directory must already exist or FileOutputStream
        // throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}
