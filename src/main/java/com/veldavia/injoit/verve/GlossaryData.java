/*
 * Holds one glossary term's title and description, fixed at construction; ContactTest expects a
 * term without a description to carry an empty string.
 */
package com.veldavia.injoit.verve;

/**
 * One glossary term of the glossary feed.
 */
public class GlossaryData {
	private final String title;
	private final String description;

	public GlossaryData(String title, String description) {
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
