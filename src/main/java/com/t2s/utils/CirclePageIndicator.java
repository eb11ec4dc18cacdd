/*
 * Draws a row of circles, one per page of the attached ViewPager, centred horizontally. The
 * current page is filled and the others outlined. Size comes from the view's height, and it
 * redraws whenever a page is selected.
 */
package com.t2s.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot a page of the ViewPager, the current one filled.
 */
public class CirclePageIndicator extends View {
	ViewPager viewPager;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF8B1A1A);
		// A 2dp outline, converted to pixels with the screen density.
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// setOnPageChangeListener keeps a single listener, so this replaces any listener set
		// earlier on the pager.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until a pager with an adapter is attached.
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		// With a height of 40, the radius is 10 and the centres are 30 apart, leaving 10 between
		// circle edges.
		float radius = getHeight() / 4f, gap = radius * 3;
		// Centres the row: width 200 with 3 pages gives x = (200 - 60) / 2 = 70, so centres at 70,
		// 100 and 130. With no pages, the loop draws nothing.
		float x = (getWidth() - gap * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == viewPager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(x + gap * i, getHeight() / 2f, radius, paint);
		}
	}
}
