package cn.taldevan.rma.netcore.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher of the 5.0 frame body (the protobuf bytes between the 19-byte header and the CRC).
 * AES/CBC with PKCS5 padding and a fixed key and IV, so the body grows to the next multiple of
 * 16 bytes and the receiver can tell where it ends. Both ends of the trade link use this class.
 */
public class Packet50Crypto {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "mtp5.0-trade-key".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "mtp5.0-packet-iv".getBytes(StandardCharsets.US_ASCII);

    public static byte[] encrypt(byte[] plain) {
        return run(Cipher.ENCRYPT_MODE, plain);
    }

    /**
     * Throws IllegalArgumentException when the bytes were not made by encrypt.
     */
    public static byte[] decrypt(byte[] cipher) {
        return run(Cipher.DECRYPT_MODE, cipher);
    }

    private static byte[] run(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("5.0 body cipher failed", e);
        }
    }
}
