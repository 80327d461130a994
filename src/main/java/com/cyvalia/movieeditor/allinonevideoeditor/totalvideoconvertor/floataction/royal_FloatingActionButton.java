/*
 * Draws a round button itself. onDraw fills a circle as large as the shorter side and strokes a
 * plus sign over it, then lets ImageButton draw any image on top. The background is cleared, so
 * only the circle shows.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.floataction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Round floating button: a filled accent circle with a "+" sign, 56dp unless the layout says
 * otherwise.
 */
public class royal_FloatingActionButton extends ImageButton {

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint plusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public royal_FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		setBackgroundColor(Color.TRANSPARENT);
		circlePaint.setColor(0xFFFF4081);
		plusPaint.setColor(Color.WHITE);
		plusPaint.setStrokeWidth(3 * density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 56dp is only the wanted size. resolveSize keeps it within an AT_MOST bound and gives way
		// to an EXACTLY size from the layout.
		int size = (int) (56 * density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = Math.min(cx, cy);
		canvas.drawCircle(cx, cy, r, circlePaint);
		// Each arm of the plus is a third of the radius. For example, a 168px square gives r = 84
		// and arm = 28, so each bar is 56px long.
		float arm = r / 3;
		canvas.drawLine(cx - arm, cy, cx + arm, cy, plusPaint);
		canvas.drawLine(cx, cy - arm, cx, cy + arm, plusPaint);
		super.onDraw(canvas);
	}
}
