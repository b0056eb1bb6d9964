package com.veldavia.injoit.verve.helpers;

/**
 * One price line of a portfolio item: print size, print type (already wrapped in <u></u> by
 * Loader.getPriceList) and price.
 */
public class PriceItem {
	private final String size;
	private final String type;
	private final String price;

	public PriceItem(String size, String type, String price) {
		this.size = size;
		this.type = type;
		this.price = price;
	}

	/**
	 * The line that PrintInfoView renders as HTML: "size <u>type</u> price".
	 */
	@Override
	public String toString() {
		return size + " " + type + " " + price;
	}
}
