/*
 * Text entry screen where the user types a message and picks a font, a size and a colour, then
 * returns them to the caller. The result carries the extras "text", "textcolor", "textsize" and
 * "typeface". Three toolbar buttons change tint to show which one is active. The font and size
 * buttons open a horizontal list panel (text_font_size) filled by CustomAdapter, and while that
 * panel is shown the done button acts as "back" and closes it. Much of the code re-hides the
 * system bars after touches, clicks, dialog results, back presses and the keyboard closing, using
 * different helpers depending on API level. Back handling goes through onBackPressedLogic, both
 * from onBackPressed and, on API 33 and later, from an OnBackInvokedCallback.
 */
package com.evnonex.global.stickers.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.window.OnBackInvokedDispatcher;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evnonex.global.stickers.R;
import com.bramerel.sharekit.CommonMethods;
import com.bramerel.sharekit.HelperFunctionKt;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextActivity extends Activity implements View.OnClickListener {
    private String edit_text_str = null;
    private TextView mFontTextView, mColorTextView, mSizeTextView;
    /**
     * Asset font file names; CustomAdapter uses the row position as an index into this array.
     */
    private String[] fonts = {"Creator_Campotype_smcp.otf", "Gangnam.ttf", "GREEB___.ttf", "ITCEDSCR.TTF", "Little Snorlax.ttf", "Miss Smarty Pants Skinny.ttf", "Miss Smarty Pants.ttf", "POSTOFFICE.ttf", "riesling.ttf", "SouthernAire_Personal_Use_Only.ttf"};
    private Typeface externalFont = null;
    /**
     * Current size in sp, since TextView.setTextSize(float) uses sp units. It is returned as
     * "textsize" and defaults to 30, which is also an entry in textSizeRec.
     */
    private int defaultTextSize = 30;
    /**
     * The colour sent back as "textcolor"; onCreate sets it to black and the colour dialog's OK
     * replaces it.
     */
    private int textcolor = 0;
    public EditText text_edt = null;
    private RecyclerView textSize_StyleView;
    private CustomAdapter customAdapterObj;
    private LinearLayout text_font_size;
    private LinearLayout topbarLayout;
    int activeColor;
    int deactiveColor;
    int deactiveColorPink;
    /**
     * The keyboard state from the last layout pass; it is compared with the new state so each show
     * or hide is handled once.
     */
    private boolean keyboardVisible = false;
    CommonMethods commonMethods;
    private String[] textSizeRec;
    private FloatingActionButton doneBtn;
    private int displayHeight, displayWidth;
    /**
     * Stays null until the user taps a font, so the "typeface" extra is null when no font was
     * chosen.
     */
    private String typeFaceName = null;
    /**
     * Asset font applied only to the three toolbar buttons.
     */
    private String FONT_STYLE = "Roboto-Medium.ttf";
    private Typeface typeface;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.global_text_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, () -> {
                onBackPressedLogic();
            });
        }

        // Twenty sizes from 22 to 98 in steps of 4.
        textSizeRec = new String[]{"22", "26", "30", "34", "38", "42", "46", "50", "54", "58", "62", "66", "70", "74", "78", "82", "86", "90", "94", "98"};
        // Must run before the code below, because it looks up text_edt and the buttons that later
        // calls use.
        init();

        // Pads the root view by the system bars plus the IME insets, so the content sits above the
        // keyboard. CONSUMED stops the insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.text_main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        commonMethods = new CommonMethods(this);
        // From API 29 a helper handles the bars. Below that, the window draws behind the bars,
        // they are hidden, and a listener hides them again whenever the fullscreen flag is
        // cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            HelperFunctionKt.makeStatusBarTransparent2(this,false);
        } else {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            commonMethods.hidesystemBars(this);
            getWindow().getDecorView()
                    .setOnSystemUiVisibilityChangeListener(visibility -> {
                        // A zero result means the fullscreen flag is gone, so the bars have come
                        // back and are hidden again.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            commonMethods.hideSystemBars1(this);
                        }
                    });
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setNavigationBarColor(Color.BLACK);

        // Returning false lets the EditText still handle the touch itself (focus, cursor,
        // keyboard) after the cursor is shown and the bars are hidden.
        text_edt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                text_edt.setCursorVisible(true);
                commonMethods.hideSystemBars1(TextActivity.this);
                return false;
            }
        });

        RelativeLayout mainLayout = findViewById(R.id.main_layout);

        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a press that lands outside the edit box's on-screen rectangle hides the
                // keyboard and clears focus. Raw coordinates and the global rectangle are both in
                // screen space, so they can be compared directly.
                if (event.getAction() == MotionEvent.ACTION_DOWN && text_edt != null) {
                    Rect rect = new Rect();
                    text_edt.getGlobalVisibleRect(rect);
                    if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {

                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(text_edt.getWindowToken(), 0);
                        text_edt.clearFocus();
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                            commonMethods.hidesystemBars(TextActivity.this);
                        } else {
                            commonMethods.hideSystemBars1(TextActivity.this);
                        }
                        // The outside press is consumed; touches inside the box fall through as
                        // false.
                        return true;
                    }
                }
                return false;
            }
        });

        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                // The keyboard counts as shown when the area below the visible frame is more than
                // 15% of the root height. For example, with a root height of 2000 and r.bottom of
                // 1200, 800 > 300 means visible; with r.bottom of 1950, 50 means hidden.
                boolean isKeyboardNowVisible = keypadHeight > screenHeight * 0.15;

                if (isKeyboardNowVisible != keyboardVisible) {
                    // On the shown-to-hidden transition only, the bars are hidden again at 100,
                    // 300 and 600 ms after detection.
                    if (!isKeyboardNowVisible) {
                        // Keyboard was just hidden
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(() -> {
                            // Hide system bars after keyboard is gone
                            commonMethods.hideSystemBars1(TextActivity.this);
                        }, 100);
                        handler.postDelayed(() -> {
                            // Hide system bars after keyboard is gone
                            commonMethods.hideSystemBars1(TextActivity.this);
                        }, 300);
                        handler.postDelayed(() -> {
                            // Hide system bars after keyboard is gone
                            commonMethods.hideSystemBars1(TextActivity.this);
                        }, 600);
                    }
                    // Updated only on a change, so steady layout passes schedule no further hide
                    // calls.
                    keyboardVisible = isKeyboardNowVisible;
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        // The stored colour and the visible colour start out equal, so returning without opening
        // the picker sends black.
        textcolor = Color.BLACK;
        text_edt.setTextColor(Color.BLACK);
        text_edt.setTextSize(defaultTextSize);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.displayHeight = metrics.heightPixels;
        this.displayWidth = metrics.widthPixels;

        text_font_size = findViewById(R.id.text_font_size);
        textSize_StyleView = findViewById(R.id.recycler_view);
        // Horizontal and not reversed, so sizes run left to right from smallest to largest.
        LinearLayoutManager lin_layout = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        textSize_StyleView.setLayoutManager(lin_layout);

        // No tool is selected at first, so all three buttons start in their inactive tint.
        deactiveAllColor();

    }

    /**
     * The colour button uses its own pink inactive tint, while the font and size buttons use the
     * common one.
     */
    private void deactiveAllColor() {
        setCompoundDrawableColor(mFontTextView, deactiveColor);
        setCompoundDrawableColor(mColorTextView, deactiveColorPink);
        setCompoundDrawableColor(mSizeTextView, deactiveColor);
    }

    private void init() {

        mFontTextView = findViewById(R.id.btnFont);
        mFontTextView.setOnClickListener(this);
        mColorTextView = findViewById(R.id.btnColor);
        mColorTextView.setOnClickListener(this);
        mSizeTextView = findViewById(R.id.btnTextSize);
        mSizeTextView.setOnClickListener(this);

        doneBtn = findViewById(R.id.textimageeditdoneBtn);
        doneBtn.setOnClickListener(this);
        topbarLayout = findViewById(R.id.topbar);


        text_edt = findViewById(R.id.text_edt);

        typeface = Typeface
                .createFromAsset(
                        this.getAssets(),
                        FONT_STYLE);

        mFontTextView.setTypeface(typeface);
        mColorTextView.setTypeface(typeface);
        mSizeTextView.setTypeface(typeface);

        // Colours are read once here and reused by the tint methods and by CustomAdapter for
        // highlighting rows.
        Resources resource = getResources();
        activeColor = resource.getColor(R.color.activeColor); //getting Color value from colors.xml
        deactiveColor = resource.getColor(R.color.deactiveColor);
        deactiveColorPink = resource.getColor(R.color.deactiveColorPink);


    }

    /**
     * A new adapter is built on every font or size click, so the highlighted row resets to none.
     */
    private void setDataToRecyclerView(String[] values, String textClicked) {

        // set a custom adapter to the RecyclerView
        customAdapterObj = new CustomAdapter(this, values, textClicked);
        textSize_StyleView.setAdapter(customAdapterObj);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only up to API 29 are the bars hidden again on resume.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            Log.e("below10", "below10");
            commonMethods.hideSystemBars1(this);
        }
    }

    /**
     * Rows are rendered and taps handled according to textClicked, which is either "font" or
     * "textsize". Tapping a row changes text_edt straight away and moves the highlight to that
     * row.
     */
    class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
        Context context;
        /**
         * -1 matches no position, so no row starts highlighted.
         */
        private int selectedPos = -1;
        String[] textValue;
        String textClicked;

        public CustomAdapter(Context context, String[] values, String textClicked) {
            this.context = context;
            this.textValue = values;
            this.textClicked = textClicked;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // inflate the row Layout and pass it to ViewHolder
            View view = inflater.inflate(R.layout.global_size_layout, parent,
                    false);
            return new MyViewHolder(view);

        }

        // This method is called for each positions to bind data to layout elements.
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int postion) {
            if (selectedPos == postion) {
                holder.textView.setTextColor(activeColor);
            } else {
                holder.textView.setTextColor(deactiveColor);
            }
            // The reference comparison matches because onClick passes the literal "font", and
            // equal string literals are interned as one object.
            if (textClicked == "font") {
                // Font rows set only the typeface, so each row shows its existing text drawn in
                // that font. Size rows show the size number instead.
                Typeface tf = Typeface.createFromAsset(getAssets(), fonts[postion]);
                holder.textView.setTypeface(tf);
            } else {
                holder.textView.setText(textValue[postion]);
            }
            holder.textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The switch compares by equals, so it matches the same two kinds as the
                    // branch above.
                    switch (textClicked) {
                        case "font":
                            externalFont = Typeface.createFromAsset(
                                    getAssets(), fonts[postion]);
                            typeFaceName = fonts[postion];
                            // Reapplies the current size together with the new font, and records
                            // the asset name for the result.
                            text_edt.setTextSize(defaultTextSize);
                            text_edt.setTypeface(externalFont);
                            selectedPos = postion;
                            // Rebinding every row clears the previous highlight and draws the new
                            // one.
                            notifyDataSetChanged();
                            break;
                        case "textsize":
                            // The row text is parsed as the new size; for example, "42" becomes 42
                            // sp on the edit box.
                            defaultTextSize = Integer.valueOf(textValue[postion]);
                            text_edt.setTextSize(defaultTextSize);
                            selectedPos = postion;
                            notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // This method returns the number of elements in the dataset
        @Override
        public int getItemCount() {
            return textValue.length;
        }

        // class to define layout elements and data to create final layout.
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public MyViewHolder(View v) {
                super(v);
                textView = v.findViewById(R.id.bg_icon_btn);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnFont) {
            activeFont();
            // While the panel is open, the done button shows a back icon and closes the panel
            // instead of returning the result.
            doneBtn.setImageResource(R.drawable.ic_action_back);
            text_font_size.setVisibility(View.VISIBLE);
            setDataToRecyclerView(fonts, "font");
        } else if (id == R.id.btnColor) {
            activeColor();
            colorpicker();
        } else if (id == R.id.btnTextSize) {
            activeSize();
            doneBtn.setImageResource(R.drawable.ic_action_back);
            text_font_size.setVisibility(View.VISIBLE);
            setDataToRecyclerView(textSizeRec, "textsize");
        } else if (id == R.id.textimageeditdoneBtn) {
            // With the panel open, the first press closes it and restores the done icon. Only a
            // press with the panel closed returns the result.
            if (text_font_size.getVisibility() == View.VISIBLE) {
                topbarLayout.setVisibility(View.VISIBLE);
                text_font_size.setVisibility(View.INVISIBLE);
                doneBtn.setImageResource(R.drawable.ic_action_donetext);
            } else {
                edit_text_str = text_edt.getText().toString();
                // Empty text shows a toast and keeps the screen open; nothing is returned.
                if (edit_text_str.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Some Message",
                            Toast.LENGTH_SHORT).show();
                } else {

                    Intent mIntent = new Intent();
                    mIntent.putExtra("text",
                            edit_text_str);
                    mIntent.putExtra("textcolor", textcolor);
                    mIntent.putExtra("textsize", defaultTextSize);
                    // This may be null when no font was picked (see typeFaceName).
                    mIntent.putExtra("typeface", typeFaceName);

                    setResult(Activity.RESULT_OK, mIntent);
                    finish();
                }
            }
        }
        // Runs after every click, whichever branch was taken.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            commonMethods.hidesystemBars(this);
        } else {
            commonMethods.hideSystemBars1(this);
        }
    }

    private void activeFont() {
        setCompoundDrawableColor(mFontTextView, activeColor);
        setCompoundDrawableColor(mColorTextView, deactiveColorPink);
        setCompoundDrawableColor(mSizeTextView, deactiveColor);
    }

    private void activeColor() {
        setCompoundDrawableColor(mFontTextView, deactiveColor);
        setCompoundDrawableColor(mColorTextView, activeColor);
        setCompoundDrawableColor(mSizeTextView, deactiveColor);
    }

    private void activeSize() {
        setCompoundDrawableColor(mFontTextView, deactiveColor);
        setCompoundDrawableColor(mColorTextView, deactiveColorPink);
        setCompoundDrawableColor(mSizeTextView, activeColor);

    }

    /**
     * Tints the label and each non-null compound drawable (left, top, right and bottom slots) with
     * SRC_IN, so each icon's shape takes the given colour.
     */
    private void setCompoundDrawableColor(TextView textview, int color) {
        textview.setTextColor(color);
        for (Drawable drawable : textview.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color,
                        PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public void colorpicker() {
        // The picker always opens on green rather than the current text colour.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(TextActivity.this, Color.GREEN, new AmbilWarnaDialog.OnAmbilWarnaListener() {

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    commonMethods.hideSystemBars1(TextActivity.this);
                }
                // Only OK changes the colour; cancel only re-hides the bars on older API levels.
                textcolor = color;
                text_edt.setTextColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    commonMethods.hideSystemBars1(TextActivity.this);
                }
            }
        });
        dialog.show();

    }

    @Override
    public void onBackPressed() {
        onBackPressedLogic();
    }

    /**
     * With the panel open, back closes it just as the done button does. Otherwise the screen
     * finishes with a slide animation and no result is set.
     */
    private void onBackPressedLogic() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            commonMethods.hideSystemBars1(TextActivity.this);
        } else {
            HelperFunctionKt.makeStatusBarTransparent2(TextActivity.this,false);
        }
        if (text_font_size.getVisibility() == View.VISIBLE) {
            text_font_size.setVisibility(View.INVISIBLE);
            topbarLayout.setVisibility(View.VISIBLE);
            doneBtn.setImageResource(R.drawable.ic_action_donetext);
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

    }


}
