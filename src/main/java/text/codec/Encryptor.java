package text.codec;

import text.ByteCodec;

import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;

public class Encryptor {

    public static String encrypt(String source, String keyStr) {
        byte[] sourceData = ByteCodec.encoder().encode(source.getBytes(StandardCharsets.UTF_8));
        k.b.a.d.b blockCipher = new k.b.a.d.b();
        k.b.a.e.a cipher = new k.b.a.e.a(blockCipher);
        byte[] key = ByteCodec.decoder().decode(keyStr);

        if (key.length < 32) {
            throw new InvalidParameterException
                    ("Wrong keysize: must be greater than 256");
        }

        cipher.a(new k.b.a.f.a(key));

        cipher.a(sourceData, 0, sourceData.length);

        byte[] bytes = new byte[cipher.a()];

        cipher.a(bytes, 0);
        cipher.b();

        return ByteText.encode(bytes);
    }

}
