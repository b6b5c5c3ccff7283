/*
 * Checks AppUtils, DateUtils and CacheWriter helpers: MD5 digests of plain and accented text, date
 * parsing and formatting, and accent stripping. It also covers network and Wi-Fi detection through
 * BackgroundUpdateTest's network helper, the first-run folder setup that runs only once, and the
 * bytes the cache writer puts on disk.
 */
package com.telrivia.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.telrivia.android.AppTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The helpers no screen calls. */
public class HelpersTest extends AppTest {

	@Test
	public void md5HashesTheWholeText() {
		assertEquals("7d8d4810b505e2b5b7c64cddc11a8018", AppUtils.md5("Sala Douro"));
		// Accented input pins down the bytes the text is hashed as, since the digest depends on
		// the encoding.
		assertEquals("d88974e041697e460ab0d4abfed6a8c4", AppUtils.md5("Olá"));
	}

	@Test
	public void datesAreReadAndFormatted() {
		// With true only the day number comes back, followed by a space: "7 ".
		assertEquals("7 ", AppUtils.formatDate("2015-05-07T09:30:00", context, true));
		assertEquals("09:30, May 7, 2015", AppUtils.formatDateTime("2015-05-07T09:30:00", context));
		// Text not in the yyyy-MM-ddTHH:mm:ss shape formats to an empty result.
		assertEquals("", AppUtils.formatDate("7 May", context, false));
		// Dividing and then multiplying by 1000 drops any milliseconds; month 8 is September,
		// counted from zero.
		assertEquals(new GregorianCalendar(2015, 8, 8, 8, 9).getTimeInMillis(),
				DateUtils.parseDate("2015-09-08T08:09:00").getTimeInMillis() / 1000 * 1000);
		assertEquals(DateFormat.getDateTimeInstance().format(new GregorianCalendar(2015, 9, 10, 10, 0).getTime()),
				DateUtils.formatDateTime("2015-10-10T10:00:00"));
	}

	@Test
	public void removeAccentsKeepsTheLetters() {
		// Accented vowels and Ç lose their marks, ñ becomes n and ü becomes u, while case and
		// spaces are kept.
		assertEquals("AAAACEEIOOOU aaaaceeiooou nu", AppUtils.removeAccents("ÁÀÂÃÇÉÊÍÓÔÕÚ áàâãçéêíóôõú ñü"));
		String plain = "Sala Douro";
		// Text with nothing to strip must come back as the very same instance.
		assertSame(plain, AppUtils.removeAccents(plain));
		assertNull(AppUtils.removeAccents(null));
	}

	@Test
	public void networkAndWifi() {
		BackgroundUpdateTest.network(context, true);
		assertTrue(AppUtils.isNetworkAvailable(context) && AppUtils.isWifiAvailable(context));
		BackgroundUpdateTest.network(context, false);
		assertTrue(AppUtils.isNetworkAvailable(context));
		assertFalse(AppUtils.isWifiAvailable(context));
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// With no active network both checks must fail, the Wi-Fi one included.
		assertFalse(AppUtils.isNetworkAvailable(context) || AppUtils.isWifiAvailable(context));
	}

	@Test
	public void firstRunSetsUpTheFoldersOnce() throws Exception {
		// Creates a file in the cache folder that the first run is expected to delete.
		File image = new File(context.getCacheDir(), "old.gpj");
		assertTrue(image.createNewFile());
		AppUtils.copyAssetsToStorage(context);
		assertEquals("-", AppUtils.getPreference("OMD_2015", context));
		assertFalse(image.exists());
		File root = context.getFilesDir().getParentFile();
		for (String dir : new String[] { "shared_prefs", "databases", "cache/webviewCacheChromium" }) {
			assertTrue(dir, new File(root, dir).isDirectory());
		}
		// A second call must leave the cache alone, so the recreated file survives it.
		assertTrue(image.createNewFile());
		AppUtils.copyAssetsToStorage(context);
		assertTrue(image.exists());
	}

	@Test
	public void cacheWriterWritesPrefixAndContentInItsCharset() throws Exception {
		CacheWriter writer = new CacheWriter("Olá", "2026", context, "page.txt", "ISO-8859-1");
		writer.execute();
		// CacheWriter is an AsyncTask, so the test waits for FINISHED before reading the file.
		until(() -> writer.getStatus() == AsyncTask.Status.FINISHED);
		// The file must hold the prefix, a "|" and the content, all in ISO-8859-1, where á takes
		// one byte.
		assertArrayEquals("2026|Olá".getBytes(StandardCharsets.ISO_8859_1),
				Files.readAllBytes(new File(context.getCacheDir(), "page.txt").toPath()));
	}
}
