/*
 * RSA helpers keyed by a public key given as a string, which b_2.a turns into X.509 key bytes for
 * KeyFactory. One method runs the cipher in decrypt mode to unwrap a block made with the matching
 * private key, one encrypts a buffer as a single block, and one splits longer input into chunks
 * that each fit one block. No state is kept between calls; each call parses the key and builds its
 * own Cipher.
 */
package com.baidu.frontia.base.d;

import android.annotation.SuppressLint;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class f_2 {

    @SuppressLint({"InlinedApi", "OldTargetApi"})
    public static byte[] a(byte[] data, String publicKeyString) throws Exception {
        // getBytes uses the platform default charset before b_2.a decodes the result.
        byte[] keyBytes = b_2.a(publicKeyString.getBytes());

        // 取公钥
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        PublicKey publicKey =
                KeyFactory.getInstance("RSA").generatePublic(keySpec);

        // 对根据密文，生成明文
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // PKCS#1 in decrypt mode with a public key, so the input must be one block produced with
        // the matching private key.
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    /**
     * 用公钥分段加密，
     * 每段明文最多 (keySize/8)-11 个字节，每段密文为 keySize/8 个字节
     */
    @SuppressLint({"InlinedApi", "OldTargetApi"})
    public static byte[] a(byte[] data, String publicKeyString,
                                             int keySize) throws Exception {
        byte[] keyBytes = b_2.a(publicKeyString.getBytes());
        // 取公钥
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        PublicKey publicKey =
                KeyFactory.getInstance("RSA").generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // keySize must equal the key's modulus bits, since every cipher block is copied out at
        // exactly keySize/8 bytes; PKCS#1 v1.5 padding takes 11 of those, leaving 117 plaintext
        // bytes per chunk for a 1024-bit key.
        int MAX_DECRYPT_LENGTH = keySize / 8;
        int MENID_LENGTH = MAX_DECRYPT_LENGTH - 11;
        // 代表第几个byte
        int current = 0;
        int result_curret = 0;

        // Ceiling division counts chunks: 300 input bytes with a 1024-bit key gives (300+116)/117
        // = 3 chunks and a 384-byte result; empty input gives a zero-length result and the loop
        // never runs.
        byte[] data_result = new byte[(data.length + MENID_LENGTH - 1) / MENID_LENGTH
                * MAX_DECRYPT_LENGTH];

        while (current < data.length) {
            int rrr = data.length - current;
            // 这一段的长度
            int offset = rrr;
            // Only the last chunk can be shorter; in the 300-byte case the chunks are 117, 117 and
            // 66 bytes.
            if (MENID_LENGTH < rrr) {
                offset = MENID_LENGTH;
            }
            byte[] temp = new byte[offset];
            System.arraycopy(data, current, temp, 0, offset);

            current += offset;

            //  temp 就是这一段的byte
            // 加密
            byte[] encrypted = cipher.doFinal(temp);
            System.arraycopy(encrypted, 0, data_result, result_curret, MAX_DECRYPT_LENGTH);

            result_curret += MAX_DECRYPT_LENGTH;
        }

        return data_result;

    }

    /**
     *
     * 用公钥进行加密
     */
    @SuppressLint({"InlinedApi", "OldTargetApi"})
    public static byte[] b(byte[] data, String publicKeyString) throws Exception {
        byte[] keyBytes = b_2.a(publicKeyString.getBytes());

        // 取公钥
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        PublicKey publicKey =
                KeyFactory.getInstance("RSA").generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

}
