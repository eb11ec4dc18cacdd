/*
 * Handles a crash hand-off: it reads a stack trace from the launching Intent, passes it on a
 * worker thread to a Mail object whose subject carries the current time, and then restarts the app
 * at Splash. Splash is launched as soon as the thread starts and does not wait for the send.
 */
package com.t2s.crash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanvoria.Lanvoria.Splash;

import java.util.Calendar;

@SuppressLint("HandlerLeak")
public class CrashActivity extends Activity {
	Context con;
	int versionNumber;
	String id = "", tnumber = "", Ddate,versionName="";
	SharedPreferences sharedpreferences;
	private int hour;
	private int minute;

	/**
	 * Built on the thread that creates the activity, so message 0 opens Splash with the
	 * notifications extra set to 1 and then closes this activity on that thread.
	 */
	private Handler restartHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Intent send = new Intent(CrashActivity.this, Splash.class);
				send.putExtra("notifications", 1);
				startActivity(send);
				finish();
				break;

			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		con = this;
		Intent intent = getIntent();
		String stacktrace = intent.getStringExtra("stacktrace");
		this.SendCrashErrorMail(con, stacktrace);
	}


	private void SendCrashErrorMail(final Context _context,
			final String ErrorContent) {
		Thread mail_thread = new Thread() {
			@Override
			public void run() {
				Calendar c = Calendar.getInstance();
				// These fields are written by the mail thread and read only to build the subject.
				hour = c.get(Calendar.HOUR_OF_DAY);
				minute = c.get(Calendar.MINUTE);

				Mail m = new Mail("crash.reports@mail.example",
						"MAIL_PASSWORD_PLACEHOLDER");
				String[] toArr = { "crash.reports@mail.example" };
				m.setTo(toArr);
				m.setFrom("crash.reports@mail.example");
				// Minutes below ten get a leading zero and hours get none, so 7 and 5 give "7:05".
				m.setSubject("Crash Report  " + hour + ":"
						+ (minute < 10 ? ("0" + minute) : minute));
				m.setBody(ErrorContent);
				try {
					m.send();
				} catch (Exception e) {
				}
			}
		};
		mail_thread.start();
		// Sent right after start(), so the restart runs while the send may still be going on the
		// worker thread.
		restartHandler.sendEmptyMessage(0);
	}
	
	

}
