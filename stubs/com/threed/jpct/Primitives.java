/*
 * Stand-in for jPCT-AE's Primitives (jPCT-AE is served by no registry).
 */
package com.threed.jpct;

public class Primitives {

	/** A flat square quads * scale wide in the x-y plane, centred on the origin. */
	public static Object3D getPlane(int quads, float scale) {
		float h = quads * scale / 2f;
		return new Object3D(new float[] { -h, -h, 0f, h, -h, 0f, h, h, 0f, -h, h, 0f });
	}
}
