/*
 * Hashes the UTF-8 bytes of source with MD5 into lowercase hex, returning null on any exception,
 * such as a null source.
 */
package com.weltatra.yizhiliao.utils;

import java.security.MessageDigest;

public class Md5Utils {
    public static String md5(String source){
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(source.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF maps a negative byte to 0–255. Values under 0x10 get a leading
                // zero, so 0x0a gives "0a" and the result stays 32 characters.
                if ((0xFF & digest[i]) < 0x10) {
                    hexString.append("0"
                            + Integer.toHexString((0xFF & digest[i])));
                } else {
                    hexString.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
