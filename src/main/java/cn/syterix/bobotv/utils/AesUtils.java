/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode with PKCS5 padding, using the UTF-8 bytes
 * of the key string directly as the raw key. decrypt reverses encrypt only when it is given the
 * same key string, and each failure surfaces as a checked exception.
 */
package cn.syterix.bobotv.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description: Aes加解密工具类
 */
public class AesUtils {

  public static byte[] encrypt(String content, String key) throws UnsupportedEncodingException,
      InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
      IllegalBlockSizeException, NoSuchPaddingException {
    KeyGenerator kgen = KeyGenerator.getInstance("AES");
    kgen.init(128);
    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    // The UTF-8 byte length of the key string must be a valid AES key size of 16, 24 or 32,
    // otherwise init throws InvalidKeyException; a 16-character ASCII key gives AES-128.
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"));
    return cipher.doFinal(content.getBytes("utf-8"));
  }

  public static String decrypt(byte[] content, String key) throws UnsupportedEncodingException,
      InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
      IllegalBlockSizeException, NoSuchPaddingException {
    KeyGenerator kgen = KeyGenerator.getInstance("AES");
    kgen.init(128);

    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"));
    byte[] result = cipher.doFinal(content);
    return new String(result, "utf-8");
  }


}
