/*
 * Static helpers that hash, compress, encrypt and hex-encode byte arrays, keeping no state between
 * calls. md5 passes the digest through the private toHex and lowercases the result. md5 reports
 * failures to LockPreferences.logError instead of throwing. compress simply forwards to deflate.
 * aesEncrypt is the only method whose exceptions reach the caller.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.Deflater;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * Returns 32 lowercase hex characters, or null if any step throws; a null data array also ends
     * in the catch and yields null.
     */
    public static String md5(byte[] data) {
        String res = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            res = CryptoUtils.toHex(md.digest()).toLowerCase();
        } catch (Exception e) {
            LockPreferences.logError(e.getMessage());
        }

        return res;
    }

    public static byte[] compress(byte[] input) {
        return deflate(input);
    }

    public static byte[] deflate(byte[] input) {
        // on failure the input is returned unchanged
        byte[] output = input;

        // Builds a default-level zlib stream. Calling finish() before the loop tells the deflater
        // no more input follows, so finished() eventually turns true. Even empty input yields a
        // short non-empty stream.
        Deflater compresser = new Deflater();
        compresser.reset();
        compresser.setInput(input);
        compresser.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(input.length);
        try {
            byte[] buf = new byte[1024];
            while (!compresser.finished()) {
                int count = compresser.deflate(buf);
                bos.write(buf, 0, count);
            }
            output = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        compresser.end();
        return output;
    }

    public static String bytesToString(byte[] data) {
        return new String(ByteEncoder.encode(data));
    }

    /**
     * The UTF-8 bytes of password are used directly as the AES key, so they must be 16, 24 or 32
     * bytes long or init throws InvalidKeyException. PKCS5 padding always adds at least one byte
     * and rounds up to a 16-byte block: 20 input bytes become 32, and 16 also become 32.
     */
    public static byte[] aesEncrypt(byte[] content, String password) throws UnsupportedEncodingException,
            BadPaddingException, IllegalBlockSizeException,
            InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException {
        byte[] raw = password.getBytes("UTF-8");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(content);
    }

    private static String toHex(byte[] data) {
        String hexString = "";
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
            // "ffffffff"; a single digit such as "a" is padded to "0a".
            String oneHexString = Integer.toHexString(data[i] & 0xFF);
            if (oneHexString.length() == 1) {
                hexString += "0" + oneHexString;
            } else {
                hexString += oneHexString;
            }
        }
        return hexString.toUpperCase();
    }
}
