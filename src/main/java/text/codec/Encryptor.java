/*
 * Computes an HMAC using the SM3 digest over the ByteCodec encoder output of the source's UTF-8
 * bytes. The key comes from ByteCodec decoding of keyStr, and the MAC is returned as
 * ByteText-encoded text.
 */
package text.codec;

import text.ByteCodec;

import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;

public class Encryptor {

    public static String encrypt(String source, String keyStr) {
        byte[] sourceData = ByteCodec.encoder().encode(source.getBytes(StandardCharsets.UTF_8));
        org.bouncycastle.crypto.digests.SM3Digest blockCipher = new org.bouncycastle.crypto.digests.SM3Digest();
        org.bouncycastle.crypto.macs.HMac cipher = new org.bouncycastle.crypto.macs.HMac(blockCipher);
        byte[] key = ByteCodec.decoder().decode(keyStr);

        // A key under 32 bytes is rejected before the MAC is initialised.
        if (key.length < 32) {
            throw new InvalidParameterException
                    ("Wrong keysize: must be greater than 256");
        }

        cipher.init(new org.bouncycastle.crypto.params.KeyParameter(key));

        cipher.update(sourceData, 0, sourceData.length);

        byte[] bytes = new byte[cipher.getMacSize()];

        cipher.doFinal(bytes, 0);
        cipher.reset();

        return ByteText.encode(bytes);
    }

}
