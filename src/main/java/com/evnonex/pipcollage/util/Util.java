/*
 * Shows a long custom toast centred on screen with the hint "Use fingers to adjust image", using
 * the designtoast layout, whose text view holds the message.
 */
package com.evnonex.pipcollage.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evnonex.pipcollage.R;

public class Util {
    /**
     * pContext must be an Activity, since it is cast to one to get its inflater and the toast's
     * parent view.
     */
    public void customToast(Context pContext){
        String text = "Use fingers to adjust image";
        // Inflate the Layout
        LayoutInflater inflater = ((Activity) pContext).getLayoutInflater();
        int layout = R.layout.designtoast;
        View layoutview = inflater
                .inflate(layout,
                        (ViewGroup) ((Activity) pContext).findViewById(R.id.toastcustom));
        // Initiate the Text View
        TextView tv = layoutview.findViewById(R.id.texttoast);
        // Set the Text to show in TextView
        tv.setText(text);

        Toast custoast = new Toast(pContext);

        custoast.setView(layoutview);
        custoast.setDuration(Toast.LENGTH_LONG);
        // Centres the toast with no x or y offset.
        custoast.setGravity(Gravity.CENTER, 0, 0);
        // Finally show the toast
        custoast.show();
    }
}
