package cn.taldevan.rma.view.autoWidget.utils;

import com.blankj.utilcode.util.SPUtils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.shiro.codec.Hex;

/**
 * Encrypts the passwords the login screen remembers on the device. The AES key is made at random
 * on first use and kept in the app's preferences; the text is hex, so it never holds the "-" that
 * the stored entries use as a separator.
 */
public class EnUtil {

    private static final String KEY_NAME = "EN_UTIL_KEY";
    private static final String AES_ALGORITHM = "AES/ECB/PKCS5Padding";

    public static String encrypt(String data) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key());
            return Hex.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Gives "" for empty text or text this device did not encrypt.
     */
    public static String decrypt(String data) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key());
            return new String(cipher.doFinal(Hex.decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static synchronized SecretKeySpec key() {
        String hex = SPUtils.getInstance().getString(KEY_NAME);
        if (hex == null || hex.isEmpty()) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            hex = Hex.encodeToString(bytes);
            SPUtils.getInstance().put(KEY_NAME, hex);
        }
        return new SecretKeySpec(Hex.decode(hex), "AES");
    }
}
