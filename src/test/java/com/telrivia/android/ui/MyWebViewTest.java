/*
 * Tests what MyWebView loads: the information pages fetched from StandIn, the error pages for an
 * empty reply or no network, and the exhibition map. page() builds the activity for an intent,
 * keeps it in the view field and waits for the WebView's first loadDataWithBaseURL, which each
 * test then compares with stub files read from disk. For the map, assertShowsOnly checks that the
 * stored or bundled HTML comes back with a script inserted before the head's end that hides every
 * stand but the target's.
 */
package com.telrivia.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.telrivia.android.AppTest;
import com.telrivia.android.R;
import com.telrivia.android.StandIn;
import com.telrivia.android.util.AppUtils;
import com.telrivia.android.util.DataSyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;

/** The information pages and the exhibition map in MyWebView. */
public class MyWebViewTest extends AppTest {

	/**
	 * Holds the MyWebView built by the latest page() call, read afterwards for its action bar
	 * title.
	 */
	private MyWebView view;

	/** Builds MyWebView for the intent and waits for its page. */
	private LoadDataWithBaseURL page(Intent intent) throws Exception {
		view = Robolectric.buildActivity(MyWebView.class, intent).setup().get();
		WebView web = (WebView) view.findViewById(R.id.webview);
		// Waits, since the page loads asynchronously and the WebView has no data right after
		// setup().
		until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL();
	}

	private static String read(String file) throws Exception {
		// The path is relative to the working directory, so these reads expect the run to start
		// from the project root.
		return new String(Files.readAllBytes(new File(file).toPath()), "UTF-8");
	}

	@Test
	public void informationButtonsOpenTheirSectionsPages() throws Exception {
		// start() returns the server's base URL, which the expected page URLs are built on.
		String base = StandIn.start();
		new DataSyncTask(null, context, false).execute(new String[0]);
		// AppUtils.cache going back to null is taken as the end of this first sync.
		until(() -> AppUtils.cache == null);
		Congress congress = Robolectric.buildActivity(Congress.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View info = congress.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
		assertEquals(View.VISIBLE, info.findViewById(R.id.groupInformation).getVisibility());
		// The three arrays are read in step by index: button, icon expected in the intent, and
		// stub file key.
		int[] buttons = { R.id.btnSocial, R.id.btnCommissions, R.id.btnHotels, R.id.btnInscription, R.id.btnContacts,
				R.id.btnInfo };
		int[] icons = { R.drawable.l_social_w, R.drawable.l_comissions_w, R.drawable.l_hotels_w, R.drawable.l_inscription_w,
				R.drawable.l_contacts_w, R.drawable.l_info_w };
		String[] keys = { "social", "comissoes", "hoteis", "inscricao", "contactos", "info" };
		for (int i = 0; i < keys.length; i++) {
			Button button = (Button) info.findViewById(buttons[i]);
			button.performClick();
			Intent intent = shadowOf(congress).getNextStartedActivity();
			assertEquals(MyWebView.class.getName(), intent.getComponent().getClassName());
			assertEquals(base + "/congress/" + keys[i], intent.getStringExtra("url"));
			assertEquals(button.getText(), intent.getStringExtra("title"));
			assertEquals(icons[i], intent.getIntExtra("icon", 0));
			// The stub holds ${base} placeholders; replacing them with the running server's base
			// makes its URLs match the page.
			JSONObject json = new JSONObject(read("stubs/data/congress/" + keys[i] + ".json").replace("${base}", base));
			LoadDataWithBaseURL page = page(intent);
			assertEquals(button.getText(), view.getSupportActionBar().getTitle());
			assertEquals(json.getString("body"), page.data);
			// A stub with a url gives that URL plus "/" as base; one without falls back to the
			// fixed login_form URL.
			assertEquals(json.has("url") ? json.getString("url") + "/" : "https://www.congress-app.example/login_form/",
					page.baseUrl);
		}
	}

	@Test
	public void noContentAndNoConnectionGiveTheirPages() throws Exception {
		Intent intent = new Intent(context, MyWebView.class).putExtra("url", StandIn.start() + "/congress/programa");
		// The server's reply for this section carries no content, so MyWebView loads its own "No
		// content" page.
		assertEquals("<!-- ERROR --><H1>No content</H1><h2>Please try again later</h2>", page(intent).data);

		StandIn.stop();
		// With the server stopped and no active network, MyWebView shows its "No connection" page
		// instead of fetching.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		LoadDataWithBaseURL page = page(intent);
		assertEquals("<!-- ERROR --><H1>No connection</H1>"
				+ "<!-- ERROR --><h2>Unavailable content,<br/>Please try again later.</h2>", page.data);
		// The offline page uses a plain http base URL, not the login form's.
		assertEquals("http://www.congress-app.example/", page.baseUrl);
	}

	/** The map with the script that shows only the target's stands; the script's jQuery is an app asset. */
	private void assertShowsOnly(String target, String map, LoadDataWithBaseURL page) throws Exception {
		// The map is split at "</head>": the page must keep both halves unchanged, with the
		// inserted script between them.
		int head = map.indexOf("</head>");
		assertTrue(page.data.startsWith(map.substring(0, head)));
		assertTrue(page.data.endsWith(map.substring(head)));
		assertTrue(page.data.contains(
				"$('a.map_images').each(function(){$(this).hide();});\n$('a." + target + "').each(function(){$(this).show();});"));
		// The script tag points at a file under android_asset; group 1 is that asset's path inside
		// the app.
		Matcher script = Pattern.compile("<script src='file:///android_asset/([^']+)'>").matcher(page.data);
		assertTrue(script.find());
		try (InputStream jquery = context.getAssets().open(script.group(1))) {
			// readNBytes(60) reads only the start of the file, enough for the library's version
			// banner.
			assertTrue(new String(jquery.readNBytes(60), "UTF-8").startsWith("/*! jQuery v1.8.2 "));
		}
		assertEquals(AppUtils.mapUrl, page.baseUrl);
	}

	@Test
	public void mapIsTheBundledOneUntilTheSyncCachesTheServers() throws Exception {
		Intent intent = new Intent(context, MyWebView.class).putExtra("isMap", true);
		String bundled = read("src/main/assets/mapa.html");
		// With no map stored, the bundled asset is loaded unchanged when no target is given.
		assertEquals(bundled, page(intent).data);
		// An empty "mapa_expositores" from the server leaves an empty map stored.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("mapa", "").commit();
		// A copy of the intent is used, so the later putExtra of expo2 does not inherit expo1.
		assertShowsOnly("expo1", bundled, page(new Intent(intent).putExtra("mapTarget", "expo1")));

		syncAll();
		String map = new JSONObject(read("stubs/data/congress/expo.json")).getString("mapa_expositores");
		// After the sync the stored preference holds the server's map string exactly.
		assertEquals(map, AppUtils.getPreference("mapa", context));
		assertShowsOnly("expo2", map, page(intent.putExtra("mapTarget", "expo2")));
	}
}
