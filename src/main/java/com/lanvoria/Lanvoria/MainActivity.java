package com.lanvoria.Lanvoria;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * The four tabs; the "to" extra names the tab to show first. A tab change closes any screen opened
 * from Extras, so that the Extras tab shows its menu again.
 */
public class MainActivity extends TabActivity {
	TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		tabHost = getTabHost();
		addTab("Home", "Home", HomeActivity.class);
		addTab("Order", "Book Table", Booktable.class);
		addTab("Contact", "Contact", ContactActivity.class);
		addTab("Extras", "Extras", Activitygroup.class);
		// With no extra, or a tag no tab has, the first tab added, Home, stays showing.
		String to = getIntent().getStringExtra("to");
		if (to != null) {
			tabHost.setCurrentTabByTag(to);
		}
		// Set after the start tab is chosen, so that first choice closes nothing.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				Offers.finishIfActive();
				GalleryActivity.finishIfActive();
				Feedback.finishIfActive();
				Pushnotification.finishIfActive();
			}
		});
	}

	/**
	 * The tag is what the "to" extra and the LocalActivityManager ids use; the label is only
	 * displayed.
	 */
	private void addTab(String tag, String label, Class<?> screen) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(label).setContent(new Intent(this, screen)));
	}
}
