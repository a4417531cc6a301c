/*
 * Shared listing fields for items; DetailedItem extends it with detail data.
 */
package com.zalravex.scocuk;

public class ItemBase {
	int order;
	String tag;
	String name;
	Boolean visible;
	String category;
	String releaseDate;
	String author;
	String summary;
	String thumbnailUrl;
	String sourceUrl;
}
