/*
 * Holds one training's fields as plain strings. images keeps the comma-joined form and is split
 * only when read. description has no column in DatabaseHelper's Trainings table. TrainingsProvider
 * ties that table to its URI through TableProvider.
 */
package com.telrivia.android.data;

import android.net.Uri;

/**
 * A training, with the provider of the Trainings table.
 */
public class Training {

	private String body;
	private String title;
	private String url;
	private String date;
	private String image;
	private String images;
	private String location;
	private String description;

	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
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

	public String getUrl() {
		return url;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public void setImages(String images) {
		this.images = images;
	}

	/**
	 * The stored comma-separated image addresses; none for a null or empty string.
	 */
	public String[] getImages() {
		// The string is split on every comma. "a,b" and "a,b," both give two entries, because
		// split drops trailing empty strings. ",a" and "a,,b" keep an empty entry.
		return images == null || images.length() == 0 ? new String[0] : images
				.split(",");
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Provider of the Trainings table.
	 */
	public static class TrainingsProvider extends TableProvider {

		/**
		 * A row is addressed as this URI plus "/<_id>", one path segment more.
		 */
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.telrivia.android.trainings/Trainings");

		public TrainingsProvider() {
			super("Trainings", CONTENT_URI);
		}
	}
}
