/*
 * Reads a JSON envelope laid out as a ResponseSchema describes. It parses the body into a
 * JsonObject and checks the status code against successCode. It then converts the whole object,
 * the value under dataKey, or the value reached by walking dataPath, using the Gson adapter. A
 * body that is not JSON throws a JSON-kind ApiException with -10001, extraction failures throw one
 * with -10002, and a code other than successCode throws a BIZ ApiException carrying the server's
 * code and message.
 */
package com.zendarel.impression.http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Converter;

public final class JsonResponseConverter<T> implements Converter<ResponseBody, T> {
    @Override
    public T convert(@NotNull ResponseBody value) throws IOException {
        T data = null;
        // A response body can be read only once, so the string is kept for the error reports.
        String rspString = value.string();
        JsonObject jsonObject;

        try {
            jsonObject = this.gson.fromJson(rspString, JsonObject.class);
        } catch (JsonParseException e) {
            throw ApiException.fromJson(rspString, "json parse error", -10001);
        }

        JsonPrimitive primitive = jsonObject.getAsJsonPrimitive(this.baseModel.codeKey());
        int rspCode = primitive.getAsInt();
        primitive = jsonObject.getAsJsonPrimitive(this.baseModel.messageKey());
        String msg = primitive.getAsString();
        // E.g. a body with code 5 under the default schema throws fromBiz with code 5, and the
        // data part is never read.
        if (rspCode != this.baseModel.successCode()) {
            throw ApiException.fromBiz(rspString, msg, rspCode);
        } else {
            JsonElement element;
            // An empty dataKey together with an empty dataPath means the envelope itself is the
            // data model.
            if (this.baseModel.dataKey().length() == 0 && this.baseModel.dataPath().length == 0) {
                try {
                    data = this.adapter.fromJsonTree(jsonObject);
                    return data;
                } catch (JsonParseException e) {
                    throw ApiException.fromJson(rspString, e.getMessage(), -10002);
                }
            } else if (this.baseModel.dataPath().length != 0) {
                element = jsonObject;
                List<String> keys = new ArrayList<>();

                for (String key : this.baseModel.dataPath()) {
                    if (key.indexOf('[') >= 0) {
                        // "audio[0][1]" -> "audio,0,1," -> [audio, 0, 1]
                        String[] parts = key.replace("][", ",").replace(']', ',').replace('[', ',').split(",", -1);
                        // split with -1 keeps the trailing empty string after the last comma, and
                        // the sublist drops it: "a[2]" becomes "a,2," then [a, 2, ""] then [a, 2].
                        keys.addAll(Arrays.asList(parts).subList(0, parts.length - 1));
                    } else {
                        keys.add(key);
                    }
                }

                for (String key : keys) {
                    // Names step into objects and integer keys index into arrays; a numeric key on
                    // an object, or a name on an array, throws, so the path ["list", "0"] needs
                    // list to be an array.
                    if (element instanceof JsonObject && !isInteger(key)) {
                        element = element.getAsJsonObject().get(key);
                    } else {
                        if (!(element instanceof JsonArray) || !isInteger(key)) {
                            throw ApiException.fromJson(this.baseModel.dataPath().toString(), "decodedKeys error", -10002);
                        }

                        element = element.getAsJsonArray().get(Integer.parseInt(key));
                    }
                }

                try {
                    data = this.adapter.fromJsonTree(element);
                } catch (JsonParseException e) {
                    throw ApiException.fromJson(rspString, e.getMessage(), -10002);
                }

                return data;
            } else if (isBlank(this.baseModel.dataKey())) {
                throw ApiException.fromJson(this.baseModel.dataPath().toString(), "decodedKeys error", -10002);
            } else {
                element = jsonObject.get(this.baseModel.dataKey());

                try {
                    data = this.adapter.fromJsonTree(element);
                } catch (JsonParseException e) {
                    throw ApiException.fromJson(rspString, e.getMessage(), -10002);
                }

                return data;
            }
        }
    }

    private final TypeAdapter<T> adapter;
    private final ResponseSchema baseModel;
    private final Gson gson;

    public JsonResponseConverter(@NotNull TypeAdapter<T> adapter, @NotNull Gson gson, @NotNull ResponseSchema baseModel) {
        this.adapter = adapter;
        this.gson = gson;
        this.baseModel = baseModel;
    }

    /**
     * 是否为数组下标（十进制整数）
     */
    private static boolean isInteger(String key) {
        // Values outside int range, such as 99999999999, return false here and are treated as
        // names.
        try {
            Integer.parseInt(key);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean isBlank(CharSequence text) {
        for (int index = 0; index < text.length(); index++) {
            char c = text.charAt(index);
            // Both checks are used so that non-breaking spaces also count as blank; an empty
            // sequence returns true.
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                return false;
            }
        }
        return true;
    }
}
