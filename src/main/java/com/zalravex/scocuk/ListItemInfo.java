/*
 * Minimal list row record holding an id, a title and a subtitle.
 */
package com.zalravex.scocuk;

public class ListItemInfo {
	int id;
	String title;
	String subtitle;
}
