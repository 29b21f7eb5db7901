/*
 * Stand-in for jPCT-AE's Light (jPCT-AE is served by no registry): a position and an intensity;
 * nothing is lit.
 */
package com.threed.jpct;

public class Light {

	private final SimpleVector mPosition = new SimpleVector();
	private final float[] mIntensity = new float[3];

	public Light(World world) {
	}

	public void setPosition(SimpleVector position) {
		mPosition.set(position.x, position.y, position.z);
	}

	public void setIntensity(float r, float g, float b) {
		mIntensity[0] = r;
		mIntensity[1] = g;
		mIntensity[2] = b;
	}
}
