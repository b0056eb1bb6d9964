/*
 * Holds one title and one description for the gallery-info feed; both are set once in the
 * constructor and only read through getters.
 */
package com.veldavia.injoit.verve;

/**
 * The gallery information of the gallery-info feed.
 */
public class AboutData {
	private final String title;
	private final String description;

	public AboutData(String title, String description) {
		this.title = title;
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
