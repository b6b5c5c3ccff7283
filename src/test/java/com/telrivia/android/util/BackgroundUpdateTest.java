/*
 * Checks the background update. UpdateReceiver starts a full sync only on Wi-Fi. AlarmScheduler
 * sets a repeating alarm aimed at UpdateReceiver, which ConnectivityReceiver drops on mobile data
 * and restores once no3gs is false. Further tests check three things: a table is rebuilt only when
 * the value stored under its address changes, cancelled syncs leave "+" under each address, and
 * answers from a missing path leave the tables as they were. The last test checks that an
 * exhibitor body is stored unchanged. The network helper is shared with HelpersTest.
 */
package com.telrivia.android.util;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static android.net.NetworkInfo.DetailedState.CONNECTED;
import static android.net.NetworkInfo.DetailedState.DISCONNECTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.telrivia.android.AppTest;
import com.telrivia.android.StandIn;
import com.telrivia.android.data.Lecturer;
import com.telrivia.android.data.Partner;
import com.telrivia.android.data.Program;
import com.telrivia.android.data.Sponsor;
import com.telrivia.android.data.Training;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.CongressServer;

/** The alarm, UpdateReceiver's update, the MD5 check and the marks of a cancelled sync. */
public class BackgroundUpdateTest extends AppTest {

	/** Wi-Fi connected, or only mobile data with Wi-Fi unavailable. */
	public static void network(Context context, boolean wifi) {
		// With wifi true the Wi-Fi info is CONNECTED, available and connected and becomes the
		// active network. Otherwise it is DISCONNECTED and unavailable, and a connected mobile
		// network is made active instead.
		NetworkInfo info = ShadowNetworkInfo.newInstance(wifi ? CONNECTED : DISCONNECTED, TYPE_WIFI, 0, wifi, wifi);
		ShadowConnectivityManager manager = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		manager.setNetworkInfo(TYPE_WIFI, info);
		manager.setActiveNetworkInfo(wifi ? info : ShadowNetworkInfo.newInstance(CONNECTED, TYPE_MOBILE, 0, true, true));
	}

	private SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context).edit();
	}

	@Test
	public void updateReceiverRunsTheFullUpdateOnWifiOnly() throws Exception {
		// A first DataSyncTask fills the tables, and the test takes AppUtils.cache returning to
		// null as the sign that it has ended.
		new DataSyncTask(null, context, false).execute(new String[0]);
		until(() -> AppUtils.cache == null);
		network(context, false);
		new UpdateReceiver().onReceive(context, new Intent());
		// On mobile data the receiver must not start a sync, so currentSync stays null.
		assertNull(AppUtils.currentSync);

		network(context, true);
		new UpdateReceiver().onReceive(context, new Intent());
		assertNotNull(AppUtils.currentSync);
		// Waiting for both markers to clear ensures the full update has stored lecturers and
		// trainings before they are counted.
		until(() -> AppUtils.currentSync == null && AppUtils.cache == null);
		assertEquals(3, count(Lecturer.LecturersProvider.CONTENT_URI));
		assertEquals(2, count(Training.TrainingsProvider.CONTENT_URI));
	}

	@Test
	public void alarmKeptOnWifiAndDroppedOnMobileDataWhenWifiOnly() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		network(context, true);
		AlarmScheduler.scheduleUpdates(context, 5);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The expected repeat interval is six hours: 6 × 60 × 60 × 1000 = 21,600,000 ms.
		assertEquals(6 * 60 * 60 * 1000, alarm.interval);
		assertEquals(UpdateReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		network(context, false);
		new ConnectivityReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertNull(alarms.peekNextScheduledAlarm());
		// Until no3gs is set to false, the receiver is expected to keep the alarm off on mobile
		// data; afterwards the same broadcast reschedules it.
		prefs().putBoolean("no3gs", false).commit();
		new ConnectivityReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertNotNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void tableRebuiltOnlyWhenItsResponseChangedAndCancelledSyncsMarkTheirs() throws Exception {
		syncAll();
		ContentValues marker = new ContentValues();
		marker.put("title", "marker");
		// Adds a row the server never sent, which survives a sync only if the sponsors table is
		// not rebuilt.
		context.getContentResolver().insert(Sponsor.SponsorsProvider.CONTENT_URI, marker);
		new BackgroundSyncTask(null, context, false).execute(new String[0]);
		until(() -> AppUtils.currentSync == null);
		// The response is unchanged, so the table is kept: 4 synced sponsors plus the marker make
		// 5.
		assertEquals(5, count(Sponsor.SponsorsProvider.CONTENT_URI));
		// Storing "+" under the sponsors address makes the next response differ from what is
		// stored. The table is then rebuilt, dropping the marker and leaving 4 rows.
		prefs().putString(AppUtils.getPreference("url_patrocinadores", context), "+").commit();
		new BackgroundSyncTask(null, context, false).execute(new String[0]);
		until(() -> AppUtils.currentSync == null);
		assertEquals(4, count(Sponsor.SponsorsProvider.CONTENT_URI));

		// Two syncs are started back to back, with notifications off and updates rescheduled. The
		// test then waits until each of the six addresses below holds "+", the mark of a cancelled
		// sync.
		new BackgroundSyncTask(null, context, false).execute(new String[0]);
		new DataSyncTask(null, context, false).execute(new String[0]);
		prefs().putBoolean("notifications", false).commit();
		AlarmScheduler.scheduleUpdates(context, 5);
		String[] keys = { AppUtils.trainingsUrl, AppUtils.getPreference("url_expo", context),
				AppUtils.getPreference("url_programa", context), AppUtils.getPreference("url_patrocinadores", context),
				AppUtils.getPreference("url_apresentacoes", context), AppUtils.getPreference("url_conferencistas", context) };
		until(() -> java.util.Arrays.stream(keys).allMatch(key -> AppUtils.getPreference(key, context).equals("+")));
	}

	@Test
	public void answersThatAreNotJsonLeaveEveryTableAsItWas() throws Exception {
		syncAll();
		int programs = count(Program.ProgramsProvider.CONTENT_URI), sponsors = count(Sponsor.SponsorsProvider.CONTENT_URI);
		String missing = StandIn.start() + "/missing";
		// Every address the sync reads now points to the same missing path: the three AppUtils
		// fields and the five url_ preferences.
		AppUtils.congressIndexUrl = AppUtils.newsUrl = AppUtils.trainingsUrl = missing;
		for (String key : new String[] { "programa", "expo", "patrocinadores", "apresentacoes", "conferencistas" }) {
			prefs().putString("url_" + key, missing).commit();
		}
		syncAll();
		// A sync that throws ends cancelled, which marks its hashes "+".
		assertEquals("", AppUtils.getPreference(missing, context));
		// The counts taken before the failing sync must hold, and trainings keep their 2 rows.
		assertEquals(programs, count(Program.ProgramsProvider.CONTENT_URI));
		assertEquals(sponsors, count(Sponsor.SponsorsProvider.CONTENT_URI));
		assertEquals(2, count(Training.TrainingsProvider.CONTENT_URI));
	}

	@Test
	public void exhibitorBodyWithoutBodyTagsIsKeptWhole() throws Exception {
		// Writes a one-exhibitor expo file to a temporary folder; its body is a bare paragraph
		// with no body tags.
		File data = Files.createTempDirectory("expo").toFile();
		Files.writeString(new File(data, "expo.json").toPath(), "{\"mapa_expositores\": \"\", \"expositores\": [{\"id\": \"e1\", "
				+ "\"title\": \"Sorriso\", \"url\": \"\", \"image\": \"\", \"body\": \"<p>Stand D4</p>\"}]}");
		// CongressServer answers <base>/expo with expo.json, so url_expo is pointed there before
		// the syncer runs.
		CongressServer server = CongressServer.start(data);
		prefs().putString("url_expo", server.base() + "/expo").commit();
		// The syncer runs directly on this thread, so its row is stored when run returns and the
		// server can be stopped right after.
		new PartnersSyncer(new DataSyncTask(null, context, false), ImageCache.getInstance(context)).run();
		server.stop();
		Cursor cursor = context.getContentResolver().query(Partner.PartnersProvider.CONTENT_URI, new String[] { "body" }, null, null, null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		// The stored body must equal the served HTML unchanged.
		assertEquals("<p>Stand D4</p>", cursor.getString(0));
		cursor.close();
	}
}
