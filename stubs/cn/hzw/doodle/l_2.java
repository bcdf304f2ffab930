package cn.hzw.doodle;

/** Stand-in for the doodle library's stroke shapes (not served): free hand is the one there is. */
public enum l_2 {
    HAND_WRITE
}
