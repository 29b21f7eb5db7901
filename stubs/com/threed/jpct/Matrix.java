/*
 * Stand-in for jPCT-AE's Matrix (jPCT-AE is served by no registry): a 4x4 matrix applied to row
 * vectors (v' = v * M), its translation in the last row.
 */
package com.threed.jpct;

public class Matrix {

	final float[] m = new float[16];

	public Matrix() {
		setIdentity();
	}

	public void setDump(float[] dump) {
		System.arraycopy(dump, 0, m, 0, 16);
	}

	public void fillDump(float[] dump) {
		System.arraycopy(m, 0, dump, 0, 16);
	}

	void setIdentity() {
		for (int i = 0; i < 16; i++) {
			m[i] = (i % 5 == 0) ? 1f : 0f;
		}
	}

	/** Turns this matrix by angle radians around axis 0 (x), 1 (y) or 2 (z): this = this * R. */
	void rotate(int axis, float angle) {
		int a = (axis + 1) % 3;
		int b = (axis + 2) % 3;
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		for (int row = 0; row < 3; row++) {
			float va = m[row * 4 + a];
			float vb = m[row * 4 + b];
			m[row * 4 + a] = va * c - vb * s;
			m[row * 4 + b] = va * s + vb * c;
		}
	}

	/** v * M for the 3x3 part, plus the translation row when withTranslation is set. */
	SimpleVector transform(float x, float y, float z, boolean withTranslation) {
		float t = withTranslation ? 1f : 0f;
		return new SimpleVector(x * m[0] + y * m[4] + z * m[8] + t * m[12],
				x * m[1] + y * m[5] + z * m[9] + t * m[13],
				x * m[2] + y * m[6] + z * m[10] + t * m[14]);
	}

	/** v * transpose(M) for the 3x3 part: the inverse turn of a rotation matrix. */
	SimpleVector transformBack(float x, float y, float z) {
		return new SimpleVector(x * m[0] + y * m[1] + z * m[2],
				x * m[4] + y * m[5] + z * m[6],
				x * m[8] + y * m[9] + z * m[10]);
	}
}
