/*
 * ImageView that clips its drawing to a rounded rectangle the size of the view before the normal
 * image drawing runs.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.extrautils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("DrawAllocation")
public class royal_RoundedImageView  extends ImageView {

	public royal_RoundedImageView(Context context) {
		super(context);
	}

	public royal_RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public royal_RoundedImageView(Context context, AttributeSet attrs,
                            int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		Path clipPath = new Path();
		// The clip spans 0,0 to getWidth() by getHeight() with corner radii of 5 in x and y; the
		// Path is allocated on each draw, which the DrawAllocation suppression covers.
		clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),5, 5, Path.Direction.CW);
		canvas.clipPath(clipPath);
		// Clipping must come before super.onDraw so the image is drawn only inside the rounded
		// shape.
		super.onDraw(canvas);
	}

}
