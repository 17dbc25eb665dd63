package com.evnonex.photo.activity;

import com.evnonex.photo.MainActivityStart;

/**
 * The main screen opened by the launch screen's Start and by the splash: the home with the
 * editor, frames, collage and store tiles.
 */
public class LaunchActivity extends MainActivityStart {
}
