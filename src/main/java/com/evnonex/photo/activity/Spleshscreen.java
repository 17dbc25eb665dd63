/*
 * Splash screen that waits two seconds while it is in the foreground, then opens LaunchActivity
 * and closes itself.
 */
package com.evnonex.photo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.evnonex.photo.R;

public class Spleshscreen extends AppCompatActivity {
    private static final String LOG_TAG = "SplashActivity";
    CountDownTimer countDownTimer;
    private long secondsRemaining;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        // When another activity is already the root of this task, the splash closes at once and
        // shows nothing.
        if (!isTaskRoot()) {
            finish();
            return;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Cancelled here and recreated in onResume, so no launch happens while paused, and coming
        // back restarts the full two-second wait.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        countDownTimer = new CountDownTimer(2 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish()
            {
                Intent intent = new Intent(Spleshscreen.this, LaunchActivity.class);
                startActivity(intent);
                // Finishing after the launch keeps the splash out of the back stack.
                finish();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
