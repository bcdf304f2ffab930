package cn.jarlen.photoedit.scrawl;

/**
 * Stand-in for PhotoEdit's drawing attributes (not served): what a stroke on the board does.
 */
public class DrawAttribute {
    public enum DrawStatus {
        PEN_WATER, PEN_CRAYON, PEN_ERASER, PEN_STAMP
    }
}
