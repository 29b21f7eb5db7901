/*
 * Stand-in for jPCT-AE's RGBColor (jPCT-AE is served by no registry).
 */
package com.threed.jpct;

public class RGBColor {

	public static final RGBColor WHITE = new RGBColor(255, 255, 255);
	public static final RGBColor RED = new RGBColor(255, 0, 0);
	public static final RGBColor BLUE = new RGBColor(0, 0, 255);

	private final int mRed;
	private final int mGreen;
	private final int mBlue;

	private RGBColor(int red, int green, int blue) {
		mRed = red;
		mGreen = green;
		mBlue = blue;
	}
}
