package com.t2s.Parallex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A ScrollView whose header sits on top of the scrolled content and moves at half the scroll speed.
 */
public class ParallaxScrollView extends ScrollView {
	View parallaxView;

	public ParallaxScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Call once, after the ScrollView has its single child. A ScrollView takes one direct child,
	 * so the header and the old content go into a new vertical column.
	 */
	public void setParallaxView(View view) {
		View content = getChildAt(0);
		removeView(content);
		LinearLayout column = new LinearLayout(getContext());
		column.setOrientation(LinearLayout.VERTICAL);
		column.addView(view);
		column.addView(content);
		addView(column);
		parallaxView = view;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (parallaxView != null) {
			// Moving the header down by half the scroll makes it rise at half speed. For example,
			// scrolled 200 px, it shifts 100 px and shows 100 px higher.
			parallaxView.setTranslationY(t / 2f);
		}
	}
}
