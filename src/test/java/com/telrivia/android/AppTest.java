package com.telrivia.android;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telrivia.android.data.DatabaseHelper;
import com.telrivia.android.data.TableProvider;
import com.telrivia.android.util.AppUtils;
import com.telrivia.android.util.BackgroundSyncTask;
import com.telrivia.android.util.DataSyncTask;
import com.telrivia.android.util.ImageCache;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ContentProviderController;

/**
 * Base of the tests: the app pointed at the stand-in server, a wait on the main looper for the
 * app's background tasks, and the app's singletons dropped after each test (Robolectric gives each
 * test a new application, files and preferences, but keeps static fields).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Context context;

	@Before
	public void pointAtStandIn() throws Exception {
		StandIn.start();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void dropSingletons() throws Exception {
		for (Class<?> type : new Class<?>[] { DatabaseHelper.class, ImageCache.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		AppUtils.cache = null;
		AppUtils.currentSync = null;
	}

	/** Runs the main looper until the condition holds; background tasks run on real threads. */
	protected static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Fills every table from the stand-in: the index and the main sync, then the background one. */
	protected void syncAll() throws InterruptedException {
		new DataSyncTask(null, context, true).execute(new String[0]);
		until(() -> AppUtils.cache == null);
		new BackgroundSyncTask(null, context, true).execute(new String[0]);
		until(() -> AppUtils.currentSync == null && AppUtils.cache == null);
	}

	/** Clicks the first view that shows exactly this text, such as an action bar button. */
	protected static void click(Activity screen, String text) {
		ArrayList<View> found = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (text.equals(((TextView) view).getText().toString())) {
				view.performClick();
				return;
			}
		}
		fail("nothing shows " + text);
	}

	/** From now on the table's provider is one that keeps each cursor it gives out, in the list returned. */
	protected static List<Cursor> keepCursors(String table, Uri uri) {
		List<Cursor> given = new ArrayList<Cursor>();
		ContentProviderController.of(new TableProvider(table, uri) {
			@Override
			public Cursor query(Uri rows, String[] columns, String selection, String[] arguments, String order) {
				Cursor cursor = super.query(rows, columns, selection, arguments, order);
				given.add(cursor);
				return cursor;
			}
		}).create(uri.getAuthority());
		return given;
	}

	/** Runs the main looper until some cursors were given out and just so many of them are still open. */
	protected static void untilOpen(List<Cursor> cursors, int open) throws InterruptedException {
		until(() -> !cursors.isEmpty() && cursors.stream().filter(cursor -> !cursor.isClosed()).count() == open);
	}

	protected int count(Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}
}
