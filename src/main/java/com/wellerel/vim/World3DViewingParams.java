/*
 * Holds the shared camera and touch state for a 3D view: finger coordinates, rotate, turn and zoom
 * powers, camera height, distance and angle, the look-at point, and the active touch mode.
 * Subclasses supply the three abstract camera methods. initCommonParams resets the gesture and
 * zoom values. It leaves camera height, distance, look-at point and touch mode as they are, so
 * those must be set separately.
 */
package com.wellerel.vim;

import com.wellerel.vim.utils.BbLog;
import com.threed.jpct.SimpleVector;

public abstract class World3DViewingParams {
	
	private static final String LOG_TAG = World3DViewingParams.class.getSimpleName();

	/**
	 * The bounds are static but not final, so a change made anywhere applies to every instance.
	 * The heights are negative: MAX_CAMERA_HEIGHT at -0.1 lies above MIN_CAMERA_HEIGHT at -1.1.
	 */
	public static float MAX_CAMERA_DISTANCE = 100.0f;
	public static float MAX_CAMERA_HEIGHT = -0.1f;
	
	public static float MIN_CAMERA_DISTANCE = 10.0f;
	public static float MIN_CAMERA_HEIGHT = -1.1f;
	
	// For current touch mode
	public enum TouchBehavior {
		NAVIGATION_MODE,
		SELECTION_MODE,
		ERASE_MODE,
		SHOW_CURRENT_REPLAY_STEP_MODE,
		REBUILD_SAVED_WORLD_MODE
	}
	
	
	/**
	 * Zoom values start at 1.0, the neutral factor, while rotate and turn powers start at 0.0. The
	 * four touch coordinates become -1 rather than 0.
	 */
	protected void initCommonParams() {
		BbLog.d(LOG_TAG, "init common 3D viewing params");
		
		mTouchLeftRight = 0.0f;
		mTouchUpDown = 0.0f;
		mX0 = -1;
		mY0 = -1;
		mX1 = -1;
		mY1 = -1;
		mRotatePower = 0.0f;
		mTurnPower = 0.0f;
		mZoomPower = 1.0f;
		mTouchUseable = true;
		mCameraZoom = false;
		mZoomValueLast = 1.0f;
		mZoomValue = 1.0f;
		mCameraAngle = 0.0f;
		
	}
	
	// Members cameras paramaters

	private float mTouchLeftRight;

	private float mTouchUpDown;

	private float mX0, mY0, mX1, mY1;

	private float mCameraHeight;

	private float mCameraDist;

	private float mRotatePower;

	private float mTurnPower;

	private float mZoomPower;
	private boolean mCameraZoom;
	private float mZoomValueLast;
	private float mZoomValue;

	/**
	 * Defaults to NAVIGATION_MODE at construction; initCommonParams does not reset it.
	 */
	TouchBehavior mTouchBehavior = TouchBehavior.NAVIGATION_MODE;

	// Point on the map the camera is looking at
	private SimpleVector mCameraLookAt = new SimpleVector();

	private boolean mTouchUseable;
	private float mCameraAngle;
	
	public float getTouchLeftRight() {
		return mTouchLeftRight;
	}

	public void setTouchLeftRight(float mTouchLeftRight) {
		this.mTouchLeftRight = mTouchLeftRight;
	}

	public float getTouchUpDown() {
		return mTouchUpDown;
	}

	public void setTouchUpDown(float mTouchUpDown) {
		this.mTouchUpDown = mTouchUpDown;
	}
	
	/**
	 * Scales rather than replaces the value: with mTouchUpDown at 4.0, mulTouchUpDown(0.5f) leaves
	 * 2.0, and a factor of 0 zeroes it.
	 */
	public void mulTouchUpDown(float f) {
		this.mTouchUpDown *= f;
	}

	public float getX0() {
		return mX0;
	}

	public void setX0(float mX0) {
		this.mX0 = mX0;
	}

	public float getY0() {
		return mY0;
	}

	public void setY0(float mY0) {
		this.mY0 = mY0;
	}

	public float getX1() {
		return mX1;
	}

	public void setX1(float mX1) {
		this.mX1 = mX1;
	}

	public float getY1() {
		return mY1;
	}

	public void setY1(float mY1) {
		this.mY1 = mY1;
	}

	public float getCameraDist() {
		return mCameraDist;
	}

	public void setCamDistance(float mCameraDist) {
		this.mCameraDist = mCameraDist;
	}

	public float getCameraHeight() {
		return mCameraHeight;
	}

	public void setCameraHeight(float mCameraHeight) {
		this.mCameraHeight = mCameraHeight;
	}
	
	/**
	 * Adds the delta to the stored height with no clamping in this method: a height of -0.5 plus
	 * 0.2 gives -0.3.
	 */
	public void addCameraHeight(float delta) {
		this.mCameraHeight += delta;
	}

	public float getRotatePower() {
		return mRotatePower;
	}

	public void setRotatePower(float mRotatePower) {
		this.mRotatePower = mRotatePower;
	}

	public void mulRotatePower(float f) {
		this.mRotatePower *= f;
	}
	
	public float getTurnPower() {
		return mTurnPower;
	}

	public void setTurnPower(float mTurnPower) {
		this.mTurnPower = mTurnPower;
	}

	public void mulTurnPower(float f) {
		this.mTurnPower *= f;
	}
	
	public float getZoomPower() {
		return mZoomPower;
	}

	public void setZoomPower(float mZoomPower) {
		this.mZoomPower = mZoomPower;
	}

	/**
	 * Returns the internal vector itself, so a caller that changes its fields moves the look-at
	 * point directly.
	 */
	public SimpleVector getCameraLookAt() {
		return mCameraLookAt;
	}

	/**
	 * Replaces the held reference, so vectors returned earlier by getCameraLookAt no longer follow
	 * later updates.
	 */
	public void setCameraLookAt(SimpleVector mCameraLookAt) {
		this.mCameraLookAt = mCameraLookAt;
	}

	/**
	 * Writes into the current vector in place, so references obtained from getCameraLookAt see the
	 * new coordinates.
	 */
	public void setXYZCameraLookAt(float x, float y, float z) {
		this.mCameraLookAt.x = x;
		this.mCameraLookAt.y = y;
		this.mCameraLookAt.z = z;
	}

	/**
	 * Horizontal viewing angle of the camera
	 * @return camera angle
	 */
	public float getCameraAngle() {
		return mCameraAngle;
	}
	
	public void setCameraAngle(float cameraAngle) {
		this.mCameraAngle = cameraAngle;
	}
	
	/**
	 * Accumulates without wrapping: an angle of 350 plus 20 stores 370.
	 */
	public void addCameraAngle(float delta) {
		this.mCameraAngle += delta;
	}
	
	public boolean isCameraZoom() {
		return mCameraZoom;
	}

	public void setCameraZoom(boolean cameraZoom) {
		this.mCameraZoom = cameraZoom;
	}
	
	public float getZoomValueLast() {
		return mZoomValueLast;
	}

	public void setZoomValueLast(float zoomValueLast) {
		this.mZoomValueLast = zoomValueLast;
	}
	
	public float getZoomValue() {
		return mZoomValue;
	}

	public void setZoomValue(float zoomValue) {
		this.mZoomValue = zoomValue;
	}
	
	

	public boolean isTouchUseable() {
		return mTouchUseable;
	}

	public void setTouchUseable(boolean touchUseable) {
		this.mTouchUseable = touchUseable;
	}
	
	

	public TouchBehavior getTouchBehavior() {
		return mTouchBehavior;
	}

	public void setTouchBehavior(TouchBehavior touchBehavior) {
		this.mTouchBehavior = touchBehavior;
	}

	/**
	 * Set the camera position
	 */
	abstract void setCameraPosition();
	
	/**
	 * These hooks are package-private, so only a subclass in this package can implement them.
	 */
	abstract void setDefaultViewingParams();

	abstract void calcCameraPosition();
	
	

}
