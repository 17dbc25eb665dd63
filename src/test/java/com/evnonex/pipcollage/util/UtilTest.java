package com.evnonex.pipcollage.util;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.evnonex.pipcollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Test
    public void customToastShowsHintCentred() {
        new Util().customToast(Robolectric.buildActivity(MyImagePickerActivity.class).setup().get());

        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Use fingers to adjust image",
                ((TextView) toast.getView().findViewById(R.id.texttoast)).getText().toString());
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
    }
}
