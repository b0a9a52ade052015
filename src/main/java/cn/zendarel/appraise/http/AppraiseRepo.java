/*
 * Process-wide access point that hands out one AppraiseApi, built by ApiFactory on first call to
 * api() and reused afterwards.
 */
package cn.zendarel.appraise.http;

import android.support.annotation.Keep;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

@Keep
public final class AppraiseRepo {

    public static final AppraiseRepo INSTANCE = new AppraiseRepo();

    private AppraiseRepo() {
    }

    @NotNull
    public static final AppraiseApi api() {
        return INSTANCE.getApi();
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build the API once.
     */
    private final AppraiseApi getApi() {
        return apiDelegate.getValue();
    }

    // the API is created on first use
    private static final Lazy<AppraiseApi> apiDelegate = LazyKt.lazy(ApiFactory.INSTANCE);

}
