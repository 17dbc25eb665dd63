/*
 * Shows a bottom sheet with a three-column grid of promoted apps; tapping a cell opens that app's
 * Play Store page. The list comes from JSON cached in the user preferences under
 * json_stringphotoapp. When that entry is empty, show() fetches the list through RetroClient,
 * caches it and fills the grid from the callback. Dialog, grid, adapter and list live in static
 * fields that each show() replaces, so a response still pending from an earlier call fills
 * whichever sheet was created last.
 */
package com.bramerel.sharekit;

import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.photo.api.RetroClient;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrossPromoBottomSheet {


    static BottomSheetDialog dialog;
    static RecyclerView recycler_view_crosspromtionl;
    static FirstScreenCrossPromoAdapter myAdapter;
    /**
     * Click listeners read this at tap time, so a position is resolved against whatever list was
     * last assigned here.
     */
    private static List<AppsListHealthApp> arrPackageData;
    private static int fbhealthVersion = 0;

    /**
     * Must run on the UI thread, since it builds and shows a dialog. The sheet is shown at once on
     * both paths; without a cache it stays empty until the response arrives.
     */
    public static void show(Activity activity) {

        dialog = new BottomSheetDialog(activity, R.style.BottomSheet);

        View sheetView = LayoutInflater.from(activity).inflate(R.layout.bottomsheet_cross_promo, null);
        dialog.setContentView(sheetView);

        // Runs each time the sheet appears. It hides the activity window's soft keyboard, clears
        // the dialog window background so the layout's own background shows, and paints the
        // navigation bar white.
        dialog.setOnShowListener(dialogInterface -> {
            View view = activity.getWindow().getDecorView();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && view.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setNavigationBarColor(Color.WHITE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int systemUiVisibilityFlags = window.getDecorView().getSystemUiVisibility(); // get existing flags

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The light-navigation flag, API 26 and up, turns the navigation icons
                        // dark so they stay visible on white.
                        systemUiVisibilityFlags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    }

                    window.getDecorView().setSystemUiVisibility(systemUiVisibilityFlags); // updated flags
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Stops the system from drawing a contrast scrim over the white bar.
                    window.setNavigationBarContrastEnforced(false);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // setNavigationBarColor only takes effect while the window draws its own
                    // system bar backgrounds.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }

            }
        });


        // An anonymous TypeToken subclass keeps the List element type that erasure would drop, so
        // Gson builds AppsListHealthApp objects rather than generic maps.
        Type listType = new TypeToken<List<AppsListHealthApp>>() {
        }.getType();

        Gson gson = new Gson();

        SharedPreferences preferences = activity.getSharedPreferences("user", MODE_PRIVATE);

        String prefstored_strings = preferences.getString("json_stringphotoapp", "");

        // Gson returns null for an empty string, so the list is null on the uncached path; only
        // the cached branch uses it.
        arrPackageData = gson.fromJson(prefstored_strings, listType);


        recycler_view_crosspromtionl = sheetView.findViewById(R.id.recycler_view_crosspromtion);

        recycler_view_crosspromtionl.setLayoutManager(new GridLayoutManager(activity, 3));

        // Only presence is checked: once the JSON is stored, this sheet never fetches again,
        // whatever version the server holds.
        if (prefstored_strings.equalsIgnoreCase("")) {

            Log.d("already", " not loaded");

            LoadCrossHealthApps(activity);

        } else {

            Log.d("already", "loaded");

            myAdapter = new FirstScreenCrossPromoAdapter(activity, arrPackageData);
            recycler_view_crosspromtionl.setAdapter(myAdapter);
            recycler_view_crosspromtionl.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    String packageName = arrPackageData.get(position).getAppPackage();
                    actionView("https://play.google.com/store/apps/details?id=" +
                            packageName, activity);
                }
            }));

        }


        dialog.show();

    }

    /**
     * Retrofit runs the request off the main thread and, on Android, delivers the callback on the
     * main thread, so the views can be touched directly.
     */
    private static void LoadCrossHealthApps(Activity activity) {

        ApiService apiService = RetroClient.getApiService();

        Call<CrossPromotionListHealthApp> call = apiService.getMyJSONHealthApp();

        call.enqueue(new Callback<CrossPromotionListHealthApp>() {
            @Override
            public void onResponse(Call<CrossPromotionListHealthApp> call,
                                   Response<CrossPromotionListHealthApp> response) {
                // An unsuccessful HTTP status does nothing: nothing is cached, no toast appears,
                // and the open sheet stays empty.
                if (response.isSuccessful()) {

                    arrPackageData = response.body().getAppsList();

                    int healHwVersion = response.body().getHealthWVersion();

                    Gson gson = new Gson();

                    // Serializing the list back means the next show() takes the cached branch.
                    String json = gson.toJson(arrPackageData);

                    SharedPreferences preferences = activity.getSharedPreferences("user", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("json_stringphotoapp", json);
                    fbhealthVersion = preferences.getInt("fbhealthwVersion", 0);

                    // Writes server_version_health only when the server version is not above the
                    // stored fbhealthwVersion, and then writes the stored value. Example: server 3
                    // with stored 5 writes 5; server 6 with stored 5 leaves that key untouched.
                    // fbhealthwVersion itself is never written here.
                    if (healHwVersion <= fbhealthVersion) {
                        Log.w("AppVersion", "healthwversion: " + healHwVersion + " fbhealthVersion: " + fbhealthVersion);
                        editor.putInt("server_version_health", fbhealthVersion);
                    }
                    // commit() writes the JSON and any version synchronously, blocking the main
                    // thread for the disk write.
                    editor.commit();
                    myAdapter = new FirstScreenCrossPromoAdapter(activity, arrPackageData);
                    recycler_view_crosspromtionl.setAdapter(myAdapter);
                    recycler_view_crosspromtionl.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            String packageName = arrPackageData.get(position).getAppPackage();
                            actionView("https://play.google.com/store/apps/details?id=" +
                                    packageName, activity);
                        }
                    }));

                }
            }

            // Covers I/O errors and bodies that fail to parse; the sheet is dismissed so it does
            // not stay open and empty.
            @Override
            public void onFailure(Call<CrossPromotionListHealthApp> call, Throwable t) {
                Log.w("AppVersion", "HealthApp Version Failure");
                Toast.makeText(activity, "Please Check Internet Connection..",
                        Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

    }

    /**
     * Static twin of CommonMethods.actionView: with no connection it shows a toast, and any
     * exception from startActivity is printed and dropped.
     */
    public static void actionView(String url, Context context) {
        if (isConnectedToInternet(context)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True on the first CONNECTED network of any type; a null service, a null array or any
     * exception gives false.
     */
    public static boolean isConnectedToInternet(Context context) {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
