package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.Callable;

/**
 * Stand-in for the outside call bound to a screen's life (not served): c(observer) runs the call
 * off the main thread and hands its answer or error to the observer on the main thread, unless the
 * screen g(..) bound it to is destroyed by then. An empty answer is an error, never a null value.
 */
public class f_2<T> {
    private final Callable<T> call;
    private LifecycleOwner owner;

    public f_2(Callable<T> call) {
        this.call = call;
    }

    public f_2<T> g(h_2 life) {
        owner = life.owner;
        return this;
    }

    public void c(h.a.a.g.a<T> observer) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                T value = call.call();
                if (value == null) {
                    throw new NullPointerException("the call answered nothing");
                }
                main.post(() -> {
                    if (alive()) {
                        observer.e(value);
                        observer.a();
                    }
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (alive()) {
                        observer.onError(e);
                    }
                });
            }
        }).start();
    }

    private boolean alive() {
        return owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }
}
