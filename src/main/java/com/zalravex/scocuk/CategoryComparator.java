package com.zalravex.scocuk;

import java.util.Comparator;

class CategoryComparator implements Comparator {
	final CategoryAdapter adapter;

	CategoryComparator(CategoryAdapter adapter) {
		this.adapter = adapter;
	}
	
	public int compareByName(CategoryInfo instance, CategoryInfo other) {
		int i;
		i = instance.summary.compareTo(other.summary);
		return i;
	}

	@Override
	public int compare(Object one, Object other) {
		return compareByName((CategoryInfo) one, (CategoryInfo) other);
	}
}
