/*
 * Viewing and selection state for the editing mode. calcCameraPosition turns touch deltas into pan
 * offsets, and setCameraPosition moves the camera and its look-at point by them, keeping a fixed
 * viewing direction. moveVimObject3d applies touch deltas to the selected object and returns to
 * navigation after the selection timeout. removeSelectedObject hides that object and its bound
 * elements, drops them from the world element list and records a snapshot. The trash, erasable and
 * sticky indicator flags are only stored here.
 */
package com.wellerel.vim;

import android.view.MotionEvent;

import com.wellerel.vim.utils.BbLog;
import com.wellerel.vim.utils.Vim3DUtils;
import com.wellerel.vim.utils.VimSingleton;
import com.threed.jpct.Camera;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class TestMode3DViewingParams extends World3DViewingParams {

	private final static String LOG_TAG = "TestMode3DViewingParams";
	
	private float mShiftX = 0;
	private float mShiftY = 0;

	private boolean mShowTrashIcon = false;
	private boolean mIsErasable = false;
	/**
	 * Set to ACTION_UP on returning to navigation and to ACTION_MOVE after the selected object was
	 * moved or rotated.
	 */
	private  int mLastAction = MotionEvent.ACTION_UP;
	private boolean mShowStickyIndicator = false;
	private Object3D mSelectedObject3D = null;
	private long mSelectionTimer = 0;
	
	public TestMode3DViewingParams() {
		BbLog.d(LOG_TAG, "Ctor");
		setDefaultViewingParams();
	}

	public float getShiftX() {
		return mShiftX;
	}

	public void setShiftX(float shiftX) {
		mShiftX = shiftX;
	}

	public void addShiftX(float shiftX) {
		mShiftX += shiftX;
	}

	public float getShiftY() {
		return mShiftY;
	}

	public void setShiftY(float shiftY) {
		mShiftY = shiftY;
	}

	public void addShiftY(float shiftY) {
		mShiftY += shiftY;
	}

	public Object3D getSelectedObject3D() {
		return mSelectedObject3D;
	}

	public void setSelectedObject3D(Object3D selectedObject3d) {
		mSelectedObject3D = selectedObject3d;
	}
	
	public long getSelectionTimer() {
		return mSelectionTimer;
	}

	public void setSelectionTimer(long selectionTimer) {
		mSelectionTimer = selectionTimer;
	}

	public boolean isShowTrashIcon() {
		return mShowTrashIcon;
	}
	
	public void setShowTrashIcon(boolean showTrashIcon) {
		mShowTrashIcon = showTrashIcon;
	}
	
	public boolean isErasable() {
		return mIsErasable;
	}

	public void setErasable(boolean isErasable) {
		mIsErasable = isErasable;
	}

	public int getLastAction() {
		return mLastAction;
	}

	public void setLastAction(int lastAction) {
		mLastAction = lastAction;
	}

	public boolean isShowStickyIndicator() {
		return mShowStickyIndicator;
	}

	public void setShowStickyIndicator(boolean showStickyIndicator) {
		mShowStickyIndicator = showStickyIndicator;
	}
	
	public void moveVimObject3d() {
		if (getTouchUpDown() != 0) {
			// A vertical drag places the object at the world point under getX0, getY0. When no
			// point is found the object stays put, but the delta is still consumed.
			SimpleVector v = Vim3DUtils.getWorldPosition((int)getX0(), (int)getY0());
			if (v != null) {				
				getSelectedObject3D().clearTranslation();
				getSelectedObject3D().translate(v);
			}
			setTouchUpDown(0f);
			setLastAction(MotionEvent.ACTION_MOVE);
		}
		if (getTouchLeftRight() != 0) {
			getSelectedObject3D().rotateY(getTouchLeftRight());
			setTouchLeftRight(0f);
			setLastAction(MotionEvent.ACTION_MOVE);
		}
		
		// Needs a selected object, since it is dereferenced without a check. Move mode ends only
		// once touch is not useable and more than the singleton's selection timeout has passed
		// since the selection timer.
		if ((! isTouchUseable()) &&
				(System.currentTimeMillis() - getSelectionTimer() > VimSingleton.getInstance().getSelectionTimeout()) ) {
			setTouchBehavior(TouchBehavior.NAVIGATION_MODE);
			setLastAction(MotionEvent.ACTION_UP);
			getSelectedObject3D().setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
			getSelectedObject3D().clearAdditionalColor();
		}
		
	}

	public void removeSelectedObject() {
		if (getSelectedObject3D() != null) {
			ArrayList<VimWorldElement> elList = VimSingleton.getInstance().getVimWorldElementlist();
			int idx = Vim3DUtils.findWorldElementIndexByObject3DId(elList, getSelectedObject3D().getID());
			if (idx >= 0) {
				VimWorldElement worldEl = elList.get(idx);
				for (int b=0; b<worldEl.getNbBindedElements(); b++) {
					VimWorldElement bindedEl = worldEl.getBindedElementAt(b);
					if (bindedEl != null ) {
						bindedEl.getObject3D().setVisibility(false);
					}
					// Bound elements are hidden and removed before the element itself. When no
					// world element matches, the object is still hidden and a snapshot still
					// recorded.
					elList.remove(bindedEl);
				}
				elList.remove(worldEl);
			}
			getSelectedObject3D().setVisibility(false);
			getSelectedObject3D().clearAdditionalColor();
			VimSingleton.getInstance().getTestRecorder().addCurrentVimWorld();
		}
		// Runs even with no selection, so this always ends in navigation mode.
		setTouchBehavior(TouchBehavior.NAVIGATION_MODE);
	}

	@Override
	public void calcCameraPosition() {
		if (getTouchUpDown() != 0) {
			// A step is taken only while the shift is under 100 in the drag's direction, so it can
			// overshoot by one delta: 95 plus 20 gives 115, after which only negative deltas
			// apply. Vertical drags move X, and horizontal drags move Z through mShiftY.
			if (getTouchUpDown() > 0 && getShiftX() < 100 ||
				getTouchUpDown() < 0 && getShiftX() > -100) {
				addShiftX(getTouchUpDown());
			}
			setTouchUpDown(0f);
		}
		
		if (getTouchLeftRight() != 0) {
			if (getTouchLeftRight() > 0 && getShiftY() < 100 ||
				getTouchLeftRight() < 0 && getShiftY() > -100) {
				addShiftY(getTouchLeftRight());
			}
			setTouchLeftRight(0f);
		}
		
		if (isCameraZoom()) {
			setZoomPower(getZoomValue());
		} else {
			setZoomPower(1f);
		}
	}
	
	@Override
	public void setCameraPosition() {
		Camera cam = VimSingleton.getInstance().getVimWorld().getCamera();
		
		SimpleVector unitCampos = SimpleVector.create(1, getCameraHeight(), 0f);
		
		// Zoom
		float newCamDist = getCameraDist() * getZoomPower();
		if (newCamDist > MIN_CAMERA_DISTANCE && newCamDist < MAX_CAMERA_DISTANCE) {
			setCamDistance(newCamDist);
		}
		
		unitCampos.scalarMul(getCameraDist());

		// Shifting position and look-at by the same offsets pans the camera without changing its
		// angle. Height -0.8, distance 8 and shifts (10, 5) put it at (18, -6.4, 5) looking at
		// (10, 0, 5).
		unitCampos.z += getShiftY();
		unitCampos.x += getShiftX();
		cam.setPosition(unitCampos);
		setXYZCameraLookAt(getShiftX(), 0, getShiftY());
	}
	
	@Override
	public void setDefaultViewingParams() {
		initCommonParams();
		setCameraHeight(-0.8f);
		setCamDistance(MAX_CAMERA_DISTANCE*0.85f);
		setShiftX(0);
		setShiftY(0);
	}
}
