/*
 * Makes an uppercase hex MD5 string of a text, two digits per digest byte.
 */
package com.telrotia.smallgamesdk.webview;

import java.security.MessageDigest;

public class Md5Util {
    /**
     * 获取MD5
     *
     * @return MD5之后的大写16进制字符串，出错时为空字符串
     */
    public static String md5(String encryptStr) {
        // 16进制字符串
        String result = "";
        try {
            // 指定摘要算法
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes according to
            // that charset.
            byte[] md5Bytes = messageDigest.digest(encryptStr.getBytes());
            // 将MD5值转为16进制字符串
            result = bytesToHex(md5Bytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * byte数组转16进制的方式
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i];
            // Java bytes are signed, so -1 becomes 255 here and prints as "ff".
            if (value < 0) {
                value += 256;
            }
            // Pads to two digits, so the value 10 gives "0a", not "a".
            if (value < 16) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(value));
        }
        // 全部大写
        return buf.toString().toUpperCase();
    }
}
