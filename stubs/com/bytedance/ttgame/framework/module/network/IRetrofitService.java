package com.bytedance.ttgame.framework.module.network;

/**
 * Stand-in for the host network layer's service that builds a retrofit for a base URL.
 */
public interface IRetrofitService {
    IRetrofit createNewRetrofit(String baseUrl);
}
