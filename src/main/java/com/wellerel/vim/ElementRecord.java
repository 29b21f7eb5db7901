/*
 * Serializable snapshot of one placed 3D object. It holds the object id, an int key taken from the
 * hash of the EL name, the position as three floats and the rotation as a flattened 16-float
 * matrix. The EL and the jPCT vector and matrix are transient, so getPosition and
 * getRotationMatrix rebuild their results from the stored floats into reused instances.
 */
package com.wellerel.vim;

import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

import java.io.Serializable;

public class ElementRecord implements Serializable {
	private static final long serialVersionUID = -2634806635709710233L;
	
	private static final int JPCT_MATRIX_SIZE = 16;
	
	private int mObject3DId;
	private transient EL mElement;
	private int mElKey;	// serialized key used instead of mElement
	private float mPosX;
	private float mPosY;
	private float mPosZ;
	private float[] mMatrixDump = new float[JPCT_MATRIX_SIZE]; // Flattened 16 floats (4x4 matrix)

	// Transient attributes, initialized by the constructor
	private transient SimpleVector mPosition;
	/**
	 * Java does not run this class's constructor when deserializing, so these two fields are null
	 * afterwards until setPositionAttr and setRotationMatrixAttr supply objects, which getPosition
	 * and getRotationMatrix need.
	 */
	private transient Matrix mRotationMatrix;

	// Ctor
	public ElementRecord() {
		mRotationMatrix = new Matrix();
		mPosition = new SimpleVector();
		mElKey = 0;
	}

	public void setPosition(SimpleVector position) {
		mPosX = position.x;
		mPosY = position.y;
		mPosZ = position.z;
	}

	public void setPositionAttr(SimpleVector position) {
		mPosition = position;
	}

	public SimpleVector getPosition() {
		// Returns the same object on every call, overwritten each time.
		mPosition.set(mPosX, mPosY, mPosZ);
		return mPosition;
	}

	public float getPosX() {
		return mPosX;
	}

	public void setPosX(float posX) {
		mPosX = posX;
	}

	public float getPosY() {
		return mPosY;
	}

	public void setPosY(float posY) {
		mPosY = posY;
	}

	public float getPosZ() {
		return mPosZ;
	}

	public void setPosZ(float posZ) {
		mPosZ = posZ;
	}

	public Matrix getRotationMatrix() {
		mRotationMatrix.setDump(mMatrixDump);
		return mRotationMatrix;
	}

	public void setRotationMatrix(Matrix matrix) {
		matrix.fillDump(mMatrixDump);
	}

	public void setRotationMatrixAttr(Matrix matrix) {
		mRotationMatrix = matrix;
	}

	public EL getElement() {
		return mElement;
	}

	public void setElement(EL el) {
		mElement = el;
		mElKey = el.getName().hashCode();
	}

	public int getObject3DId() {
		return mObject3DId;
	}

	public void setObject3DId(int object3dId) {
		mObject3DId = object3dId;
	}

	public int getElKey() {
		return mElKey;
	}

	public void setElKey(int elKey) {
		mElKey = elKey;
	}

}
