package cn.hzw.doodle;

/**
 * Stand-in for the doodle library's touch gesture listener (not served): the finger's way over the
 * view becomes pen strokes on the DoodleView. Its selection listener goes unused, since this doodle
 * has nothing to select.
 */
public class e_2 {
    private final DoodleView doodle;
    private float lastX;
    private float lastY;

    public e_2(DoodleView doodle, Object selectionListener) {
        this.doodle = doodle;
    }

    void down(float x, float y) {
        lastX = x;
        lastY = y;
    }

    void moveTo(float x, float y) {
        doodle.stroke(lastX, lastY, x, y);
        down(x, y);
    }
}
