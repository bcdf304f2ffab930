package h.a.a.g;

/**
 * Stand-in for the outside observer type (not served): e(value) receives the answer and a()
 * follows it; onError(error) receives a failure instead.
 */
public abstract class a<T> {
    public abstract void a();

    public abstract void e(T value);

    public abstract void onError(Throwable error);
}
