package com.lanvoria.Lanvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.t2s.Parallex.ParallaxScrollView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeContactTest extends AppTest {
	@Test
	public void homeShowsThePageUnderAParallaxHeaderAndItsBridgeOpensTheOrderTab() throws Exception {
		MainActivity main = startApp();
		HomeActivity home = (HomeActivity) tab(main, "Home");
		ParallaxScrollView scroll = (ParallaxScrollView) home.findViewById(R.id.view);
		LinearLayout column = (LinearLayout) scroll.getChildAt(0);
		View header = column.getChildAt(0);
		assertSame(home.findViewById(R.id.news), column.getChildAt(1));
		scroll.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
		scroll.layout(0, 0, 320, 50);
		scroll.scrollTo(0, 40);
		assertEquals(20f, header.getTranslationY(), 0.01);

		WebView page = (WebView) home.findViewById(R.id.news);
		((HomeActivity.WebAppInterface) shadowOf(page).getJavascriptInterface("Android")).moveToNextScreen();
		Intent next = shadowOf(app).getNextStartedActivity();
		MainActivity order = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals("Order", order.getTabHost().getCurrentTabTag());
	}

	@Test
	public void contactShowsTheVenueHoursAndMap() throws Exception {
		MainActivity main = startApp();
		ContactActivity contact = (ContactActivity) tab(main, "Contact");
		assertEquals("Lanvoria", text(contact, R.id.txt_avenue));
		assertEquals("14 Harrow Lane Eastmere", text(contact, R.id.txt_address));
		assertEquals("London, EM4 7QX", text(contact, R.id.txt_addressone));
		assertEquals("11:00-22:00", text(contact, R.id.txt_monstart));
		assertEquals("12:00-21:00", text(contact, R.id.txt_sunstart));
		TextView phone = (TextView) contact.findViewById(R.id.txt_phone);
		assertTrue((phone.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

		WebView map = (WebView) contact.findViewById(R.id.map);
		String page = shadowOf(map).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("51.5072, -0.1276"));
		assertFalse(page.contains("lati") || page.contains("longi"));
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		shadowOf(map).getWebViewClient().onPageFinished(map, null);
		assertFalse(wait.isShowing());

		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		phone.performClick();
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01632960123", dial.getDataString());
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
		phone.performClick();
		assertEquals("Device Doesn't support to make call", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactCopesWithShortHoursBadCoordinatesAndNoNetwork() {
		Splash.mon_ar = new ArrayList<String>(Arrays.asList("09:00", "17:00"));
		Splash.tue_ar = new ArrayList<String>(Arrays.asList("09:00"));
		Splash.lat = "north";
		ActivityController<ContactActivity> screen = Robolectric.buildActivity(ContactActivity.class).setup();
		ContactActivity contact = screen.get();
		assertEquals("09:00-17:00", text(contact, R.id.txt_monstart));
		assertEquals("", text(contact, R.id.txt_tuestart));
		assertEquals("Location is Unavailable Now", ShadowToast.getTextOfLatestToast());
		WebView map = (WebView) contact.findViewById(R.id.map);
		assertTrue(shadowOf(map).getLastLoadDataWithBaseURL().data.contains("0.0, 0.0"));
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		screen.pause().resume();
		assertFalse(wait.isShowing());

		offline();
		Robolectric.buildActivity(ContactActivity.class).setup();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("No Internet Connection", ((TextView) notice.findViewById(R.id.txt_nointernet)).getText().toString());
		notice.findViewById(R.id.btn_ok).performClick();
		assertFalse(notice.isShowing());
	}
}
