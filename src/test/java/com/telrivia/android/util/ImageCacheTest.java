/*
 * Exercises ImageCache and BitmapLoadTask under Robolectric's native graphics, fetching PNGs from
 * the base URL that StandIn.start() returns. The first test shows a fetched image saved to its
 * hashed file, then read from that file with no network, then from memory once the file is gone.
 * The second shows that a task sets its bitmap only while its view still holds that task's
 * AsyncDrawable, and that a cancelled task leaves that drawable in place. The third shows that the
 * memory size counts bytes.
 */
package com.telrivia.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.telrivia.android.AppTest;
import com.telrivia.android.R;
import com.telrivia.android.StandIn;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** ImageCache's memory, file and server, and BitmapLoadTask's view, under the start's graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCacheTest extends AppTest {

	@Test
	public void answersFromMemoryThenFileThenServerAndSavesWhatItFetched() throws Exception {
		String url = StandIn.start() + "/images/pessoa.png";
		ImageCache cache = ImageCache.getInstance(context);
		// The path is built from the URL's hash key, so the test can see this URL's disk copy
		// appear and later delete it.
		File file = new File(cache.getFilePath(cache.hashKey(url)));

		assertNotNull(cache.loadBitmap(url, false, context, true, 0));
		assertTrue(file.exists());
		// With no active network, the next load is expected to come from the saved file.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Bitmap fromFile = cache.loadBitmap(url, true, context, true, 0);
		assertNotNull(fromFile);
		assertTrue(file.delete());
		// The file is gone, yet the same Bitmap instance comes back, so it was kept in memory.
		assertSame(fromFile, cache.loadBitmap(url, true, context, true, 0));
		// A URL never loaded, with no network, yields null.
		assertNull(cache.loadBitmap(url + "?other", true, context, true, 0));
	}

	private static BitmapLoadTask load(String url, ImageView view) {
		BitmapLoadTask task = new BitmapLoadTask(url, view, 0, view.getContext(), false, 0);
		// The AsyncDrawable is set before execute, so the view points at this task while it loads;
		// the next test relies on that link.
		view.setImageDrawable(new AsyncDrawable(view.getResources(), task));
		task.execute();
		return task;
	}

	@Test
	public void loadSetsItsBitmapOnlyWhileItsViewWantsIt() throws Exception {
		String url = StandIn.start() + "/images/expositor.png";
		ImageView view = new ImageView(context);
		BitmapLoadTask task = load(url, view);
		until(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		assertSame(ImageCache.getInstance(context).loadBitmap(url, true, context, false, 0),
				((BitmapDrawable) view.getDrawable()).getBitmap());

		BitmapLoadTask unwanted = load(url, view);
		// Clearing the drawable breaks the view's link to the task, so its finished bitmap must
		// not be set.
		view.setImageDrawable(null);
		until(() -> unwanted.getStatus() == AsyncTask.Status.FINISHED);
		assertNull(view.getDrawable());

		BitmapLoadTask earlier = load(url, view);
		// Returns true after cancelling the task the view holds; its AsyncDrawable stays as the
		// view's drawable.
		assertTrue(BitmapLoadTask.cancelPreviousLoad(R.id.newsImage, view));
		assertTrue(earlier.isCancelled());
		until(() -> earlier.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(AsyncDrawable.class, view.getDrawable().getClass());
	}

	@Test
	public void memoryCountsBitmapsInBytes() throws Exception {
		ImageCache cache = ImageCache.getInstance(context);
		Bitmap bitmap = cache.loadBitmap(StandIn.start() + "/images/noticia.png", true, context, true, 0);
		// Memory size must equal row bytes times height, the bitmap's pixel byte count.
		assertEquals(bitmap.getRowBytes() * bitmap.getHeight(), cache.size());
	}
}
