/*
 * Shows a form whose button passes the typed name and password to a RequestCheckTask, with this
 * activity as its BooleanCallback. onResult then shows an accepted or refused message both in the
 * result view and as a toast. onCreate must run first, because it finds the views that onClick and
 * onResult use.
 */
package com.telrivia.android;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.telrivia.android.util.BooleanCallback;
import com.telrivia.android.util.RequestCheckTask;

/**
 * Checks a user name and password against the pending payments page and says whether they were
 * accepted. RemoteFetcher keeps accepted credentials and clears refused ones.
 */
public class Login extends SherlockActivity implements BooleanCallback, View.OnClickListener {
	/**
	 * Set once in onCreate from the activity_login layout and read on every click and result.
	 */
	private EditText user;
	private EditText password;
	private TextView result;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.login_title);

		user = (EditText) findViewById(R.id.login_user);
		password = (EditText) findViewById(R.id.login_password);
		result = (TextView) findViewById(R.id.login_result);
		((Button) findViewById(R.id.login_button)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both fields are read when the button is pressed, so the check uses whatever text is
		// typed at that moment.
		new RequestCheckTask(this, getApplicationContext(), user.getText().toString(),
				password.getText().toString()).execute();
	}

	@Override
	public void onResult(Boolean ok) {
		// Boolean.TRUE.equals treats null like false, so a missing answer shows the refused
		// message.
		String text = getString(Boolean.TRUE.equals(ok) ? R.string.login_accepted : R.string.login_refused);
		result.setText(text);
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow enabled in onCreate arrives as android.R.id.home and only closes this
		// screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
