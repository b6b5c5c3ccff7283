package com.telrivia.android.data;

import android.net.Uri;

/**
 * A partner (exhibitor), with the provider of the Partners table.
 */
public class Partner {

	private String name;
	private String code;
	private String description;
	private String website;
	private String logoUrl;
	private String mapTarget;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setMapTarget(String mapTarget) {
		this.mapTarget = mapTarget;
	}

	public String getMapTarget() {
		return mapTarget;
	}

	/**
	 * Provider of the Partners table.
	 */
	public static class PartnersProvider extends TableProvider {

		public static final Uri CONTENT_URI = Uri
				.parse("content://com.telrivia.android.partners/Partners");

		public PartnersProvider() {
			super("Partners", CONTENT_URI);
		}
	}
}
