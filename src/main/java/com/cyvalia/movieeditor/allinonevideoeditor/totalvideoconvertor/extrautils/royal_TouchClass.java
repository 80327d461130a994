/*
 * Touch listener that drags the touched ImageView by setting its translation, then pins it back
 * inside a box from 0,0 to wwidth by wheight. ACTION_DOWN stores the finger's offset from the
 * current translation in _xDelta and _yDelta, and each ACTION_MOVE reuses that offset so the view
 * follows the finger without jumping.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.extrautils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Drag handler that keeps an ImageView inside a wwidth by wheight area, using raw screen
 * coordinates.
 */
public class royal_TouchClass implements View.OnTouchListener {
	Bitmap bitmap = null;
	Context context = null;
	private int imgheight = 0;
	private int imgwidth = 0;
	private int wheight = 0;
	private int wwidth = 0;

	public royal_TouchClass(Context context, int wwidth, int wheight) {
		this.wwidth = wwidth; 
		this.wheight = wheight;
		this.context = context; 
	}

	public boolean onTouch(View view, MotionEvent event) {
		final int pointer_x = (int) event.getRawX();
		final int pointer_y = (int) event.getRawY();
		ImageView imgimage = (ImageView) view;
		imgwidth = imgimage.getWidth();
		imgheight = imgimage.getHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// Example: finger at raw x 300 with translation 50 gives _xDelta 250, so a move to 320
			// sets translation 70.
			this._xDelta = (int) (pointer_x - imgimage.getTranslationX());
			this._yDelta = (int) (pointer_y - imgimage.getTranslationY());

			break;
		case MotionEvent.ACTION_MOVE:
			// The drag is applied only while the view lies fully inside the box, so after it
			// crosses an edge the clamp below pulls it back first.
			if (imgimage.getX() >= 0 && imgimage.getY() >= 0
					&& imgimage.getX() <= wwidth - imgwidth
					&& imgimage.getY() <= wheight - imgheight) {
				imgimage.setTranslationX(pointer_x - _xDelta);
				imgimage.setTranslationY(pointer_y - _yDelta);
			}
			// Corners are tested first so both axes are pinned together, and the single-edge
			// branches then pin one axis; pinning sets translation, which matches getX and getY
			// only when the view's layout left and top are 0.
			if (imgimage.getX() <= 0 && imgimage.getY() <= 0) {
				imgimage.setTranslationX(0);
				imgimage.setTranslationY(0);
			} else if (imgimage.getY() <= 0
					&& imgimage.getX() >= wwidth - imgwidth) {
				imgimage.setTranslationY(0);
				imgimage.setTranslationX(wwidth - imgwidth);
			} else if (imgimage.getY() >= wheight - imgheight
					&& imgimage.getX() <= 0) {
				imgimage.setTranslationX(0);
				imgimage.setTranslationY(wheight - imgheight);
			} else if (imgimage.getX() <= 0) {
				imgimage.setTranslationX(0);
			} else if (imgimage.getY() <= 0) {
				imgimage.setTranslationY(0);
			} else if (imgimage.getX() >= wwidth - imgwidth
					&& imgimage.getY() >= wheight - imgheight) {
				imgimage.setTranslationX(wwidth - imgwidth);
				imgimage.setTranslationY(wheight - imgheight);
			} else if (imgimage.getX() >= wwidth - imgwidth) {
				imgimage.setTranslationX(wwidth - imgwidth);
			} else if (imgimage.getY() >= wheight - imgheight) {
				imgimage.setTranslationY(wheight - imgheight);
			}

			break;
		}
		// Returning true consumes ACTION_DOWN, so the following ACTION_MOVE events are delivered
		// to this listener.
		return true;
	}

	private int _xDelta;
	private int _yDelta;
}
