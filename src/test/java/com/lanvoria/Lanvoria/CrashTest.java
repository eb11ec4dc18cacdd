/*
 * Checks the crash path end to end. Splash's uncaught-exception handler must start CrashActivity
 * with the stack trace and kill the process. CrashActivity must then start Splash again with a
 * notifications extra of 1 and mail a report. The report goes to a GreenMail SMTP server on the
 * test port, which Mail reaches through the mail.smtp.host and mail.smtp.port system properties.
 */
package com.lanvoria.Lanvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.t2s.crash.CrashActivity;

import javax.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

public class CrashTest extends AppTest {
	/**
	 * Starts a local SMTP server around each test and stops it afterwards.
	 */
	@Rule
	public final GreenMailRule mail = new GreenMailRule(ServerSetupTest.SMTP);

	@Test
	public void anUncaughtExceptionIsMailedAndSplashStartsAgain() throws Exception {
		// The account must exist in GreenMail so that Mail's authenticated login is accepted.
		mail.setUser("crash.reports@mail.example", "crash.reports@mail.example", "MAIL_PASSWORD_PLACEHOLDER");
		System.setProperty("mail.smtp.host", "localhost");
		System.setProperty("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
		// Offline, Splash skips the download and opens MainActivity at once.
		offline();
		startApp();
		// Calls the installed handler directly instead of crashing a thread.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		Intent crash = shadowOf(app).getNextStartedActivity();
		assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());
		// Robolectric's process shadow records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// Runs CrashActivity with the intent the handler built, so it sees the stacktrace extra.
		Robolectric.buildActivity(CrashActivity.class, crash).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Intent splash = shadowOf(app).getNextStartedActivity();
		assertEquals(Splash.class.getName(), splash.getComponent().getClassName());
		assertEquals(1, splash.getIntExtra("notifications", 0));
		assertTrue(mail.waitForIncomingEmail(10000, 1));
		MimeMessage received = mail.getReceivedMessages()[0];
		// The subject is "Crash Report", two spaces, then a time such as 9:05 or 14:30.
		assertTrue(received.getSubject().matches("Crash Report  \\d{1,2}:\\d\\d"));
		// The body starts with the exception line that printStackTrace wrote first.
		assertTrue(((String) received.getContent()).startsWith("java.lang.IllegalStateException: boom"));
	}
}
