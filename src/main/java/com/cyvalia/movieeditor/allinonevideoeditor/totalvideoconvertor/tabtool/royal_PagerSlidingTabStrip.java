/*
 * Keeps a row of title tabs in step with a ViewPager. setViewPager rebuilds the tabs from the
 * pager's adapter and installs a page listener that records the current page and the swipe offset.
 * onDraw reads those two values to place the underline and the dividers. A click on a tab sets the
 * pager's page, and the underline then follows through the listener. On each page selection the
 * strip scrolls to centre the new tab.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.tabtool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row over a ViewPager. Child 0 is a horizontal LinearLayout holding one TextView per page
 * title; the current tab is underlined and tabs are separated by dividers.
 */
public class royal_PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private ViewPager pager;
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;

	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int indicatorHeight;
	private final int dividerPadding;
	private final int tabPadding;

	public royal_PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab row to at least the strip's width, so the weighted tabs can fill it
		// when their total width is smaller.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// Container views skip onDraw by default. Without this call the underline and dividers are
		// never drawn.
		setWillNotDraw(false);

		float density = context.getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (3 * density);
		dividerPadding = (int) (12 * density);
		tabPadding = (int) (16 * density);
		indicatorPaint.setColor(0xFF666666);
		dividerPaint.setColor(0x1A000000);
		dividerPaint.setStrokeWidth(density);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Builds one tab per page of the pager's adapter (which must be set first) and follows its
	 * page changes. Replaces any OnPageChangeListener already set on the pager.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		tabsContainer.removeAllViews();
		// This throws if the pager has no adapter yet. The tab count is fixed here, so a later
		// change in page count needs another call.
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					royal_PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			// Tabs share the width equally when they fit, and scroll when they do not.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		// Starts the underline on the pager's current page with no offset. No scroll to that tab
		// happens until a page is selected.
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentPositionOffset = positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				currentPositionOffset = 0f;
				View tab = tabsContainer.getChildAt(position);
				if (tab != null) {
					// Centres the tab in the strip. For example, with a strip 400px wide and a tab
					// at left 500 that is 100px wide, it scrolls to 500 - 150 = 350.
					// HorizontalScrollView clamps values past either end.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
				invalidate();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		invalidate();
	}

	public void setIndicatorColorResource(int resId) {
		indicatorPaint.setColor(getResources().getColor(resId));
		invalidate();
	}

	public void setDividerColor(int color) {
		dividerPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		if (count == 0 || isInEditMode()) {
			return;
		}
		int height = getHeight();

		// The index is clamped, so a page index beyond the built tabs still finds a tab to
		// underline.
		View current = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
		float left = current.getLeft();
		float right = current.getRight();
		// While swiping, the indicator slides towards the next tab.
		if (currentPositionOffset > 0f && currentPosition < count - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			// The edges are blended linearly. For example, with the current tab at 0..100, the
			// next at 100..250 and an offset of 0.4, left becomes 40 and right becomes 160.
			left += (next.getLeft() - left) * currentPositionOffset;
			right += (next.getRight() - right) * currentPositionOffset;
		}
		canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);

		// Dividers sit at the right edge of every tab except the last, inset by dividerPadding
		// from top and bottom.
		for (int i = 0; i < count - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}
}
