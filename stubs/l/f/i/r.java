package l.f.i;

/**
 * Stand-in for the outside HTTP client's entry point (not served): r.q(path) starts a form POST
 * to baseUrl + path.
 */
public class r {
    /** Where the requests go: a setting, this machine unless changed. */
    public static String baseUrl = "http://localhost:8080/";

    public static t q(String path) {
        return new t(baseUrl + path);
    }
}
