package com.telrivia.android.data;

import android.net.Uri;

/**
 * A lecturer (conferencist), with the provider of the Lecturers table.
 */
public class Lecturer {

	private String name;
	private String title;
	private String photoUrl;
	private String email;
	private String phone;
	private String bio;
	private String department;
	private String office;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	public String getBio() {
		return bio;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setOffice(String office) {
		this.office = office;
	}

	public String getOffice() {
		return office;
	}

	/**
	 * Provider of the Lecturers table.
	 */
	public static class LecturersProvider extends TableProvider {

		public static final Uri CONTENT_URI = Uri
				.parse("content://com.telrivia.android.lecturers/Lecturers");

		public LecturersProvider() {
			super("Lecturers", CONTENT_URI);
		}
	}
}
