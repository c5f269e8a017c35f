/*
 * Keeps one set of ids per kind of push in the app's private SharedPreferences file
 * TempBean.SHAREDPREFERENCES_NAME, each stored as a JSON array string under one of the five key
 * constants. Adds and removes read the whole array through GetValue, parse it into a HashSet with
 * JsonUtil, change it, and write it back with commit. ClearListValues deletes the key instead.
 * Readers use GetValue for the raw string or GetValueToSet for a parsed set.
 */
package com.quateno.duizhuang.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quateno.duizhuang.bean.TempBean;

import java.util.HashSet;
import java.util.Set;

/**
 *
 * 消息推送临时保存本地消息
 *
 * 保存机制：
 * 1.程序接受到推送或者通知
 * 2.保存数据到本地
 * 3.清理本地数据
 */

public class PushTempData {
    public static final String CUSTOMER_NEWS = "CUSTOMER_NEWS";
    public static final String WALLET_FLAG = "WALLET_FLAG";
    public static final String NOTE_NEWS = "NOTE_NEWS";
    public static final String SELL_ORDER_FLAG = "SELL_ORDER_FLAG";
    public static final String BUY_ORDER_FLAG = "BUY_ORDER_FLAG";

    public static Set<String> CUSTOMER_NEWS_SET = new HashSet<>();
    public static Set<String> WALLET_SET = new HashSet<>();
    public static Set<String> NOTE_NEWS_SET = new HashSet<>();
    public static Set<String> SELL_ORDER_SET = new HashSet<>();
    public static Set<String> BUY_ORDER_SET = new HashSet<>();

    /**
     * Reads the JSON array stored under key in TempBean.SHAREDPREFERENCES_NAME, changes it, and writes it back. A
     * missing key reads as "[]", so the first add starts from an empty set, and adding an id that
     * is already there changes nothing. Example: ["a"] plus "b" is stored as ["a","b"], in any
     * order.
     */
    public static void AddListValue(Context context,String key,String value){
        SharedPreferences settings = context.getSharedPreferences(TempBean.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Set<String> setData = JsonUtil.fromJson(HashSet.class,GetValue(context,key));
        setData.add(value);
        String json = JsonUtil.toJson(setData);
        editor.putString(key, json);
        // commit writes to storage before it returns, so a read right after this call sees the new
        // set.
        editor.commit();
    }

    /**
     * Removing an id that is not there still rewrites the same set, and an empty set is stored as
     * "[]" instead of being deleted.
     */
    public static void RemoveListValue(Context context,String key,String value){
        SharedPreferences settings = context.getSharedPreferences(TempBean.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Set<String> setData = JsonUtil.fromJson(HashSet.class,GetValue(context,key));
        setData.remove(value);
        String json = JsonUtil.toJson(setData);
        editor.putString(key, json);
        editor.commit();
    }

    /**
     * Afterwards GetValue falls back to the default "[]" for this key.
     */
    public static void ClearListValues(Context context,String key){
        SharedPreferences settings = context.getSharedPreferences(TempBean.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.commit();
    }

    public static String GetValue(Context context,String key){
        // Default returned for a null context, a null or empty key, or a key that was never
        // written.
        String strList = "[]";
        if(context!=null){
            if(key!=null&&!"".equalsIgnoreCase(key)){
                SharedPreferences prefs = context.getSharedPreferences(TempBean.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
                strList = prefs.getString(key,"[]");
            }
        }
        return strList;
    }
    public static Set<String> GetValueToSet(Context context,String key){
        // Each call parses a new HashSet, so changing it leaves the stored data alone until
        // AddListValue or RemoveListValue writes.
        return JsonUtil.fromJson(HashSet.class,GetValue(context,key));
    }
}
