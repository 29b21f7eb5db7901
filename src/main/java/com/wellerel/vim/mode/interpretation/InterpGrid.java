package com.wellerel.vim.mode.interpretation;

import com.threed.jpct.Polyline;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;

/**
 * Square grid made of a border and four inner stripes.
 */
public class InterpGrid {

	// POLY LINES GRID PATTERN
	public static final int GRID_PATTERN_HIDDEN = 0x0000;
	/**
	 * Bit n shows polyline n. 0x0001 is the border, 0x0002 and 0x0004 are stripes 1 and 2, and
	 * 0x0008 and 0x0010 are stripes 3 and 4. FULL is 0x001F.
	 */
	public static final int GRID_PATTERN_HORIZONTAL = 0x0001 + 0x0002 + 0x0004;
	public static final int GRID_PATTERN_VERTICAL = 0x0001 + 0x0008 + 0x0010;
	public static final int GRID_PATTERN_FULL = GRID_PATTERN_HORIZONTAL
			| GRID_PATTERN_VERTICAL;

	public static final int INTERP_GRID_LINE_WIDTH = 2;

	public static final int MAX_INTERP_GRID_LINES = 5;

	/**
	 * Poly lines used to draw the grid.
	 * Index 0: border
	 * Index 1 and 2: stripes between the L and R vertices
	 * Index 3 and 4: stripes between the U and B vertices
	 */

	private Polyline[] aGridPolyLines = new Polyline[MAX_INTERP_GRID_LINES];

	// Precalculated vertices matrix
	
	private static final float halfExtent = 50.0f;
	/**
	 * This is 50 / 3. Stripes at -16.67 and +16.67 split the 100-wide side into three bands of
	 * 33.33.
	 */
	private static final float thirdExtent = 16.666666f;
	
	/**
	 * All vertices lie in the y = 0 plane. U vertices sit at x = -50, B at x = +50, L at z = -50
	 * and R at z = +50.
	 */
	private SimpleVector 
		UL = SimpleVector.create(-halfExtent, 0, -halfExtent),
		U13 = SimpleVector.create(-halfExtent, 0, -thirdExtent),
		U23 = SimpleVector.create(-halfExtent, 0, +thirdExtent),
		UR = SimpleVector.create(-halfExtent, 0, halfExtent),
		
		L23 = SimpleVector.create(-thirdExtent, 0, -halfExtent),
		R23 = SimpleVector.create(-thirdExtent, 0, halfExtent),
		
		L13 = SimpleVector.create(thirdExtent, 0, -halfExtent),
		R13 = SimpleVector.create(thirdExtent, 0, halfExtent),
	
		BL = SimpleVector.create(halfExtent, 0, -halfExtent),
		B13 = SimpleVector.create(halfExtent, 0, -thirdExtent),
		B23 = SimpleVector.create(halfExtent, 0, +thirdExtent),
		BR = SimpleVector.create(halfExtent, 0, halfExtent);

	/**
	 * colored grid border and lines
	 * 
	 * @param color
	 */
	public InterpGrid(RGBColor color) {

		// closed border, then inner stripes
		SimpleVector[] aVertices1 = { UL, UR, BR, BL, UL };
		// Stripes 1 and 2 run along z at a fixed x. Stripes 3 and 4 run along x at a fixed z.
		SimpleVector[] aVertices2 = { L13, R13 };
		SimpleVector[] aVertices3 = { L23, R23 };
		SimpleVector[] aVertices4 = { U13, B13 };
		SimpleVector[] aVertices5 = { U23, B23 };

		aGridPolyLines[0] = new Polyline(aVertices1, color);
		aGridPolyLines[1] = new Polyline(aVertices2, color);
		aGridPolyLines[2] = new Polyline(aVertices3, color);
		aGridPolyLines[3] = new Polyline(aVertices4, color);
		aGridPolyLines[4] = new Polyline(aVertices5, color);
	}

	/**
	 * getter Return poly line according index
	 * 
	 * @param index
	 * @return Polyline
	 */
	public Polyline getPolyline(int index) {
		// Valid indexes are 0 to 4. Any other index throws ArrayIndexOutOfBoundsException.
		return aGridPolyLines[index];
	}
}
