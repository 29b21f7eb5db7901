/*
 * Stand-in for jPCT-AE's Polyline (jPCT-AE is served by no registry): its points, colour, width
 * and visibility; it is not drawn.
 */
package com.threed.jpct;

public class Polyline {

	private final SimpleVector[] mPoints;
	private final RGBColor mColor;
	private float mWidth = 1f;
	private boolean mVisible = true;

	public Polyline(SimpleVector[] points, RGBColor color) {
		mPoints = points;
		mColor = color;
	}

	public void setWidth(float width) {
		mWidth = width;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}
}
