/*
 * Stand-in for jPCT-AE's FrameBuffer (jPCT-AE is served by no registry): it knows its size;
 * clearing, blitting and display draw nothing.
 */
package com.threed.jpct;

public class FrameBuffer {

	final int width;
	final int height;

	public FrameBuffer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void dispose() {
	}

	public void clear(int rgb) {
	}

	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int width, int height,
			boolean transparent) {
	}

	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int sourceWidth,
			int sourceHeight, int destWidth, int destHeight, int transValue, boolean additive,
			RGBColor addColor) {
	}

	public void display() {
	}
}
