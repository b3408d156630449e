/*
 * Wraps one shared Gson instance for reading objects and lists and for writing JSON.
 */
package util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON 解析（gson，按字段名映射）；空或错误的输入返回 null，不抛异常
 */
public class JsonParser {

    private static final Gson GSON = new Gson();

    public static <T> T parseObject(String json, Class<T> cls) {
        return parseObject(json, (Type) cls);
    }

    public static <T> T parseObject(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> parseList(String json, Class<T> cls) {
        // TypeToken.getParameterized builds List<cls> as a runtime Type, so elements are parsed as
        // cls rather than as generic maps.
        return parseObject(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
