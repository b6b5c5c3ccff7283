package com.telrivia.android.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.telrivia.android.data.HighlightsColumns;
import com.telrivia.android.data.Highlight;
import com.telrivia.android.data.News;
import com.telrivia.android.data.NewsColumns;

/**
 * Models the necessary data for the News/Highlights Detail Fragment
 */
public final class NewsDetailData {
  /**
   * All fields are static, so every instance shares the same ids, resolver and loaded values.
   */
  private static String url = null;
  private static String title = null;
  private static String newsId = null;
  private static String highlightId = null;
  private static ContentResolver cr = null;

  /**
   * Constructor of the News Detail object
   *
   * @param newsId ID of the news
   * @param highlightId ID of the highlight
   * @param cr ContentResolver for database access
   */
  public NewsDetailData(String newsId, String highlightId, ContentResolver cr) {
    // Creating any instance overwrites the ids and resolver seen by all existing instances.
    NewsDetailData.newsId = newsId;
    NewsDetailData.highlightId = highlightId;
    NewsDetailData.cr = cr;
  }

  /**
   * Gets the URL of the news
   *
   * @return The URL address
   */
  public String getUrl() {
    return url;
  }

  /**
   * Gets the Title of the news
   *
   * @return The Title of the News
   */
  public String getTitle() {
    return title;
  }

  /**
   * Loads the details of the news item. It can be for both the News or the
   * Highlights
   */
  public void loadDetails() {
    // A news id takes precedence over a highlight id. If both are null, nothing is loaded and
    // earlier values remain.
    if (newsId != null) {
      Uri uri = Uri.parse(News.NewsProvider.CONTENT_URI + "/" + newsId);

      String[] query = NewsColumns.columns;

      Cursor cursor = cr.query(uri, query, null, null, "_ID");
      if (cursor != null) {
        // On a missing item or a null cursor, the title and URL keep whatever an earlier load
        // left.
        if (cursor.getCount() < 1) {
          Log.w("NewDetailFragment", "Item not found!");
        } else {
          // Only the first matching row is read.
          cursor.moveToFirst();
          title = cursor.getString(cursor.getColumnIndex("title"));
          url = cursor.getString(cursor.getColumnIndex("url"));
        }
        cursor.close();
      }
    } else {
      if (highlightId != null) {
        Uri uri = Uri.parse(Highlight.HighlightProvider.CONTENT_URI + "/" + highlightId);

        String[] query = HighlightsColumns.columns;

        Cursor cursor = cr.query(uri, query, null, null, "_ID");
        if (cursor != null) {
          if (cursor.getCount() < 1) {
            Log.w("NewDetailFragment", "Item not found!");
          } else {
            cursor.moveToFirst();
            title = cursor.getString(cursor.getColumnIndex("title"));
            url = cursor.getString(cursor.getColumnIndex("url"));
          }
          cursor.close();
        }
      }
    }

  }

  @Override
  public String toString() {
    // Before a successful load this gives "null - null".
    return title + " - " + url;
  }
}
