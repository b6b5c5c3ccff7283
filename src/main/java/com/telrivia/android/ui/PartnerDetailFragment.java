/*
 * Shows one lecturer, presentation or sponsor on a shared detail layout. onCreate reads the item
 * type from the "tag" argument, queries the matching content provider for one row, copies its
 * columns into one of the lecturer, presentation or partner fields, and sets the activity title.
 * onCreateView then fills the layout from whichever of those fields is non-null, so onCreate must
 * have run first. A sponsor can also be found by a "sponsor_url" intent extra, matched against the
 * stored url column instead of by id.
 */
package com.telrivia.android.ui;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.telrivia.android.R;
import com.telrivia.android.data.Lecturer;
import com.telrivia.android.data.LecturersColumns;
import com.telrivia.android.data.Partner;
import com.telrivia.android.data.PartnersColumns;
import com.telrivia.android.data.Presentation;
import com.telrivia.android.data.PresentationsColumns;
import com.telrivia.android.util.AsyncDrawable;
import com.telrivia.android.util.BitmapLoadTask;
import com.telrivia.android.util.DateUtils;

public class PartnerDetailFragment extends SherlockFragment {

	/**
	 * Any tag other than "presentation" or "sponsor" is handled as a lecturer in both onCreate and
	 * the title choice.
	 */
	private String itemType = "lecturer";

	Lecturer lecturer;
	Partner partner;
	Presentation presentation;

	/**
	 * Stays null for sponsors and whenever no row is loaded.
	 */
	String rawDate = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		String url = null;
		super.onCreate(savedInstanceState);

		// When the fragment arguments carry no "tag", the hosting activity's intent extras are
		// used instead.
		itemType = getArguments().getString("tag");

		if (itemType == null)
			itemType = getActivity().getIntent().getExtras()
					.getString("tag");

		// Without an "item_id" argument nothing is queried, even when a sponsor_url extra is
		// present, so all three item fields stay null and onCreateView shows the bare layout with
		// the map button hidden.
		if (getArguments().containsKey("item_id")) {

			Cursor c = null;

			if (itemType.equals("presentation")) {

				// The id is appended as a path segment, so for item_id "42" the provider is asked
				// for row 42 alone.
				Uri theUri = Uri.parse(Presentation.PresentationsProvider.CONTENT_URI
						+ "/" + getArguments().getString("item_id"));

				c = getActivity().getContentResolver().query(
						theUri, PresentationsColumns.columns, null, null,
						"_ID");

				getActivity()
						.setTitle(
								getActivity().getApplicationContext()
										.getString(
												R.string.Apresentacoes));

			} else if (itemType.equals("sponsor")) {

				if (getActivity().getIntent().getExtras() != null
						&& getActivity().getIntent().getExtras()
								.containsKey("sponsor_url")) {

					url = getActivity().getIntent().getExtras()
							.getString("sponsor_url");
				}

				if (url != null) {

					Uri theUri = Partner.PartnersProvider.CONTENT_URI;

					// An incoming address with the http scheme is looked up with the https scheme,
					// so it can match a url column stored as https.
					url = url.replace("http:/", "https:/");

					// The address goes in as a selection argument and must equal the url column
					// exactly.
					c = getActivity().getContentResolver().query(
							theUri,
							PartnersColumns.columns,
							"url = ?",
							new String[] { url }, "_ID");
				}

				else {
					Uri theUri = Uri
							.parse(Partner.PartnersProvider.CONTENT_URI
									+ "/"
									+ getArguments().getString(
											"item_id"));

					c = getActivity().getContentResolver().query(
							theUri, PartnersColumns.columns, null, null,
							"_ID");
				}
				getActivity()
						.setTitle(
								getActivity().getApplicationContext()
										.getString(
												R.string.Sponsors));

			} else {

				getActivity()
						.setTitle(
								getActivity().getApplicationContext()
										.getString(R.string.Conferencists));

				Uri theUri = Uri.parse(Lecturer.LecturersProvider.CONTENT_URI
						+ "/" + getArguments().getString("item_id"));

				c = getActivity().getContentResolver().query(
						theUri, LecturersColumns.columns, null, null,
						"_ID");
			}

			if (c != null) {

				// url is non-null only for the sponsor lookup by address, so other misses log
				// "null". After finish() the fields stay null, and the cursor is still closed
				// further down.
				if (c.getCount() < 1) {

					Log.w("PartnerDetailFragment", "Item not found!: '" + url
							+ "'");
					getActivity().finish();

				}

				else if (itemType.equals("presentation")) {
					presentation = new Presentation();
					// A fresh cursor sits before its first row, so it must be moved there before
					// reading; only that first row is used even if several rows match.
					c.moveToFirst();

					presentation.setArea(c.getString(c
							.getColumnIndex("area")));
					presentation.setBody(c.getString(c
							.getColumnIndex("body")));

					rawDate = c.getString(c
							.getColumnIndex("date"));

					// The date is shown formatted, and rawDate keeps the stored string.
					presentation.setDate(DateUtils
							.formatDateTime(rawDate));
					presentation
							.setLocation(c.getString(c
									.getColumnIndex("location")));
					// The description is not a separate column; it copies the body just read.
					presentation.setDescription(presentation.getBody());
					presentation.setName(c
							.getString(c
									.getColumnIndex("name")));
					presentation
							.setUrl(c
									.getString(c
											.getColumnIndex("url")));

				} else if (itemType.equals("sponsor")) {
					partner = new Partner();
					c.moveToFirst();

					partner.setBody(c.getString(c
							.getColumnIndex("body")));
					partner.setUrl(c.getString(c
							.getColumnIndex("url")));
					partner.setTitle(c.getString(c
							.getColumnIndex("title")));
					// The map target comes from the row's item_id column, not from the id used in
					// the query.
					partner.setMapTarget(c.getString(c
							.getColumnIndex("item_id")));
					partner.setImage(c.getString(c
							.getColumnIndex("image")));

				} else {
					lecturer = new Lecturer();
					c.moveToFirst();

					lecturer.setBody(c.getString(c
							.getColumnIndex("body")));
					lecturer.setName(c.getString(c
							.getColumnIndex("name")));
					lecturer.setImage(c.getString(c
							.getColumnIndex("image")));
					lecturer.setTitle(c.getString(c
							.getColumnIndex("title")));
					lecturer.setUrl(c.getString(c
							.getColumnIndex("url")));
					lecturer.setArea(c.getString(c
							.getColumnIndex("area")));
					lecturer.setLocation(c.getString(c
							.getColumnIndex("location")));

					rawDate = c.getString(c
							.getColumnIndex("date"));

					lecturer.setDate(DateUtils
							.formatDateTime(rawDate));
				}
				c.close();
			}
		}
	}

	private Button seeMapButton;

	private ImageView detailImageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_congresslists_detail, container, false);

		seeMapButton = (Button) rootView.findViewById(R.id.seeMap);

		// The map button shows only for an exhibitor ("sponsor"), on its place in the map.
		if (seeMapButton != null && partner != null)
			seeMapButton.setOnClickListener(new MapClickListener(this));
		else if (seeMapButton != null)
			seeMapButton.setVisibility(View.GONE);

		WebView wv = (WebView) rootView
				.findViewById(R.id.detail_webviewbody);

		// Pages opened from the body HTML are handled by PartnerDetailWebViewClient, which is
		// given this fragment.
		wv.setWebViewClient(new PartnerDetailWebViewClient(this));

		// Checked in order lecturer, presentation, partner; onCreate sets at most one of them, so
		// only one branch runs.
		if (lecturer != null) {

			((TextView) rootView.findViewById(R.id.detailTitle))
					.setText(lecturer.getTitle());

			((TextView) rootView.findViewById(R.id.detailArea))
					.setText(lecturer.getArea());

			((TextView) rootView.findViewById(R.id.detailName))
					.setText(lecturer.getName());

			((TextView) rootView.findViewById(R.id.detailBody))
					.setText(Html.fromHtml(lecturer.getBody()));

			((TextView) rootView.findViewById(R.id.detailDate))
					.setText(lecturer.getDate());

			// The same body goes to the web view as raw HTML and to detailBody as text parsed by
			// Html.fromHtml. There is no base URL, so relative links in the body are not resolved
			// against any site.
			wv.loadDataWithBaseURL(null, lecturer.getBody(),
					"text/html", "UTF-8", "");

			String imageUrl = lecturer.getImage();

			detailImageView = ((ImageView) rootView
					.findViewById(R.id.detailImage));

			// A new image load starts only when cancelPreviousLoad returns true for this view. The
			// AsyncDrawable holding the task is set on the view before execute() starts it.
			boolean cancel = BitmapLoadTask.cancelPreviousLoad(
					R.id.detailImage, detailImageView);

			if (cancel) {
				final BitmapLoadTask task = new BitmapLoadTask(imageUrl,
						detailImageView, R.drawable.logo,
						getActivity().getApplicationContext(), false,
						R.id.detailImage);
				final AsyncDrawable asyncDrawable = new AsyncDrawable(
						getActivity().getApplicationContext()
								.getResources(), task);

				detailImageView.setImageDrawable(asyncDrawable);

				task.execute();
			}
		}

		else if (presentation != null) {

			((TextView) rootView.findViewById(R.id.detailTitle))
					.setText(presentation.getLocation());

			((TextView) rootView.findViewById(R.id.detailArea))
					.setText(presentation.getArea());

			((TextView) rootView.findViewById(R.id.detailName))
					.setText(presentation.getName());

			wv.loadDataWithBaseURL(null, presentation.getBody(),
					"text/html", "UTF-8", "");

			((TextView) rootView.findViewById(R.id.detailDate))
					.setText(presentation.getDate());

			((TextView) rootView.findViewById(R.id.detailBody))
					.setText(Html.fromHtml(presentation.getBody()));

			((ImageView) rootView.findViewById(R.id.detailImage))
					.setVisibility(View.GONE);

			// The calendar button is made visible and wired only for presentations.
			Button calButton = (Button) rootView.findViewById(R.id.calButton);

			if (calButton != null) {

				calButton.setVisibility(View.VISIBLE);

				calButton.setOnClickListener(new PartnerDetailCalendarListener(this));
			}
		}

		else if (partner != null) {

			((TextView) rootView.findViewById(R.id.detailTitle))
					.setText(partner.getTitle());

			((TextView) rootView.findViewById(R.id.detailArea)).setText("");

			((TextView) rootView.findViewById(R.id.detailName)).setText("");

			wv.loadDataWithBaseURL(null, partner.getBody(), "text/html",
					"UTF-8", "");

			((TextView) rootView.findViewById(R.id.detailDate)).setText("");

			((TextView) rootView.findViewById(R.id.detailBody))
					.setMovementMethod(LinkMovementMethod.getInstance());

			((TextView) rootView.findViewById(R.id.detailBody))
					.setText(Html.fromHtml(partner.getBody()));

			detailImageView = ((ImageView) rootView
					.findViewById(R.id.detailImage));

			boolean cancel = BitmapLoadTask.cancelPreviousLoad(
					R.id.detailImage, detailImageView);

			if (cancel) {

				final BitmapLoadTask task = new BitmapLoadTask(
						partner.getImage(), detailImageView,
						R.drawable.logo,
						getActivity().getApplicationContext(), false,
						R.id.detailImage);

				final AsyncDrawable asyncDrawable = new AsyncDrawable(
						getActivity().getApplicationContext()
								.getResources(), task);

				detailImageView.setImageDrawable(asyncDrawable);
				task.execute();
			}
		}
		return rootView;
	}
}
