/*
 * Plain record of one sub-category as parsed by SubCategoriesTask.
 */
package com.zalravex.scocuk;

public class CategoryInfo {
	int id;
	int catId;
	String name;
	String summary;
	String fileName;
}
