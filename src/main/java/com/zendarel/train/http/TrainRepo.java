/*
 * Gives callers one shared TrainApiService. api() reads a Kotlin lazy delegate that wraps
 * ApiServiceFactory.INSTANCE, so the first call builds the Retrofit client and later calls get
 * that same proxy.
 */
package com.zendarel.train.http;

import android.support.annotation.Keep;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

/**
 * 用于请求接口的仓库对象
 */
@Keep
public final class TrainRepo {

    public static final TrainRepo INSTANCE = new TrainRepo();

    static final /* synthetic */ KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TrainRepo.class), "api", "getApi()Lcom/zendarel/train/http/TrainApiService;"))};

    /**
     * lazy without a mode argument is synchronized, so concurrent first calls still build only one
     * service.
     */
    private static final Lazy apiDelegate = LazyKt.lazy(ApiServiceFactory.INSTANCE);

    /**
     * A private constructor keeps INSTANCE the only TrainRepo.
     */
    private TrainRepo() {

    }

    private final TrainApiService getApi() {
        Lazy delegate = apiDelegate;
        KProperty property = $$delegatedProperties[0];
        return (TrainApiService) delegate.getValue();
    }

    @NotNull
    public static final TrainApiService api() {
        return INSTANCE.getApi();
    }
}
