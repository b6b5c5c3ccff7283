/*
 * Lists sponsors grouped by type. It queries the sponsors provider sorted by type and adds a
 * header view to the rel1 layout whenever the type changes. Each sponsor then gets an item view
 * whose image loads asynchronously and whose click opens its url through SponsorLinkListener. The
 * action bar's Up entry returns to the parent activity.
 */
package com.telrivia.android.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.telrivia.android.R;
import com.telrivia.android.data.Sponsor;
import com.telrivia.android.data.SponsorsColumns;
import com.telrivia.android.util.AsyncDrawable;
import com.telrivia.android.util.BitmapLoadTask;

public class Sponsers extends SherlockActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sponsers);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		Cursor c;

		c = getContentResolver().query(Sponsor.SponsorsProvider.CONTENT_URI,
				SponsorsColumns.columns, null, null, "type");

		if (c != null) {

			if (c.getCount() < 1) {

				Log.w("Sponsors", "Item not found!");
			}

			else {

				// Works because the query sorts by type, which brings equal types together. For
				// example, rows typed A, A, B produce: header A, item, item, header B, item.
				String previous = "";

				LayoutInflater inflater = (LayoutInflater) getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				LinearLayout rel1 = (LinearLayout) findViewById(R.id.rel1);

				// The cursor starts before the first row, so moveToNext visits every row from the
				// first.
				while (c.moveToNext()) {

					String type = c.getString(
							c.getColumnIndex(
									"type"));

					if (!previous.equals(
							type)) {

						View v = inflater.inflate(
								R.layout.sponsor_type, null);

						((TextView) (v.findViewById(R.id.stype))).setText(c
								.getString(
										c.getColumnIndex(
												"type")));

						rel1.addView(v);

						previous = type;
					}

					View v = inflater.inflate(R.layout.sponsor_item,
							null);

					ImageView imageView = (ImageView) v
							.findViewById(R.id.spItem);

					// The image is loaded by the same BitmapLoadTask with logo resource used in
					// PartnerDetailFragment. Its AsyncDrawable is set on the view before execute()
					// starts it.
					final BitmapLoadTask task = new BitmapLoadTask(
							c.getString(
									c.getColumnIndex(
											"image")),
							imageView,
							R.drawable.logo,
							getApplicationContext(), false,
									R.id.detailImage);

					// Declared final and read per row, so each item's listener keeps its own
					// sponsor address.
					final String url = c.getString(
							c.getColumnIndex(
									"url"));

					v.setOnClickListener(new SponsorLinkListener(Sponsers.this, url));

					final AsyncDrawable asyncDrawable = new AsyncDrawable(
							getApplicationContext()
									.getResources(),
							task);

					imageView.setImageDrawable(asyncDrawable);

					rel1.addView(v);

					task.execute();

				}

			}
			// Closed after all rows are read, including when the cursor is empty.
			c.close();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.activity_sponsers, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:

				// Up goes to the parent activity declared for this one.
				NavUtils.navigateUpFromSameTask(this);

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
