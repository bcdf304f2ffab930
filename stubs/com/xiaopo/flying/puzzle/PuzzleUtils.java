package com.xiaopo.flying.puzzle;

import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the puzzle library's layout list (not served): a plain set of straight layouts
 * (strips and grids) and slant ones (strips with leaning lines), for two pictures and up.
 */
public final class PuzzleUtils {

    public static List<PuzzleLayout> getAllPuzzleLayouts() {
        List<PuzzleLayout> layouts = new ArrayList<>();
        for (int count = 2; count <= 4; count++) {
            layouts.add(new PuzzleLayout(grid(1, count)));
            layouts.add(new PuzzleLayout(grid(count, 1)));
        }
        layouts.add(new PuzzleLayout(grid(2, 2)));
        layouts.add(new PuzzleLayout(grid(3, 2)));
        layouts.add(new PuzzleLayout(grid(3, 3)));
        for (int count = 2; count <= 3; count++) {
            layouts.add(new SlantPuzzleLayout(slant(count, false)));
            layouts.add(new SlantPuzzleLayout(slant(count, true)));
        }
        return layouts;
    }

    private static float[][] grid(int rows, int columns) {
        float[][] areas = new float[rows * columns][];
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                float left = (float) column / columns, right = (float) (column + 1) / columns;
                float top = (float) row / rows, bottom = (float) (row + 1) / rows;
                areas[row * columns + column] = new float[]{left, top, right, top, right, bottom, left, bottom};
            }
        }
        return areas;
    }

    /** Strips side by side (stacked when across), each line between two leaning by a fifth of a strip. */
    private static float[][] slant(int count, boolean across) {
        float[][] areas = new float[count][];
        for (int i = 0; i < count; i++) {
            float[] area = {line(i, count, 1), 0, line(i + 1, count, 1), 0, line(i + 1, count, -1), 1, line(i, count, -1), 1};
            for (int p = 0; across && p < area.length; p += 2) {
                float x = area[p];
                area[p] = area[p + 1];
                area[p + 1] = x;
            }
            areas[i] = area;
        }
        return areas;
    }

    private static float line(int index, int count, int side) {
        return index == 0 || index == count ? (float) index / count : (index + side * 0.1f) / count;
    }
}
