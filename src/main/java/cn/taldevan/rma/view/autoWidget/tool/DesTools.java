package cn.taldevan.rma.view.autoWidget.tool;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding, Base64 text) for the values the account service expects encrypted,
 * such as the mobile number of the reset-password requests.
 */
public class DesTools {

    /**
     * The key shared with the service is not part of the source tree: it is the setting
     * rma.desKey (a system property, empty by default), set for a run that talks to the service;
     * while it is empty, encrypting fails.
     */
    public static String myServiceAddPass(String data) throws Exception {
        String desSecretKey = System.getProperty("rma.desKey", "");
        if (desSecretKey.length() < 8) {
            throw new IllegalStateException("DES key is not set");
        }
        DESKeySpec keySpec = new DESKeySpec(desSecretKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        byte[] result = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }
}
