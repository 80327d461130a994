/*
 * Lets the user type one line of text and renders it to a transparent bitmap for use as a video
 * watermark. "Done" stores the text in textString, renders it with the current lastfontsize,
 * lastcolor and lastfont, and unlocks the colour, font, delete and apply controls. The colour
 * dialog and font spinner re-render from the same shared fields. Apply hands the last rendered
 * bitmap on through royal_Utils.txtimage and finishes with result code 100. Delete resets the
 * text, the preview and the control locks.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.utils.royal_AmbilWarnaDialog;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.utils.royal_Utils;

import royal.first.jdd.royal_DataBinder;

public class royal_WaterMarkTextEditorActivity extends Activity implements
		View.OnClickListener {

	private ImageView imgphoto = null;
	private Button add, color, done, delete, apply;
	Spinner fonts;
	private EditText edittxt;
	private LinearLayout panel;
	royal_AmbilWarnaDialog dialog;
	Context mContext;
	TextView tvHeader;

	/**
	 * Must run after setContentView, since each lookup searches the inflated layout; the header
	 * font is loaded from an asset.
	 */
	private void findViewByID() {
		add = (Button) findViewById(R.id.royal_btnaddtext);
		color = (Button) findViewById(R.id.royal_btnsetcolor);
		fonts = (Spinner) findViewById(R.id.royal_spinner1);
		done = (Button) findViewById(R.id.royal_btndone);
		apply = (Button) findViewById(R.id.royal_btnsend);

		edittxt = (EditText) findViewById(R.id.royal_edittxt);
		panel = (LinearLayout) findViewById(R.id.royal_panel);
		delete = (Button) findViewById(R.id.royal_btndelete);
		imgphoto = (ImageView) findViewById(R.id.royal_imageView1);
		tvHeader = (TextView) findViewById(R.id.royal_tvHeader);

		Typeface tf = Typeface.createFromAsset(getAssets(), "milfcd.ttf");
		tvHeader.setTypeface(tf, Typeface.BOLD);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature has to be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.royal_text_editor_layout);
		royal_DataBinder.showInterstitial(this);
		findViewByID();

		// Used later by the spinner adapter and the colour dialog.
		mContext = this;

		// setOnClickListener also makes a view clickable, so the setClickable(false) calls below
		// only take effect because they come after these.
		add.setOnClickListener(this);
		color.setOnClickListener(this);
		done.setOnClickListener(this);
		apply.setOnClickListener(this);

		delete.setOnClickListener(this);

		// controls stay disabled until some text has been entered
		color.setClickable(false);
		apply.setClickable(false);
		fonts.setClickable(false);
		delete.setClickable(false);

		// Only labels; for any position above 0 the font is loaded from "font/<position>.ttf", so
		// "chiller" at 1 uses font/1.ttf.
		String[] arr = { "default", "chiller", "curlz", "forte", "gigi",
				"harington", "myriad" };

		ArrayAdapter<String> adp1 = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_dropdown_item_1line, arr) {

			@Override
			@SuppressLint("ResourceAsColor")
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				// Dropdown rows are drawn as 25 sp black centred text.
				View view = super.getDropDownView(position, convertView, parent);
				((TextView) view).setTextSize(25);
				((TextView) view).setTextColor(Color.BLACK);
				((TextView) view).setGravity(Gravity.CENTER);
				// Position 0 keeps the system typeface, matching the "default" font in
				// textAsBitmap.
				if (position != 0) {

					// setting custom font style
					Typeface myTypeface = Typeface.createFromAsset(getAssets(),
							"font/" + position + ".ttf");

					((TextView) view).setTypeface(myTypeface);
				}

				return view;
			}

			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {

				// The closed spinner's label is styled and then hidden, so it shows no selected
				// text.
				View view = super.getView(position, convertView, parent);
				((TextView) view).setGravity(Gravity.LEFT
						| Gravity.CENTER_VERTICAL);
				((TextView) view).setTextColor(Color.WHITE);
				((TextView) view).setTextSize(20);
				if (position != 0) {

					// setting custom font style
					Typeface myTypeface = Typeface.createFromAsset(
							getAssets(),
							"font/" + position + ".ttf");

					((TextView) view).setTypeface(myTypeface);
				}
				view.setVisibility(View.GONE);
				return view;
			}
		};
		fonts.setAdapter(adp1);
		fonts.setOnItemSelectedListener(itemSelectedListener);
	}

	/**
	 * Maps a position to lastfont and re-renders: position 3 gives "3", and textAsBitmap then
	 * loads font/3.ttf; position 0 gives "default".
	 */
	private OnItemSelectedListener itemSelectedListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// the first call comes from the initial selection and is skipped
			if (initialSelectionDone) {
				lastfont = String.valueOf(position);

				if (position == 0) {
					lastfont = "default";
				}

				// With no text entered yet there is nothing to render; only the font choice is
				// remembered.
				if (textString != null) {
					imgphoto.setImageBitmap(textAsBitmap(textString,
							lastfontsize, lastcolor, true, lastfont));

				}

			}
			// Set after the check, so only the very first callback is skipped.
			initialSelectionDone = true;

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * Start-up rendering defaults; lastfontsize is in pixels, because Paint text size is pixel
	 * based.
	 */
	int lastcolor = Color.WHITE;
	String lastfont = "default";
	int lastfontsize = 150;

	/**
	 * Renders one line of text onto a bitmap sized to fit it, and also stores the result in
	 * txtImage for the apply button.
	 */
	public Bitmap textAsBitmap(String text, float textSize, int textColor,
			boolean original, String lastFont) {

		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTextAlign(Align.LEFT);
		// Every call in this class passes true, so the chosen font is always applied unless it is
		// "default" or null.
		if (original) {
			if (lastFont != null && !lastFont.equals("default")) {
				Typeface face = Typeface.createFromAsset(getAssets(),
						"font/" + lastFont + ".ttf");
				paint.setTypeface(face);
			}
		}

		// The advance width is rounded up by adding one before truncation, so 312.4 becomes 313.
		int width = (int) (paint.measureText(text) + 1.0);
		// Ascent is negative, so the line height is -ascent + descent: ascent -139.2 and descent
		// 36.6 give 139 + 36.6, truncated to 175.
		int height = (int) ((int) -paint.ascent() + paint.descent());

		// Two pixels are trimmed from the bottom, so 175 gives a 173 px tall bitmap; a null text
		// throws earlier, in measureText.
		Bitmap image = Bitmap.createBitmap(width, height - 2,
				Bitmap.Config.ARGB_8888);
		// Gives a fully transparent canvas of the same size to draw on.
		image = makeTransparent(image, 0);
		Canvas canvas = new Canvas(image);
		// The baseline sits at -ascent, so the tallest glyphs touch the top edge.
		canvas.drawText(text, 0, (int) -paint.ascent(), paint);
		txtImage = image;
		return image;
	}

	/**
	 * Copies src onto a cleared bitmap of the same size, drawn at the given alpha (0 to 255); 0
	 * gives a fully transparent result, 255 an unchanged copy.
	 */
	public Bitmap makeTransparent(Bitmap src, int value) {
		int width = src.getWidth();
		int height = src.getHeight();
		Bitmap transBitmap = Bitmap.createBitmap(width, height,
				Config.ARGB_8888);
		Canvas canvas = new Canvas(transBitmap);
		// Clears the new bitmap to fully transparent before drawing.
		canvas.drawARGB(0, 0, 0, 0);
		Paint paint = new Paint();
		paint.setAlpha(value);
		canvas.drawBitmap(src, 0, 0, paint);
		return transBitmap;

	}

	/**
	 * Null means no text has been confirmed; the font listener then skips rendering.
	 */
	public String textString = null;
	boolean initialSelectionDone = false;
	/**
	 * Latest rendered bitmap, overwritten by each textAsBitmap call.
	 */
	Bitmap txtImage = null;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.royal_btnaddtext) {
			// Opens the editor pre-filled with the current text and the cursor at its end, or
			// empty if none exists.
			if (textString == null) {
				edittxt.setText("");
			} else {
				edittxt.setText(textString);
				edittxt.setSelection(textString.length());
			}
			panel.setVisibility(View.VISIBLE);

		} else if (v.getId() == R.id.royal_btndelete) {
			// Restores the start-up state; lastcolor is left as it was, so the next text keeps the
			// chosen colour.
			imgphoto.setImageBitmap(null);
			textString = null;
			panel.setVisibility(View.GONE);
			lastfont = "default";
			fonts.setSelection(0);
			color.setClickable(false);
			apply.setClickable(false);
			fonts.setClickable(false);
			delete.setClickable(false);
			edittxt.setText("");
			imgphoto.setImageBitmap(null);
			imgphoto.setVisibility(View.GONE);

		} else if (v.getId() == R.id.royal_btnsetcolor) {
			// The dialog opens on blue; cancelling changes nothing.
			dialog = new royal_AmbilWarnaDialog(mContext, Color.BLUE,
					new royal_AmbilWarnaDialog.OnAmbilWarnaListener() {
						@Override
						public void onCancel(royal_AmbilWarnaDialog dialog) {

						}

						@Override
						public void onOk(royal_AmbilWarnaDialog dialog,
								int color) {
							// Renders with the picked colour first, then remembers it for later
							// renders.
							imgphoto.setImageBitmap(textAsBitmap(textString,
									lastfontsize, color, true, lastfont));
							lastcolor = color;
						}
					});
			dialog.show();

		} else if (v.getId() == R.id.royal_btnsend) {
			// Whatever was last rendered is passed on; txtImage is only set by textAsBitmap.
			royal_Utils.txtimage = txtImage;
			// Result code 100 carries no data intent; the bitmap goes through
			// royal_Utils.txtimage.
			setResult(100);
			finish();
		} else if (v.getId() == R.id.royal_btndone) {
			// Only non-empty text unlocks the controls; an empty box shows a toast and leaves
			// every field unchanged.
			if (edittxt.getText().toString() != null
					&& !(edittxt.getText().toString().equals(""))) {
				color.setClickable(true);
				apply.setClickable(true);
				fonts.setClickable(true);
				delete.setClickable(true);
				imgphoto.setVisibility(View.VISIBLE);

				textString = edittxt.getText().toString();
				imgphoto.setImageBitmap(textAsBitmap(textString, lastfontsize,
						lastcolor, true, lastfont));

				panel.setVisibility(View.GONE);

				// Hides the soft keyboard once the text is confirmed.
				InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(edittxt.getWindowToken(), 0);

			} else {

				Toast toast = Toast.makeText(getApplicationContext(),
						"Please Enter Text!", Toast.LENGTH_SHORT);
				toast.show();

			}
		}
	}
}
