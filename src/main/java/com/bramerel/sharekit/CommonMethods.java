/*
 * Wraps a Context with small helpers: opening a URL after a connectivity check, writing default
 * SharedPreferences, switching the resource locale, hiding system bars in several ways, and
 * reporting ad revenue to Firebase Analytics. Each paid impression is logged at once as its own
 * event. Its value is also added to a running total under the TroasCache preference key, which is
 * logged as one event and reset once it reaches 0.01. The revenue methods use static
 * CreateSDKApplication fields: mFirebaseAnalytics must be set before any of them runs, and
 * sharedPref before Daily_Ads_RevenueMaxInt, which reads it without assigning it.
 */
package com.bramerel.sharekit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Toast;

import com.CreateSDKApplication;
import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.AdValue;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class CommonMethods {

    /**
     * Used by actionView, isConnectedToInternet, updateLocale and Daily_Ads_Revenue; the save
     * methods ignore it and use the Context passed to them instead.
     */
    private Context context;

    public CommonMethods(Context context) {
        this.context = context;
    }

    /**
     * With no connected network it only shows a toast. Otherwise any exception from startActivity
     * is printed and swallowed, such as no app handling the URL, or a non-Activity context without
     * FLAG_ACTIVITY_NEW_TASK. Callers get no signal that nothing opened.
     */
    public void actionView(String url) {
        if (isConnectedToInternet()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true on the first network in the CONNECTED state, whatever its type. A missing
     * ConnectivityManager, a null array or any exception all give false, for example a
     * SecurityException when ACCESS_NETWORK_STATE is not granted.
     */
    public boolean isConnectedToInternet() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo networkInfo : info) {
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }
    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background. A
     * read right after sees the value, but a process killed just after may lose it; saveBoolean
     * and saveInt behave the same way.
     */
    public void saveString(String Tag, String value, Context context) {
        SharedPreferences prefs;
        SharedPreferences.Editor editor;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        editor.putString(Tag, value);
        editor.apply();
    }

    public void saveBoolean(String Tag, boolean trueorfalse, Context context) {
        SharedPreferences prefs;
        SharedPreferences.Editor editor;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        editor.putBoolean(Tag, trueorfalse);
        editor.apply();
    }

    public void saveInt(String Tag, int value, Context context) {
        SharedPreferences prefs;
        SharedPreferences.Editor editor;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        editor.putInt(Tag, value);
        editor.apply();
    }


    /**
     * Overwrites the locale on the Resources' Configuration and pushes it back, so strings loaded
     * afterwards through this context's resources use the new language. Views already inflated
     * keep their old text until they are recreated.
     */
    public void updateLocale(String lang) {

        Locale myLocale = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

    }

    /**
     * Logs one paid_ad_impression event per AdMob impression with its value, currency, precision
     * and ad unit; the network name is always the literal Admob.
     */
    public void Paid_Ad_Impression(AdValue adValue, String adUnitId) {
        Bundle params = new Bundle();
        // AdMob reports revenue in micros, millionths of the currency unit, so 2500 micros becomes
        // 0.0025.
        double impressionRevenue = adValue.getValueMicros() / 1000000.0;
        params.putDouble(FirebaseAnalytics.Param.VALUE, impressionRevenue);

        Log.e("TAG", "Paid_Ad_Impression revenue: " + impressionRevenue);

        params.putString(FirebaseAnalytics.Param.CURRENCY, adValue.getCurrencyCode());
        params.putString("precision", String.valueOf(adValue.getPrecisionType()));
        params.putString("adunitid", adUnitId);
        params.putString("network", "Admob");

        Log.e("revenue", "Daily_Ads_Revenue paid_ad_impression :" + params);

        firebaseLogEvents("paid_ad_impression", params);

    }

    /**
     * Every event in this class goes through here; it dereferences the static
     * CreateSDKApplication.mFirebaseAnalytics directly.
     */
    private void firebaseLogEvents(String eventName, Bundle params) {
        CreateSDKApplication.mFirebaseAnalytics.logEvent(eventName, params);
    }

    /**
     * Adds one AdMob impression to the TroasCache total and logs the total once it reaches 0.01.
     * Example: a cache of 0.004 plus 3000 micros gives 0.007, which is stored. A next impression
     * of 4000 micros gives 0.011, which is logged as Daily_Ads_Revenue, and the cache is reset to
     * 0.
     */
    public void Daily_Ads_Revenue(AdValue adValue) {

        // Reassigns the shared static on every call, from the application context, replacing
        // whatever instance it held.
        CreateSDKApplication.sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        SharedPreferences.Editor editor = CreateSDKApplication.sharedPref.edit();


        double impressionRevenue = adValue.getValueMicros() / 1000000.0;
        // The total is stored as a float, so the double sum is narrowed on each save and small
        // amounts carry float rounding.
        float currentCache = CreateSDKApplication.sharedPref.getFloat("TroasCache", 0.0f);
        float currentTroasCache = (float) (currentCache + impressionRevenue);

        Log.e("revenue", "currentImpressionRevenue :" + impressionRevenue);
        Log.e("revenue", "currentTroasCache :" + currentTroasCache);


        // Accumulated revenue is logged once it reaches 0.01, otherwise it is kept in the cache
        if (currentTroasCache >= 0.01) {

            LogTroasFirebaseAdRevenueEvent(currentTroasCache);
            //SET TROAS CACHE VALUE TO 0

            editor.putFloat("TroasCache", 0.0f);
            // commit() writes synchronously and blocks the calling thread until the disk write
            // finishes, so the reset is persisted before this method returns.
            editor.commit();

            Log.e("revenue", "currentTroasCache reset:" + CreateSDKApplication.sharedPref.getFloat("TroasCache", 0.0f));

        } else {
            editor.putFloat("TroasCache", currentTroasCache);
            editor.commit();

        }


    }

    private void LogTroasFirebaseAdRevenueEvent(float currentTroasCache) {
        Bundle params = new Bundle();

        params.putDouble(FirebaseAnalytics.Param.VALUE, currentTroasCache);
        // The flushed total is always labelled USD, not with the currency code the impressions
        // reported.
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        firebaseLogEvents("Daily_Ads_Revenue", params);
        Log.e("revenue", "LogTroasFirebaseAdRevenueEvent Daily_Ads_Revenue :" + params);

    }
    /**
     * On API 30 and above it hides the status and navigation bars through the insets controller,
     * and a swipe shows them briefly. The controller is null when the decor view is not attached
     * yet, and then nothing changes. Older versions get the immersive-sticky flags instead.
     */
    public void hideSystemBars1(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // For API level 30 and above
            WindowInsetsController insetsController = decorView.getWindowInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.systemBars());
                insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            // For API level below 30
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);

        }
    }





    /**
     * Applies the legacy immersive-sticky flags on every API level, with no version branch.
     */
    public void hidesystemBars(Activity activity)
    {
        View decorView = activity.getWindow().getDecorView();

        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }

    /**
     * Stretches the window to match its parent and lays it out edge to edge. On API 30 and above
     * it stops fitting system windows, makes the status bar transparent and hides both bars. Below
     * that, FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations and the
     * legacy flags hide the bars.
     */
    public void hidesystemBars3(Activity activity) {

        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        activity.getWindow().setAttributes(attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().setDecorFitsSystemWindows(false);
            if (activity.getWindow().getInsetsController() != null) {
                activity.getWindow().getInsetsController().hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                activity.getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        }
        else{
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_FULLSCREEN);

        }

    }
    /**
     * Hides both bars with the legacy flags and makes their backgrounds transparent, so when a
     * swipe reveals them the content shows through.
     */
    public void hideSystemUI(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
    /**
     * AppLovin counterpart of Paid_Ad_Impression: getRevenue is used as is, with no micros
     * conversion and no currency parameter. The network name comes from the ad, so it names
     * whichever mediated network served it.
     */
    public void Paid_Ad_ImpressionMAxInter(MaxAd ad, String adUnitId) {
        Bundle params = new Bundle();
        double impressionRevenue =ad.getRevenue();
        params.putDouble(FirebaseAnalytics.Param.VALUE, impressionRevenue);

        Log.e("TAG", "Paid_Ad_Impression_applovin: " + impressionRevenue);

        params.putString("precision", String.valueOf(ad.getRevenuePrecision()));
        params.putString("adunitid", adUnitId);
        params.putString("network", ad.getNetworkName());

        Log.e("TAG", "Paid_Ad applovin :" + params);

        firebaseLogEvents("paid_ad_impression_applovin", params);

    }
    /**
     * Uses the same TroasCache key as Daily_Ads_Revenue, so AdMob and AppLovin impressions add
     * into one total. Whichever impression pushes it to 0.01 decides whether it is logged as
     * Daily_Ads_Revenue or daily_ads_revenue_applovin. Example: 0.006 left by AdMob plus 0.005
     * from AppLovin gives 0.011, which is logged under the AppLovin name.
     */
    public void Daily_Ads_RevenueMaxInt(MaxAd ad) {

        SharedPreferences.Editor editor = CreateSDKApplication.sharedPref.edit();

        double impressionRevenue = ad.getRevenue();
        float currentCache = CreateSDKApplication.sharedPref.getFloat("TroasCache", 0.0f);
        float currentTroasCache = (float) (currentCache + impressionRevenue);

        Log.e("TAG", "currentImpressionRevenue Applovin :" + impressionRevenue);
        Log.e("TAG", "currentTroasCache Applovin:" + currentTroasCache);


        if (currentTroasCache >= 0.01) {

            LogTroasFirebaseAdRevenueEventMAx(currentTroasCache);
            //SET TROAS CACHE VALUE TO 0

            editor.putFloat("TroasCache", 0.0f);
            editor.commit();

            Log.e("TAG", "currentTroasCache reset Applovin:" + CreateSDKApplication.sharedPref.getFloat("TroasCache", 0.0f));

        } else {
            editor.putFloat("TroasCache", currentTroasCache);
            editor.commit();

        }


    }
    private void LogTroasFirebaseAdRevenueEventMAx(float currentTroasCache) {
        Bundle params = new Bundle();

        params.putDouble(FirebaseAnalytics.Param.VALUE, currentTroasCache);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        firebaseLogEvents("daily_ads_revenue_applovin", params);
        Log.e("TAG", "LogTroasFirebaseAdRevenueEvent Daily_Ads_Revenue MAX :" + params);

    }
}
