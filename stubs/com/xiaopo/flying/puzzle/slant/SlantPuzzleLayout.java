package com.xiaopo.flying.puzzle.slant;

import com.xiaopo.flying.puzzle.PuzzleLayout;

/**
 * Stand-in for the puzzle library's slant layout (not served): a layout whose dividing lines lean.
 */
public class SlantPuzzleLayout extends PuzzleLayout {

    public SlantPuzzleLayout(float[][] areas) {
        super(areas);
    }
}
