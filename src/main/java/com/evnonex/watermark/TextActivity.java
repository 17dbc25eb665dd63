/*
 * Lets the user type a message and style it with a font, size and colour, then hands all four back
 * to the calling activity as result extras. Two galleries show preview images, and tapping an item
 * updates the shared typeface, textSize or fontFileName fields and restyles the EditText at once.
 * The toolbar buttons switch which gallery panel is visible, open a colour dialog that writes
 * textColor, or finish. The Done button reads whatever those fields hold at that moment, so any
 * style the user never picks keeps its default.
 */
package com.evnonex.watermark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextActivity extends Activity implements View.OnClickListener {

	private String message = null;
	private EditText textInput = null;
	private String fontFileName = null;
	/**
	 * Indexed by font gallery position, so its order must match fontPreviews and the branches in
	 * the font click listener; position 3 maps to "ITCEDSCR.TTF".
	 */
	private String fontFileNames[] = { "Creator_Campotype_smcp.otf",
			"Gangnam.ttf", "GREEB___.ttf", "ITCEDSCR.TTF",
			"Little Snorlax.ttf", "Miss Smarty Pants Skinny.ttf",
			"Miss Smarty Pants.ttf", "POSTOFFICE.ttf", "riesling.ttf",
			"SouthernAire_Personal_Use_Only.ttf" };

	/**
	 * Its length sets the font gallery's item count, so there are ten font positions, the same as
	 * fontFileNames.
	 */
	private Integer fontPreviews[] = {

	R.drawable.font1_creator, R.drawable.font2_gangnam,
			R.drawable.font3_greet, R.drawable.font4_itcedscr,
			R.drawable.font5_little, R.drawable.font6_miss,
			R.drawable.font7_miss, R.drawable.font8_postoffice,
			R.drawable.font9_riesling, R.drawable.font10_southern };

	// LinearLayout buttons
	LinearLayout fontsButton;
	LinearLayout colorButton;
	LinearLayout sizeButton;
	LinearLayout doneButton;

	private TextView fontText, sizeText, colorText, addText;

	private Gallery fontGallery, sizeGallery;

	private LinearLayout fontLayout, sizeLayout;
	/**
	 * Twenty previews drive the size gallery's count; entry p shows size 22 + 4p, so the last
	 * entry, 19, shows 98.
	 */
	Integer sizePreviews[] = { R.drawable.text_22, R.drawable.text_26,
			R.drawable.text_30, R.drawable.text_34, R.drawable.text_38,
			R.drawable.text_42, R.drawable.text_46, R.drawable.text_50,
			R.drawable.text_54, R.drawable.text_58, R.drawable.text_62,
			R.drawable.text_66, R.drawable.text_70, R.drawable.text_74,
			R.drawable.text_78, R.drawable.text_82, R.drawable.text_86,
			R.drawable.text_90, R.drawable.text_94, R.drawable.text_98 };
	/**
	 * Stays null until a font item is tapped, so the EditText keeps its layout font until then.
	 */
	private Typeface typeface = null;
	/**
	 * Starts at 100 and is only replaced when a size item is tapped, so a message finished without
	 * choosing a size is returned with 100.
	 */
	private float textSize = 100;
	private int textColor = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textsyles);

		// This UI font is loaded from the assets "fonts/" folder, while the selectable fonts below
		// are loaded from the assets root.
		Typeface fontTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/roboto_light.ttf");
		fontText = findViewById(R.id.btn_font_text);
		colorText = findViewById(R.id.btn_color_text);
		sizeText = findViewById(R.id.btn_size_text);
		addText = findViewById(R.id.addtextview);
		fontText.setTypeface(fontTypeface);
		colorText.setTypeface(fontTypeface);
		sizeText.setTypeface(fontTypeface);
		addText.setTypeface(fontTypeface);
		textInput = findViewById(R.id.text_edt);

		// Opaque white is the colour returned if the colour dialog is never confirmed.
		textColor = 0xFFFFFFFF;
		textInput.setTextColor(textColor);
		textInput.setTextSize(textSize);
		fontLayout = findViewById(R.id.font_style_lay);
		sizeLayout = findViewById(R.id.font_size_lay);

		fontsButton = findViewById(R.id.btnFonts);
		fontsButton.setOnClickListener(this);

		colorButton = findViewById(R.id.btnColor);
		colorButton.setOnClickListener(this);

		sizeButton = findViewById(R.id.btnSize);
		sizeButton.setOnClickListener(this);

		doneButton = findViewById(R.id.btnDoneText);
		doneButton.setOnClickListener(this);

		fontGallery = findViewById(R.id.font_style_ga);
		fontGallery.setAdapter(new FontAdapter(this));
		fontGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each branch loads the asset named at the same index of fontFileNames, and a new
				// Typeface is created on every tap.
				if (position == 0) {
					typeface = Typeface.createFromAsset(getAssets(),
							"Creator_Campotype_smcp.otf");
				} else if (position == 1) {
					typeface = Typeface.createFromAsset(getAssets(),
							"Gangnam.ttf");
				} else if (position == 2) {
					typeface = Typeface.createFromAsset(getAssets(),
							"GREEB___.ttf");
				} else if (position == 3) {
					typeface = Typeface.createFromAsset(getAssets(),
							"ITCEDSCR.TTF");
				} else if (position == 4) {
					typeface = Typeface.createFromAsset(getAssets(),
							"Little Snorlax.ttf");
				} else if (position == 5) {
					typeface = Typeface.createFromAsset(getAssets(),
							"Miss Smarty Pants Skinny.ttf");
				} else if (position == 6) {
					typeface = Typeface.createFromAsset(getAssets(),
							"Miss Smarty Pants.ttf");
				} else if (position == 7) {
					typeface = Typeface.createFromAsset(getAssets(),
							"POSTOFFICE.ttf");
				} else if (position == 8) {
					typeface = Typeface.createFromAsset(getAssets(),
							"riesling.ttf");
				} else if (position == 9) {
					typeface = Typeface.createFromAsset(getAssets(),
							"SouthernAire_Personal_Use_Only.ttf");
				}
				// The file name, not the Typeface, is what the caller receives, and it stays null
				// if no font was picked.
				fontFileName = fontFileNames[position];
				textInput.setTextSize(textSize);
				textInput.setTypeface(typeface);
			}
		});
		sizeGallery = findViewById(R.id.font_size_ga);
		sizeGallery.setAdapter(new SizeAdapter(this));
		sizeGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {
				// Each branch stores the size and applies it in one step. setTextSize(float) uses
				// scaled pixels, and position 5 gives 22 + 4 × 5 = 42.
				if (postion == 0) {
					textSize = 22;
					textInput.setTextSize(22);
				} else if (postion == 1) {
					textSize = 26;
					textInput.setTextSize(26);
				} else if (postion == 2) {
					textSize = 30;
					textInput.setTextSize(30);
				} else if (postion == 3) {
					textSize = 34;
					textInput.setTextSize(34);
				} else if (postion == 4) {
					textSize = 38;
					textInput.setTextSize(38);
				} else if (postion == 5) {
					textSize = 42;
					textInput.setTextSize(42);
				} else if (postion == 6) {
					textSize = 46;
					textInput.setTextSize(46);
				} else if (postion == 7) {
					textSize = 50;
					textInput.setTextSize(50);
				} else if (postion == 8) {
					textSize = 54;
					textInput.setTextSize(54);
				} else if (postion == 9) {
					textSize = 58;
					textInput.setTextSize(58);
				} else if (postion == 10) {
					textSize = 62;
					textInput.setTextSize(62);
				} else if (postion == 11) {
					textSize = 66;
					textInput.setTextSize(66);
				} else if (postion == 12) {
					textSize = 70;
					textInput.setTextSize(70);
				} else if (postion == 13) {
					textSize = 74;
					textInput.setTextSize(74);
				} else if (postion == 14) {
					textSize = 78;
					textInput.setTextSize(78);
				} else if (postion == 15) {
					textSize = 82;
					textInput.setTextSize(82);
				} else if (postion == 16) {
					textSize = 86;
					textInput.setTextSize(86);
				} else if (postion == 17) {
					textSize = 90;
					textInput.setTextSize(90);
				} else if (postion == 18) {
					textSize = 94;
					textInput.setTextSize(94);
				} else if (postion == 19) {
					textSize = 98;
					textInput.setTextSize(98);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id because this one listener serves all four toolbar buttons.
		int id = v.getId();

		if (id == R.id.btnFonts) {
			// The font and size panels are mutually exclusive, so showing one always hides the
			// other.
			fontLayout.setVisibility(View.VISIBLE);
			sizeLayout.setVisibility(View.GONE);

		} else if (id == R.id.btnSize) {
			sizeLayout.setVisibility(View.VISIBLE);
			fontLayout.setVisibility(View.GONE);

		} else if (id == R.id.btnColor) {

			colorpicker();

		} else if (id == R.id.btnDoneText) {

			// An empty message only shows a toast and keeps the activity open, so nothing is
			// returned until text is entered.
			message = textInput.getText().toString();
			if (message.length() == 0) {
				Toast.makeText(getApplicationContext(),
						"Please Enter Some Message", Toast.LENGTH_SHORT).show();
			} else {
				// The caller must read these four keys. "textsize" is a float, "textcolor" is an
				// ARGB int, and "typeface" is an asset file name or null.
				Intent returnIntent = new Intent();
				returnIntent.putExtra("text", message);
				returnIntent.putExtra("textcolor", textColor);
				returnIntent.putExtra("textsize", textSize);
				returnIntent.putExtra("typeface", fontFileName);
				setResult(RESULT_OK, returnIntent);
				finish();
			}

		}
	}

	public void colorpicker() {
		// The dialog always opens on opaque green rather than the current text colour. Cancel
		// leaves textColor unchanged, and OK both stores the colour and repaints the preview.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, 0xff00ff00,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						textColor = color;
						textInput.setTextColor(color);
					}
				});
		dialog.show();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Backs the size gallery with one image per entry in sizePreviews. Item and id are just the
	 * position, which the click listener maps to a size.
	 */
	class SizeAdapter extends BaseAdapter {
		Context context;
		/**
		 * Never assigned, so it stays 0, and setBackgroundResource(0) leaves each preview with no
		 * background.
		 */
		int background;

		public SizeAdapter(TextActivity context) {
			this.context = context;

		}

		@Override
		public int getCount() {
			return sizePreviews.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is built on every call and convertView is not reused. FIT_XY
			// stretches each preview to the cell's bounds.
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(sizePreviews[position]);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(background);
			return imageView;
		}

	}

	/**
	 * Mirrors SizeAdapter for the font previews, so gallery position equals the index into
	 * fontPreviews and fontFileNames.
	 */
	class FontAdapter extends BaseAdapter {
		Context context;
		int background;

		public FontAdapter(TextActivity context) {
			this.context = context;

		}

		@Override
		public int getCount() {
			return fontPreviews.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(context);
			// The position is always below fontPreviews.length because getCount returns that
			// length.
			imageView.setImageResource(fontPreviews[position]);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(background);
			return imageView;
		}

	}
}
