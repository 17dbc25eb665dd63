package com.evnonex.photo.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main screen opened by the launch screen's Start and by the splash.
 */
public class LaunchActivity extends AppCompatActivity {
}
