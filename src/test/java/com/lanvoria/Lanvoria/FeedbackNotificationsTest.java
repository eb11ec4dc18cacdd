package com.lanvoria.Lanvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.t2s.database.DBController;
import com.t2s.model.PushNotificationModel;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackNotificationsTest extends AppTest {
	private static String snack(Pushnotification screen) {
		return snack((ViewGroup) screen.findViewById(R.id.coordinator_push));
	}

	private static String snack(ViewGroup bar) {
		View last = bar.getChildAt(bar.getChildCount() - 1);
		return last instanceof TextView ? ((TextView) last).getText().toString() : null;
	}

	private static void drag(View view, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			float f = i / 3f;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Feedback feedback(String name) throws Exception {
		Feedback feedback = (Feedback) ExtrasTest.open((Activitygroup) tab(startApp(), "Extras"), R.id.but_feedback);
		((EditText) feedback.findViewById(R.id.name)).setText(name);
		return feedback;
	}

	private static void submit(Feedback feedback, String expected) throws Exception {
		ViewGroup bar = (ViewGroup) feedback.findViewById(R.id.feed_coordinator);
		feedback.findViewById(R.id.submit).performClick();
		waitFor(() -> expected.equals(snack(bar)));
		assertEquals(expected, snack(bar));
	}

	@Test
	public void feedbackPostsScoresFromFiveDownToOne() throws Exception {
		Feedback feedback = feedback("");
		submit(feedback, "Please enter your name!");
		assertTrue(server.reviews.isEmpty());
		((EditText) feedback.findViewById(R.id.name)).setText("Bo");
		((Spinner) feedback.findViewById(R.id.money)).setSelection(4);
		((Spinner) feedback.findViewById(R.id.quality)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		submit(feedback, "Feedback posted");
		Map<String, String> review = server.reviews.get(0);
		assertEquals("1|5|4|Bo|No comments|localhost:8765", String.join("|", review.get("value"),
				review.get("delivery"), review.get("food"), review.get("name"), review.get("comments"), review.get("host")));
		assertEquals(new SimpleDateFormat("ddMMMyyyy").format(new Date()), review.get("date"));
		assertEquals("", ((EditText) feedback.findViewById(R.id.name)).getText().toString());
		assertEquals(0, ((Spinner) feedback.findViewById(R.id.money)).getSelectedItemPosition());
	}

	@Test
	public void feedbackRefusedOrUnreachableIsAnError() throws Exception {
		Feedback feedback = feedback(" ");
		submit(feedback, "Error posting feedback");
		((EditText) feedback.findViewById(R.id.name)).setText("Bo");
		server.stop();
		server = null;
		((ViewGroup) feedback.findViewById(R.id.feed_coordinator)).removeViewAt(1);
		submit(feedback, "Error posting feedback");
	}

	@Test
	public void notificationsPageHideReloadAndOpenTheOrderTab() throws Exception {
		MainActivity main = startApp();
		Activitygroup group = (Activitygroup) tab(main, "Extras");
		Pushnotification push = (Pushnotification) ExtrasTest.open(group, R.id.but_push);
		ListView list = (ListView) push.findViewById(R.id.notifi_list);
		waitFor(() -> list.getCount() == 10);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Halloween Party", ((TextView) row.findViewById(R.id.notificationTitle)).getText().toString());
		assertEquals("25-Oct-24 17:30", ((TextView) row.findViewById(R.id.notificationTime)).getText().toString());

		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		offline();
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Please check your internet connection!", snack(push));
		shadowOf(manager).setActiveNetworkInfo(network);
		list.setSelection(8);
		waitFor(() -> list.getCount() == 20);
		assertEquals("Loading 10/23 Notification", ((TextView) push.findViewById(R.id.loadingTxt)).getText().toString());
		list.setSelection(19);
		waitFor(() -> list.getCount() == 23);
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View first = list.getChildAt(0);
		float y = first.getTop() + first.getHeight() / 2f;
		drag(list, 300, y, 150, y);
		ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals("Hide", ((TextView) menu.getChildAt(0)).getText().toString());
		menu.getChildAt(0).performClick();
		assertEquals(22, list.getCount());
		assertEquals("[23]", new DBController(app).hide_notificationid().toString());

		drag(push.findViewById(R.id.swipe_refresh_layout), 100, 20, 100, 400);
		waitFor(() -> list.getCount() == 10);
		assertEquals(10, list.getCount());

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent order = shadowOf(app).getNextStartedActivity();
		assertEquals("Order", order.getStringExtra("to"));

		push.finish();
		push = (Pushnotification) ExtrasTest.open(group, R.id.but_push);
		ListView again = (ListView) push.findViewById(R.id.notifi_list);
		waitFor(() -> again.getCount() == 9);
		assertFalse("23".equals(((PushNotificationModel) again.getItemAtPosition(0)).getPushNotificationId()));
	}

	@Test
	public void notificationsUnreachableOrOffline() throws Exception {
		Activitygroup group = (Activitygroup) tab(startApp(), "Extras");
		server.stop();
		server = null;
		ExtrasTest.open(group, R.id.but_push);
		waitFor(() -> ShadowToast.showedToast("Unable to reach server, please try later"));
		assertTrue(ShadowToast.showedToast("Unable to reach server, please try later"));
		group.getCurrentActivity().finish();
		offline();
		assertEquals("Please check your internet connection!", snack((Pushnotification) ExtrasTest.open(group, R.id.but_push)));
	}
}
