package com.wellerel.vim.mode.interpretation;

import com.threed.jpct.Polyline;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;

//-----------------------------------------------------------------------------
// Constants for the North direction indicator parameters
//    NORTH_INDICATOR_SIZE is the size of the North indicator
//    NORTH_INDICATOR_LINE_WIDTH is indicator line width
//    NORTH_INDICATOR_OFFSET indicator offset on x-axis
//-----------------------------------------------------------------------------
public class NorthIndicator {
    public static final int  NORTH_INDICATOR_LINE_WIDTH = 1;
    /**
     * Fixed count of segments. getPolyline accepts indexes 0 to MAX_NORTH_INDICATOR_LINES - 1
     * only.
     */
    public static final int  MAX_NORTH_INDICATOR_LINES  = 3;

    private static final float NORTH_INDICATOR_SIZE = 4.0f;
    /**
     * 4 / 3, about 1.333.
     */
    private static final float NORTH_INDICATOR_HALF_WIDTH = NORTH_INDICATOR_SIZE / 3.0f;
    private static final float NORTH_INDICATOR_OFFSET = 50f;

    private Polyline[] aNorthIndicatorPolyLines = new Polyline[MAX_NORTH_INDICATOR_LINES];
    private SimpleVector pointInnerLow, pointOuterLow, pointInnerHigh, pointOuterHigh;

    /**
     * All points lie at y = 0 on the negative X side. Inner x = -51.333, outer x = -55.333, z =
     * ±1.333.
     */
    public NorthIndicator(RGBColor color) {
        // draw an "N" shape made of three segments
        pointInnerLow = SimpleVector.create(-NORTH_INDICATOR_OFFSET - NORTH_INDICATOR_HALF_WIDTH,
                0.0f,
                -NORTH_INDICATOR_HALF_WIDTH);
        pointOuterLow = SimpleVector.create(-NORTH_INDICATOR_OFFSET - NORTH_INDICATOR_HALF_WIDTH - NORTH_INDICATOR_SIZE,
                0.0f,
                -NORTH_INDICATOR_HALF_WIDTH);

        pointInnerHigh = SimpleVector.create(-NORTH_INDICATOR_OFFSET - NORTH_INDICATOR_HALF_WIDTH,
                0.0f,
                NORTH_INDICATOR_HALF_WIDTH);
        pointOuterHigh = SimpleVector.create(-NORTH_INDICATOR_OFFSET - NORTH_INDICATOR_HALF_WIDTH - NORTH_INDICATOR_SIZE,
                0.0f,
                NORTH_INDICATOR_HALF_WIDTH);

        // polyline #1 : first leg, along X at Z=-NORTH_INDICATOR_HALF_WIDTH
        SimpleVector [] vectors1 = new SimpleVector[2];
        // Segments share endpoint objects: pointOuterLow is used by #1 and #2, pointInnerHigh by
        // #2 and #3.
        vectors1[0] = pointInnerLow;
        vectors1[1] = pointOuterLow;
        // polyline #2 : diagonal from the outer end of the first leg to the inner end of the second leg
        SimpleVector [] vectors2 = new SimpleVector[2];
        vectors2[0] = pointOuterLow;
        vectors2[1] = pointInnerHigh;
        // polyline #3 : second leg, along X at Z=NORTH_INDICATOR_HALF_WIDTH
        SimpleVector [] vectors3 = new SimpleVector[2];
        vectors3[0] = pointInnerHigh;
        vectors3[1] = pointOuterHigh;

        aNorthIndicatorPolyLines[0] = new Polyline(vectors1, color);
        aNorthIndicatorPolyLines[1] = new Polyline(vectors2, color);
        aNorthIndicatorPolyLines[2] = new Polyline(vectors3, color);
    }

    // Getter
    public Polyline getPolyline(int index) {return aNorthIndicatorPolyLines[index];}
}
