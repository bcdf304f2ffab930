package com.xiaopo.flying.puzzle;

import android.graphics.Path;

/**
 * Stand-in for the puzzle library's layout (not served): the areas that a puzzle's pictures
 * fill, each a polygon of x, y pairs in a square of side 1.
 */
public class PuzzleLayout {
    private final float[][] areas;

    public PuzzleLayout(float[][] areas) {
        this.areas = areas;
    }

    public int getAreaCount() {
        return areas.length;
    }

    /** The area as a closed path over a frame of the given size. */
    public Path getArea(int index, float width, float height) {
        float[] points = areas[index];
        Path path = new Path();
        path.moveTo(points[0] * width, points[1] * height);
        for (int i = 2; i < points.length; i += 2) {
            path.lineTo(points[i] * width, points[i + 1] * height);
        }
        path.close();
        return path;
    }
}
