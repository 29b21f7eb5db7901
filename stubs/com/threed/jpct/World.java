/*
 * Stand-in for jPCT-AE's World (jPCT-AE is served by no registry): keeps the objects, polylines
 * and camera, and casts rays against the visible objects whose collision mode is
 * COLLISION_CHECK_OTHERS. Nothing is drawn.
 */
package com.threed.jpct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class World {

	private static final float NO_HIT = 1e12f;

	private final Camera mCamera = new Camera();
	private final Map<Integer, Object3D> mObjects = new LinkedHashMap<Integer, Object3D>();
	private final List<Polyline> mPolylines = new ArrayList<Polyline>();
	private final int[] mAmbientLight = new int[3];

	public Camera getCamera() {
		return mCamera;
	}

	public synchronized int addObject(Object3D object) {
		mObjects.put(object.getID(), object);
		return object.getID();
	}

	public synchronized Object3D getObject(int id) {
		return mObjects.get(id);
	}

	public synchronized Enumeration<Object3D> getObjects() {
		return Collections.enumeration(new ArrayList<Object3D>(mObjects.values()));
	}

	public synchronized void removeAllObjects() {
		mObjects.clear();
	}

	public void buildAllObjects() {
		// Nothing to prepare: no mesh is sent to a renderer here.
	}

	public void setAmbientLight(int r, int g, int b) {
		mAmbientLight[0] = r;
		mAmbientLight[1] = g;
		mAmbientLight[2] = b;
	}

	public synchronized void addPolyline(Polyline line) {
		mPolylines.add(line);
	}

	public float calcMinDistance(SimpleVector origin, SimpleVector direction, float ignoreIfLarger) {
		return (Float) calcMinDistanceAndObject3D(origin, direction, ignoreIfLarger)[0];
	}

	/** {distance, nearest object or null}; the distance is 1e12f when nothing is hit. */
	public synchronized Object[] calcMinDistanceAndObject3D(SimpleVector origin, SimpleVector direction,
			float ignoreIfLarger) {
		float best = NO_HIT;
		Object3D hit = null;
		for (Object3D object : mObjects.values()) {
			if (object.isCollidable()) {
				float distance = object.rayDistance(origin, direction);
				if (distance >= 0f && distance <= ignoreIfLarger && distance < best) {
					best = distance;
					hit = object;
				}
			}
		}
		return new Object[] { best, hit };
	}

	public void renderScene(FrameBuffer buffer) {
		// No drawing in the stand-in.
	}

	public void draw(FrameBuffer buffer) {
		// No drawing in the stand-in.
	}
}
