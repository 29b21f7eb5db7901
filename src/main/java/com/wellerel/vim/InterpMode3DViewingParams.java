/*
 * Camera and replay state for viewing recorded worlds. calcCameraPosition turns pending touch
 * deltas into turn, rotate and zoom powers and clamps the camera height. setCameraPosition applies
 * the rotate and zoom powers it last set to orbit the camera around the vertical axis. The replay
 * step indexes the test recorder's world records, which restoreWorldAtCurrentStep copies back onto
 * the world's objects.
 */
package com.wellerel.vim;

import com.wellerel.vim.utils.BbLog;
import com.wellerel.vim.utils.VimSingleton;
import com.threed.jpct.Camera;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class InterpMode3DViewingParams extends World3DViewingParams {
	
	private final static String LOG_TAG = "InterpMode3DViewingParams";
	private int mCurrentReplayStep = 0;
	private int mMaxReplayStep = 0;
	private boolean mAutoReplay = false;
	
	public InterpMode3DViewingParams() {
		BbLog.d(LOG_TAG, "Ctor");
		setDefaultViewingParams();
	}
	
	@Override
	public void calcCameraPosition() {
		if (getTouchUpDown() != 0) {
			if (getCameraHeight() <= MAX_CAMERA_HEIGHT &&
				getCameraHeight() >= MIN_CAMERA_HEIGHT) {
				addCameraHeight(getTouchUpDown());
			}
			// The last drag delta becomes the turn power. It keeps moving the height after the
			// finger stops and decays by 5% per call: 1.0, 0.95, 0.9025.
			setTurnPower(getTouchUpDown());
			setTouchUpDown(0f);
		}
		else {
			mulTurnPower(0.95f);
			addCameraHeight(getTurnPower());
		}
		
		// Clamping here covers both the drag step, taken only while the height was in range, and
		// the drift.
		if (getCameraHeight() > MAX_CAMERA_HEIGHT) {
			setCameraHeight(MAX_CAMERA_HEIGHT);
		}
		else if (getCameraHeight() < MIN_CAMERA_HEIGHT) {
			setCameraHeight(MIN_CAMERA_HEIGHT);
		}
		
		if (getTouchLeftRight() != 0) {
			setRotatePower(getTouchLeftRight());
			setTouchLeftRight(0f);
		}
		else {
			mulRotatePower(0.95f);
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
		
		addCameraAngle(getRotatePower());

		float xPos = (float) Math.cos(getCameraAngle());
		float zPos = (float) Math.sin(getCameraAngle());

		// The camera sits on a unit circle in the XZ plane at the current angle, then the whole
		// vector, height included, is scaled by the distance: angle 0, height -0.6 and distance 10
		// give (10, -6, 0).
		SimpleVector unitCampos = SimpleVector.create(xPos, getCameraHeight(), zPos);
		
		// Zoom
		float newCamDist = getCameraDist() * getZoomPower();
		// A zoom step landing outside the open range is dropped whole rather than clamped.
		if (newCamDist > MIN_CAMERA_DISTANCE && newCamDist < MAX_CAMERA_DISTANCE) {
			setCamDistance(newCamDist);
		}
		

		unitCampos.scalarMul(getCameraDist());
		cam.setPosition(unitCampos);
	}
	
	public void restoreWorldAtCurrentStep() {
		WorldRecord wRec = VimSingleton.getInstance().getTestRecorder().getWorldRecordAt(mCurrentReplayStep);
		if (wRec != null) {
			World world = VimSingleton.getInstance().getVimWorld();
			// Only objects listed in the record are moved and shown; others keep their current
			// state.
			for (ElementRecord elRec : wRec.getElementRecordList()) {
				Object3D o = world.getObject(elRec.getObject3DId());
				o.clearTranslation();
				o.translate(elRec.getPosition());
				o.setRotationMatrix(elRec.getRotationMatrix());
				o.setVisibility(true);
			}
		}
	}
	
	public long getCurrentWorldTimeStamp() {
		WorldRecord wRec = VimSingleton.getInstance().getTestRecorder().getWorldRecordAt(mCurrentReplayStep);
		if (wRec != null) {
			return wRec.getTimeStamp();
		}
		return 0;
	}
	
	public int getCurrentReplayStep() {
		return mCurrentReplayStep;
	}
	
	public void setCurrentReplayStep(int replayStep) {
		mCurrentReplayStep = replayStep;
	}
	
	public void incrCurrentReplayStep() {
		mCurrentReplayStep++;
	}
	
	public boolean isAutoReplay() {
		return mAutoReplay;
	}
	
	public void initAutoReplay() {
		int sz = VimSingleton.getInstance().getTestRecorder().getNumberOfRecords();
		// Last valid step index, never negative when there is no record
		sz = sz > 0 ? sz-1 : 0; 
		setMaxReplayStep(sz);
		setCurrentReplayStep(getMaxReplayStep());
		setTouchBehavior(TouchBehavior.SHOW_CURRENT_REPLAY_STEP_MODE);
		setAutoReplay(false);
	}

	public void setAutoReplay(boolean autoReplay) {
		mAutoReplay = autoReplay;
	}
	
	public int getMaxReplayStep() {
		return mMaxReplayStep;
	}

	public void setMaxReplayStep(int maxReplayStep) {
		mMaxReplayStep = maxReplayStep;
	}
	
	@Override
	public void setDefaultViewingParams() {
		initCommonParams();
		setCameraHeight(-0.6f);
		setCamDistance(MAX_CAMERA_DISTANCE);
	}
}
