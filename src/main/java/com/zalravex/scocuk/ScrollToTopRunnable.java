package com.zalravex.scocuk;

import android.widget.ScrollView;

class ScrollToTopRunnable
	implements Runnable
{

	final ActivityCategoryHome activity;
	private final ScrollView scrollView;

	 ScrollToTopRunnable(ActivityCategoryHome activitycategoryhome, ScrollView scrollview)
	{
		activity = activitycategoryhome;
		scrollView = scrollview;
	}

	@Override
	public void run()
	{
		scrollView.fullScroll(33);
	}
}
