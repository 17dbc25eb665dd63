/*
 * Drives the text screen through Robolectric and checks what its done button does. The first test
 * types text, then picks a font and a size from the shared RecyclerView and accepts the colour
 * dialog, and reads the result intent. The second checks that done with no text only shows a toast
 * and keeps the screen open. Done both closes an open option list and, when no list is open,
 * finishes with the result, so the order of clicks matters.
 */
package com.evnonex.global.stickers.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.global.stickers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    @Test
    public void doneReturnsTextFontSizeAndColour() {
        // setup() drives the activity through create, start and resume, so its views exist and can
        // be clicked at once.
        TextActivity text = Robolectric.buildActivity(TextActivity.class).setup().get();
        ((EditText) text.findViewById(R.id.text_edt)).setText("Hello");
        RecyclerView list = text.findViewById(R.id.recycler_view);

        text.findViewById(R.id.btnFont).performClick();
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        layOut(text);
        // Adapter position 1 of the font list is the entry the result is later expected to name as
        // Gangnam.ttf.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        text.findViewById(R.id.textimageeditdoneBtn).performClick(); // closes the list
        text.findViewById(R.id.btnTextSize).performClick();
        layOut(text);
        // Position 3 of the size list is the choice the result is expected to carry as textsize
        // 34.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        text.findViewById(R.id.textimageeditdoneBtn).performClick();
        text.findViewById(R.id.btnColor).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the callbacks posted by the dialog's dismissal before the activity's state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the lists and the dialog must not end the activity; only the next done click
        // may.
        assertFalse(text.isFinishing());

        text.findViewById(R.id.textimageeditdoneBtn).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Intent result = shadowOf(text).getResultIntent();
        assertEquals("Hello", result.getStringExtra("text"));
        assertEquals("Gangnam.ttf", result.getStringExtra("typeface"));
        // The defaults of 0 make a missing extra fail the check instead of passing by accident.
        assertEquals(34, result.getIntExtra("textsize", 0));
        assertEquals(0xff00ff00, result.getIntExtra("textcolor", 0));
    }

    @Test
    public void emptyTextIsNotReturned() {
        TextActivity text = Robolectric.buildActivity(TextActivity.class).setup().get();
        // The text field starts empty, so this click tests the empty-input branch.
        text.findViewById(R.id.textimageeditdoneBtn).performClick();
        assertEquals("Please Enter Some Message", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
    }

    /**
     * Gives the whole window a fixed 320 by 470 pixel layout, so the list has real bounds and lays
     * out its rows.
     */
    private static void layOut(Activity activity) {
        // Pending main-looper work, such as the adapter change from the last click, has to run
        // before the measure pass.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(470, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
    }
}
