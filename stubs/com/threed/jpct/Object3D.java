/*
 * Stand-in for jPCT-AE's Object3D (jPCT-AE is served by no registry): holds the mesh's vertices,
 * the rotation and translation the app sets, visibility, collision mode, colour and a unique ID.
 * Rays are tested against the box that the vertices span, turned and moved like the object.
 */
package com.threed.jpct;

public class Object3D {

	public static final int COLLISION_CHECK_NONE = 0;
	public static final int COLLISION_CHECK_OTHERS = 1;

	private static int sNextId = 0;

	private final int mId;
	private float[] mVertices;
	private Matrix mRotation = new Matrix();
	private Matrix mTranslation = new Matrix();
	private SimpleVector mCenter = new SimpleVector();
	private boolean mVisible = true;
	private int mCollisionMode = COLLISION_CHECK_NONE;
	private RGBColor mAdditionalColor = null;
	private String mTexture = null;

	public Object3D(int maxTriangles) {
		this(new float[0]);
	}

	Object3D(float[] vertices) {
		synchronized (Object3D.class) {
			mId = sNextId++;
		}
		mVertices = vertices;
	}

	public static Object3D mergeObjects(Object3D first, Object3D second) {
		float[] merged = new float[first.mVertices.length + second.mVertices.length];
		System.arraycopy(first.mVertices, 0, merged, 0, first.mVertices.length);
		System.arraycopy(second.mVertices, 0, merged, first.mVertices.length, second.mVertices.length);
		return new Object3D(merged);
	}

	public void build() {
		// Nothing to prepare: no mesh is sent to a renderer here.
	}

	public void setCenter(SimpleVector center) {
		mCenter = new SimpleVector(center);
	}

	public void rotateX(float angle) {
		mRotation.rotate(0, angle);
	}

	public void rotateY(float angle) {
		mRotation.rotate(1, angle);
	}

	/** Turns the vertices themselves by the rotation, around the center. */
	public void rotateMesh() {
		for (int i = 0; i < mVertices.length; i += 3) {
			SimpleVector v = mRotation.transform(mVertices[i] - mCenter.x, mVertices[i + 1] - mCenter.y,
					mVertices[i + 2] - mCenter.z, false);
			mVertices[i] = v.x + mCenter.x;
			mVertices[i + 1] = v.y + mCenter.y;
			mVertices[i + 2] = v.z + mCenter.z;
		}
	}

	public Matrix getRotationMatrix() {
		return mRotation;
	}

	public void setRotationMatrix(Matrix rotation) {
		mRotation = rotation;
	}

	public void clearRotation() {
		mRotation.setIdentity();
	}

	public SimpleVector getTranslation() {
		return new SimpleVector(mTranslation.m[12], mTranslation.m[13], mTranslation.m[14]);
	}

	public void translate(SimpleVector v) {
		mTranslation.m[12] += v.x;
		mTranslation.m[13] += v.y;
		mTranslation.m[14] += v.z;
	}

	public void clearTranslation() {
		mTranslation.setIdentity();
	}

	public Matrix getTranslationMatrix() {
		return mTranslation;
	}

	public void setTranslationMatrix(Matrix translation) {
		mTranslation = translation;
	}

	public void setTexture(String name) {
		mTexture = name;
	}

	public void setCollisionMode(int mode) {
		mCollisionMode = mode;
	}

	public void setVisibility(boolean visible) {
		mVisible = visible;
	}

	public void setAdditionalColor(RGBColor color) {
		mAdditionalColor = color;
	}

	public void clearAdditionalColor() {
		mAdditionalColor = null;
	}

	public int getID() {
		return mId;
	}

	boolean isCollidable() {
		return mVisible && mCollisionMode == COLLISION_CHECK_OTHERS && mVertices.length > 0;
	}

	/**
	 * Distance along the unit direction from origin to this object's box, or -1 when the ray
	 * misses it. The ray is brought into the mesh's own space: world = (v - center) * R + center + T.
	 */
	float rayDistance(SimpleVector origin, SimpleVector direction) {
		SimpleVector o = mRotation.transformBack(origin.x - mTranslation.m[12] - mCenter.x,
				origin.y - mTranslation.m[13] - mCenter.y, origin.z - mTranslation.m[14] - mCenter.z);
		o.add(mCenter);
		SimpleVector d = mRotation.transformBack(direction.x, direction.y, direction.z);
		float[] from = { o.x, o.y, o.z };
		float[] dir = { d.x, d.y, d.z };
		float near = 0f;
		float far = Float.MAX_VALUE;
		for (int axis = 0; axis < 3; axis++) {
			float min = Float.MAX_VALUE;
			float max = -Float.MAX_VALUE;
			for (int i = axis; i < mVertices.length; i += 3) {
				min = Math.min(min, mVertices[i]);
				max = Math.max(max, mVertices[i]);
			}
			if (Math.abs(dir[axis]) < 1e-9f) {
				if (from[axis] < min || from[axis] > max) {
					return -1f;
				}
				continue;
			}
			float t1 = (min - from[axis]) / dir[axis];
			float t2 = (max - from[axis]) / dir[axis];
			near = Math.max(near, Math.min(t1, t2));
			far = Math.min(far, Math.max(t1, t2));
			if (near > far) {
				return -1f;
			}
		}
		return near;
	}
}
