/*
 * Exercises the frames list screen, which pages a frame grid and a shape grid in two ViewFlippers,
 * each with its own row of page dots. The tests fling over one grid, check each grid's height
 * derived from the screen, and check that tapping a cell starts FramesActivity with the cell's tag
 * as frame number. They also follow the storage permission path a device below Android 10 takes,
 * including a permanent denial. openOnAndroid9 changes the static Build.VERSION.SDK_INT and the
 * package's requested permissions after setup, and restoreSdk resets SDK_INT after every test
 * because the field outlives a single test.
 */
package com.evnonex.instapicframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void restoreSdk() {
        // Puts SDK_INT back to 35 so that later tests do not run with the value openOnAndroid9
        // left in this static field.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    /** The frames list as on a device below Android 10, storage not granted yet. */
    private MainActivity openOnAndroid9() {
        MainActivity activity = open();
        // The level is lowered only after setup, so the screen is created normally and only the
        // later cell taps see 28.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        // This is the shadow package manager's own record, so editing its array changes what the
        // manager reports for the app.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        for (int i = 0; i < info.requestedPermissions.length; i++) {
            // the package manager grants its own package every permission it lists
            if (info.requestedPermissions[i].endsWith("_EXTERNAL_STORAGE")) info.requestedPermissions[i] = "not.granted";
        }
        return activity;
    }

    private MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A quick horizontal swipe from fromX to toX at height y, as the finger makes it. */
    private static void fling(Activity activity, float fromX, float toX, float y) {
        // All events share the down time t, so they form one gesture. The moves come 10 ms apart
        // and the fourth is ACTION_UP at t + 40.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 4; i++) {
            // For fromX 300 and toX 20, x takes the values 230, 160, 90 and 20, a 280 pixel swipe
            // in 40 ms.
            float x = fromX + (toX - fromX) * i / 4;
            int action = i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Sending through the activity routes each event to whichever view lies under (x, y),
            // as a real touch would be routed.
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, action, x, y, 0));
        }
    }

    /**
     * Gives the on-screen y of the view's vertical middle, used to aim a fling at one grid and not
     * the other.
     */
    private static int middleY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1] + view.getHeight() / 2;
    }

    private static int dotRes(Activity activity, int id) {
        // Reports the drawable resource the dot's background was loaded from, which tells an
        // active dot from an inactive one.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void flingFlipsThePagesOfTheGridUnderTheFingerAndMovesItsDots() {
        MainActivity activity = open();
        ViewFlipper frames = activity.findViewById(R.id.flipper);
        ViewFlipper shapes = activity.findViewById(R.id.flipper2);

        // A right-to-left swipe over the frame grid moves it forward to page 1 and must leave the
        // shape grid on page 0.
        fling(activity, 300, 20, middleY(frames));
        assertEquals(1, frames.getDisplayedChild());
        assertEquals(0, shapes.getDisplayedChild());
        // The dots follow the page: the first dot turns inactive and the second turns active.
        assertEquals(R.drawable.inactive, dotRes(activity, R.id.framepage_1));
        assertEquals(R.drawable.active, dotRes(activity, R.id.framepage_2));

        // back from the first shape page wraps to the last one
        fling(activity, 20, 300, middleY(shapes));
        // Index 5 is the sixth and last shape page, so going back from page 0 wraps around. Its
        // dot is shapepage_6.
        assertEquals(5, shapes.getDisplayedChild());
        // The frame grid keeps page 1, since this fling was made over the shape grid.
        assertEquals(1, frames.getDisplayedChild());
        assertEquals(R.drawable.inactive, dotRes(activity, R.id.shapepage_1));
        assertEquals(R.drawable.active, dotRes(activity, R.id.shapepage_6));
    }

    @Test
    public void eachGridTakesHalfTheScreenBelowTheBar() {
        MainActivity activity = open();
        int bar = activity.findViewById(R.id.txt_tapGrid).getHeight();
        int screen = activity.getResources().getDisplayMetrics().heightPixels;

        // A bar height of zero would make the check below pass for the wrong reason.
        assertTrue(bar > 0);
        // Uses integer division. For example, a screen of 800 and a bar of 50 give (800 - 50) / 2
        // - 15 = 360 pixels for each grid.
        assertEquals((screen - bar) / 2 - 15, activity.findViewById(R.id.inflate_layout).getLayoutParams().height);
        assertEquals((screen - bar) / 2 - 15, activity.findViewById(R.id.inflate_layoutShape).getLayoutParams().height);
    }

    @Test
    public void cellTapOpensTheFrameScreenWithItsFrameNumber() {
        MainActivity activity = open();
        // Cells are found by their tag string; tag "30" must become frame_number 30.
        activity.getWindow().getDecorView().findViewWithTag("30").performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FramesActivity.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check.
        assertEquals(30, started.getIntExtra("frame_number", -1));
    }

    @Test
    public void belowAndroid10ACellOpensTheFrameScreenOnceStorageIsGranted() {
        MainActivity activity = openOnAndroid9();
        activity.getWindow().getDecorView().findViewWithTag("3").performClick();
        // the system is asked first, the frame screen does not open yet
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // The first permission asked for is WRITE_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        // A grant with request code 1 must open the frame screen for the cell tapped earlier, here
        // frame 3.
        activity.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("frame_number", -1));
    }

    @Test
    public void storageDeniedForGoodShowsTheSettingsDialog() {
        MainActivity activity = openOnAndroid9();
        activity.getWindow().getDecorView().findViewWithTag("3").performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Both permissions are denied here, which sends the request on to Dexter.
        activity.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // Dexter asks again through its own screen; the system answers "denied, don't ask again"
        Intent dexter = shadowOf(activity.getApplication()).getNextStartedActivity();
        DexterActivity dexterActivity = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        // Lets Dexter's screen make its own permission request before that request is read.
        shadowOf(Looper.getMainLooper()).idle();
        String[] again = shadowOf(dexterActivity).getLastRequestedPermission().requestedPermissions;
        dexterActivity.onRequestPermissionsResult(42, again, new int[]{PackageManager.PERMISSION_DENIED});
        // Runs the callbacks that follow the second denial, including showing the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog shown last must be the screen's own settings dialog, recognised by its title
        // text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(R.id.dialog_title);
        assertEquals("Allow Photo Editor to access photos  on your device.", title.getText().toString());
    }
}
