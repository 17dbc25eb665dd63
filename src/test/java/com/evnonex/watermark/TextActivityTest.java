/*
 * Checks the text screen's result. Done with empty text toasts and stays open; with text it
 * finishes, returning the text, colour, size and font name as extras. A second instance picks size
 * position 5, font position 1 and the colour dialog's starting colour, and those choices must
 * reach its result.
 */
package com.evnonex.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    @Test
    public void doneReturnsTextWithColorSizeAndFontOrAsksForText() {
        TextActivity a = Robolectric.buildActivity(TextActivity.class).setup().get();
        View done = a.findViewById(R.id.btnDoneText);

        done.performClick();
        assertEquals("Please Enter Some Message", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // defaults: white, size 100, no font picked
        ((EditText) a.findViewById(R.id.text_edt)).setText("Hello");
        done.performClick();
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Hello", result.getStringExtra("text"));
        // The read default 0 differs from white, so a missing extra fails.
        assertEquals(0xFFFFFFFF, result.getIntExtra("textcolor", 0));
        assertEquals(100f, result.getFloatExtra("textsize", 0), 0);
        assertNull(result.getStringExtra("typeface"));

        // a picked size, font and colour
        TextActivity b = Robolectric.buildActivity(TextActivity.class).setup().get();
        b.findViewById(R.id.btnSize).performClick();
        // Opening the size panel hides the font panel.
        assertEquals(View.VISIBLE, b.findViewById(R.id.font_size_lay).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.font_style_lay).getVisibility());
        Gallery sizes = b.findViewById(R.id.font_size_ga);
        // Size position 5 comes back as 42.
        sizes.performItemClick(null, 5, 5);
        b.findViewById(R.id.btnFonts).performClick();
        Gallery fonts = b.findViewById(R.id.font_style_ga);
        // Font position 1 comes back as Gangnam.ttf.
        fonts.performItemClick(null, 1, 1);
        // The colour dialog is confirmed unchanged and yields opaque green, so its starting colour
        // differs from the text's default white.
        b.findViewById(R.id.btnColor).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click handling finish before done is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) b.findViewById(R.id.text_edt)).setText("Hi");
        b.findViewById(R.id.btnDoneText).performClick();

        result = shadowOf(b).getResultIntent();
        // Unlike the empty case, valid text finishes the screen.
        assertTrue(b.isFinishing());
        assertEquals(42f, result.getFloatExtra("textsize", 0), 0);
        assertEquals("Gangnam.ttf", result.getStringExtra("typeface"));
        assertEquals(0xff00ff00, result.getIntExtra("textcolor", 0));
    }
}
