/*
 * Parses a JSON array into a typed list with Gson.
 */
package com.alviren.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtil {
    /**
     * JSON数组转List, null when the text does not parse
     */
    public static <T> List<T> fromJSonList(String json, Class<T> cls) {
        try {
            // getParameterized builds List<cls> at runtime, so the elements become cls objects
            // rather than Gson's default maps.
            return new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
