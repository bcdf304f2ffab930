package cn.hzw.doodle;

/** Stand-in for the doodle library's pens (not served): the mosaic pen and the eraser that paints the original back. */
public enum i_2 {
    MOSAIC, ERASER
}
