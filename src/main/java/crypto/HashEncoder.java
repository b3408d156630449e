/*
 * Produces SHA-256 digests and renders byte arrays as lowercase hex, two characters per byte.
 */
package crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 摘要与小写十六进制编码
 */
public class HashEncoder {

    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public static String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // A negative byte prints as unsigned, for example -1 becomes "ff", so a 32-byte digest
            // gives 64 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
