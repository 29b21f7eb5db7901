package com.wellerel.vim.mode.interpretation;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.wellerel.vim.InterpMode3DViewingParams;
import com.wellerel.vim.World3DViewingParams;
import com.wellerel.vim.utils.VimSingleton;

//-----------------------------------------------------------------------------
// Class  : slidebar for auto-replay
//-----------------------------------------------------------------------------
public class ReplaySlideBar extends SeekBar {
    /**
     * The progress range is 0..250 whatever the number of replay steps.
     */
    private final int REPLAY_SLIDEBAR_MAX = 250;

    private InterpMode3DViewingParams wp = null;

    public ReplaySlideBar(Context context) {
        super(context);
        InitSlideBar();
    }

    public ReplaySlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitSlideBar();
    }

    public ReplaySlideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InitSlideBar();
    }

    // init current slide bar
    private void InitSlideBar() {
        wp = VimSingleton.getInstance().getInterpMode3DViewingParams();
        setMax(REPLAY_SLIDEBAR_MAX);
        // If the max step is 0, step 0 gives 0 / 0 = NaN, which casts to progress 0.
        matchReplayCurrentStep(wp.getCurrentReplayStep(), wp.getMaxReplayStep());
    }

    //-----------------------------------------------------------------------------
    // Overridden Methods
    //-----------------------------------------------------------------------------

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // swap width and height for the vertical slide bar
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are swapped in and out so the bar lays out vertically.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    // refresh slidebar
    @Override
    protected void onDraw(Canvas c) {
        // Rotating and shifting the canvas draws the horizontal bar vertically, with its start at
        // the bottom.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    // change replay slide bar behavior
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar ignores touches and does not consume them.
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        // Unmasked action, so secondary-pointer events are not handled here.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:

                // Y grows downward, so the bottom gives 0 and the top gives 1. With height 500 and
                // y 125, progress is 0.75 and setProgress gets 187. Touches outside the view go
                // below 0 or above 1.
                float progress = 1.0f - event.getY() / getHeight();

                // set progress of slide bar
                setProgress((int) (getMax() * progress));

                // increase or decrease current replay step
                int maxReplayStep = wp.getMaxReplayStep();
                // Truncation means progress 0.75 with max 9 gives step 6, and the max step is
                // reached only at the very top.
                int newStep = (int) (progress * maxReplayStep);

                // Out-of-range steps from dragging past either end are dropped. Truncation toward
                // zero means -0.2 × 9 = -1.8 becomes -1 and is rejected.
                if (newStep != wp.getCurrentReplayStep()) {
                    // check if has moved
                    if (newStep > -1 && newStep <= maxReplayStep) {
                        // move to the new step
                        wp.setCurrentReplayStep(newStep);
                        // The renderer restores this step on its next frame.
                        wp.setTouchBehavior(World3DViewingParams.TouchBehavior.SHOW_CURRENT_REPLAY_STEP_MODE);
                    }
                }

                // call superclass implementation to trigger a
                // re-draw of the progress bar
                onSizeChanged(getWidth(), getHeight(), 0, 0);

                // Only touching down stops auto-replay. The step change above has already been
                // applied.
                if (action == MotionEvent.ACTION_DOWN) {
                    // disable auto-replay if slidebar moved
                    wp.setAutoReplay(false);
                }
                break;
        }
        // Touches are consumed so move and up events keep arriving.
        return true;
    }

    //-----------------------------------------------------------------------------
    // Member Methods
    //-----------------------------------------------------------------------------
    // Sets the current progress of the slider based on the given replay step
    public void matchReplayCurrentStep(int currentReplayStep, int totalStepCount) {
        // must normalize by 1.0f to get float value
        setProgress((int) ((float) getMax() * currentReplayStep / totalStepCount));

        // call superclass implementation to trigger a
        // re-draw of the progress bar
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
