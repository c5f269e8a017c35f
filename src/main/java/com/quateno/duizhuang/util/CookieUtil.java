/*
 * Keeps a cookie jar for the whole process: SaveCookies copies Set-Cookie headers from a response
 * into a static map, and AddCookies writes every stored cookie as one Cookie header on a POST.
 * SaveCookies must run on each response for the next request to carry its cookies.
 */
package com.quateno.duizhuang.util;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 保存服务器返回的cookie, 并在之后的请求中带上. Each request uses a new HttpClient, so the
 * cookies live here, in memory, for the life of the process. A cookie saved again under the same
 * name replaces the old value.
 */
public class CookieUtil {

    /**
     * Insertion order is kept; replacing a value leaves its key in its first place.
     */
    private static Map<String, String> cookies = new LinkedHashMap<String, String>();

    public static void SaveCookies(HttpResponse httpResponse) {
        for (Header header : httpResponse.getHeaders("Set-Cookie")) {
            // Only name=value is kept; attributes such as Path and Expires are dropped.
            String pair = header.getValue().split(";")[0];
            int index = pair.indexOf('=');
            // index > 0 skips text with no '=' or an empty name: "sid=abc; Path=/" stores sid as
            // abc, while "=x" is dropped.
            if (index > 0) {
                cookies.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
            }
        }
    }

    public static void AddCookies(HttpPost httpPost) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            // Pairs are joined with "; ", so {a=1, b=2} gives "a=1; b=2".
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // No Cookie header is added while nothing is stored.
        if (sb.length() > 0) {
            httpPost.addHeader("Cookie", sb.toString());
        }
    }
}
