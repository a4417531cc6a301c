/*
 * Orders CategoryInfo objects by their summary strings in natural String order; compare casts its
 * raw arguments, so any other type throws ClassCastException.
 */
package com.zalravex.scocuk;

import java.util.Comparator;

class CategoryComparator implements Comparator {
	final CategoryAdapter adapter;

	CategoryComparator(CategoryAdapter adapter) {
		this.adapter = adapter;
	}
	
	public int compareByName(CategoryInfo instance, CategoryInfo other) {
		return instance.summary.compareTo(other.summary);
	}

	@Override
	public int compare(Object one, Object other) {
		return compareByName((CategoryInfo) one, (CategoryInfo) other);
	}
}
