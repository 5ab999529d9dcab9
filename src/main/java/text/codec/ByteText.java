/*
 * Turns bytes into Base64 text through ByteCodec and back. encode reads the encoder's output bytes
 * as US-ASCII, which holds every Base64 character unchanged.
 */
package text.codec;

import text.ByteCodec;

import java.nio.charset.StandardCharsets;

/**
 * Byte data as Base64 text and back.
 */
public class ByteText {

    public static String encode(byte[] data) {
        return new String(ByteCodec.encoder().encode(data), StandardCharsets.US_ASCII);
    }

    public static byte[] decode(String text) {
        return ByteCodec.decoder().decode(text);
    }
}
