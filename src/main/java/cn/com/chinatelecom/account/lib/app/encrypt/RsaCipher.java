/*
 * Encrypts or decrypts by cutting the input into blocks that fit the key, passing each block
 * through its own doFinal call and joining the outputs. The two directions share run() and differ
 * in block size.
 */
package cn.com.chinatelecom.account.lib.app.encrypt;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with a public key (X.509, Base64): encrypting data for the service, and reading values the
 * service signed with its private key. Data longer than one block is handled block by block.
 */
public class RsaCipher {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static PublicKey parsePublicKey(String b64) throws Exception {
        byte[] der = Base64.decode(b64, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    public static String encryptByPublicKey(String data, RSAPublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 padding takes 11 bytes of each block. A 2048-bit key gives 256 - 11 = 245, so 300
        // bytes go in as 245 + 55 and come out as 512 bytes.
        int block = key.getModulus().bitLength() / 8 - 11;
        return Base64.encodeToString(run(cipher, data.getBytes("UTF-8"), block), Base64.NO_WRAP);
    }

    public static String decryptByPublicKey(String data, RSAPublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        // Ciphertext blocks are the full modulus size, so the decoded input must be a whole number
        // of them.
        int block = key.getModulus().bitLength() / 8;
        return new String(run(cipher, Base64.decode(data, Base64.DEFAULT), block), "UTF-8");
    }

    private static byte[] run(Cipher cipher, byte[] in, int block) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty input skips the loop and gives an empty result.
        for (int off = 0; off < in.length; off += block) {
            out.write(cipher.doFinal(in, off, Math.min(block, in.length - off)));
        }
        return out.toByteArray();
    }
}
