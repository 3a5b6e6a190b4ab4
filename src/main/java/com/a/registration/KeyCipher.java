/*
 * Decrypts Base64-encoded AES text into a string, using key bytes taken from SharedState's
 * pass-through value. The key is read once when the class loads and again at the start of every
 * decrypt call, so a value set through setKey is replaced before decrypt uses it.
 */
package com.a.registration;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class KeyCipher implements MessageDialogs {

	private static byte[] keyBytes = SharedState.getPassThrough().getBytes();
	private static String ALGORITHM = "AES"; // algorithm used in encryption/decription process
	
	
	public static void setKey(String kv){
		System.out.println("Setting key");
		keyBytes = kv.getBytes();
		System.out.println("New keyValue -> " + keyBytes.toString());
	}
	
	/**
	 * Debug output hook; does nothing.
	 */
	private static void logDebug(String text){
	}
	
	
	
	public static String decrypt(String encryptedValue) throws Exception
	{
		
		System.out.println("Encrypted Value -> " + encryptedValue);
		
		keyBytes = SharedState.getPassThrough().getBytes();
		byte[] enctVal = encryptedValue.getBytes();
		
		logDebug(encryptedValue.getBytes().toString());
			
		Base64 b64 = new Base64();
		byte[] decordedValue = b64.decode(enctVal);
	
		Key key = buildKey();
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] decryptedVal = cipher.doFinal(decordedValue);
		
		String userString = new String(decryptedVal);
		return userString;
	
	}	
	
	private static Key buildKey() throws Exception {
		// The byte count must be a valid AES key length (16, 24 or 32) or cipher.init rejects the
		// key.
		Key key = new SecretKeySpec(keyBytes, ALGORITHM);
		return key;
	}

}
