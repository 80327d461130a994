package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stand-in for the cropper library's CropImageView (the served cropper lacks the static edges read
 * here): an ImageView with a crop rectangle over its image, which the user drags by its edges and
 * corners. The rectangle's edges, in view coordinates, are the static left, top, right and bottom;
 * it starts as the whole image.
 */
public class CropImageView extends ImageView {

    /**
     * The library's CropImageView exposes no static edge fields like these that callers can read
     * directly.
     */
    public static float left, top, right, bottom;

    private static final float TOUCH_RADIUS = 48;
    private static final float MIN_SIZE = 40;

    private final Paint border = new Paint();
    private final Paint shade = new Paint();
    private boolean dragLeft, dragTop, dragRight, dragBottom;

    /**
     * The library's CropImageView extends FrameLayout and can also return the cropped bitmap
     * through getCroppedImage, while this view only draws the rectangle and lets the user move its
     * edges.
     */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(4);
        shade.setColor(0x88000000);
    }

    /** The image's bounds in view coordinates. */
    private RectF imageRect() {
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && getDrawable() != null) {
            RectF image = imageRect();
            left = image.left;
            top = image.top;
            right = image.right;
            bottom = image.bottom;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                boolean inX = x > left - TOUCH_RADIUS && x < right + TOUCH_RADIUS;
                boolean inY = y > top - TOUCH_RADIUS && y < bottom + TOUCH_RADIUS;
                dragLeft = inY && Math.abs(x - left) < TOUCH_RADIUS;
                dragRight = inY && Math.abs(x - right) < TOUCH_RADIUS;
                dragTop = inX && Math.abs(y - top) < TOUCH_RADIUS;
                dragBottom = inX && Math.abs(y - bottom) < TOUCH_RADIUS;
                return dragLeft || dragRight || dragTop || dragBottom;
            case MotionEvent.ACTION_MOVE:
                RectF image = imageRect();
                if (dragLeft) left = Math.max(image.left, Math.min(x, right - MIN_SIZE));
                if (dragRight) right = Math.min(image.right, Math.max(x, left + MIN_SIZE));
                if (dragTop) top = Math.max(image.top, Math.min(y, bottom - MIN_SIZE));
                if (dragBottom) bottom = Math.min(image.bottom, Math.max(y, top + MIN_SIZE));
                invalidate();
                return true;
            default:
                dragLeft = dragTop = dragRight = dragBottom = false;
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), top, shade);
        canvas.drawRect(0, bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, top, left, bottom, shade);
        canvas.drawRect(right, top, getWidth(), bottom, shade);
        canvas.drawRect(left, top, right, bottom, border);
    }
}
