/*
 * GridView that, when expanded, measures itself tall enough for all its rows and writes that
 * height into its layout params; otherwise it measures like a plain GridView.
 */
package com.zalravex.scocuk.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class GridViewExpandable extends GridView {

	/**
	 * Read only in onMeasure; setExpanded does not request layout, so a change shows only at the
	 * next measure pass.
	 */
	boolean expanded = false; 
	public GridViewExpandable(Context context) {
		super(context);
	}
	public GridViewExpandable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public GridViewExpandable(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	public boolean isExpanded()
	{
		return expanded;
	}
	//setExpanded controls whether measurement should be made. 
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{ 
		if (isExpanded())
		{
			// measure with the largest possible height so every row is laid out
			int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK,MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec,expandSpec);
			ViewGroup.LayoutParams params = getLayoutParams();
			// Writing the measured height into the layout params keeps the full height on later
			// passes; getLayoutParams must be non-null here.
			params.height = getMeasuredHeight();
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} 
	}
	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded; 
	}
}
