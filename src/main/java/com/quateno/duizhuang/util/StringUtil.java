/*
 * Small static helpers that test, convert, mask and cut strings; none keeps state, and each deals
 * with null itself.
 */
package com.quateno.duizhuang.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * Null, blank and the text "null" all count as empty. The last comes from callers that build
     * the value as "" + map.get(key) for a key the map lacks.
     */
    public static boolean IsStringNull(String str) {
        // Trimmed first, so " null " and "   " also count as empty.
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }

    /**
     * 字符串转数值. Text that is empty or does not parse gives 0, so an unset stock reads as sold
     * out.
     */
    public static float CovertStringToValue(String str) {
        if (IsStringNull(str)) {
            return 0;
        }
        try {
            // Trimmed first, so " 12.5 " gives 12.5, while "abc" gives 0.
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 隐藏手机号中间四位: "13812345678" gives "138****5678". Shorter text is returned as it is.
     */
    public static String HideCellPhone(String cellPhone) {
        // Text of 11 or more characters keeps its first 3 and last 4, so "8613812345678" gives
        // "861****5678": the middle is always replaced by exactly four stars.
        if (cellPhone == null || cellPhone.length() < 11) {
            return cellPhone;
        }
        return cellPhone.substring(0, 3) + "****" + cellPhone.substring(cellPhone.length() - 4);
    }

    /**
     * 隐藏银行卡号: every character but the last showNum becomes '*'.
     */
    public static String HideCardNum(String cardNum, int showNum) {
        // ("6222021234", 4) gives "******1234"; with showNum at or above the length the text is
        // returned unchanged.
        if (cardNum == null || cardNum.length() <= showNum) {
            return cardNum;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cardNum.length() - showNum; i++) {
            sb.append('*');
        }
        return sb.append(cardNum.substring(cardNum.length() - showNum)).toString();
    }

    /**
     * 截取前length个字符. Null gives "", shorter text is returned whole.
     */
    public static String SubString(String str, int length) {
        if (str == null) {
            return "";
        }
        // ("abcdef", 3) gives "abc"; ("ab", 3) gives "ab".
        return str.length() > length ? str.substring(0, length) : str;
    }
}
