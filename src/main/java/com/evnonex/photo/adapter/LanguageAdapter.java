/*
 * Shows a selectable list of languages, each row pairing a name with a flag. A tap stores the
 * chosen language code and applies it as the app locale. Row position is the shared key: it
 * indexes languageNames, the flag array and language_short alike. The checked row lives in the
 * static selctedPos, so every adapter instance agrees on it, and each click rebinds all rows so
 * only that row stays checked. The five-argument constructor also lets a tap refresh a native ad.
 */
package com.evnonex.photo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.photo.R;
import com.evnonex.photo.util.Library;
import com.evnonex.photo.util.Util;
import com.bramerel.sharekit.AdmobAds;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    private String[] languageNames;
    /**
     * Row positions map to these codes by index, so languageNames and lang_flag must list the
     * languages in this same order.
     */
    private String[] language_short = {"en", "zh", "ru", "fr", "es", "ar", "ja", "de", "ko", "pt", "it", "in", "nl"};
    private Context context;
    private TypedArray lang_flag;

    private SharedPreferences launchDataPreferences;
    private SharedPreferences.Editor prefsEditor;

    private int radioBtn;
    private String languageToLoad;

    /**
     * Starts at -1, so no row is checked until the user taps one; because it is static, it
     * outlives any single adapter instance.
     */
    public static int selctedPos = -1;
    int firsttimeshow = 0;
    public static int lang_position;
    private Library library;
    LinearLayout nativeAdContainer;
    AdmobAds admobAdsObject;

    public LanguageAdapter(String[] languageNames, TypedArray lang_flag,
                           Context context) {
        this.languageNames = languageNames;
        this.context = context;
        this.lang_flag = lang_flag;

        launchDataPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        prefsEditor = launchDataPreferences.edit();
        languageToLoad = launchDataPreferences.getString("languageToLoad",
                "en");

        // Index of the saved code in language_short: a saved "ja" gives 6, a missing key falls
        // back to "en" and gives 0, and a code not in the list gives -1.
        radioBtn = getIndexOf(language_short, launchDataPreferences.getString(
                "languageToLoad", "en"));

        library = new Library(context);
    }

    public LanguageAdapter(String[] languageNames, TypedArray lang_flag,
                           Context context, LinearLayout nativeAdContainer, AdmobAds admobAds) {
        this.languageNames = languageNames;
        this.context = context;
        this.lang_flag = lang_flag;

        library = new Library(context);

        launchDataPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        languageToLoad = launchDataPreferences.getString("languageToLoad",
                "en");

        radioBtn = getIndexOf(language_short, launchDataPreferences.getString(
                "languageToLoad", "en"));
        firsttimeshow = 1;

        this.nativeAdContainer = nativeAdContainer;
        this.admobAdsObject = admobAds;
    }


    /**
     * Linear search with equals that returns the first matching index or -1; a null string throws
     * NullPointerException on the first comparison.
     */
    public int getIndexOf(String[] array, String string) {
        for (int i = 0; i < array.length; i++)

            if (string.equals(array[i]))
                return i;

        return -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_row, parent, false);
        return new ViewHolder(view);

    }

    /**
     * The button checked by the most recent tap, kept so the next tap can clear it at once, before
     * the rebind runs.
     */
    RadioButton lastbtn = null;

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.name.setText(languageNames[position]);
        viewHolder.img_flag.setImageDrawable(lang_flag.getDrawable(position));

        // A recycled holder must have its checked state reset on every bind, or a reused row would
        // keep a stale check.
        viewHolder.radioButton.setChecked(position == selctedPos);

        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (lastbtn != null) {
                    lastbtn.setChecked(false);
                }
                lastbtn = viewHolder.radioButton;
                // The holder's current adapter position is used instead of the bound position, so
                // the saved index matches the row as it is now; tapping the fourth row saves index
                // 3 and the code "fr".
                selctedPos = viewHolder.getAdapterPosition();
                languageToLoad = language_short[viewHolder.getAdapterPosition()];
                Log.e("TAG", languageToLoad + viewHolder.getAdapterPosition());
                library.saveBoolean("langnew", true, context);
                library.saveInt("radiobtnpositionlang", viewHolder.getAdapterPosition(), context);
                library.saveInt("radiobtnposition", viewHolder.getAdapterPosition(), context);
                library.saveString("languageToLoad", languageToLoad, context);
                library.updateLocale(languageToLoad);
                // Rebinds every row so the checked state follows selctedPos.
                notifyDataSetChanged();
                // The static flag allows only one ad refresh while it stays true, and only
                // adapters built with the five-argument constructor have an AdmobAds object.
                if (admobAdsObject != null && !Util.isLanguageNativeRefresed) {
                    admobAdsObject.displayAdmobAdOnLoad_Lang(nativeAdContainer, 5);
                    Util.isLanguageNativeRefresed = true;
                }
            }
        });

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private ImageView img_flag;
        private RadioButton radioButton;
        private RelativeLayout lang_layout;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.language_name);
            radioButton = view.findViewById(R.id.radio_button);
            lang_layout = view.findViewById(R.id.flag_layout);
            img_flag = view.findViewById(R.id.img_flag);
        }
    }

    @Override
    public int getItemCount() {
        return languageNames.length;
    }
}
