/*
 * A vertical slider bound to the test-mode camera height kept in the shared viewing params. Each
 * constructor calls InitSlideBar, which maps the current height linearly onto 0..max progress. A
 * touch turns the finger's y position into progress, with the top giving max. That progress is
 * then mapped back to a height between MIN and MAX and written to the params. The base SeekBar is
 * horizontal, so it renders upright only because width and height are swapped in measure and size
 * callbacks and the canvas is rotated before drawing.
 */
package com.wellerel.vim.mode.test;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.wellerel.vim.TestMode3DViewingParams;
import com.wellerel.vim.World3DViewingParams;
import com.wellerel.vim.utils.VimSingleton;

public class CameraHeightSlideBar extends SeekBar {
	/**
	 * Set in InitSlideBar, which every constructor runs before any touch can call setCameraHeight
	 * on it.
	 */
	private TestMode3DViewingParams wp = null;
    
    public CameraHeightSlideBar(Context context) {
        super(context);
        InitSlideBar();
    }             
    public CameraHeightSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);                
        InitSlideBar();
    }
    public CameraHeightSlideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InitSlideBar();
    }    
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are swapped so the base class lays its track along the view's long
        // vertical side.
        super.onSizeChanged(h, w, oldh, oldw);
    }
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Reports the swapped size, so a bar the base measures 300 wide by 40 tall takes 40 by
        // 300.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 points the base x axis upward, and translating by -height brings the
        // drawing back into view, so progress grows from bottom to top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }
    
    public void InitSlideBar(){
    	wp = VimSingleton.getInstance().getTestMode3DViewingParams();
		// A height halfway between MIN and MAX with max 100 gives progress 50; the int cast
		// truncates.
		setProgress((int) (getMax() * ((wp.getCameraHeight() - World3DViewingParams.MIN_CAMERA_HEIGHT)
				/ (World3DViewingParams.MAX_CAMERA_HEIGHT - World3DViewingParams.MIN_CAMERA_HEIGHT))));
		// Re-running the size callback with the current size makes the base class lay out its
		// track and thumb again for the new progress.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event){
    	// A disabled bar does not consume the event.
    	if (!isEnabled()) {
            return false;
        }
    	// Down, move and up all apply the finger position, so the height follows the drag and its
    	// final lift.
    	switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            // y counts from the top, so with max 100 and height 400, y = 100 gives 100 - 25 = 75.
            int i = getMax() - (int) (getMax() * event.getY() / getHeight());
            // setProgress keeps i within 0..max: a finger past an end gives that end's height.
            setProgress(i);
            // Uses the clamped progress rather than i; progress 75 of 100 gives MIN + 0.75 × (MAX
            // - MIN). The float cast avoids integer division.
            float newHeight = World3DViewingParams.MIN_CAMERA_HEIGHT + 
            		(World3DViewingParams.MAX_CAMERA_HEIGHT - World3DViewingParams.MIN_CAMERA_HEIGHT) *(getProgress()/((float)getMax()));
            wp.setCameraHeight(newHeight);
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            break;
        default:
            break;
    	}
        // Every event is consumed, so the base SeekBar's own touch handling never runs.
        return true;
    }
}
