/*
 * A JUnit test that launches the app at StartActivity under Robolectric with native graphics and
 * reports where it settles. It keeps building whatever activity the current one starts, until no
 * new screen appears for five seconds. Then it prints each visible non-empty text in that screen's
 * view tree and renders the decor view into a PNG under target.
 */
package com.zenrolix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrolix.ui.activity.StartActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of mvn test): starts the stand-in server, launches the app
 * at StartActivity, follows the screens it opens, prints the text of the visible screen and saves
 * it as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTest {

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent next;
		// The first screen gets up to 15 seconds to start another; each new screen moves the
		// deadline to 5 seconds ahead, so the loop ends once the app stops moving between screens.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			waitFor(() -> true);
			next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				activity = Robolectric.buildActivity(screen, next).setup().get();
				end = System.currentTimeMillis() + 5000;
			}
			Thread.sleep(50);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName());
		print(root);
		// Draws the decor view at its laid-out size; the native graphics mode on the class is what
		// gives the PNG real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== saved target/start.png");
	}

	/**
	 * Depth-first walk that skips a hidden or gone view together with all of its children.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

}
