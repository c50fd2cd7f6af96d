/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, carrying ciphertext as
 * Base64 text. Encryption takes the plaintext as UTF-8 bytes, encrypts, then Base64-encodes;
 * decryption reverses this, Base64-decoding before decrypting. The one-argument methods use the
 * KEY constant and catch every exception, returning an empty string, while the two-argument ones
 * take the key and throw.
 */
package com.quanotra.skuser.utils;

import android.text.TextUtils;

import cn.hutool.core.codec.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * 加密解密算法
     */
    private final static String ALGORITHMSTR = "AES/ECB/PKCS5Padding";

    /**
     * 加密解密秘钥
     */
    private final static String KEY="AES_KEY_16_BYTES";

    /**
     *@Description: AES加密默认加密
     * @param data 要加密的数据
     * @return 加密的结果
     */
    public static String aesEncrypt(String data) {
        // A failure returns "" instead of throwing; an empty input still encrypts, to one padded
        // block.
        try {
            return aesEncrypt(data, KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     *@Description: AES加密:默认解密
     * @param data 要解密的数据
     * @return 解密的结果
     */
    public static String aesDecrypt(String data) {
        // Gives null for an empty input and "" when decryption fails, such as for bad Base64 or a
        // wrong key.
        try {
            return aesDecrypt(data, KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Signum 1 reads the bytes as an unsigned magnitude, so leading zero bytes vanish: {0x00,
     * 0x0F} in radix 16 gives "f".
     */
    public static String binary(byte[] bytes, int radix){
        return new BigInteger(1, bytes).toString(radix);// 这里的1代表正数
    }

    public static String base64Encode(byte[] bytes){
        return Base64.encode(bytes);
    }

    public static byte[] base64Decode(String base64Code) throws Exception {
        return TextUtils.isEmpty(base64Code) ? null : Base64.decode(base64Code);
    }

    public static byte[] aesEncryptToBytes(String content, String encryptKey) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);

        Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
        // The key is the string's default-charset bytes, which must number 16, 24 or 32 for AES,
        // or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encryptKey.getBytes(), "AES"));

        return cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * AES加密
     */
    public static String aesEncrypt(String content, String encryptKey)
            throws Exception {
        return base64Encode(aesEncryptToBytes(content, encryptKey));
    }

    /**
     * AES解密
     */
    public static String aesDecryptByBytes(byte[] encryptBytes, String decryptKey)
            throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);

        Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decryptKey.getBytes(),
                "AES"));
        byte[] decryptBytes = cipher.doFinal(encryptBytes);

        // Decoded with the platform default charset, which on Android is UTF-8, matching the
        // encoding used in aesEncryptToBytes.
        return new String(decryptBytes);
    }

    /**
     * AES解密
     */
    public static String aesDecrypt(String encryptStr, String decryptKey)
            throws Exception {
        return TextUtils.isEmpty(encryptStr) ? null : aesDecryptByBytes(base64Decode(encryptStr), decryptKey);
    }


}
