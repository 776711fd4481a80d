package cn.taldevan.rma.netcore.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 of a string, and the digest as hex text. Callers hash loginID + password and send the
 * lower-case hex.
 */
public class SHA256Encrypt {

    /**
     * Digest of the UTF-8 bytes of text.
     */
    public byte[] encrypt(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Two lower-case hex digits per byte.
     */
    public String getEncryptString(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
