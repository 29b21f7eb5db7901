/*
 * Stand-in for jPCT-AE's Loader (jPCT-AE is served by no registry): reads the vertices ("v x y z"
 * lines) of an OBJ file, scaled, into one object; materials are not read.
 */
package com.threed.jpct;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Loader {

	public static Object3D[] loadOBJ(InputStream obj, InputStream mtl, float scale) {
		List<Float> coordinates = new ArrayList<Float>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(obj, "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.trim().split("\\s+");
				if (parts.length >= 4 && parts[0].equals("v")) {
					for (int i = 1; i <= 3; i++) {
						coordinates.add(Float.parseFloat(parts[i]) * scale);
					}
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("Unable to read OBJ file", e);
		}
		float[] vertices = new float[coordinates.size()];
		for (int i = 0; i < vertices.length; i++) {
			vertices[i] = coordinates.get(i);
		}
		return new Object3D[] { new Object3D(vertices) };
	}
}
