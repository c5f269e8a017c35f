/*
 * Converts objects to JSON text and back by calling fastjson's JSON class.
 */
package com.quateno.json;

import com.alibaba.fastjson.JSON;

/**
 * JSON text to objects and back, handed on to fastjson.
 */
public class Json {

    public static String toJson(Object obj, JsonFormat format) {
        return JSON.toJSONString(obj);
    }

    public static <T> T fromJson(Class<T> type, CharSequence cs) {
        return JSON.parseObject(cs.toString(), type);
    }

}
