/*
 * Holds two static helpers: a blank-string test, and a signature builder that takes an 8-character
 * slice of seedId, 10000, appId and a fixed suffix, then encodes it with ByteEncoder.
 */
package im.yixin.sdk.channel;

import ad.ByteEncoder;

public class c_2 {
    /**
     * 检查string是不是null或者空
     */
    public static final boolean a(String str) {
        // Returns true for null, for an empty string, or for a string that is only whitespace.
        return (str == null || str.trim().length() < 1);
    }

    /**
     * 创建签名signature
     */
    public static final byte[] a(String seedId, String appId) {

        // A null seedId is skipped, so the text starts with "10000".
        StringBuffer s = new StringBuffer();

        if (null != seedId) {
            s.append(seedId);
        }
        s.append(10000L).append(appId).append("SIGN_SALT_PLACEHOLDER");
        // Keeps the characters at indices 1 through 8. Example: seedId "s1" and appId "ab" give
        // "s110000ab..." and then "110000ab".
        String deStr = s.toString().substring(1, 9);
        String signBase64 = ByteEncoder.encode(deStr.getBytes());
        byte[] sign = signBase64.getBytes();
        return sign;

    }
}
