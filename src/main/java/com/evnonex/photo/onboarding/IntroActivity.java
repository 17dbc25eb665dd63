/*
 * Has no screen of its own: onCreate sets the seen flag, starts LaunchActivity and finishes at
 * once, so Back from the main screen does not return here.
 */
package com.evnonex.photo.onboarding;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evnonex.photo.R;
import com.evnonex.photo.activity.LaunchActivity;

/**
 * Shown by the launch screen's Start until it has run once; it marks itself as seen in
 * myPrefs/isIntroOpnend and goes on to the main screen.
 */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences.Editor editor = getSharedPreferences("myPrefs", MODE_PRIVATE).edit();
        editor.putBoolean("isIntroOpnend", true);
        // apply writes to disk in the background, but the in-memory value is set at once, before
        // LaunchActivity starts.
        editor.apply();
        startActivity(new Intent(this, LaunchActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
}
