package com.telrivia.android.data;

import android.net.Uri;

/**
 * A highlight, with the provider of the HighLights table.
 */
public class Highlight {

	private String title;
	private String text;
	private String color;
	private String source;
	private String images;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getColor() {
		return color;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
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
