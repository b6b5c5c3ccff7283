/*
 * Robolectric tests of the Login screen. A helper types the user name and password, taps the
 * button, and runs the main looper until the result view shows text. One test reaches Login
 * through NewListActivity's OMD button. It checks that accepted credentials are saved as
 * preferences and that RemoteFetcher then uses them. The other test checks that a refused login
 * clears the saved credentials.
 */
package com.telrivia.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivia.android.ui.NewListActivity;
import com.telrivia.android.util.AppUtils;
import com.telrivia.android.util.RemoteFetcher;


import org.junit.Test;
import org.robolectric.Robolectric;

/** The login, its kept and cleared credentials. */
public class LoginTest extends AppTest {

	/** Types the credentials into Login, taps its button and gives the result it shows. */
	private static String login(Login login, String user, String password) throws Exception {
		((EditText) login.findViewById(R.id.login_user)).setText(user);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		TextView result = (TextView) login.findViewById(R.id.login_result);
		// Cleared first so that the wait below ends only on this attempt's result and not on text
		// left by an earlier login in the same activity.
		result.setText("");
		login.findViewById(R.id.login_button).performClick();
		until(() -> result.getText().length() > 0);
		return result.getText().toString();
	}

	@Test
	public void omdOpensLoginWhoseAcceptedCredentialsAreKept() throws Exception {
		NewListActivity list = Robolectric.buildActivity(NewListActivity.class).setup().get();
		click(list, "OMD");
		Intent intent = shadowOf(list).getNextStartedActivity();
		Login login = Robolectric.buildActivity(Login.class, intent).setup().get();

		assertEquals("Login accepted", login(login, "congressista", "congresso2026"));
		assertEquals("congressista", AppUtils.getPreference("username", context));
		assertEquals("congresso2026", AppUtils.getPreference("password", context));
		assertEquals("225.00", new RemoteFetcher(null, AppUtils.pendingPaymentsUrl, context)
				.fetchWithSavedCredentials().getString("total"));
	}

	@Test
	public void wrongOrEmptyCredentialsAreRefusedAndCleared() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// An accepted login first stores credentials, so the asserts below show that the refusal
		// clears them, not that they were never set.
		login(login, "congressista", "congresso2026");
		assertEquals("Login refused", login(login, "congressista", "wrong"));
		assertEquals("", AppUtils.getPreference("username", context));
		assertEquals("", AppUtils.getPreference("password", context));

		assertEquals("Login refused", login(login, "congressista", ""));
	}
}
