package magic.filter.lib.model.filter.type;

import android.graphics.ColorMatrix;

/**
 * Stand-in for the filter library's filter types (not served): each filter is a colour matrix, the
 * first one leaving the picture as it is.
 */
public enum FilterItem {
    ORIGINAL(1, 0, 0, 0, 1, 0, 0, 0, 1),
    GRAY(0.299f, 0.587f, 0.114f, 0.299f, 0.587f, 0.114f, 0.299f, 0.587f, 0.114f),
    WARM(1.2f, 0, 0, 0, 1, 0, 0, 0, 0.8f),
    COOL(0.8f, 0, 0, 0, 1, 0, 0, 0, 1.2f),
    SEPIA(0.393f, 0.769f, 0.189f, 0.349f, 0.686f, 0.168f, 0.272f, 0.534f, 0.131f);

    private final float[] rgb;

    FilterItem(float... rgb) {
        this.rgb = rgb;
    }

    /** The matrix that gives each of red, green and blue from the three, alpha kept. */
    public ColorMatrix matrix() {
        return new ColorMatrix(new float[]{
                rgb[0], rgb[1], rgb[2], 0, 0,
                rgb[3], rgb[4], rgb[5], 0, 0,
                rgb[6], rgb[7], rgb[8], 0, 0,
                0, 0, 0, 1, 0});
    }
}
