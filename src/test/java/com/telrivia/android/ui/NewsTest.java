package com.telrivia.android.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ActionMenuView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.telrivia.android.AppTest;
import com.telrivia.android.R;
import com.telrivia.android.data.Highlight;
import com.telrivia.android.data.News;

import java.util.List;

import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The highlights and news lists, an item's detail and the share action. */
public class NewsTest extends AppTest {
	static final String SITE = "https://www.congress-app.example/";

	/**
	 * The highlights tab lists them, and a tap opens the highlight's title and body, closing
	 * the cursors read for it. Two panes start with the first highlight, and only the list's cursor
	 * stays open.
	 */
	@Test
	public void aTapOnAHighlightOpensItsDetail() throws Exception {
		NewListActivity list = list();
		assertEquals(3, shown(list));
		List<Cursor> kept = keepCursors("HighLights", Highlight.HighlightProvider.CONTENT_URI);
		Activity detail = open(list, 0);
		assertEquals("Sessão de abertura com a Prof.ª Inês Valadares", text(detail, R.id.detailTitle));
		ShadowWebView.LoadDataWithBaseURL page = body(detail);
		assertEquals(SITE + "destaques/sessao-abertura", page.baseUrl);
		assertEquals("<p>A sessão de abertura conta com a conferência <em>Trinta anos de implantologia</em>, pela "
				+ "Prof.ª Inês Valadares.</p>", page.data);
		untilOpen(kept, 0);

		RuntimeEnvironment.setQualifiers("+large");
		NewListActivity twoPane = Robolectric.buildActivity(NewListActivity.class).setup().get();
		assertEquals(3, shown(twoPane));
		assertEquals("Sessão de abertura com a Prof.ª Inês Valadares", text(twoPane, R.id.detailTitle));
		untilOpen(kept, 1);
	}

	/**
	 * The news tab: a news item's title and body, with the cursors read for it
	 * closed, its link, a link in its body.
	 */
	@Test
	public void newsDetailShowsTheItemAndOpensItsLinks() throws Exception {
		NewListActivity list = list();
		list.getSupportActionBar().getTabAt(1).select();
		assertEquals(3, shown(list));
		List<Cursor> kept = keepCursors("News", News.NewsProvider.CONTENT_URI);
		Activity detail = open(list, 1);
		untilOpen(kept, 0);
		assertEquals("Novo regulamento de formação contínua", text(detail, R.id.detailTitle));
		ShadowWebView.LoadDataWithBaseURL page = body(detail);
		assertEquals(SITE + "noticias/regulamento-formacao", page.baseUrl);
		assertEquals("<p>O conselho científico aprovou o novo regulamento de créditos de formação contínua. "
				+ "Consulte o <a href=\"" + SITE + "regulamento\">texto completo</a>.</p>", page.data);

		detail.findViewById(R.id.origArticle).performClick();
		assertEquals(SITE + "noticias/regulamento-formacao", shadowOf(detail).getNextStartedActivity().getDataString());
		WebView web = detail.findViewById(R.id.detail_webviewbody);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SITE + "regulamento");
		Intent link = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(SITE + "regulamento", link.getDataString());
	}

	/**
	 * Each screen shares the item it shows, the list its latest tap of a news item or a
	 * highlight, the detail its own, also once recreated.
	 */
	@Test
	public void shareCarriesTheShownItemsTitleAndLink() throws Exception {
		ComponentName mail = new ComponentName("mail.example", "mail.example.Send");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("text/plain");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(mail);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(mail, filter);
		NewListActivity list = list();
		Intent highlight = tap(list, 2);
		list.getSupportActionBar().getTabAt(1).select();
		Intent news = tap(list, 0);

		assertShared(share(list), "Inscrições abertas para o Congresso 2026", SITE + "noticias/inscricoes-abertas");
		click(list, "Trainings");
		tap(list, 0);
		assertShared(share(list), "Inscrições abertas para o Congresso 2026", SITE + "noticias/inscricoes-abertas");
		ActivityController<NewDetailActivity> detail = Robolectric.buildActivity(NewDetailActivity.class, highlight).setup();
		assertShared(share(detail.get()), "Jantar do congresso", SITE + "destaques/jantar");
		Robolectric.buildActivity(NewDetailActivity.class, news).setup();
		detail.recreate();
		assertShared(share(detail.get()), "Jantar do congresso", SITE + "destaques/jantar");
	}

	private static void assertShared(Intent shared, String title, String link) {
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals(title, shared.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(link, shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Picks the first share target in the screen's share menu, as a user would. */
	private static Intent share(Activity screen) {
		Menu menu = ((ActionMenuView) find(screen.getWindow().getDecorView(), v -> v instanceof ActionMenuView)).getMenu();
		menu.performIdentifierAction(R.id.menu_share, 0);
		SubMenu targets = menu.findItem(R.id.menu_share).getSubMenu();
		targets.performIdentifierAction(targets.getItem(0).getItemId(), 0);
		return shadowOf(screen).getNextStartedActivity();
	}

	NewListActivity list() throws Exception {
		syncAll();
		return Robolectric.buildActivity(NewListActivity.class).setup().get();
	}

	static ListView rows(NewListActivity list) {
		return ((SherlockListFragment) list.getSupportFragmentManager().findFragmentById(R.id.new_list)).getListView();
	}

	/** Lets the tab's fragment in, waits for its loader and gives its row count. */
	static int shown(NewListActivity list) throws InterruptedException {
		shadowOf(getMainLooper()).idle();
		until(() -> rows(list).getCount() > 0);
		return rows(list).getCount();
	}

	/** Taps the row of the shown tab and returns the intent it started. */
	static Intent tap(NewListActivity list, int position) throws InterruptedException {
		shown(list);
		ListView rows = rows(list);
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, 0);
		return shadowOf(list).getNextStartedActivity();
	}

	/** Taps the row and builds the detail screen it starts. */
	static Activity open(NewListActivity list, int position) throws InterruptedException {
		return Robolectric.buildActivity(NewDetailActivity.class, tap(list, position)).setup().get();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static ShadowWebView.LoadDataWithBaseURL body(Activity detail) {
		return shadowOf((WebView) detail.findViewById(R.id.detail_webviewbody)).getLastLoadDataWithBaseURL();
	}

	static View find(View view, Predicate<View> wanted) {
		if (wanted.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), wanted);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
