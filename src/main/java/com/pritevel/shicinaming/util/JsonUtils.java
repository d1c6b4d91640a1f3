package com.pritevel.shicinaming.util;

import com.b.a.j;
import com.b.a.o;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    private static com.b.a.e gson = new com.b.a.e();

    public static Object fromJson(String json, Class type) {
        return gson.a(json, type);
    }

    public static Object fromJson(String json, Type typeOfT) {
        return gson.a(json, typeOfT);
    }

    public static <T> String toJson(T received) {
        return gson.a(received);
    }

    public static <T> List<T> parseList(String jsonString, Class<T> cls) {
        // A local instance shadows the static field here. Elements are converted one at a time and
        // keep their order.
        com.b.a.e gson = new com.b.a.e();
        List<T> list = new ArrayList<>();
        for (j elem : new o().a(jsonString).l()) {
            list.add(gson.<T>a(elem, cls));
        }
        return list;
    }
}
