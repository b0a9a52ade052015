/*
 * Retrofit converter factory that handles response bodies only for service methods annotated with
 * ResponseSchema. For those it returns a JsonResponseConverter that unwraps the envelope with a
 * Gson adapter for the declared return type. Methods without the annotation get null, so Retrofit
 * moves on to the next registered converter factory.
 */
package com.zendarel.impression.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory2 extends Converter.Factory {

    public static final Companion Companion = new Companion();
    private final Gson gson;

    @Override
    @Nullable
    public Converter<ResponseBody, ?> responseBodyConverter(@NotNull Type type, @NotNull Annotation[] annotations, @NotNull Retrofit retrofit) {
        TypeToken typeToken = TypeToken.get(type);
        TypeAdapter adapter = this.gson.getAdapter(typeToken);
        ResponseSchema modelAnnotation = null;

        // Scans the method's annotations for a ResponseSchema, which supplies the keys for code,
        // message and data.
        for (Annotation annotation : annotations) {
            if (annotation instanceof ResponseSchema) {
                modelAnnotation = (ResponseSchema) annotation;
            }
        }

        if (modelAnnotation != null) {
            return new JsonResponseConverter(adapter, this.gson, modelAnnotation);
        } else {
            return null;
        }
    }

    /**
     * create(gson) gives the same result as calling the constructor directly.
     */
    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final GsonConverterFactory2 create(@NotNull Gson gson) {
            return new GsonConverterFactory2(gson);
        }
    }

    public GsonConverterFactory2(@NotNull Gson gson) {
        this.gson = gson;
    }

    public GsonConverterFactory2() {
        // The no-argument form uses a default Gson instance.
        this(new Gson());
    }
}
