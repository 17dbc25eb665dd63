/*
 * Shared by both template adapters; position is read at tap time.
 */
package com.alnoza.templates.Adapters;

import android.view.View;

/** Tap on a row of the category strip or the template grid. */
public interface RecyclerViewClickListener {
    void onClick(View view, int position);
}
