package com.telrivia.android.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Content provider over one table of DatabaseHelper. CONTENT_URI addresses the whole table and
 * CONTENT_URI/<_id> a single row. Subclasses only name the table and the URI.
 */
public abstract class TableProvider extends ContentProvider {

	private final String table;
	private final Uri contentUri;

	protected TableProvider(String table, Uri contentUri) {
		this.table = table;
		this.contentUri = contentUri;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// One path segment more than CONTENT_URI means a single row, CONTENT_URI/<_id>. The id is
		// bound as the first argument, ahead of any given ones.
		if (uri.getPathSegments().size() == contentUri.getPathSegments().size() + 1) {
			String where = "_id = ?";
			if (!TextUtils.isEmpty(selection)) {
				where += " AND (" + selection + ")";
			}
			int extra = selectionArgs == null ? 0 : selectionArgs.length;
			String[] args = new String[extra + 1];
			args[0] = uri.getLastPathSegment();
			if (extra > 0) {
				System.arraycopy(selectionArgs, 0, args, 1, extra);
			}
			selection = where;
			selectionArgs = args;
		}
		Cursor cursor = DatabaseHelper.getInstance(getContext())
				.getReadableDatabase()
				.query(table, projection, selection, selectionArgs, null, null,
						sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = DatabaseHelper.getInstance(getContext()).getWritableDatabase()
				.insert(table, null, values);
		if (id < 0) {
			return null;
		}
		getContext().getContentResolver().notifyChange(contentUri, null);
		return ContentUris.withAppendedId(contentUri, id);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
