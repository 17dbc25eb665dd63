package com.evnonex.pipcollage;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until the collage editor for 3 photos is written. */
public class EditorActivity_3Grid extends AppCompatActivity {}
