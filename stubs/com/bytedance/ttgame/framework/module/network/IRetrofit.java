package com.bytedance.ttgame.framework.module.network;

/**
 * Stand-in for the host network layer's retrofit: turns an annotated interface into HTTP calls.
 */
public interface IRetrofit {
    <T> T create(Class<T> service);
}
