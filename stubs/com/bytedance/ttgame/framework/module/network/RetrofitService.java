package com.bytedance.ttgame.framework.module.network;

import g.base.ServiceFactory;

/**
 * Stand-in for the host's network module: the IRetrofitService that the host registers. Each
 * retrofit sends its calls to the given base URL through ServiceFactory.
 */
public final class RetrofitService implements IRetrofitService {
    @Override
    public IRetrofit createNewRetrofit(String baseUrl) {
        return new IRetrofit() {
            @Override
            public <T> T create(Class<T> service) {
                return ServiceFactory.create(baseUrl, service);
            }
        };
    }
}
