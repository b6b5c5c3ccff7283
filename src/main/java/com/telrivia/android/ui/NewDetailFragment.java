/*
 * Loads one news, highlight or training row from its content provider and renders it. onCreate
 * reads the "news" argument as the item type and "news_id" as the row id. It queries the matching
 * provider URI, copies the row's columns into one model object and records its url. onCreateView
 * then picks whichever of news, highlight or training is non-null, fills the title, the body
 * WebView and the gallery, starts the image load and wires the original-article button. A missing
 * row finishes the host activity and leaves all three models null.
 */
package com.telrivia.android.ui;

import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivia.android.R;
import com.telrivia.android.data.Highlight;
import com.telrivia.android.data.News;
import com.telrivia.android.data.NewsColumns;
import com.telrivia.android.data.Training;
import com.telrivia.android.data.TrainingsColumns;
import com.telrivia.android.util.AppUtils;
import com.telrivia.android.util.AsyncDrawable;
import com.telrivia.android.util.BitmapLoadTask;

public class NewDetailFragment extends Fragment {

	/**
	 * These fields have package access, so same-package classes that are handed this fragment can
	 * read them, such as the listeners and web view client created in onCreateView. At most one of
	 * training, news and highlight is set, chosen by the type argument.
	 */
	Training training;
	News news = null;
	Highlight highlight = null;
	/**
	 * Link of the loaded item, taken from its url column; it stays null when nothing loads.
	 */
	String url;
	/**
	 * Date column of a training as stored, before formatting; only the training branch sets it.
	 */
	String rawDate;
	/**
	 * Built with this fragment when the field is initialised, before onCreate has loaded any item.
	 */
	private BaseAdapter adapter = new NewDetailGalleryAdapter(this);

	private Gallery gallery = null;

	private ImageView imageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// When "news_id" is present, "news" must be too, or equals throws. A type other than news,
		// high or train loads nothing.
		if (getArguments().containsKey("news_id")
				&& getArguments().getString("news").equals(
						"news")) {
			// The id is appended to the provider URI, so id 42 gives CONTENT_URI + "/42".
			Uri newsUri = Uri.parse(News.NewsProvider.CONTENT_URI + "/"
					+ getArguments().getString("news_id"));
			Cursor newsCursor = getActivity().getContentResolver().query(
					newsUri, NewsColumns.columns, null, null,
					"_ID");
			if (newsCursor != null) {

				// finish() only asks the activity to close, so this method still returns normally
				// and onCreateView may still run with every model null.
				if (newsCursor.getCount() < 1) {
					Log.w("NewDetailFragment", "Item not found!");
					getActivity().finish();
				} else {
					news = new News();
					// Only the first row is read, since the URI names a single id.
					newsCursor.moveToFirst();
					news.setBody(newsCursor.getString(newsCursor
							.getColumnIndex("body")));
					news.setImages(newsCursor.getString(newsCursor
							.getColumnIndex("images")));
					news.setImage(newsCursor.getString(newsCursor
							.getColumnIndex("image")));
					news.setTitle(newsCursor.getString(newsCursor
							.getColumnIndex("title")));
					news.setUrl(newsCursor.getString(newsCursor
							.getColumnIndex("url")));
					url = news.getUrl();
				}
				newsCursor.close();
			}

		} else if (getArguments().containsKey("news_id")
				&& getArguments().getString("news").equals(
						"high")) {
			// Highlights and trainings retitle the host activity; news leaves the title as it is.
			getActivity().setTitle(
					getActivity().getApplicationContext().getString(
							R.string.Highlights));
			Uri highlightUri = Uri.parse(Highlight.HighlightProvider.CONTENT_URI
					+ "/" + getArguments().getString("news_id"));
			Cursor highlightCursor = getActivity().getContentResolver().query(
					highlightUri, NewsColumns.columns, null, null,
					"_ID");
			if (highlightCursor != null) {

				if (highlightCursor.getCount() < 1) {
					Log.w("NewDetailFragment", "Item not found!");
					getActivity().finish();
				} else {

					highlight = new Highlight();
					highlightCursor.moveToFirst();
					highlight
							.setBody(highlightCursor
									.getString(highlightCursor
											.getColumnIndex("body")));
					highlight
							.setImages(highlightCursor
									.getString(highlightCursor
											.getColumnIndex("images")));
					highlight
							.setImage(highlightCursor
									.getString(highlightCursor
											.getColumnIndex("image")));
					highlight
							.setTitle(highlightCursor
									.getString(highlightCursor
											.getColumnIndex("title")));
					highlight
							.setUrl(highlightCursor
									.getString(highlightCursor
											.getColumnIndex("url")));
					url = highlight.getUrl();
				}
				highlightCursor.close();
			}
		}
		else if (getArguments().containsKey("news_id")
				&& getArguments().getString("news").equals(
						"train")) {
			getActivity().setTitle(
					getActivity().getApplicationContext().getString(
							R.string.Training));
			Uri trainingUri = Uri.parse(Training.TrainingsProvider.CONTENT_URI
					+ "/" + getArguments().getString("news_id"));
			Cursor trainingCursor = getActivity().getContentResolver().query(
					trainingUri, TrainingsColumns.columns, null, null, "_ID");
			if (trainingCursor != null) {

				if (trainingCursor.getCount() < 1) {
					Log.w("NewDetailFragment", "Item not found!");
					getActivity().finish();
				} else {

					training = new Training();
					trainingCursor.moveToFirst();
					training.setBody(trainingCursor
							.getString(trainingCursor
									.getColumnIndex("body")));
					training.setImages(trainingCursor
							.getString(trainingCursor
									.getColumnIndex("images")));
					training.setImage(trainingCursor
							.getString(trainingCursor
									.getColumnIndex("image")));
					training.setTitle(trainingCursor
							.getString(trainingCursor
									.getColumnIndex("title")));
					training
							.setUrl(trainingCursor
									.getString(trainingCursor
											.getColumnIndex("url")));
					// The raw date is kept in rawDate, and the training stores the form produced
					// by AppUtils.formatDateTime. Its description is a copy of the body.
					rawDate = trainingCursor.getString(trainingCursor.getColumnIndex("date"));
					String formattedDate = AppUtils.formatDateTime(rawDate, getActivity());
					training.setLocation(trainingCursor.getString(trainingCursor.getColumnIndex("location")));
					training.setDescription(training.getBody());
					training.setDate(formattedDate);
					url = training.getUrl();
				}
				trainingCursor.close();
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This local shadows the url field and holds the image address for the bitmap task; it
		// stays null when no item loaded.
		String url = null;

		View rootView = inflater.inflate(R.layout.fragment_new_detail,
				container, false);
		gallery = (Gallery) rootView.findViewById(R.id.gallery1);

		((TextView) rootView.findViewById(R.id.detailBody))
				.setMovementMethod(LinkMovementMethod.getInstance());
		((TextView) rootView.findViewById(R.id.detailBody))
				.setVisibility(View.GONE);
		// The body is shown by this WebView; the detailBody TextView receives the same text as
		// Html but stays hidden.
		WebView wv = (WebView) rootView.findViewById(R.id.detail_webviewbody);
		wv.setWebViewClient(new DetailWebViewClient(this));
		if (news != null) {
			((TextView) rootView.findViewById(R.id.detailTitle)).setText(news
					.getTitle());
			((TextView) rootView.findViewById(R.id.detailBody))
					.setText(Html.fromHtml(news.getBody()));
			// The item's link is the base URL, so relative links and images in the body resolve
			// against it; the empty last argument is the history URL.
			wv.loadDataWithBaseURL(news.getUrl(), news.getBody(),
					"text/html", "UTF-8", "");

			gallery.setAdapter(adapter);
			url = news.getImage();

		} else if (highlight != null) {
			((TextView) rootView.findViewById(R.id.detailTitle))
					.setText(highlight.getTitle());
			((TextView) rootView.findViewById(R.id.detailBody))
					.setText(Html.fromHtml(highlight.getBody()));
			wv.loadDataWithBaseURL(highlight.getUrl(), highlight.getBody(),
					"text/html", "UTF-8", "");

			gallery.setAdapter(adapter);
			url = highlight.getImage();
		} else if (training != null) {
			((TextView) rootView.findViewById(R.id.detailTitle))
					.setText(training.getTitle());
			((TextView) rootView.findViewById(R.id.detailBody))
					.setText(Html.fromHtml(training.getBody()));
			wv.loadDataWithBaseURL(training.getUrl(), training.getBody(),
					"text/html", "UTF-8", "");

			// Only trainings show the h1 view, the date line and the calendar button.
			rootView.findViewById(R.id.h1).setVisibility(View.VISIBLE);
			String date = training.getDate();
			// A present location is joined to the date with a dash, so "Hall A" and date D give
			// "Hall A - D"; with no location only the date shows.
			String location = "";
			if (training.getLocation() != null) {
				location = training.getLocation() + " - ";
			}

			((TextView) rootView.findViewById(R.id.detailDate))
					.setText(location + date);
			Button calButton = (Button) rootView.findViewById(R.id.calButton);
			if (calButton != null) {
				calButton.setVisibility(View.VISIBLE);
				calButton.setOnClickListener(new NewDetailCalendarListener(this));
			}
			
			gallery.setAdapter(adapter);
			url = training.getImage();
			
		}
		
		imageView = ((ImageView) rootView.findViewById(R.id.detailImage));

        // A new load starts only when cancelPreviousLoad returns true. Before the task executes,
        // the image view gets an AsyncDrawable built from it, and R.drawable.logo is passed to the
        // task along with the image address.
        if ( BitmapLoadTask.cancelPreviousLoad(R.id.detailImage, imageView ) ) {
        	BitmapLoadTask task = new BitmapLoadTask(url, imageView, R.drawable.logo,getActivity().getApplicationContext(), false, R.id.detailImage);
             Resources resources = getActivity().getApplicationContext().getResources();
             AsyncDrawable asyncDrawable = new AsyncDrawable(resources, task );
             imageView.setImageDrawable(asyncDrawable);
             task.execute(new Integer[0]);
        }
		Button origButton = (Button) rootView.findViewById(R.id.origArticle);
		// The network is checked once, when the view is created; offline, the original-article
		// button is hidden instead of wired.
		if (AppUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
			origButton.setOnClickListener(new OriginalArticleListener(this));
		} else {
			origButton.setVisibility(View.GONE);
		}
		
		return rootView;
	}

}
