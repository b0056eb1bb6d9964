package com.veldavia.injoit.verve.helpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Portfolio items of one artist by their index in the portfolio. It keeps at most maxItems
 * entries and drops the least recently used one when a new entry would pass that limit.
 */
public class Cache extends LinkedHashMap<Integer, Object> {
	private final int maxItems;

	public Cache(int maxItems) {
		super(maxItems + 1, 1.0f, true);
		this.maxItems = maxItems;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<Integer, Object> eldest) {
		return size() > maxItems;
	}
}
