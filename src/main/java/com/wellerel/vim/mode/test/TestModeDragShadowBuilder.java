package com.wellerel.vim.mode.test;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.wellerel.vim.utils.BbLog;

/**
 * Drag shadow: a square holding a translucent circle with an opaque outline and a centred cross.
 */
public class TestModeDragShadowBuilder extends View.DragShadowBuilder{
	
	private static String LOG_TAG = TestModeDragShadowBuilder.class.getSimpleName();
	Paint mPaint = null;
	private static float CIRCLE_SURFACE_RATIO = 0.95f;
	// half of the square drag shadow side
    private float mShadowHalfSize;
	
	
	TestModeDragShadowBuilder(View view){
		super(view);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Half the smaller side of the row: a 120 x 80 row gives 40, an 80 x 80 shadow and a
		// circle radius of 38.
		mShadowHalfSize = 0.5f * Math.min(view.getHeight(), view.getWidth());
		BbLog.d(LOG_TAG, "Drag shadow half size set to " + mShadowHalfSize);
	}
	
	@Override
	public void onDrawShadow(Canvas canvas){
		// translucent filled circle, opaque outline and a cross in the middle
		mPaint.setColor(Color.rgb(0x33, 0xB5, 0xE5));// holo_blue_light
		// Width 0 draws a one-pixel hairline.
		mPaint.setStrokeWidth(0);
		mPaint.setStyle(Paint.Style.FILL);
		// Half-transparent fill; the outline drawn next is opaque.
		mPaint.setAlpha(127);
		canvas.drawCircle(mShadowHalfSize, mShadowHalfSize, CIRCLE_SURFACE_RATIO * mShadowHalfSize, mPaint);
		mPaint.setStrokeWidth(5);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAlpha(255);
		canvas.drawCircle(mShadowHalfSize, mShadowHalfSize, CIRCLE_SURFACE_RATIO * mShadowHalfSize, mPaint);
		mPaint.setStrokeWidth(2);
		// The cross spans the circle's diameter: with a half size of 40 it runs from 2 to 78.
		canvas.drawLine(mShadowHalfSize, mShadowHalfSize * (1- CIRCLE_SURFACE_RATIO), mShadowHalfSize, mShadowHalfSize * ( 1 + CIRCLE_SURFACE_RATIO), mPaint);
		canvas.drawLine( mShadowHalfSize * (1- CIRCLE_SURFACE_RATIO), mShadowHalfSize, mShadowHalfSize * ( 1 + CIRCLE_SURFACE_RATIO), mShadowHalfSize, mPaint);
	}

	@Override
    public void onProvideShadowMetrics (Point shadowSize, Point shadowTouchPoint) {
        // Sets the size parameter's width and height values. These get back to the system
        // through the size parameter.
        shadowSize.set((int) mShadowHalfSize * 2,(int) mShadowHalfSize * 2);
        
        // Sets the touch point's position to be in the middle of the drag shadow
        shadowTouchPoint.set((int) mShadowHalfSize, (int) mShadowHalfSize);
	}

}
