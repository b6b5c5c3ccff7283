package com.telrivia.android.data;

import android.net.Uri;

/**
 * A presentation, with the provider of the Presentations table.
 */
public class Presentation {

	private String startTime;
	private String title;
	private String notes;
	private String slides;
	private String speaker;
	private String endTime;
	private String description;
	private String location;

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getNotes() {
		return notes;
	}

	public void setSlides(String slides) {
		this.slides = slides;
	}

	public String getSlides() {
		return slides;
	}

	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}

	public String getSpeaker() {
		return speaker;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	/**
	 * Provider of the Presentations table.
	 */
	public static class PresentationsProvider extends TableProvider {

		public static final Uri CONTENT_URI = Uri
				.parse("content://com.telrivia.android.presentations/Presentations");

		public PresentationsProvider() {
			super("Presentations", CONTENT_URI);
		}
	}
}
