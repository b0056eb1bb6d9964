/*
 * Holds one artist's text as mutable StringBuffer fields, plus a preview Bitmap and its own
 * portfolio Cache; both constructors give every text field a non-null buffer.
 */
package com.veldavia.injoit.verve;

import android.graphics.Bitmap;

import com.veldavia.injoit.verve.helpers.Cache;

public class ArtistData {
	public StringBuffer id;
	public StringBuffer name;
	public StringBuffer previewUrl;
	public StringBuffer date;
	public StringBuffer location;
	public StringBuffer description;
	public Bitmap previewImage;
	public Cache portfolio;
	/**
	 * Size passed to each new portfolio Cache.
	 */
	private static final int NUM_ITEMS_CACHE = 9;

	public ArtistData() {
		this.id = new StringBuffer();
		this.name = new StringBuffer();
		this.previewUrl = new StringBuffer();
		this.date = new StringBuffer();
		this.location = new StringBuffer();
		this.description = new StringBuffer();
		this.previewImage = null;
		this.portfolio = new Cache(NUM_ITEMS_CACHE);
	}

	/**
	 * new StringBuffer(String) throws NullPointerException on null, so all six strings must be
	 * non-null; previewImage may be null.
	 */
	public ArtistData(String id, String name, String previewUrl, String date, String location,
			String description, Bitmap previewImage) {
		this.id = new StringBuffer(id);
		this.name = new StringBuffer(name);
		this.previewUrl = new StringBuffer(previewUrl);
		this.date = new StringBuffer(date);
		this.location = new StringBuffer(location);
		this.description = new StringBuffer(description);
		this.previewImage = previewImage;
		this.portfolio = new Cache(NUM_ITEMS_CACHE);
	}
}
