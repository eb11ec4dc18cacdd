package com.lanvoria.Lanvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.t2s.database.DBController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ExtrasTest extends AppTest {
	static Activity open(Activitygroup group, int button) {
		group.getLocalActivityManager().getActivity("Extras").findViewById(button).performClick();
		return group.getCurrentActivity();
	}

	@Test
	public void offersOpenInTheGroupAndBackOrATabChangeShowsTheMenuAgain() throws Exception {
		MainActivity main = startApp();
		Activitygroup group = (Activitygroup) tab(main, "Extras");
		Offers offers = (Offers) open(group, R.id.but_offers);
		assertSame(group, offers.getParent());
		ListView list = (ListView) offers.findViewById(R.id.offer_list);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Sunday Family Roast", ((TextView) row.findViewById(R.id.offer_title)).getText().toString());
		assertNotNull(row.findViewById(R.id.offer_title).getAnimation());
		assertEquals("Children under 10 eat free with every adult roast ordered.",
				((TextView) row.findViewById(R.id.offer_desc)).getText().toString());
		assertEquals("*Sundays 12:00 to 17:00. Up to two children per adult. Booking required.",
				((TextView) row.findViewById(R.id.offer_terms)).getText().toString());

		offers.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		offers.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(offers.isFinishing());
		assertTrue(group.getCurrentActivity() instanceof Extras);
		assertSame(group.getCurrentActivity().getWindow().getDecorView(),
				((ViewGroup) group.findViewById(android.R.id.content)).getChildAt(0));

		Offers again = (Offers) open(group, R.id.but_offers);
		tab(main, "Home");
		assertTrue(again.isFinishing());
		assertTrue(group.getCurrentActivity() instanceof Extras);
	}

	@Test
	public void galleryStoresEachImageOnceAndPagesThroughThem() throws Exception {
		MainActivity main = startApp();
		Activitygroup group = (Activitygroup) tab(main, "Extras");
		open(group, R.id.but_galary).finish();
		GalleryActivity gallery = (GalleryActivity) open(group, R.id.but_galary);
		ExtendedViewPager pager = (ExtendedViewPager) gallery.findViewById(R.id.view_pager);
		waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0
				&& ((ImageView) pager.getChildAt(0)).getDrawable() != null);
		assertEquals(3, pager.getAdapter().getCount());
		assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
		assertEquals(3, new DBController(app).getgalleryImages().size());

		List<Paint.Style> dots = new ArrayList<Paint.Style>();
		pager.setCurrentItem(1);
		gallery.findViewById(R.id.titles).draw(new Canvas() {
			@Override
			public void drawCircle(float x, float y, float radius, Paint paint) {
				dots.add(paint.getStyle());
			}
		});
		assertEquals(Arrays.asList(Paint.Style.STROKE, Paint.Style.FILL, Paint.Style.STROKE), dots);
	}

	@Test
	public void flagsPickTheMenuButtonsAndOfflineGalleryShowsWhatIsStored() {
		SharedPreferences flags = app.getSharedPreferences(Extras.MY_PRS_NAME, 0);
		flags.edit().putInt("gallery", 2).putInt("offers", 1).putString("notification", "enabled").commit();
		Extras menu = Robolectric.buildActivity(Extras.class).setup().get();
		assertEquals(View.GONE, menu.findViewById(R.id.but_galary).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.but_offers).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.but_push).getVisibility());
		flags.edit().clear().commit();
		menu = Robolectric.buildActivity(Extras.class).setup().get();
		assertEquals(View.GONE, menu.findViewById(R.id.but_offers).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.but_push).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.but_feedback).getVisibility());

		offline();
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		assertTrue(ShadowToast.showedToast("NO IMAGES TO DISPLAY"));
		new DBController(app).insertImages("http://localhost:8765/images/terrace.png");
		gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		assertEquals(1, ((ExtendedViewPager) gallery.findViewById(R.id.view_pager)).getAdapter().getCount());
	}
}
