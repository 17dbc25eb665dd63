/*
 * Checks that the splash screen starts LaunchActivity and finishes itself after two seconds in the
 * foreground. Pausing part-way drops the pending start, and resuming leads to the start within
 * another two seconds.
 */
package com.evnonex.photo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SpleshscreenTest {

    @Test
    public void opensHomeAfterTwoSecondsAndRestartsTheWaitOnReturn() {
        ActivityController<Spleshscreen> c = Robolectric.buildActivity(Spleshscreen.class).setup();
        // 1500 ms is short of the two-second wait, so the pause lands while the start is still
        // pending. A further 2000 ms with nothing started shows the pause cancelled the start
        // rather than just delaying it.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        c.pause();
        shadowOf(Looper.getMainLooper()).idleFor(2000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(c.get()).getNextStartedActivity());

        c.resume();
        shadowOf(Looper.getMainLooper()).idleFor(2000, TimeUnit.MILLISECONDS);
        assertEquals(LaunchActivity.class.getName(),
                shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(c.get().isFinishing());
    }
}
