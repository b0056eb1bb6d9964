/*
 * Holds one entry of an artist's portfolio: its title, name, parsed price lines, decoded bitmap
 * and image URL. Loader.loadPortfolioItem builds it and stores it in the artist's portfolio cache.
 */
package com.veldavia.injoit.verve;

import android.graphics.Bitmap;

import com.veldavia.injoit.verve.helpers.PriceItem;

import java.util.ArrayList;

public class PortfolioData {
	public StringBuffer 	title;
	public StringBuffer 	name;
	public Bitmap			image;
	public ArrayList<PriceItem> price;
	public StringBuffer imageUrl;
	
	public PortfolioData()
	{
		super();
		title = new StringBuffer();
		name = new StringBuffer();
		image = null;
		price = new ArrayList<PriceItem>();
		imageUrl = new StringBuffer();
	}
	
	/**
	 * The strings are copied into new StringBuffers, while the price list and bitmap are kept by
	 * reference.
	 */
	public PortfolioData(String title, String name, ArrayList<PriceItem> price, Bitmap image, String imageUrl)
	{
		super();
		this.title = new StringBuffer(title);
		this.name = new StringBuffer(name);
		this.image = image;
		this.price = price;
		this.imageUrl = new StringBuffer(imageUrl);
	}
	
}
