/*
 * Base64-encodes bytes with NO_WRAP, so the output never contains line breaks.
 */
package unnamed;

import android.util.Base64;

/**
 * Turns binary data (a digest, deflated or encrypted bytes) into text that a URL or JSON can carry.
 */
public class ByteEncoder {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
