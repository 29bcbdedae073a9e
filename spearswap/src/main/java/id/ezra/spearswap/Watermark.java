/*
 * Rebuilds a fixed string by XORing each byte of a stored table with the mask bytes, cycling the
 * mask by index, then decoding the result as UTF-8.
 */
package id.ezra.spearswap;

import java.nio.charset.StandardCharsets;

final class Watermark {
    private static final byte[] BLOB = {
            17, 10, 70, 72, 9, 5, 0, 95, 67, 80, 90, 83, 95
    };
    private static final byte[] MASK = "ssf-swap-1.21".getBytes(StandardCharsets.UTF_8);

    private Watermark() {
    }

    static String reveal() {
        byte[] out = new byte[BLOB.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (BLOB[i] ^ MASK[i % MASK.length]);
        }
        return new String(out, StandardCharsets.UTF_8);
    }
}
