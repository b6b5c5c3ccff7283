/*
 * Holds one partner's fields as plain strings, and url has no getter. PartnersProvider gives
 * TableProvider the Partners table and its URI for queries and inserts.
 */
package com.telrivia.android.data;

import android.net.Uri;

/**
 * A partner (exhibitor), with the provider of the Partners table.
 */
public class Partner {

	private String body;
	private String url;
	private String title;
	private String mapTarget;
	private String image;

	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setMapTarget(String mapTarget) {
		this.mapTarget = mapTarget;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public String getMapTarget() {
		return mapTarget;
	}

	/**
	 * Provider of the Partners table.
	 */
	public static class PartnersProvider extends TableProvider {

		/**
		 * A query on this URI reads the whole table. An insert returns this URI with the new _id
		 * appended, or null if the insert fails.
		 */
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.telrivia.android.partners/Partners");

		public PartnersProvider() {
			super("Partners", CONTENT_URI);
		}
	}
}
