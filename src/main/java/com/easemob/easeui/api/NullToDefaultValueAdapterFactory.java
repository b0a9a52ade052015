/*
 * Gson factory that turns JSON null into a default value when reading boxed String, Boolean,
 * Integer, Double and Long fields. A null String becomes an empty string, Boolean becomes false,
 * and the numeric types become 0. Writing is left as it is, so a null value is still written as
 * JSON null. For any other type the factory declines, and Gson uses its usual adapters.
 */
package com.easemob.easeui.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

class NullToDefaultValueAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Only the exact boxed classes match, so primitive fields such as int or boolean are not
        // handled here and keep Gson's default handling.
        Class<T> rawType = (Class<T>) type.getRawType();
        if (rawType == String.class) {
            return (TypeAdapter<T>) new StringNullAdapter();
        } else if (rawType == Boolean.class) {
            return (TypeAdapter<T>) new BooleanNullAdapter();
        } else if (rawType == Integer.class) {
            return (TypeAdapter<T>) new IntegerNullAdapter();
        } else if (rawType == Double.class) {
            return (TypeAdapter<T>) new DoubleNullAdapter();
        } else if (rawType == Long.class) {
            return (TypeAdapter<T>) new LongNullAdapter();
        } else {
            // Returning null tells Gson that this factory does not handle the type, and Gson moves
            // on to the next factory.
            return null;
        }
    }

    private static class StringNullAdapter extends TypeAdapter<String> {

        @Override
        public void write(JsonWriter out, String value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public String read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                // nextNull must consume the token before returning, otherwise the reader would
                // stay on the null and the next read would fail.
                return "";
            }
            return reader.nextString();
        }
    }

    private static class BooleanNullAdapter extends TypeAdapter<Boolean> {


        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public Boolean read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return false;
            }
            return reader.nextBoolean();
        }
    }

    private static class IntegerNullAdapter extends TypeAdapter<Integer> {


        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public Integer read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return 0;
            }
            return reader.nextInt();
        }
    }

    private static class DoubleNullAdapter extends TypeAdapter<Double> {

        @Override
        public void write(JsonWriter out, Double value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public Double read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return 0d;
            }
            // JsonReader.nextString also accepts a JSON number and returns its text, so both 1.5
            // and "1.5" parse to 1.5. Text that is not numeric, such as "abc", reads as 0.0
            // instead of throwing.
            String result = reader.nextString();
            try {
                return Double.parseDouble(result);
            } catch (NumberFormatException e) {
                return 0d;
            }
        }
    }

    private static class LongNullAdapter extends TypeAdapter<Long> {
        @Override
        public void write(JsonWriter out, Long value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public Long read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return 0l;
            }
            // Unlike the Double adapter, any error from nextLong is not caught here.
            return in.nextLong();
        }
    }
}
