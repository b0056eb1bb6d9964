package com.veldavia.injoit.verve;

/**
 * One row of the favorites list.
 */
public class FavoriteData {
	private final String title;

	public FavoriteData(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
