package com.zenrolix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Account;
import stubserver.StubServer;

/**
 * Base of the tests: the stand-in server runs on a free port for each test class, and the app is
 * pointed at it through the healthin.server property.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the server take any free port.
		server = StubServer.start(0);
		// Must be set before any activity is built, so every request in this class goes to this
		// server.
		System.setProperty("healthin.server", server.url());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		// Cleared so that later classes do not reach a stopped server.
		System.clearProperty("healthin.server");
	}

	/**
	 * Robolectric gives each test a new application but keeps static fields: the managers' singletons
	 * and the cached preferences would still hold the last test's context and values, and Universal
	 * Image Loader the last test's application and cache folders.
	 */
	@Before
	public void resetStatics() throws Exception {
		String[] classes = { "cn.obtelio.app.android.diet.service.MonitorDietManager",
				"cn.obtelio.app.android.diet.service.RecipeManager",
				"cn.obtelio.app.android.im.service.ImDownloadManager",
				"cn.obtelio.app.android.alarm.service.HealthinAlarmManager",
				"cn.obtelio.app.android.weight.service.WeightManager",
				"cn.obtelio.app.android.uc.po.UserStorage",
				"cn.obtelio.app.android.uc.service.UserManager",
				"cn.obtelio.app.android.sports.service.MonitorSportsManager",
				"cn.obtelio.app.android.sports.service.SportsManager",
				"com.zenrolix.data.KYPreference",
				"com.zenrolix.ui.activity.usercenter.RegisterIllnessActivity" };
		for (String name : classes) {
			// getDeclaredFields gives only each class's own fields, not those of its superclasses.
			for (Field f : Class.forName(name).getDeclaredFields()) {
				int m = f.getModifiers();
				// Final statics are left alone. Non-final statics go back to their defaults.
				if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
					f.setAccessible(true);
					Class<?> t = f.getType();
					// Handles only boolean, long, int and float primitives. Any other primitive
					// type gets a Float and Field.set throws.
					f.set(null, !t.isPrimitive() ? null : t == boolean.class ? (Object) false
							: t == long.class ? (Object) 0L : t == int.class ? (Object) 0 : (Object) 0f);
				}
			}
		}
		// Destroy first so that init accepts the new application's configuration.
		ImageLoader.getInstance().destroy();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
	}

	/** Runs the main looper until the condition holds; fails after 15 seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		// Gives up after 15000 ms.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			// Idling the main looper runs work posted to it. The sleep gives background threads
			// time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** An account on the stand-in server, with the profile given as name, value, name, value... */
	protected static Account account(String healthinId, String... profile) {
		Account account = new Account();
		account.healthinId = healthinId;
		// Values come in name, value pairs. An odd count throws ArrayIndexOutOfBoundsException,
		// and a repeated name keeps its last value.
		for (int i = 0; i < profile.length; i += 2) {
			account.profile.put(profile[i], profile[i + 1]);
		}
		// Replaces any account already stored under the same id.
		server.accounts.put(healthinId, account);
		return account;
	}

	/** Waits for the activity to start a screen and builds that screen. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the intent, so it is kept in the array for use after the
		// wait.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		try {
			// setup runs create, start and resume on the screen that was started.
			return (T) Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
					.asSubclass(Activity.class), next[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

}
