package com.telrivia.android.data;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivia.android.R;
import com.telrivia.android.util.AsyncDrawable;
import com.telrivia.android.util.BitmapLoadTask;

/**
 * List adapter for news-like rows: the title goes into R.id.newsTitle, tagged with the row's _id
 * as an Integer (read back on a click), and the small image is loaded into R.id.newsImage.
 */
public class NewsCursorAdapter extends SimpleCursorAdapter {

	public NewsCursorAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);

		TextView titleView = (TextView) view.findViewById(R.id.newsTitle);
		titleView.setText(cursor.getString(cursor.getColumnIndex("title")));
		titleView.setTag(Integer.valueOf(cursor.getInt(cursor
				.getColumnIndex("_id"))));

		ImageView imageView = (ImageView) view.findViewById(R.id.newsImage);
		if (imageView != null
				&& BitmapLoadTask.cancelPreviousLoad(R.id.newsImage, imageView)) {
			String imageUrl = cursor.getString(cursor
					.getColumnIndex("smallimage"));
			BitmapLoadTask task = new BitmapLoadTask(imageUrl, imageView,
					R.drawable.logo, context, false, R.id.newsImage);
			imageView.setImageDrawable(new AsyncDrawable(context
					.getResources(), task));
			task.execute();
		}
	}
}
