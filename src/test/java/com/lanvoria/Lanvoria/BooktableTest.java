/*
 * Drives Booktable through Robolectric. The first test books through the Order tab against the
 * test server, first with the server stopped and then running. The second clicks submit
 * repeatedly, expecting one validation toast at a time in a fixed order. The third sets the
 * booking times in Splash's static fields directly and checks the time slots built from them, the
 * fallback default slots and the date picker's refusal of past days.
 */
package com.lanvoria.Lanvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.RestaurantServer;

public class BooktableTest extends AppTest {
	private static void type(Booktable book, int id, String value) {
		((EditText) book.findViewById(id)).setText(value);
	}

	private static void choose(Booktable book, int id, int position) {
		((Spinner) book.findViewById(id)).setSelection(position);
		// Idling the looper lets the spinner's selection callbacks run before the next step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static List<String> slots(Booktable book) {
		// Position 0 holds the "Select Time" prompt, so slot lists start with it.
		Spinner time = (Spinner) book.findViewById(R.id.time_ed);
		List<String> slots = new ArrayList<String>();
		for (int i = 0; i < time.getCount(); i++) {
			slots.add((String) time.getItemAtPosition(i));
		}
		return slots;
	}

	@Test
	public void aBookingFromTheOrderTabReachesTheServer() throws Exception {
		MainActivity main = startApp();
		Booktable book = (Booktable) tab(main, "Order");
		type(book, R.id.firstname_ed, "Ann");
		type(book, R.id.lastname_ed, "Smith");
		type(book, R.id.email_ed, "ann@mail.com");
		type(book, R.id.phone_ed, "01632960999");
		type(book, R.id.comment_ed, "Window seat");
		book.findViewById(R.id.date_ed).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate months start at 0, so 4 is May; the field shows "5-17-2030 " with a trailing
		// space.
		picker.updateDate(2030, 4, 17);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5-17-2030 ", text(book, R.id.date_ed));
		// Position 2 is the second real slot after the prompt, recorded below as 12:30. On the
		// people spinner, position n means n people.
		choose(book, R.id.time_ed, 2);
		choose(book, R.id.people_ed, 4);
		// Stopping the server makes the first submit fail, which must show the failure toast and
		// keep the typed fields.
		server.stop();
		book.findViewById(R.id.book_table).performClick();
		waitFor(() -> ShadowToast.showedToast("Booking failed, please try again"));
		assertEquals("Booking failed, please try again", ShadowToast.getTextOfLatestToast());
		assertEquals("Ann", text(book, R.id.firstname_ed));
		// Same port as before, so the second submit reaches the new server and ends in the
		// thank-you dialog.
		server = RestaurantServer.start(8765);
		book.findViewById(R.id.book_table).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);

		Map<String, String> booking = server.bookings.get(0);
		// The server records the date without the trailing space the field showed.
		assertEquals("Ann|Smith|ann@mail.com|01632960999|5-17-2030|12:30|4|Window seat",
				String.join("|", booking.get("firstname"), booking.get("lastname"), booking.get("email"),
						booking.get("phone"), booking.get("date"), booking.get("time"), booking.get("people"),
						booking.get("comments")));
		// A successful booking clears the form.
		assertEquals("", text(book, R.id.firstname_ed));
		Dialog thanks = ShadowDialog.getLatestDialog();
		assertEquals("Thank you for your Reservation.",
				((TextView) thanks.findViewById(R.id.txt_nointernet)).getText().toString());
		thanks.findViewById(R.id.btn_ok).performClick();
		assertFalse(thanks.isShowing());
	}

	@Test
	public void submitChecksEachFieldInTurnThenNeedsANetwork() {
		// Built directly, without Splash or MainActivity, so the form is checked on its own.
		Booktable book = Robolectric.buildActivity(Booktable.class).setup().get();
		Runnable[] fixes = { () -> type(book, R.id.firstname_ed, "Ann"), () -> type(book, R.id.lastname_ed, "Smith"),
				() -> type(book, R.id.email_ed, "ann@mail"), () -> type(book, R.id.email_ed, "Ann@Mail.example.co.uk"),
				() -> type(book, R.id.phone_ed, "0163296"), () -> type(book, R.id.phone_ed, "01632960999"),
				() -> type(book, R.id.date_ed, "5-17-2030"), () -> choose(book, R.id.time_ed, 1),
				() -> {
					choose(book, R.id.people_ed, 1);
					// The last fix also drops the network, so the final click reaches the
					// connection check.
					offline();
				} };
		String[] toasts = { "Enter First Name", "Enter Last Name", "Enter E-mail Address", "Invalid email address",
				"Enter Phone Number", "Enter Valid Phone number", "Select Date", "Select Time", "Select No of People",
				"No Internet Connection" };
		for (int i = 0; i < toasts.length; i++) {
			book.findViewById(R.id.book_table).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			// There are ten toasts but nine fixes, so the last click only checks the offline
			// toast.
			if (i < fixes.length) {
				fixes[i].run();
			}
		}
	}

	@Test
	public void slotsFollowBothSessionsElseTheDefaultsAndPastDaysAreRefused() {
		Splash.start_time = "12:00";
		Splash.end_time = "13:00";
		Splash.start_time_two = "18:00";
		Splash.end_time_two = "19:00";
		Splash.time_interval = "30";
		Booktable book = Robolectric.buildActivity(Booktable.class).setup().get();
		// Both sessions step by 30 minutes and include their end times, after the prompt.
		assertEquals(Arrays.asList("Select Time", "12:00", "12:30", "13:00", "18:00", "18:30", "19:00"), slots(book));
		Spinner people = (Spinner) book.findViewById(R.id.people_ed);
		// People runs from 1 to 20 after a prompt at position 0, so position 20 is "20".
		assertEquals(21, people.getCount());
		assertEquals("20", people.getItemAtPosition(20));
		// An unparsable second start drops only the second session and keeps the first.
		Splash.start_time_two = "6pm";
		assertEquals(Arrays.asList("Select Time", "12:00", "12:30", "13:00"),
				slots(Robolectric.buildActivity(Booktable.class).setup().get()));

		List<String> defaults = Arrays.asList("Select Time", "17:30", "18:00", "18:30", "19:00", "19:30", "20:00",
				"20:30", "21:00", "21:30", "22:00", "22:30");
		// A non-numeric interval falls back to the default slots, 17:30 to 22:30 every 30 minutes.
		Splash.time_interval = "half an hour";
		assertEquals(defaults, slots(Robolectric.buildActivity(Booktable.class).setup().get()));
		Splash.time_interval = "30";
		// An empty end time and then empty start times each also give the defaults.
		Splash.end_time = "";
		assertEquals(defaults, slots(Robolectric.buildActivity(Booktable.class).setup().get()));
		Splash.start_time = "";
		Splash.start_time_two = "";
		assertEquals(defaults, slots(Robolectric.buildActivity(Booktable.class).setup().get()));
		Splash.start_time = "12:00";
		// Offline, with start_time set again but end_time still empty, the defaults are expected
		// as well.
		offline();
		assertEquals(defaults, slots(Robolectric.buildActivity(Booktable.class).setup().get()));

		// Uses the first activity, whose date is set to 17 May 2030 before the picker is opened
		// again.
		book.findViewById(R.id.date_ed).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar today = Calendar.getInstance();
		picker.updateDate(2030, 4, 17);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		book.findViewById(R.id.date_ed).performClick();
		// Moving that picker to 1 January of last year must put it back on today's year and day,
		// so past dates cannot be chosen.
		picker.onDateChanged(picker.getDatePicker(), today.get(Calendar.YEAR) - 1, 0, 1);
		assertEquals(today.get(Calendar.YEAR), picker.getDatePicker().getYear());
		assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDatePicker().getDayOfMonth());
	}
}
