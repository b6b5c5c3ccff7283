/*
 * Runs the app from its splash screen to the end of its chain of started activities and leaves a
 * printed text dump and a PNG per screen. After the splash, each loop pass builds the activity
 * named by the previous screen's start intent, shows it, and reads that screen's own next start
 * intent; the loop stops when a screen starts nothing. Screens with an action bar of two or more
 * tabs are shown once per tab. The shot counter is shared by every show() call, so the PNG file
 * names number the screens in the order they were reached.
 */
package com.telrivia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.telrivia.android.ui.Splash;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the stand-in server and ui.Splash under Robolectric, follows each
 * activity that is started as the system would, prints what each screen shows and writes a
 * screenshot of it to target/screens/. On the main screen it shows each tab in turn. Left out of
 * the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Counts screenshots across the whole run; show() increments it before naming the file, so the
	 * splash's file is "01-Splash.png".
	 */
	private int shot = 0;

	@Test
	public void start() throws Exception {
		// StandIn must be running before the splash is built, since the splash's work starts
		// during setup().
		System.out.println("Stand-in server: " + StandIn.start());
		Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
		show(screen);
		// The splash is not made visible; awaitStart idles the looper until it starts its next
		// activity, for up to about ten seconds.
		Intent next = awaitStart(screen);
		while (next != null) {
			// asSubclass throws ClassCastException if the started component is not an Activity,
			// ending the run.
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, next).setup().visible().get();
			// Passing null only drains pending work: about seven idles with six 100 ms sleeps,
			// then null.
			awaitStart(null);
			if (screen instanceof SherlockFragmentActivity
					&& ((SherlockFragmentActivity) screen).getSupportActionBar().getTabCount() > 1) {
				// The tab count is read again on each pass, and each selected tab gets its own
				// drain before its screenshot.
				for (int i = 0; i < ((SherlockFragmentActivity) screen).getSupportActionBar().getTabCount(); i++) {
					((SherlockFragmentActivity) screen).getSupportActionBar().setSelectedNavigationItem(i);
					awaitStart(null);
					show(screen);
				}
			} else {
				show(screen);
			}
			// Read after every tab is shown, so only an intent started by this screen moves the
			// loop on.
			next = shadowOf(screen).getNextStartedActivity();
		}
		StandIn.stop();
	}

	/** Lets background tasks finish on the main looper; gives the next activity started, if any. */
	private Intent awaitStart(Activity activity) throws InterruptedException {
		// Polls up to 100 times at 100 ms; with an activity it returns its first started intent,
		// or null if none appears in time.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (activity != null) {
				Intent next = shadowOf(activity).getNextStartedActivity();
				if (next != null) {
					return next;
				}
			} else if (i > 5) {
				return null;
			}
			Thread.sleep(100);
		}
		return null;
	}

	private void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// EXACTLY specs force the decor view to the full display size, so the bitmap below is
		// filled at real dimensions.
		root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
		System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		// The tree must be laid out first, or draw() would paint into a zero-sized view.
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// mkdirs also creates target if it is missing; a directory that already exists is not an
		// error.
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("(screenshot " + file + ")");
	}

	private void printTexts(View view) {
		// An invisible or gone view is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out; the rest print depth first, in child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
