/*
 * Builds the template screen from its intent extras alone. The title is the category and the
 * template joined by a slash. The preview is looked up as a drawable by name at run time. The
 * subscription view is attached only when an extra asks for it.
 */
package com.alnoza.templates.Activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alnoza.templates.R;
import com.evnonex.subscription.Subscription.Subscription;

/**
 * Template screen opened by a tile of TemplateMainActivity: shows the chosen template's preview
 * ("checkPreview") under its category and name ("category", "template"). A paid template opened
 * while unpaid ("subscrptnscreen" = "purchase") shows the subscription overlay over it.
 */
public class MaskingTemplate extends AppCompatActivity {
    /**
     * The subscription view is added as the last child of this layout, so it draws above the
     * preview.
     */
    private RelativeLayout maskingLayout;
    Subscription subscriptionObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_masking);
        maskingLayout = findViewById(R.id.masking_layout);

        TextView title = findViewById(R.id.masking_title);
        title.setText(getIntent().getStringExtra("category") + " / " + getIntent().getStringExtra("template"));
        ImageView preview = findViewById(R.id.masking_preview);
        preview.setImageResource(getResources().getIdentifier(getIntent().getStringExtra("checkPreview"), "drawable", getPackageName()));

        subscriptionObj = new Subscription(this);
        // Calling equals on the literal keeps a missing extra from throwing; any value other than
        // purchase leaves the overlay off.
        if ("purchase".equals(getIntent().getStringExtra("subscrptnscreen"))) {
            subscriptionObj.setPurchasedDialog(true);
            maskingLayout.addView(subscriptionObj.getView());
        }
    }
}
