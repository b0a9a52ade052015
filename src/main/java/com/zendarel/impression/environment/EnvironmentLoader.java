/*
 * Reads the app's raw resource sol_environment as UTF-8 text and turns it into an Environment with
 * Gson. EnvCenter passes the single INSTANCE to a lazy delegate, so this parse happens on the
 * first use of the shared environment. ApplicationService must already hold an Application when
 * invoke runs.
 */
package com.zendarel.impression.environment;

import android.app.Application;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.zendarel.impression.R;
import com.zendarel.solution.ApplicationService;

import org.jetbrains.annotations.NotNull;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

final class EnvironmentLoader extends Lambda<Environment> implements Function0<Environment> {
    public static final EnvironmentLoader INSTANCE = new EnvironmentLoader();

    EnvironmentLoader() {
        // Arity 0, because the lambda takes no arguments.
        super(0);
    }

    @NotNull
    @Override
    public final Environment invoke() {
        Application application = ApplicationService.getService().getApplication();
        // Throws IllegalStateException if no Application is available yet, instead of failing
        // later with a NullPointerException.
        Intrinsics.checkExpressionValueIsNotNull(application, "ApplicationService.getService().getApplication()");
        Resources resources = application.getResources();
        InputStream openRawResource = resources.openRawResource(R.raw.sol_environment);
        Intrinsics.checkExpressionValueIsNotNull(openRawResource, "rawResource");
        Reader reader = new InputStreamReader(openRawResource, Charsets.UTF_8);
        BufferedReader bufferedReader = new BufferedReader(reader, 8192);
        // Records a read failure so that closeFinally attaches any close error to it as suppressed
        // instead of replacing it.
        Throwable cause = null;
        String readText;
        try {
            readText = TextStreamsKt.readText(bufferedReader);
        } catch (Throwable t) {
            cause = t;
            throw t;
        } finally {
            // 读取完成后关闭reader
            CloseableKt.closeFinally(bufferedReader, cause);
        }
        // A fresh Gson is made per call, but the lazy cache means this normally runs once.
        return new Gson().fromJson(readText, Environment.class);
    }
}
