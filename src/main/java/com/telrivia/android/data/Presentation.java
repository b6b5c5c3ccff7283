/*
 * Holds one presentation's fields as plain strings; url has no getter. description has no column
 * in DatabaseHelper's Presentations table. PresentationsProvider ties that table to its URI
 * through TableProvider.
 */
package com.telrivia.android.data;

import android.net.Uri;

/**
 * A presentation, with the provider of the Presentations table.
 */
public class Presentation {

	private String area;
	private String body;
	private String date;
	private String location;
	private String name;
	private String url;
	private String description;

	public void setArea(String area) {
		this.area = area;
	}

	public String getArea() {
		return area;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Provider of the Presentations table.
	 */
	public static class PresentationsProvider extends TableProvider {

		/**
		 * After each successful insert, observers of this URI are notified, which refreshes any
		 * cursor queried on it.
		 */
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.telrivia.android.presentations/Presentations");

		public PresentationsProvider() {
			super("Presentations", CONTENT_URI);
		}
	}
}
