/*
 * Holds one lecturer's text fields, each set and read as plain strings. url and location have
 * setters but no getters here. LecturersProvider hands the Lecturers table name and its URI to
 * TableProvider, which answers queries for the whole table or for one row.
 */
package com.telrivia.android.data;

import android.net.Uri;

/**
 * A lecturer (conferencist), with the provider of the Lecturers table.
 */
public class Lecturer {

	private String body;
	private String name;
	private String image;
	private String title;
	private String url;
	private String area;
	private String location;
	private String date;

	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getArea() {
		return area;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	/**
	 * Provider of the Lecturers table.
	 */
	public static class LecturersProvider extends TableProvider {

		/**
		 * This URI has one path segment, "Lecturers". TableProvider treats a two-segment URI such
		 * as ".../Lecturers/7" as a request for the row with _id 7.
		 */
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.telrivia.android.lecturers/Lecturers");

		public LecturersProvider() {
			super("Lecturers", CONTENT_URI);
		}
	}
}
