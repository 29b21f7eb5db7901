/*
 * Stand-in for jPCT-AE's Interact2D (jPCT-AE is served by no registry): the world-space direction
 * of the ray from the camera through a pixel of the frame buffer.
 */
package com.threed.jpct;

public class Interact2D {

	public static SimpleVector reproject2D3DWS(Camera camera, FrameBuffer buffer, int x, int y) {
		return reproject2D3DWS(camera, buffer, x, y, new SimpleVector());
	}

	/**
	 * Config.defaultCameraFOV spans the buffer's width at distance 1; the height keeps the same
	 * scale. The direction reaches the plane at distance 1, so it is not a unit vector.
	 */
	public static SimpleVector reproject2D3DWS(Camera camera, FrameBuffer buffer, int x, int y,
			SimpleVector toFill) {
		float scale = Config.defaultCameraFOV / buffer.width;
		float sx = (x - buffer.width / 2f) * scale;
		float sy = (y - buffer.height / 2f) * scale;
		SimpleVector d = new SimpleVector(camera.mForward);
		SimpleVector part = new SimpleVector(camera.mRight);
		part.scalarMul(sx);
		d.add(part);
		part = new SimpleVector(camera.mDown);
		part.scalarMul(sy);
		d.add(part);
		toFill.set(d.x, d.y, d.z);
		return toFill;
	}
}
