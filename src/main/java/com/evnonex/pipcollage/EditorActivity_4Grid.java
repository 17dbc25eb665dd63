package com.evnonex.pipcollage;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until the collage editor for 4 photos is written. */
public class EditorActivity_4Grid extends AppCompatActivity {}
