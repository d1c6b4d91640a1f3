/*
 * Computes an MD5 digest of a string's bytes, using the given charset or the platform default, and
 * renders it as lowercase hex with two characters per byte.
 */
package com.pritevel.shicinaming.pay.util;

import java.security.MessageDigest;

/**
 * MD5签名工具类
 */
public class Md5Util {

    private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d",
            "e", "f" };

    private static String byteToHex(byte b) {
        int n = b;
        // Maps a signed byte into 0..255: -1 becomes 255, which splits into 15 and 15 and gives
        // "ff", while 10 gives "0a".
        if (n < 0)
            n += 256;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * @param md5Src 需要加密的字符串
     * @param charset 字符集
     * @return 十六进制的MD5摘要
     */
    public static String md5(String md5Src, String charset) {
        String resource = null;
        try {
            resource = new String(md5Src);
            MessageDigest md = MessageDigest.getInstance("MD5"); //加密类型md5
            //判断字符集，未指定时使用平台默认字符集
            if (charset == null || "".equals(charset)) {
                resource = bytesToHex(md.digest(resource.getBytes()));
            } else {
                // With a named charset the digest covers the bytes in that encoding, so the same
                // text can give different hex under different charsets.
                resource = bytesToHex(md.digest(resource.getBytes(charset)));
            }
        } catch (Exception e) {}
        return resource;
    }

    /**
     * The output is twice the input length, so MD5's 16 bytes give 32 characters.
     */
    private static String bytesToHex(byte[] data) {//转化给定字节数组为十六进制字符串
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            stringBuffer.append(byteToHex(data[i]));
        }
        return stringBuffer.toString();
    }

}
