package com.telrivia.android.data;

import android.net.Uri;

/**
 * A news item, with the provider of the News table.
 */
public class News {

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
	 * Provider of the News table.
	 */
	public static class NewsProvider extends TableProvider {

		public static final Uri CONTENT_URI = Uri
				.parse("content://com.telrivia.android.news/News");

		public NewsProvider() {
			super("News", CONTENT_URI);
		}
	}
}
