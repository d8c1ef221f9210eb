package com.bytedance.retrofit2;

import java.io.IOException;

import g.base.ajq;
import g.base.akj;

/**
 * Stand-in for the host network layer's call: one HTTP request, sent at once (execute) or off the
 * main thread with the answer handed to the main looper (enqueue).
 */
public interface Call<T> {
    akj<T> execute() throws IOException;

    void enqueue(ajq<T> callback);
}
