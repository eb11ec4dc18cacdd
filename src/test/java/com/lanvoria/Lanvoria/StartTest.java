package com.lanvoria.Lanvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;

public class StartTest extends AppTest {
	private static String homeText(MainActivity main) {
		Activity home = main.getLocalActivityManager().getActivity("Home");
		return shadowOf((WebView) home.findViewById(R.id.news)).getLastLoadData().data;
	}

	@Test
	public void splashLoadsTheDetailsAndOpensTheTabs() throws Exception {
		MainActivity main = startApp();
		assertEquals("localhost:8765", Splash.host_name);
		TabWidget tabs = main.getTabHost().getTabWidget();
		assertEquals(4, tabs.getTabCount());
		assertEquals("Book Table", ((TextView) tabs.getChildTabViewAt(1).findViewById(android.R.id.title)).getText().toString());
		assertEquals("Home", main.getTabHost().getCurrentTabTag());
		assertTrue(homeText(main).contains("Android.moveToNextScreen()"));
		SharedPreferences flags = app.getSharedPreferences(Extras.MY_PRS_NAME, 0);
		assertEquals(1, flags.getInt("gallery", 0));
		assertEquals("ENABLED", flags.getString("notification", ""));
	}

	@Test
	public void offlineSplashOpensTheTabsWithDefaults() throws Exception {
		Splash.content = " ";
		offline();
		MainActivity main = startApp();
		assertTrue(homeText(main).contains("No Information Available"));
	}
}
