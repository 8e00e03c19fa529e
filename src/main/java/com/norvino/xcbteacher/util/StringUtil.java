/*
 * String helpers: a GET URL builder, money formatting, masking of phone numbers and emails, a
 * pinyin index letter, and a key=value joiner in sorted key order for signatures.
 */
package com.norvino.xcbteacher.util;

import android.text.TextUtils;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StringUtil {

    /**
     * 拼接GET请求地址，请求缓存也以此地址为键
     */
    public static String urlBuilder(String url, List<? extends NameValuePair> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // Names and values are form-encoded in UTF-8 and joined with &.
        String query = URLEncodedUtils.format(params, "UTF-8");
        // Uses & when url already has a query, so "a?x=1" plus y=2 gives "a?x=1&y=2".
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * 金额保留两位小数
     */
    public static String formatDoubleToStr(String value) {
        try {
            // The pattern "0.00" always prints two decimals and at least one integer digit, so "3"
            // gives "3.00" and ".5" gives "0.50"; unparsable or null text comes back unchanged.
            return new DecimalFormat("0.00").format(Double.parseDouble(value));
        } catch (Exception e) {
            return value;
        }
    }

    public static String getMoneyFormat(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    /**
     * 隐藏手机号或邮箱的中间部分，如 138****5678、abc****@163.com
     */
    public static String formatPhoneOrEmail(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        int at = value.indexOf("@");
        if (at >= 0) {
            String name = value.substring(0, at);
            return name.substring(0, Math.min(3, name.length())) + "****" + value.substring(at);
        }
        // Values of 8 or more chars keep the first 3 and last 4, so "13812345678" gives
        // "138****5678"; 7 or fewer chars come back unmasked.
        if (value.length() > 7) {
            return value.substring(0, 3) + "****" + value.substring(value.length() - 4);
        }
        return value;
    }

    /**
     * 姓名拼音的首字母（大写），不是字母时为 "#"
     */
    public static String getFirstLetter(String name) {
        String pinyin = TextUtils.isEmpty(name) ? "" : ChineseToPinyinHelper.getPinYin(name);
        if (pinyin.length() > 0) {
            String spell = pinyin.substring(0, 1).toUpperCase();
            // Only A–Z counts, so digits, symbols and characters pinyin4j cannot convert all give
            // "#".
            if (spell.matches("[A-Z]")) {
                return spell;
            }
        }
        return "#";
    }

    /**
     * 按键的顺序拼成 k1=v1&k2=v2，用于签名
     */
    public static String paramstoString(TreeMap<String, String> params) {
        // A TreeMap iterates in ascending key order, so the same parameters always join the same
        // way. Values are not encoded, and a null value prints as "null".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }
}
