/*
 * Exposes one process-wide Environment that is parsed on first access and then cached by a Kotlin
 * lazy delegate running EnvironmentLoader. serverAddress() reads its server address from that
 * cached value.
 */
package com.zendarel.impression.environment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

public final class EnvCenter {
    /**
     * Reflection metadata that describes the delegated property shared as getShared() returning
     * Environment.
     */
    static final /* synthetic */ KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EnvCenter.class), "shared", "getShared()Lcom/zendarel/impression/environment/Environment;"))};
    public static final EnvCenter INSTANCE = new EnvCenter();
    /**
     * LazyKt.lazy without a mode argument uses synchronized initialization, so the first
     * successful EnvironmentLoader result is reused by every later getShared call.
     */
    @NotNull
    private static final Lazy sharedDelegate = LazyKt.lazy(EnvironmentLoader.INSTANCE);

    private EnvCenter() {
    }

    @NotNull
    public static final ServerAddress serverAddress() {
        return INSTANCE.getShared().getServerAddress();
    }

    @NotNull
    public final Environment getShared() {
        return (Environment) sharedDelegate.getValue();
    }
}
