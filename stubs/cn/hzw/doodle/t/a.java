package cn.hzw.doodle.t;

/** Stand-in for the doodle library's doodle type (not served): what the listener is told about. */
public interface a {
}
