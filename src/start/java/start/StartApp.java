/*
 * Runs as a single Robolectric test that points both API url properties at a local stub server,
 * then walks a chain of up to six activities. For each screen it builds and sets up the activity,
 * advances the main looper clock, renders the window and any showing dialog to a PNG, and follows
 * the next explicit intent that the screen started. The walk stops when a screen starts no further
 * in-app activity.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.LocalServer;

/**
 * Starts the app in Robolectric, its host: the launcher (or -Dactivity=class), lets the main looper
 * run for timers, follows the activities each screen starts, prints their names and saves a PNG of
 * each screen under target/screens/. Run with: mvn -B -Pstart test [-Dactivity=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // One returned base address serves both API properties; they are set before any activity
        // is built.
        String base = LocalServer.start(new File("stubs/server-data"));
        System.setProperty("photo.api.url", base);
        System.setProperty("stickers.api.url", base);
        File screens = new File("target/screens");
        screens.mkdirs();

        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            // getLaunchIntentForPackage returns null when the package has no launcher activity,
            // which ends the loop before the first screen.
            intent = ApplicationProvider.getApplicationContext().getPackageManager()
                    .getLaunchIntentForPackage(ApplicationProvider.getApplicationContext().getPackageName());
        } else {
            intent = new Intent().setComponent(new ComponentName(ApplicationProvider.getApplicationContext(), name));
        }
        // Seconds of main-looper time allowed per screen; -Dseconds overrides the default of 5.
        long seconds = Long.getLong("seconds", 5);
        // The cap of six stops screens that start each other in a cycle from looping forever.
        for (int screen = 1; intent != null && screen <= 6; screen++) {
            String cls = intent.getComponent().getClassName();
            System.out.println("screen " + screen + ": " + cls);
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(cls), intent).setup().get();
            // idleFor moves the paused looper's clock forward and runs delayed posts, such as
            // timers, that fall within that window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            // File name from the screen number and the simple class name: screen 2 of
            // a.b.MainActivity becomes 2-MainActivity.png.
            File png = new File(screens, screen + "-" + cls.substring(cls.lastIndexOf('.') + 1) + ".png");
            save(activity, png);
            System.out.println("  saved " + png);
            intent = shadowOf(activity).getNextStartedActivity();
            // Implicit intents have no component and so no class to build; they are logged and
            // skipped until an explicit intent, or none, remains.
            while (intent != null && intent.getComponent() == null) {
                System.out.println("  started outside the app: " + intent);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static void save(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Clamped to 1 because createBitmap rejects a zero width or height, which a window that
        // was never laid out would report.
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White base so that areas the window leaves transparent are not saved as transparent
        // pixels.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        // Only the most recent dialog is drawn, over a darkened screen and centred in the capture.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
            System.out.println("  dialog on top: " + dialog.getClass().getName());
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
