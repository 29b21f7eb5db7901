package com.wellerel.vim.mode.test;

import android.view.MotionEvent;
import android.view.View;

import com.wellerel.vim.TestMode3DViewingParams;
import com.wellerel.vim.VimWorldElement;
import com.wellerel.vim.World3DViewingParams;
import com.wellerel.vim.utils.BbLog;
import com.wellerel.vim.utils.Vim3DUtils;
import com.wellerel.vim.utils.VimSingleton;
import com.wellerel.vim.utils.VimTestInfo;
import com.wellerel.vim.utils.VimUiUtils;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;

import java.util.ArrayList;

/**
 * Selection touches are handled only while the test is in progress.
 */
public class TestModeTouchListener implements View.OnTouchListener {
	private static final String LOG_TAG = TestModeTouchListener.class.getSimpleName();
	private TestMode3DViewingParams	wp = null;
	private VimTestInfo		mTestInfo = null;
	private Object3D		mLastSelectedObject = null;
	private float			mSelectedX = 0;
	private float			mSelectedY = 0;
	
	public TestModeTouchListener() {
		wp = VimSingleton.getInstance().getTestMode3DViewingParams();
		mTestInfo = VimSingleton.getInstance().getTestInfo();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (wp.getTouchBehavior()) {
		case NAVIGATION_MODE:
			onTouchNavigation(event);
			break;
		case SELECTION_MODE:
			if (mTestInfo.getTestState() == VimTestInfo.ST.TEST_IN_PROGRESS)
				onTouchSelection(event);
			break;
		case ERASE_MODE: // Nothing to do for erase mode -> Logic done in onDraw rendering
			break;
		default:
			BbLog.e(LOG_TAG, "Unhandled touch behavior shall not happen");
		}

		return true;
	}

	
	/**
	 * DOWN picks or keeps the selection. MOVE drags it when the selected object was touched,
	 * otherwise rotates it around the last selection point. UP either erases it or records a
	 * snapshot.
	 */
	void onTouchSelection(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Position relative to 3D surface
			
			// Init textures rotations variables
			wp.setX0(x);
			wp.setY0(y);
			wp.setTouchUpDown(0.0f);
			wp.setTouchLeftRight(0.0f);
			wp.setTouchUseable(true);
			wp.setErasable(false);
			wp.setLastAction(MotionEvent.ACTION_DOWN);
			
			// Determine selected object
			Object3D o3d = Vim3DUtils.lookAtElementSelection((int)x, (int)y);
			if (o3d != null) {
				// Checks if the already selected element was touched again
				if (o3d.getID() == wp.getSelectedObject3D().getID()) {
					o3d.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
				} else if (o3d.getID() != VimSingleton.getInstance().getBoardO3dId()) {
					// Selecting another non-board object restores the old one's collisions and
					// removes its highlight.
					wp.getSelectedObject3D().setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
					wp.getSelectedObject3D().clearAdditionalColor();
					// highlight the object3D
					o3d.setAdditionalColor(RGBColor.WHITE);
					o3d.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
					wp.setSelectedObject3D(o3d);
					mSelectedX = x;
					mSelectedY = y;
				}
				// This is set even when the board was hit, so MOVE then rotates instead of
				// dragging. A miss keeps the previous value.
				mLastSelectedObject = o3d;
			}
			break;
		case MotionEvent.ACTION_UP:
			wp.setTouchUpDown(0.0f);
			wp.setTouchLeftRight(0.0f);
			wp.setShowTrashIcon(false);
			wp.setTouchUseable(false);
			// Collisions of the selection are restored on release.
			wp.getSelectedObject3D().setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
			
			// if selection is erasable
			// remove object from world and update current quantity
			if (wp.isErasable()) {
				ArrayList<VimWorldElement> vimWorldElementList =
						VimSingleton.getInstance().getVimWorldElementlist();
				int index = Vim3DUtils.findWorldElementIndexByObject3DId(
						vimWorldElementList, wp.getSelectedObject3D().getID());
				if (index >= 0) {
					// incr current quantity
					VimWorldElement vimWorldElement = vimWorldElementList.get(index);
					ElementListModel elementListModel = vimWorldElement.getElementListModel();
					elementListModel.incrCurrentCount();
					// Update listView quantities
					VimUiUtils.updateCurrentCategoryTabListView();
				}
				// Switch touch behavior to erase mode
				wp.setTouchBehavior(World3DViewingParams.TouchBehavior.ERASE_MODE);
			} else {
				// If an object was selected and moved
				// save current vim world
				if (wp.getLastAction() == MotionEvent.ACTION_MOVE) {
					VimSingleton.getInstance().getTestRecorder().addCurrentVimWorld();
				}
			}
			// Reset selection timer
			wp.setSelectionTimer(System.currentTimeMillis());
			// update last action
			wp.setLastAction(MotionEvent.ACTION_UP);
			break;
		case MotionEvent.ACTION_MOVE:
			// Vector from the pivot to the previous touch point, taken before X0/Y0 are
			// overwritten.
			float oldX =  wp.getX0() - mSelectedX;
			float oldY =  wp.getY0() - mSelectedY;
			wp.setX0(x);
			wp.setY0(y);
			if (mLastSelectedObject.getID() == wp.getSelectedObject3D().getID()) {
				wp.setTouchUpDown(1.0f);
				// keep current X,Y for later move usage
				mSelectedX = x;
				mSelectedY = y;
				wp.setShowTrashIcon(true);
			} else {
				// get new X & new Y
				float newX =  x - mSelectedX;
				float newY =  y - mSelectedY;

				// Cross product over the length product gives the sine of the turn, in [-1, 1],
				// with its sign as direction. E.g. old (1,0) and new (0,1) give 1.
				float rotAngle =  (oldX * newY - oldY * newX)/
						((float)Math.sqrt(oldX*oldX+oldY*oldY)*(float)Math.sqrt(newX*newX+newY*newY)); 

				wp.setTouchLeftRight(rotAngle);
				wp.setShowTrashIcon(false);
			}
			break;
		} 
	}

	void onTouchNavigation(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// Single touch-event handling
		//	Enable touch motion on first pointer down when not already enabled
		//	Disable touch motion on last pointer up when not already disabled
		switch (event.getAction()) {
		    // Touching a non-board object during a test switches straight to selection mode.
		    case MotionEvent.ACTION_DOWN:
		        //	Enable left/right and up/down motion
		        wp.setTouchUseable(true);
		        
		        // save x position
				wp.setX0(x);
				wp.setY0(y);
				
		        // Start monitoring the selection of an element in environment
		        if (mTestInfo.getTestState() == VimTestInfo.ST.TEST_IN_PROGRESS) {
			        Object3D o3d = Vim3DUtils.lookAtElementSelection((int)x, (int)y);
			        if (o3d != null && o3d.getID() != VimSingleton.getInstance().getBoardO3dId()) {
			        	// highlight the object3D
						o3d.setAdditionalColor(RGBColor.WHITE);
						o3d.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
			        	wp.setSelectedObject3D(o3d);
			        	mLastSelectedObject = o3d;
			        	mSelectedX = x;
			        	mSelectedY = y;
			        	// Switch touch behavior to selection mode
			        	wp.setTouchBehavior(World3DViewingParams.TouchBehavior.SELECTION_MODE);
						wp.setErasable(false);
						// Start selection timer
				        wp.setSelectionTimer(System.currentTimeMillis());
			        }
		        }
				break;
		    case MotionEvent.ACTION_UP:
		    	wp.setCameraZoom(false);
		        
		    	//	Disable left/right and up/down motion
		        wp.setTouchUseable(false);
		        
				// -1 marks "no active pointer".
				wp.setX0(-1);
				wp.setY0(-1);
		        
		        wp.setTouchLeftRight(0.0f);
		    	wp.setTouchUpDown(0.0f);
				break;
		    case MotionEvent.ACTION_MOVE:
		    	// The delta is taken before X0/Y0 are updated to the new point.
		    	float dx = x - wp.getX0();
		    	float dy = y - wp.getY0();
				wp.setX0(x);
				wp.setY0(y);
		    	// TODO mettre à jour les facteurs de vitesse de rotation
		    	if (wp.isCameraZoom() && !wp.isTouchUseable()) {
		    		// second pointer is set by ACTION_POINTER_DOWN and ACTION_POINTER_UP
		    		wp.setX1(event.getX(1));
		    		wp.setY1(event.getY(1));
		    		float distZoom = (float) Math.sqrt(Math.pow(wp.getX0()-wp.getX1(),2)+Math.pow((wp.getY0()-wp.getY1()),2));
		    		// Spreading the fingers 40 px gives 0.9 and pinching 40 px gives 1.1. Storing
		    		// distZoom makes each move apply only its increment.
		    		float zoom = (wp.getZoomValueLast()-distZoom)/400.0f+1;
		    		wp.setZoomValueLast(distZoom);
		    		wp.setZoomValue(zoom);
		    	} else if (!wp.isCameraZoom() && wp.isTouchUseable()) {
					// A 20 px drag gives a rate of -1.0; the sign inverts the drag direction.
					wp.setTouchLeftRight(dx/-20.0f);
					wp.setTouchUpDown(dy/-20.0f);
		    	}
				break;
		}
		
		// Multiple touch-events handling
		//	Enable zoom-in/zoom-out motion when not already enabled
		//	Disable zoom-in/zoom-out motion on last pointer up when not already disabled
	    switch (event.getActionMasked()) {
	        case MotionEvent.ACTION_POINTER_DOWN:
	    		wp.setCameraZoom(true);

	    		//	Disable left/right and up/down motion
		        wp.setTouchUseable(false);

		        // second pointer down, save second pointer initial position
	        	wp.setX1(event.getX(1));
				wp.setY1(event.getY(1));
	        	// save the fingers' distance, from which the first move measures its increment
				wp.setZoomValueLast((float) Math.sqrt(Math.pow(x-wp.getX1(),2)+Math.pow((y-wp.getY1()),2)));
				// reset rotaterates
				wp.setTouchLeftRight(0.0f);
				wp.setTouchUpDown(0.0f);
	    		break;
	        case MotionEvent.ACTION_POINTER_UP:
	    		wp.setCameraZoom(false);
	        	// invalidate second pointer position
				wp.setX1(-1);
				wp.setY1(-1);
	    		break;
	    }
	}
}
