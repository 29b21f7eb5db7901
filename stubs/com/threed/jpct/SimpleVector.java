/*
 * Stand-in for jPCT-AE's SimpleVector (jPCT-AE is served by no registry): a plain 3D vector with
 * the members the app calls.
 */
package com.threed.jpct;

public class SimpleVector {

	public static final SimpleVector ORIGIN = new SimpleVector(0f, 0f, 0f);

	public float x;
	public float y;
	public float z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		set(x, y, z);
	}

	public SimpleVector(SimpleVector v) {
		set(v.x, v.y, v.z);
	}

	public static SimpleVector create() {
		return new SimpleVector();
	}

	public static SimpleVector create(float x, float y, float z) {
		return new SimpleVector(x, y, z);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** A new vector of length 1 in this direction (a copy when this one is null). */
	public SimpleVector normalize() {
		float length = (float) Math.sqrt(x * x + y * y + z * z);
		if (length == 0f) {
			return new SimpleVector(this);
		}
		return new SimpleVector(x / length, y / length, z / length);
	}

	public void scalarMul(float factor) {
		x *= factor;
		y *= factor;
		z *= factor;
	}

	/** A new vector this - other. */
	public SimpleVector calcSub(SimpleVector other) {
		return new SimpleVector(x - other.x, y - other.y, z - other.z);
	}

	public void add(SimpleVector other) {
		x += other.x;
		y += other.y;
		z += other.z;
	}

	static SimpleVector cross(SimpleVector a, SimpleVector b) {
		return new SimpleVector(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}
}
