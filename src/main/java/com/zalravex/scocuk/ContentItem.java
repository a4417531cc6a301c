/*
 * Plain record of one content entry; isFavorite starts as null.
 */
package com.zalravex.scocuk;

public class ContentItem {
	int id;
	String title;
	String description;
	int duration;
	String imageUrl;
	String link;
	String genre;
	Boolean isFavorite;
}
