/*
 * Stand-in for jPCT-AE's Camera (jPCT-AE is served by no registry): a position and the three axes
 * of its view (right, down, forward; jPCT's y axis points down).
 */
package com.threed.jpct;

public class Camera {

	private final SimpleVector mPosition = new SimpleVector();
	SimpleVector mRight = new SimpleVector(1f, 0f, 0f);
	SimpleVector mDown = new SimpleVector(0f, 1f, 0f);
	SimpleVector mForward = new SimpleVector(0f, 0f, 1f);

	public void setPosition(SimpleVector position) {
		mPosition.set(position.x, position.y, position.z);
	}

	public SimpleVector getPosition() {
		return new SimpleVector(mPosition);
	}

	public SimpleVector getPosition(SimpleVector toFill) {
		toFill.set(mPosition.x, mPosition.y, mPosition.z);
		return toFill;
	}

	/** Turns the camera to face the point, keeping the world's down axis down on screen. */
	public void lookAt(SimpleVector target) {
		SimpleVector forward = target.calcSub(mPosition).normalize();
		if (forward.x == 0f && forward.y == 0f && forward.z == 0f) {
			return;
		}
		SimpleVector right = SimpleVector.cross(new SimpleVector(0f, 1f, 0f), forward).normalize();
		if (right.x == 0f && right.y == 0f && right.z == 0f) {
			right = new SimpleVector(1f, 0f, 0f);
		}
		mForward = forward;
		mRight = right;
		mDown = SimpleVector.cross(forward, right);
	}
}
