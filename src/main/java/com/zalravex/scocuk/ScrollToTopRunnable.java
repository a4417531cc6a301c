/*
 * Runnable that, when run, scrolls the given ScrollView to its top with fullScroll(FOCUS_UP); the
 * activity reference is only stored.
 */
package com.zalravex.scocuk;

import android.view.View;
import android.widget.ScrollView;

class ScrollToTopRunnable
	implements Runnable
{

	final ActivityCategoryHome activity;
	private final ScrollView scrollView;

	 ScrollToTopRunnable(ActivityCategoryHome activity, ScrollView scrollView)
	{
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public void run()
	{
		scrollView.fullScroll(View.FOCUS_UP);
	}
}
