/*
 * Stand-in for jPCT-AE's Texture (jPCT-AE is served by no registry): it keeps the size of its
 * image data; nothing is uploaded to a GPU.
 */
package com.threed.jpct;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Texture {

	final long mByteCount;

	public Texture(InputStream image, boolean useAlpha) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = image.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		image.close();
		mByteCount = bytes.size();
	}

	public Texture(Bitmap image) {
		mByteCount = image.getByteCount();
	}

	public Texture(int width, int height, RGBColor color) {
		mByteCount = 4L * width * height;
	}
}
