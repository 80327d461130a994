/*
 * Builds a colour-picking dialog in code: a preview strip above three sliders seeded from the
 * given colour. Every slider move repaints the preview from getColor. The buttons hand the result
 * to the listener: OK passes the colour, and Cancel or a dismissal goes through onCancel. Callers
 * build the dialog and then call show().
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Colour picker: red, green and blue sliders with a preview; OK reports the opaque colour.
 */
public class royal_AmbilWarnaDialog {

	public interface OnAmbilWarnaListener {
		void onCancel(royal_AmbilWarnaDialog dialog);

		void onOk(royal_AmbilWarnaDialog dialog, int color);
	}

	final OnAmbilWarnaListener listener;
	final AlertDialog dialog;
	final View viewPreview;
	final SeekBar seekRed, seekGreen, seekBlue;

	public royal_AmbilWarnaDialog(Context context, int color, OnAmbilWarnaListener listener) {
		this.listener = listener;
		// One 16dp unit in px, used as the padding and, tripled, as the preview's height.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);

		viewPreview = new View(context);
		layout.addView(viewPreview, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));

		SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Reads all three sliders, not only the moved one, so the preview shows exactly
				// what OK would report.
				viewPreview.setBackgroundColor(getColor());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
		// The alpha of the given colour is dropped; only its red, green and blue parts seed the
		// sliders.
		seekRed = addSeekBar(context, layout, Color.red(color), change);
		seekGreen = addSeekBar(context, layout, Color.green(color), change);
		seekBlue = addSeekBar(context, layout, Color.blue(color), change);
		// addSeekBar sets the progress before it attaches the listener, so no callback runs while
		// seekGreen or seekBlue are still unassigned. The first preview colour is set here
		// instead.
		viewPreview.setBackgroundColor(getColor());

		dialog = new AlertDialog.Builder(context)
				.setView(layout)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						royal_AmbilWarnaDialog.this.listener.onOk(royal_AmbilWarnaDialog.this, getColor());
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// cancel() is used rather than dismiss(), so the cancel listener below
						// reports this button the same way as a back press.
						d.cancel();
					}
				})
				// Cancel, a back press and a touch outside all end here.
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						royal_AmbilWarnaDialog.this.listener.onCancel(royal_AmbilWarnaDialog.this);
					}
				})
				.create();
	}

	private static SeekBar addSeekBar(Context context, LinearLayout layout, int value,
			SeekBar.OnSeekBarChangeListener change) {
		SeekBar seek = new SeekBar(context);
		// 255 matches the 0 to 255 range of each channel that Color.rgb takes.
		seek.setMax(255);
		seek.setProgress(value);
		seek.setOnSeekBarChangeListener(change);
		layout.addView(seek, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return seek;
	}

	/** The colour currently set by the sliders, fully opaque. */
	int getColor() {
		return Color.rgb(seekRed.getProgress(), seekGreen.getProgress(), seekBlue.getProgress());
	}

	public void show() {
		dialog.show();
	}
}
