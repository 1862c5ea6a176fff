/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters, two per
 * byte, high nibble first.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    protected static char hexDigits[] =
            { '0', '1', '2', '3', '4', '5',
                    '6', '7', '8', '9', 'a', 'b',
                    'c', 'd', 'e', 'f' };

    private static int bufferSize = 1024;

    public static String md5(String str) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        // getBytes uses the platform default charset, so text outside ASCII can hash differently
        // where that charset differs.
        messageDigest.update(str.getBytes());
        return toHexString(messageDigest.digest());
    }

    private static String toHexString(byte[] array) {
        return toHexStringRange(array, 0, array.length);
    }

    private static String toHexStringRange(byte[] array, int start, int count) {
        StringBuffer stringBuffer = new StringBuffer(count * 2);
        int end = start + count;
        for (int i = start; i < end; i++) {
            appendHexByte(array[i], stringBuffer);
        }
        return stringBuffer.toString();
    }

    private static void appendHexByte(byte b, StringBuffer stringBuffer) {
        // Masking before the shift keeps negative bytes from sign-extending; e.g. byte 0xA7 (-89)
        // gives (0xA0 >> 4) = 10, 'a', and 0xA7 & 0xF = 7, '7'.
        int firstDigit = (b & 0xf0) >> 4;
        char highDigit = hexDigits[firstDigit];
        char lowDigit = hexDigits[b & 0xf];
        stringBuffer.append(highDigit);
        stringBuffer.append(lowDigit);
    }
}
