/*
 * Turns text into an AES-encrypted hex string and turns such hex back into text, both under the
 * one fixed key. Each call builds its own key spec and Cipher. Exceptions are printed and
 * swallowed, so a failed encryption returns an empty string and a failed decryption returns its
 * input unchanged.
 */
package cn.taldevan.rma.view.autoWidget.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.shiro.codec.Hex;

/**
 * 加密的工具类
 */
public class EncryptionUtils {

	private static final String AES_SECRET_KEY = "";  //加密解密的KEY
	private static final String AES_ALGORITHM = "AES";
	private static final int KEY_SIZE = 128;
	private static final int CACHE_SIZE = 1024;

	/**
	 * 加密
	 */
	public static  String encryptByAES(String data){
		String entryptedData = "";
		// Only encryption takes this class-wide lock; decryption runs without it.
		synchronized (EncryptionUtils.class) {
			try{
				byte[] keyByte = Hex.decode(AES_SECRET_KEY); // 解码后的值将其转为字节数组
				SecretKeySpec sks = new SecretKeySpec(keyByte, AES_ALGORITHM);
				Cipher cipher = Cipher.getInstance(AES_ALGORITHM); // 加密算法
				cipher.init(Cipher.ENCRYPT_MODE, sks);
				// Text is encoded as UTF-8 here and decoded as UTF-8 in decryptForAES, so the two
				// charsets must stay matched.
				byte[] result = cipher.doFinal(data.getBytes("utf-8")); // 加密后的值
				entryptedData = Hex.encodeToString(result);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return entryptedData;
	}

	/**
	 * 解密数据
	 */
	public static String decryptForAES(String data){
		try{
			byte[] keyByte = Hex.decode(AES_SECRET_KEY); // 和加密是一样的秘钥
			SecretKeySpec sks = new SecretKeySpec(keyByte, AES_ALGORITHM); 
			Cipher cipher = Cipher.getInstance(AES_ALGORITHM); 
			cipher.init(Cipher.DECRYPT_MODE, sks); 
			// If decoding or doFinal throws, data is never reassigned and the caller gets back the
			// same hex string it passed in.
			byte[] originalByte = cipher.doFinal(Hex.decode(data));/* 解密的值的字节数组 */
			data = new String(originalByte ,"utf-8"); /*解密后的数据*/
		}catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
