/*
 * Stand-in for jPCT-AE's Config (jPCT-AE is served by no registry).
 */
package com.threed.jpct;

public class Config {

	/** Width of the view at distance 1 from the camera. */
	public static float defaultCameraFOV = 1.25f;
}
