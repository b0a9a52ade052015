package com.zendarel.train.http;

import android.support.annotation.Keep;

import c.d.a.a_2;
import c.d.b.k;
import c.d.b.l;
import c.d_2;
import c.f.e_2;

import org.jetbrains.annotations.NotNull;

/**
 * 用于请求接口的仓库对象
 */
@Keep
public final class TrainRepo {

    /**
     * This is the only instance; the private constructor forces callers through api().
     */
    public static final TrainRepo INSTANCE = new TrainRepo();

    static final /* synthetic */ e_2[] $$delegatedProperties = {l.a(new k(l.a(TrainRepo.class), "api", "getApi()Lcom/zendarel/train/http/TrainApiService;"))};

    /**
     * It is built from ApiServiceFactory.INSTANCE, whose invoke() creates a new service each time
     * it runs.
     */
    private static final d_2 apiDelegate = c.e_2.a((a_2) ApiServiceFactory.INSTANCE);

    private TrainRepo() {

    }

    private final TrainApiService getApi() {
        d_2 delegate = apiDelegate;
        e_2 property = $$delegatedProperties[0];
        // The cast throws ClassCastException if the delegate yields any other type.
        return (TrainApiService) delegate.a();
    }

    @NotNull
    public static final TrainApiService api() {
        return INSTANCE.getApi();
    }
}
