package com.evnonex.pipcollage;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until the collage editor for 5 photos is written. */
public class EditorActivity_5Grid extends AppCompatActivity {}
