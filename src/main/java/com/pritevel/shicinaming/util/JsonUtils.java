/*
 * Thin Gson wrappers: fromJson and toJson share one static Gson instance, while parseList builds
 * its own and converts each element of a JSON array to cls.
 */
package com.pritevel.shicinaming.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    private static Gson gson = new Gson();

    public static Object fromJson(String json, Class type) {
        return gson.fromJson(json, type);
    }

    public static Object fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public static <T> String toJson(T received) {
        return gson.toJson(received);
    }

    /**
     * Element order is kept; getAsJsonArray throws IllegalStateException if the top-level value is
     * not an array.
     */
    public static <T> List<T> parseList(String jsonString, Class<T> cls) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        for (JsonElement elem : JsonParser.parseString(jsonString).getAsJsonArray()) {
            list.add(gson.<T>fromJson(elem, cls));
        }
        return list;
    }
}
