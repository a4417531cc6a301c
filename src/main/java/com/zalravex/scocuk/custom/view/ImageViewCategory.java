/*
 * ImageView whose height follows its width: once a drawable is set, it takes the full width
 * offered and a height of width times aspectRatio.
 */
package com.zalravex.scocuk.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ImageViewCategory extends ImageView {


	/**
	 * Height-to-width factor; it stays 1, which gives a square, unless the float constructor sets
	 * it.
	 */
	private float aspectRatio = 1f;
	public ImageViewCategory(Context context) {
		super(context);
	}
	public ImageViewCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ImageViewCategory(Context context, float aspectRatio) {
		super(context);
		this.aspectRatio = aspectRatio;
	}
	public ImageViewCategory(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		if(getDrawable() == null ){ // Check if we have a drawable to use &
// otherwise run default OnMeasure
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return; 
		} 
		// The size is taken whatever the width spec's mode is.
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		// With width 400 and aspectRatio 0.75 the height is 300; the cast truncates, so 401 times
		// 0.3 gives 120.
		int calculatedH = (int) (parentWidth * aspectRatio);
		this.setMeasuredDimension(parentWidth, calculatedH); 
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}
}
