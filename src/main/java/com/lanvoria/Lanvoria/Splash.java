/*
 * Runs first at launch: installs a process-wide crash handler, reads the web host from the local
 * database and, when a network is up, downloads the details JSON on a background task into public
 * static fields that other screens read. Both paths end in openMain, which starts MainActivity and
 * finishes this screen, so the tabs are created only after the download has ended or been skipped.
 * Offline, the static fields keep their initial values. If parsing stops partway, fields assigned
 * before the failure hold the new values and the rest keep their old ones.
 */
package com.lanvoria.Lanvoria;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.t2s.api.ApiConnection;
import com.t2s.crash.CrashActivity;
import com.t2s.database.DBController;
import com.t2s.utils.Utility;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Launcher: installs the crash handler, loads the restaurant's details into the static fields the
 * tabs read, saves the Extras flags and opens MainActivity.
 */
public class Splash extends Activity {
	/**
	 * The contact and booking values are read with optString, which gives "" for a missing key, so
	 * readers must handle empty strings.
	 */
	public static String content = " ", host_name = "", lat = "", longi = "", title = "", address_one = "",
			address_two = "", address_three = "", postal_code = "", phone = "", start_time = "", end_time = "",
			start_time_two = "", end_time_two = "", time_interval = "";
	/**
	 * Parallel lists with one entry per offer, in server order: index i of each list describes the
	 * same offer.
	 */
	public static ArrayList<String> of_title = new ArrayList<String>(), of_desc = new ArrayList<String>(),
			of_terms = new ArrayList<String>(), of_bg = new ArrayList<String>(), of_fg = new ArrayList<String>();
	/**
	 * Opening-hours strings for each weekday, Monday first; a day missing from the hours object
	 * ends up as an empty list.
	 */
	public static ArrayList<String> mon_ar = new ArrayList<String>(), tue_ar = new ArrayList<String>(),
			wed_ar = new ArrayList<String>(), thu_ar = new ArrayList<String>(), fri_ar = new ArrayList<String>(),
			sat_ar = new ArrayList<String>(), sun_ar = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				StringWriter trace = new StringWriter();
				ex.printStackTrace(new PrintWriter(trace));
				Intent crash = new Intent(getApplicationContext(), CrashActivity.class);
				crash.putExtra("stacktrace", trace.toString());
				// The handler starts the crash screen from the application context rather than an
				// activity, which requires FLAG_ACTIVITY_NEW_TASK.
				crash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(crash);
				// Killing the process ends the crashed run instead of returning control to the
				// failing thread.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		// Must be read before GetDetails runs, because ApiConnection builds its URL from
		// host_name.
		host_name = new DBController(this).getHostName();
		if (Utility.isNetworkconn(this)) {
			new GetDetails().execute();
		} else {
			openMain();
		}
	}

	private void openMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	private class GetDetails extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... args) {
			try {
				// ApiConnection returns null when the server cannot be read, and a null body
				// cannot be parsed. The exception lands in the catch below, and openMain still
				// runs.
				JSONObject details = new JSONObject(new ApiConnection().getAllDetails());
				JSONObject pages = details.getJSONObject("pages");
				content = pages.getJSONObject("home").getString("content");
				JSONArray offers = pages.getJSONObject("offers").getJSONArray("offers");
				// Cleared first so that a second run replaces the previous offers instead of
				// appending to them.
				for (ArrayList<String> list : Arrays.asList(of_title, of_desc, of_terms, of_bg, of_fg)) {
					list.clear();
				}
				for (int i = 0; i < offers.length(); i++) {
					JSONObject offer = offers.getJSONObject(i);
					of_title.add(offer.optString("title"));
					of_desc.add(offer.optString("description"));
					of_terms.add(offer.optString("terms"));
					of_bg.add(offer.optString("bg"));
					of_fg.add(offer.optString("fg"));
				}
				JSONObject contact = pages.getJSONObject("contact");
				title = contact.optString("title");
				address_one = contact.optString("address_one");
				address_two = contact.optString("address_two");
				address_three = contact.optString("address_three");
				postal_code = contact.optString("postal_code");
				phone = contact.optString("phone");
				lat = contact.optString("lat");
				longi = contact.optString("longi");
				String[] days = { "mon", "tue", "wed", "thu", "fri", "sat", "sun" };
				List<ArrayList<String>> week = Arrays.asList(mon_ar, tue_ar, wed_ar, thu_ar, fri_ar, sat_ar, sun_ar);
				JSONObject hours = contact.getJSONObject("hours");
				for (int d = 0; d < days.length; d++) {
					ArrayList<String> day = week.get(d);
					day.clear();
					// optJSONArray gives null for a missing day, and the null check in the loop
					// condition turns that into an empty list.
					JSONArray times = hours.optJSONArray(days[d]);
					for (int i = 0; times != null && i < times.length(); i++) {
						day.add(times.getString(i));
					}
				}
				JSONObject booking = pages.getJSONObject("booking");
				start_time = booking.optString("start_time");
				end_time = booking.optString("end_time");
				start_time_two = booking.optString("start_time_two");
				end_time_two = booking.optString("end_time_two");
				time_interval = booking.optString("time_interval");
				JSONObject settings = details.getJSONObject("settings");
				// Missing settings become 0 or "" through optInt and optString. commit writes
				// synchronously, so the flags are stored before onPostExecute opens MainActivity.
				getSharedPreferences(Extras.MY_PRS_NAME, MODE_PRIVATE).edit()
						.putInt("gallery", settings.optInt("gallery"))
						.putInt("offers", settings.optInt("offers"))
						.putString("notification", settings.optString("notification")).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread after doInBackground returns, whether parsing succeeded or
			// not.
			openMain();
		}
	}
}
