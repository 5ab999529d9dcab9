/*
 * Encrypts and decrypts byte arrays with a block cipher over 32-bit words. Bytes are packed
 * little-endian into ints, and encryption appends the plain byte length as a final word. Every
 * word is mixed with its neighbours, the key and a running sum over several rounds. Decryption
 * reverses the rounds and then uses that trailing length to trim the padding. The string methods
 * wrap this with UTF-8, ByteCodec key decoding and ByteText encoding.
 */
package text.codec;

import text.ByteCodec;

import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;

/**
 * Corrected Block TEA (XXTEA) encryption of byte arrays and strings.
 *
 */
public class XteaCipher {

    /**
     * The cipher text is decoded with ByteText and the key with ByteCodec, mirroring encrypt.
     */
    public static String decrypt(String cypher, String keyStr) {
        byte[] key = ByteCodec.decoder().decode(keyStr);
        byte[] bytes = decryptBytes(ByteText.decode(cypher), key);
        return new String(bytes);
    }

    public static String encrypt(String source, String keyStr) {
        byte[] key = ByteCodec.decoder().decode(keyStr);
        byte[] bytes = encryptBytes(source.getBytes(StandardCharsets.UTF_8), key);
        return ByteText.encode(bytes);
    }

    public static byte[] decryptBytes(byte[] cypher, byte[] key) {
        // Keys under 16 bytes are rejected, while a null key passes this check.
        if (key != null && key.length < 16) {
            throw new InvalidParameterException
                    ("Wrong keysize: must be greater than 128");
        }

        if (cypher == null || cypher.length == 0) {
            return null;
        }

        // No length word is added here, because the encrypted data already carries one from
        // encryptBytes.
        int[] data = toIntArray(cypher, false);
        int[] keyData = toIntArray(key, false);

        data = decodeInts(data, keyData);

        // Passing true makes the last word the byte count, so padding added during encryption is
        // dropped.
        return toByteArray(data, true);
    }

    public static byte[] encryptBytes(byte[] source, byte[] key) {
        if (key != null && key.length < 16) {
            throw new InvalidParameterException
                    ("Wrong keysize: must be greater than 128");
        }

        if (source == null || source.length == 0) {
            return null;
        }

        int[] data = toIntArray(source, true);
        int[] keyData = toIntArray(key, false);

        data = encodeInts(data, keyData);

        return toByteArray(data, false);
    }

    private static int[] decodeInts(int[] data, int[] key) {
        // n is the index of the last word. Data of fewer than two words is returned unchanged.
        int n = data.length - 1;
        if (n < 1) {
            return data;
        }
        // A key shorter than four words is zero-padded so that key[0..3] can always be indexed.
        if (key.length < 4) {
            int[] key1 = new int[4];
            System.arraycopy(key, 0, key1, 0, key.length);
            key = key1;
        }

        int z = data[0];
        int y;
        int delta = WHITE_OF_TRANSPARENCY;
        // sum starts at rounds times delta, with int overflow wrapping. Subtracting delta once per
        // round therefore reaches zero after the same number of rounds encryption used, for
        // example 32 rounds for two words.
        int sum = (6 + 52 / (n + 1)) * 0x9e3779b9;

        while (sum != 0) {
            // e, combined with the word index p, chooses which of the four key words mixes each
            // step.
            int e = (sum >>> 2) & 3;
            int p;
            // Words are processed from last to first, undoing encodeInts' forward pass by
            // subtracting the same terms it added.
            for (p = n; p > 0; p--) {
                y = data[p - 1];
                z = data[p] -= ((y >>> 5) ^ (z << 2)) + ((z >>> 3) ^ (y << 4))
                               ^ (sum ^ z)
                               + (key[p & 3 ^ e] ^ y);
            }
            y = data[n];
            z = data[0] -= ((y >>> 5) ^ (z << 2)) + ((z >>> 3) ^ (y << 4))
                         ^ (sum ^ z)
                         + (key[p & 3 ^ e] ^ y);
            sum -= delta;
        }

        return data;
    }

    private static int[] encodeInts(int[] data, int[] key) {
        int n = data.length - 1;
        if (n < 1) {
            return data;
        }
        if (key.length < 4) {
            int[] key1 = new int[4];
            System.arraycopy(key, 0, key1, 0, key.length);
            key = key1;
        }
        int z = data[n], y = data[0], sum = 0, e;
        int delta = WHITE_OF_TRANSPARENCY;
        // The round count shrinks as data grows. For three words (n=2), q is 6 + 52/3 = 23 rounds.
        int p, q = 6 + 52 / (n + 1);

        while (q-- > 0) {
            sum += delta;
            e = (sum >>> 2) & 3;
            // Each word is increased by a mix of its already-updated predecessor z, its next word
            // y, sum and a key word.
            for (p = 0; p < n; p++) {
                y = data[p + 1];
                z = data[p] += ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))
                               ^ (sum ^ y)
                               + (key[p & 3 ^ e] ^ z);
            }
            // The last word wraps around and uses word 0 as its successor.
            y = data[0];
            z = data[n] += ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))
                           ^ (sum ^ y)
                           + (key[p & 3 ^ e] ^ z);
        }

        return data;
    }

    private static int[] toIntArray(byte[] data, boolean includeLength) {
        // This is the ceiling of length/4. For example, 5 bytes give 2 words, or 3 words with the
        // length word holding 5.
        int n = (((data.length & 3) == 0)
                ? (data.length >>> 2)
                : ((data.length >>> 2) + 1));

        int[] result;

        if (includeLength) {
            result = new int[n + 1];
            result[n] = data.length;
        } else {
            result = new int[n];
        }
        n = data.length;
        for (int i = 0; i < n; i++) {
            // Byte i lands in word i/4 at bit offset 8*(i%4), so the order is little-endian. The
            // mask stops a negative byte from sign-extending into other bytes.
            result[i >>> 2] |= (0x000000ff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toByteArray(int[] data, boolean includeLength) {
        int n = data.length << 2;

        if (includeLength) {
            int m = data[data.length - 1];

            // A stored length outside 1..4*words, as a wrong key would typically produce, makes
            // the result null.
            if (m > n || m <= 0) {
                return null;
            } else {
                n = m;
            }
        }

        byte[] result = new byte[n];

        for (int i = 0; i < n; i++) {
            // This unpacks little-endian, the exact inverse of toIntArray's placement.
            result[i] = (byte) ((data[i >>> 2] >>> ((i & 3) << 3)) & 0xff);
        }
        return result;
    }

    /**
     * This value is added to sum once per encryption round and subtracted once per decryption
     * round.
     */
    private final static int WHITE_OF_TRANSPARENCY = 0x9e3779b9;



}
