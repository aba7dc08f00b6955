/*
 * Draws a horizontal progress bar for values 0 to 100, but nothing at all until setCurrentPogress
 * is first called. Each draw fills the view with the background colour. It then strokes, with a
 * 4dp outline in the progress colour, a rectangle from the left edge to the progress fraction of
 * the width.
 */
package com.pellarix.teacher.homepages.dynamic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VideoProcessView extends View {
	private static final int MAX_PROGRESS = 100;
	private Paint processPaint;
	private Paint bgPaint;
	private boolean mInit=false;
	private int currentPogress=0;
	private float strokeWith = 5f;
	private int progressColor = Color.RED;
	private int bgColor = Color.RED;
	public VideoProcessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initValue(attrs);
	}

	private void initValue(AttributeSet attrs) {
		float density = getResources().getDisplayMetrics().density;
		strokeWith = 4 * density;
		progressColor = Color.parseColor("#FFDC64");
		bgColor = Color.parseColor("#BFBFBF");
		initPaints();
	}

	private void initPaints() {
		initProcessPaint();

	}

	private void initProcessPaint() {
		processPaint = new Paint();
		processPaint.setColor(progressColor);
		processPaint.setStrokeWidth(strokeWith);
		processPaint.setAntiAlias(true);
		processPaint.setStyle(Paint.Style.STROKE);
	}
	
	public void setCurrentPogress(int pogress) {
		mInit=true;
		this.currentPogress = pogress;
		invalidate();
	}
	/**
	 * True until progress reaches 100.
	 */
	public boolean isPogress(){
		return currentPogress<MAX_PROGRESS;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(!mInit){
			return;
		}
		canvas.drawColor(bgColor);

		// Values above 100 are clamped and stored back; at width 400, progress 50 gives right =
		// 200.
		if(currentPogress>=MAX_PROGRESS){
			currentPogress=MAX_PROGRESS;
		}
		float right = currentPogress*1f/MAX_PROGRESS*getWidth(); 
		canvas.drawRect(0, 0, right, getHeight(), processPaint);
	}
}
