/*
 * Makes random strings for WeChat Pay requests and signs a sorted parameter map with MD5. The
 * nonce and digit helpers share one Random.
 */
package com.pritevel.shicinaming.pay.util;

import java.util.Map;
import java.util.Random;
import java.util.SortedMap;

/**
 * Random strings and the MD5 signature of WeChat Pay requests.
 */
public class NonceSigner {
    private static final Random random = new Random();

    /**
     * @return 32位十六进制随机串
     */
    public static String createNonceBase() {
        // The clock value and a random int are joined and hashed, so two calls in the same
        // millisecond still differ unless nextInt repeats.
        return Md5Util.md5(System.currentTimeMillis() + "" + random.nextInt(), "UTF-8");
    }

    /**
     * @return n位随机数字
     */
    public static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * 微信支付签名：参数按键名排序，值非空的拼成 k=v&，最后接 key=商户密钥，MD5 后转大写。
     */
    public static String createSign(String charset, SortedMap<Object, Object> parameters, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, Object> entry : parameters.entrySet()) {
            Object v = entry.getValue();
            // Null and empty values are left out of the signed text, and the sorted map keeps keys
            // in order. For example, {a=1, b=, c=3} signs "a=1&c=3&key=" followed by the key.
            if (v != null && !"".equals(v)) {
                sb.append(entry.getKey()).append("=").append(v).append("&");
            }
        }
        sb.append("key=").append(key);
        return Md5Util.md5(sb.toString(), charset).toUpperCase();
    }
}
