package com.lanvoria.Lanvoria;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import server.RestaurantServer;

/**
 * The host adjustments every Robolectric run of the app needs: the real TabHost, TabActivity and
 * ActivityGroup instead of Robolectric's fakes, the SDK sandbox flag that LocalActivityManager trips
 * on, getParent() answering the real parent, and finish() of a child handing over to its parent as
 * Android's does. Also starts the stand-in server and the app.
 */
@RunWith(AppTest.Runner.class)
@Config(shadows = AppTest.ChildActivityShadow.class)
public abstract class AppTest {
	/**
	 * Without this, finishing a screen started inside Activitygroup would never reach
	 * finishFromChild, and its stack would not pop.
	 */
	@Implements(Activity.class)
	public static class ChildActivityShadow extends ShadowActivity {
		@RealObject
		Activity activity;

		@Implementation
		@Override
		protected void finish() {
			// A top-level activity finishes normally.
			if (getParent() == null) {
				super.finish();
			} else {
				getParent().finishFromChild(activity);
			}
		}
	}

	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		/**
		 * Nested classes are listed on their own, so TabSpec is named as well as TabHost.
		 */
		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotInstrumentClass("android.widget.TabHost")
					.doNotInstrumentClass("android.widget.TabHost$TabSpec")
					.doNotInstrumentClass("android.app.TabActivity")
					.doNotInstrumentClass("android.app.ActivityGroup").build();
		}
	}

	protected Application app;
	protected RestaurantServer server;

	@Before
	public void host() throws Exception {
		// Replaced for each test, before any activity is created.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		app = RuntimeEnvironment.getApplication();
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityPreCreated(Activity activity, Bundle state) {
				// Copied before onCreate, so a child's getParent() is right from its first line.
				Activity parent = ReflectionHelpers.getField(activity, "mParent");
				if (parent != null) {
					shadowOf(activity).setParent(parent);
				}
			}

			// Only the pre-create hook is used; the rest are abstract in the interface and must
			// exist.
			public void onActivityCreated(Activity activity, Bundle state) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) {}
		});
		// BindException means the port is taken, so the tests use the server already listening
		// there. server then stays null.
		try {
			server = RestaurantServer.start(8765);
		} catch (BindException alreadyUp) {
			// the README's start command: the stand-in server was started on its own
		}
	}

	@After
	public void stopServer() {
		// Null when the server was already running; that one is left up.
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * With no active network, Utility.isNetworkconn returns false.
	 */
	protected void offline() {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** Idles the main looper until the condition holds, for work that ends on another thread. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 1000 rounds of 10 ms, about 10 s, without failing; the caller's
		// assertions then report it.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// A last idle runs anything posted just as the condition came true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Shows the tab with this tag and returns the screen in it. */
	protected static Activity tab(MainActivity main, String tag) {
		main.getTabHost().setCurrentTabByTag(tag);
		// Idling lets the tab's activity finish starting before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getLocalActivityManager().getActivity(tag);
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Launches Splash, as the launcher does, and returns the MainActivity it opens. */
	protected MainActivity startApp() throws InterruptedException {
		Robolectric.buildActivity(Splash.class).setup();
		// Splash starts MainActivity at once when offline, or after GetDetails ends on a
		// background thread.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertNotNull(next);
		// Robolectric only records the started intent, so MainActivity is built from it here.
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}
}
