package com.wellerel.vim.mode.interpretation;

import android.view.MotionEvent;
import android.view.View;

import com.wellerel.vim.InterpMode3DViewingParams;
import com.wellerel.vim.utils.VimSingleton;

/**
 * Turns touch gestures into values in the shared viewing params, which the renderer reads each
 * frame.
 */
public class InterpModeTouchListener implements View.OnTouchListener {

    //-----------------------------------------------------------------------------
    // Member Variables
    //-----------------------------------------------------------------------------
    InterpMode3DViewingParams wp = null;

    public InterpModeTouchListener() {
        // get 3D viewing parameters
        wp = VimSingleton.getInstance().getInterpMode3DViewingParams();
    }

    //-----------------------------------------------------------------------------
    // Overridden Methods
    //-----------------------------------------------------------------------------
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float curX, curY;
        curX = event.getX();
        curY = event.getY();
        // getAction() carries pointer-index bits for secondary pointers, so this switch only
        // matches first-finger down, up and move. Pointer events are handled by the masked switch
        // below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                wp.setCameraZoom(false);            // cancel camera zoom
                wp.setTouchUseable(false);            // next event is NOT for rotating the object
                // -1 marks "no active touch" for the stored positions.
                wp.setX0(-1.0f);
                wp.setY0(-1.0f);
                wp.setTouchLeftRight(0.0f);
                wp.setTouchUpDown(0.0f);
                break;
            case MotionEvent.ACTION_DOWN:
                wp.setTouchUseable(true);             // next event may be rotating the object
                wp.setX0(curX);
                wp.setY0(curY);
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is taken against the previous event, and X0/Y0 are then updated, so
                // each move is incremental.
                float deltaX = curX - wp.getX0();
                float deltaY = curY - wp.getY0();
                wp.setX0(curX);
                wp.setY0(curY);
                // Zoom applies only in two-finger mode and rotation only in one-finger mode. Any
                // other combination ignores the move.
                if (wp.isCameraZoom() && !wp.isTouchUseable()) {
                    // camera zoom
                    // Get the distance between the two points
                    wp.setX1(event.getX(1));
                    wp.setY1(event.getY(1));

                    float xD = wp.getX0() - wp.getX1();
                    float yD = wp.getY0() - wp.getY1();

                    // Pinch distance in pixels. zv = (last - zoom) / 400 + 1, so going from 300 to
                    // 200 gives 1.25, and spreading the fingers gives less than 1.
                    float zoom = (float) Math.sqrt(Math.pow(xD, 2) + Math.pow(yD, 2));

                    // if the zoom was increased then decrease the zv
                    float zv = ((wp.getZoomValueLast() - zoom) / 400.0f) + 1.0f;
                    wp.setZoomValueLast(zoom);
                    wp.setZoomValue(zv);
                }
                else if(!wp.isCameraZoom() && wp.isTouchUseable()) {
                    // change 3D object rotation
                    wp.setTouchLeftRight(deltaX / -520f);
                    wp.setTouchUpDown(deltaY / -520f);
                }
                break;
        }

        // Masked action strips the pointer index so secondary-pointer events match. This runs
        // after the first switch, so pointer-down overrides its state.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                wp.setCameraZoom(true);             // activate camera zoom
                wp.setTouchUseable(false);            // next event is NOT for rotating the object
                // Index 1 is taken as the second finger.
                wp.setX1(event.getX(1));
                wp.setY1(event.getY(1));
                // Save the fingers' distance, from which the first move measures its increment
                wp.setZoomValueLast((float) Math.sqrt(Math.pow(curX - wp.getX1(), 2)
                        + Math.pow(curY - wp.getY1(), 2)));
                // disable any rotation
                wp.setTouchLeftRight(0.0f);
                wp.setTouchUpDown(0.0f);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                wp.setCameraZoom(false);            // cancel camera zoom
                wp.setX1(-1.0f);
                wp.setY1(-1.0f);
                break;
        }

        // Always consumes the event so later move and up events keep arriving.
        return true;
    }
}
