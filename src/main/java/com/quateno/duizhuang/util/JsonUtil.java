package com.quateno.duizhuang.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonUtil {

    private static final String IDSTR = "\"oID\":";
    private static final String ID = "\"OID\":";

    public static String toJson(Object entity) {
        // Every "oID" key in the output text becomes "OID", e.g. {"oID":"7"} is written as
        // {"OID":"7"}; values are left as they are.
        return JSON.toJSONString(entity).replaceAll(IDSTR, ID);
    }

    /**
     * fromJson(MyBean.class, new String(bytes)); fromJson(MyBean.class, chars);
     */
    public static <T> T fromJson(Class<T> cls, CharSequence content) {
        // Appending "" turns any CharSequence into a String; a null argument becomes the text
        // "null".
        return JSON.parseObject(content + "", cls);
    }

    /**
     * fromJsonAsList(MyBean.class, new String(bytes)); fromJsonAsList(MyBean.class, chars);
     */
    public static <T> List<T> fromJsonAsList(Class<T> cls, CharSequence content) {
        return JSON.parseArray(content + "", cls);
    }


}
