package text;

import android.util.Base64;

/**
 * Base64 codec of byte data (standard alphabet, no line breaks), shaped like java.util.Base64:
 * encoder().encode(bytes) and decoder().decode(text).
 */
public class ByteCodec {

    private static final Encoder ENCODER = new Encoder();
    private static final Decoder DECODER = new Decoder();

    public static Encoder encoder() {
        return ENCODER;
    }

    public static Decoder decoder() {
        return DECODER;
    }

    public static class Encoder {
        public byte[] encode(byte[] data) {
            return Base64.encode(data, Base64.NO_WRAP);
        }
    }

    public static class Decoder {
        public byte[] decode(String text) {
            return Base64.decode(text, Base64.NO_WRAP);
        }
    }
}
