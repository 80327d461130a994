package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.extrautils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Trim range over a video's length in ms: a left and a right thumb dragged along a line. While the
 * video plays, a position mark is shown and the thumbs are blocked.
 */
public class royal_VideoSliceSeekBar extends View {

	public interface SeekBarChangeListener {
		/**
		 * Called on each drag move with the new values in ms. The setters do not call it.
		 */
		void SeekBarValueChanged(int leftThumb, int rightThumb);
	}

	public static final int SELECT_NONE = 0;
	public static final int SELECT_LEFT = 1;
	public static final int SELECT_RIGHT = 2;

	private SeekBarChangeListener listener;
	/**
	 * Stays at 100 until setMaxValue is given the video length.
	 */
	private int maxValue = 100;
	private int leftProgress = 0;
	private int rightProgress = 0;
	private int selectedThumb = SELECT_NONE;
	private int screenWidth;
	private boolean sliceBlocked;
	private boolean showVideoStatus;
	private int videoProgress;

	private final float thumbRadius;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public royal_VideoSliceSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		thumbRadius = 10 * density;
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(3 * density);
		rangePaint.setColor(0xFFFF4081);
		rangePaint.setStrokeWidth(5 * density);
		thumbPaint.setColor(0xFFFF4081);
		statusPaint.setColor(Color.RED);
		statusPaint.setStrokeWidth(2 * density);
	}

	public void setSeekBarChangeListener(SeekBarChangeListener listener) {
		this.listener = listener;
	}

	/** 1 while the left thumb is dragged, 2 for the right one, 0 otherwise. */
	public int getSelectedThumb() {
		return selectedThumb;
	}

	/** Width in px used until the view has been laid out. */
	public void setScreenSize(int widthPx) {
		screenWidth = widthPx;
	}

	public void setMaxValue(int max) {
		maxValue = Math.max(max, 0);
		// Shrinking the max pulls both thumbs in, which keeps 0 <= left <= right <= max.
		rightProgress = Math.min(rightProgress, maxValue);
		leftProgress = Math.min(leftProgress, rightProgress);
		invalidate();
	}

	public int getLeftProgress() {
		return leftProgress;
	}

	/** Clamped to 0..max; pushes the right thumb along if it would pass it. */
	public void setLeftProgress(int progress) {
		leftProgress = clamp(progress);
		if (rightProgress < leftProgress) {
			rightProgress = leftProgress;
		}
		invalidate();
	}

	public int getRightProgress() {
		return rightProgress;
	}

	/** Clamped to 0..max; pushes the left thumb along if it would pass it. */
	public void setRightProgress(int progress) {
		rightProgress = clamp(progress);
		if (leftProgress > rightProgress) {
			leftProgress = rightProgress;
		}
		invalidate();
	}

	/** Shows the playing position mark at ms and blocks the thumbs until setSliceBlocked(false). */
	public void videoPlayingProgress(int ms) {
		// Clamped like the thumbs, so a position past the end draws the mark at the right end.
		videoProgress = clamp(ms);
		showVideoStatus = true;
		// Only setSliceBlocked(false) unblocks the thumbs; removeVideoStatusThumb does not.
		sliceBlocked = true;
		invalidate();
	}

	/** Hides the playing position mark. */
	public void removeVideoStatusThumb() {
		showVideoStatus = false;
		invalidate();
	}

	/** While blocked, touches do not move the thumbs. */
	public void setSliceBlocked(boolean blocked) {
		sliceBlocked = blocked;
	}

	private int clamp(int value) {
		return Math.max(0, Math.min(value, maxValue));
	}

	private int barWidth() {
		// getWidth is 0 before layout, so positions use the width given to setScreenSize.
		return getWidth() > 0 ? getWidth() : screenWidth;
	}

	private float valueToX(int value) {
		// Values map onto the span between the thumb centres at each end. For example, with width
		// 1000px, radius 30px and max 60000, 30000 ms sits at 30 + 940 * 0.5 = 500px. The product
		// is a float, so it cannot overflow int.
		float usable = barWidth() - 2 * thumbRadius;
		if (maxValue <= 0 || usable <= 0) {
			return thumbRadius;
		}
		return thumbRadius + usable * value / maxValue;
	}

	private int xToValue(float x) {
		float usable = barWidth() - 2 * thumbRadius;
		if (usable <= 0) {
			return 0;
		}
		// This inverts valueToX, rounded and clamped, so a drag past either end stops at 0 or max.
		return clamp(Math.round((x - thumbRadius) * maxValue / usable));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height fits one thumb plus padding; an exact height from the layout still wins
		// through resolveSize.
		int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (sliceBlocked) {
				// The touch is still consumed, so the gesture's later events come here and are
				// ignored.
				return true;
			}
			float dl = Math.abs(x - valueToX(leftProgress));
			float dr = Math.abs(x - valueToX(rightProgress));
			// When the thumbs overlap, the side touched decides which one moves.
			if (dl < dr || (dl == dr && x < valueToX(leftProgress))) {
				selectedThumb = SELECT_LEFT;
			} else {
				selectedThumb = SELECT_RIGHT;
			}
			if (getParent() != null) {
				// This stops a scrolling parent from taking the horizontal drag as a scroll.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (sliceBlocked || selectedThumb == SELECT_NONE) {
				return true;
			}
			int value = xToValue(x);
			if (selectedThumb == SELECT_LEFT) {
				// During a drag a thumb stops at the other one instead of pushing it, unlike the
				// setters.
				leftProgress = Math.min(value, rightProgress);
			} else {
				rightProgress = Math.max(value, leftProgress);
			}
			invalidate();
			if (listener != null) {
				listener.SeekBarValueChanged(leftProgress, rightProgress);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selectedThumb = SELECT_NONE;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cy = getHeight() / 2f;
		float left = valueToX(leftProgress);
		float right = valueToX(rightProgress);
		canvas.drawLine(thumbRadius, cy, barWidth() - thumbRadius, cy, linePaint);
		canvas.drawLine(left, cy, right, cy, rangePaint);
		canvas.drawCircle(left, cy, thumbRadius, thumbPaint);
		canvas.drawCircle(right, cy, thumbRadius, thumbPaint);
		if (showVideoStatus) {
			float px = valueToX(videoProgress);
			canvas.drawLine(px, 0, px, getHeight(), statusPaint);
		}
	}
}
