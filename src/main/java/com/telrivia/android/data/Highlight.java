package com.telrivia.android.data;

import android.net.Uri;

/**
 * A highlight, with the provider of the HighLights table.
 */
public class Highlight {

	private String body;
	private String title;
	private String url;
	private String image;
	private String images;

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
		return images == null || images.length() == 0 ? new String[0] : images
				.split(",");
	}

	/**
	 * Provider of the HighLights table.
	 */
	public static class HighlightProvider extends TableProvider {

		public static final Uri CONTENT_URI = Uri
				.parse("content://com.telrivia.android.highlights/HighLights");

		public HighlightProvider() {
			super("HighLights", CONTENT_URI);
		}
	}
}
