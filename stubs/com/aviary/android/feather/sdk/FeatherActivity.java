// Stands in for com.aviary.android.feather.sdk.FeatherActivity (Aviary photo editor SDK, no longer
// published): an editor that makes no change and hands the given image Uri back as its result.
package com.aviary.android.feather.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FeatherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.setData(getIntent().getData());
        result.putExtra("bitmap-changed", false);
        setResult(RESULT_OK, result);
        finish();
    }
}
