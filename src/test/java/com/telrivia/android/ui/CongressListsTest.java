/*
 * Drives the conferencists, presentations and exhibitors lists of CongressListsListActivity after
 * a full sync. Each test filters its list to one row with list(), taps that row through open()
 * into PartnerDetailActivity, and checks the detail's texts, its WebView body and photo, and the
 * intents its buttons or links start. keepCursors is called before the screens read the provider,
 * and untilOpen at the end takes the number of those cursors still open. The date helper formats
 * with the default DateFormat, the same kind of format the detail's date text is expected to
 * match.
 */
package com.telrivia.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivia.android.AppTest;
import com.telrivia.android.R;
import com.telrivia.android.data.Lecturer;
import com.telrivia.android.data.Partner;
import com.telrivia.android.data.Presentation;
import com.telrivia.android.util.AsyncDrawable;

import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The three lists of CongressListsListActivity, their search and their details. Of
 * the cursors read on the way, only the list loader's and the shown search's stay open.
 */
public class CongressListsTest extends AppTest {

	/** The lecturers with their photos, search by name, the lecturer's detail. */
	@Test
	public void conferencistsSearchAndDetail() throws Exception {
		// Runs before any screen is built, because list() asserts three rows as soon as its loader
		// returns.
		syncAll();
		// Passing the Lecturers table and provider URI first lets the cursors opened from here on
		// be collected into kept.
		List<Cursor> kept = keepCursors("Lecturers", Lecturer.LecturersProvider.CONTENT_URI);
		ListView list = list("conferencists", "Leonor");
		// The row is built straight from the adapter for position 0, which after the search is the
		// only match.
		View row = list.getAdapter().getView(0, null, list);
		photo((ImageView) row.findViewById(R.id.newsImage));
		PartnerDetailActivity detail = open(list, row, "lecturer");
		assertEquals("Dr.ª Leonor Quintela", text(detail, R.id.detailName));
		assertEquals("Especialista em ortodontia", text(detail, R.id.detailTitle));
		assertEquals("Ortodontia", text(detail, R.id.detailArea));
		// Built with the default-locale date-time format, so the expected string follows the
		// locale the test runs in.
		assertEquals(date(13, 10, 0), text(detail, R.id.detailDate));
		assertTrue(body(detail).contains("planeamento digital em ortodontia"));
		photo((ImageView) detail.findViewById(R.id.detailImage));
		// Two, the list loader's cursor and the search's cursor, stay open.
		untilOpen(kept, 2);
	}

	/** The presentations, search by name, the detail and its calendar event. */
	@Test
	public void presentationsSearchDetailAndCalendarEvent() throws Exception {
		syncAll();
		List<Cursor> kept = keepCursors("Presentations", Presentation.PresentationsProvider.CONTENT_URI);
		ListView list = list("presentations", "Fluorose");
		PartnerDetailActivity detail = open(list, list.getAdapter().getView(0, null, list), "presentation");
		assertEquals("Sala 3", text(detail, R.id.detailTitle));
		assertEquals("Odontopediatria", text(detail, R.id.detailArea));
		assertEquals("Fluorose dentária em crianças de uma escola rural", text(detail, R.id.detailName));
		assertEquals(date(13, 11, 30), text(detail, R.id.detailDate));
		assertTrue(body(detail).contains("Levantamento epidemiológico"));

		detail.findViewById(R.id.calButton).performClick();
		// This intent is taken from the application rather than from the detail activity, unlike
		// the map and link intents below.
		Intent event = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, event.getAction());
		assertEquals("Fluorose dentária em crianças de uma escola rural", event.getStringExtra("title"));
		long begin = event.getLongExtra("beginTime", 0);
		// Both sides are divided by 1000, so only whole seconds are compared and stray
		// milliseconds in beginTime are ignored.
		assertEquals(new GregorianCalendar(2026, 10, 13, 11, 30).getTimeInMillis() / 1000, begin / 1000);
		// The event is expected to last exactly 3,600,000 ms, one hour after its start.
		assertEquals(begin + 3600000, event.getLongExtra("endTime", 0));
		assertEquals("Levantamento epidemiológico, apresentado por Rui Calado.",
				event.getStringExtra("description").trim());
		assertEquals("Sala 3", event.getStringExtra("eventLocation"));
		untilOpen(kept, 2);
	}

	/** The exhibitors, search by a title with a quote, the detail, its map and its link. */
	@Test
	public void exhibitorsSearchDetailMapAndLinkToAnother() throws Exception {
		syncAll();
		List<Cursor> kept = keepCursors("Partners", Partner.PartnersProvider.CONTENT_URI);
		// A null extra selects exhibitors; the query holds an apostrophe, which is also SQL's
		// string delimiter, and must still match exactly one row.
		ListView list = list(null, "d'Ouro");
		View row = list.getAdapter().getView(0, null, list);
		photo((ImageView) row.findViewById(R.id.newsImage));
		PartnerDetailActivity detail = open(list, row, "sponsor");
		assertEquals("Dente d'Ouro", text(detail, R.id.detailTitle));
		assertTrue(body(detail).contains("Stand A1"));
		photo((ImageView) detail.findViewById(R.id.detailImage));

		detail.findViewById(R.id.seeMap).performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(MyWebView.class.getName(), map.getComponent().getClassName());
		assertTrue(map.getBooleanExtra("isMap", false));
		assertEquals("expo1", map.getStringExtra("mapTarget"));

		WebView body = (WebView) detail.findViewById(R.id.detail_webviewbody);
		// Calls the body's WebViewClient as if the page followed a link to another exhibitor page
		// on the congress site.
		shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "http://www.congress-app.example/expo/expo2");
		Intent link = shadowOf(detail).getNextStartedActivity();
		assertEquals("http://www.congress-app.example/expo/expo2", link.getStringExtra("sponsor_url"));
		// Building a detail from that intent shows a different exhibitor, so the in-app link
		// resolves to its own record.
		assertEquals("Clínica Sorriso Atlântico",
				text(Robolectric.buildActivity(PartnerDetailActivity.class, link).setup().get(), R.id.detailTitle));

		// Any other link opens outside.
		shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "http://www.sponsor-one.example/");
		// Unlike the congress link, a link to another site is handed off as ACTION_VIEW carrying
		// the URL as its data.
		link = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.sponsor-one.example/", link.getDataString());
		untilOpen(kept, 2);
	}

	/** The list for the extra (none: exhibitors): the stand-in's three rows, searched to one, all again, to one. */
	private ListView list(String extra, String query) {
		Intent intent = new Intent(context, CongressListsListActivity.class);
		if (extra != null) {
			// The list activity checks only that the extra is present; its value here is always
			// "1".
			intent.putExtra(extra, "1");
		}
		CongressListsListActivity activity = Robolectric.buildActivity(CongressListsListActivity.class, intent).setup().get();
		// Idling the main looper lets the loader deliver its cursor before the row count is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		ListFragment fragment = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.congresslists_list);
		assertEquals(3, fragment.getListView().getCount());
		activity.getSearchView().setQuery(query, false);
		assertEquals(1, fragment.getListView().getCount());
		// Clearing the query must restore all three rows, and searching again must narrow to one
		// again, so the filter works more than once.
		activity.getSearchView().setQuery("", false);
		assertEquals(3, fragment.getListView().getCount());
		activity.getSearchView().setQuery(query, false);
		assertEquals(1, fragment.getListView().getCount());
		return fragment.getListView();
	}

	/** Taps the row and follows the intent into PartnerDetailActivity. */
	private PartnerDetailActivity open(ListView list, View row, String tag) {
		// The item id comes from the adapter, so the click carries the id the activity uses to
		// pick its record.
		list.performItemClick(row, 0, list.getAdapter().getItemId(0));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PartnerDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The tag extra tells PartnerDetailActivity which kind of record it shows: lecturer,
		// presentation or sponsor.
		assertEquals(tag, intent.getStringExtra("tag"));
		return Robolectric.buildActivity(PartnerDetailActivity.class, intent).setup().get();
	}

	private static void photo(ImageView image) throws Exception {
		// Waits until the photo has loaded, that is, the drawable is a BitmapDrawable but no
		// longer an AsyncDrawable.
		until(() -> image.getDrawable() instanceof BitmapDrawable && !(image.getDrawable() instanceof AsyncDrawable));
	}

	private static String text(PartnerDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private static String body(PartnerDetailActivity detail) {
		// Reads the HTML last passed to loadDataWithBaseURL, not what the WebView would render.
		return shadowOf((WebView) detail.findViewById(R.id.detail_webviewbody)).getLastLoadDataWithBaseURL().data;
	}

	private static String date(int day, int hour, int minute) {
		return DateFormat.getDateTimeInstance().format(new GregorianCalendar(2026, 10, day, hour, minute).getTime());
	}
}
