/*
 * Applies AES from javax.crypto with a key made from SharedState's pass-through bytes, carrying
 * ciphertext as Base64; decrypt swallows every failure while encrypt rethrows it unchecked.
 */
package com.a.registration;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

import ie.rennotec.registration.ExpiryCalculator;

/**
 * Encrypts and decrypts with the same key (the shared pass through) and cipher as KeyCipher,
 * without checked exceptions.
 */
public class Decryptor {

	private static String ALGORITHM = "AES";

	/**
	 * Text that does not decrypt with the current key (such as typed text) is returned unchanged.
	 */
	public static String decrypt(String encryptedValue) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			// getInstance("AES") takes the provider's default mode and padding, and a fresh key is
			// built on every call, so a changed pass-through applies at once.
			cipher.init(Cipher.DECRYPT_MODE, buildKey());
			return new String(cipher.doFinal(new Base64().decode(encryptedValue.getBytes())));
		} catch (Exception e) {
			// Any exception lands here: bad Base64, a wrong key or padding, or a failure building
			// the key.
			return encryptedValue;
		}
	}

	/**
	 * A failure (no key set yet, for one) is thrown as an unchecked exception.
	 */
	public static String encrypt(String value) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, buildKey());
			return Base64.encodeBase64String(cipher.doFinal(value.getBytes()));
		} catch (Exception e) {
			throw new IllegalStateException("Encryption failed: " + e.getMessage(), e);
		}
	}

	/**
	 * Whole days from now until the given dd/MM/yyyy date.
	 */
	public static int daysUntil(String ddMMyyyy) {
		return ExpiryCalculator.daysUntilExpiry(ddMMyyyy);
	}

	private static Key buildKey() {
		// AES accepts only 16, 24 or 32 key bytes, so the pass-through's byte length decides
		// whether init succeeds.
		return new SecretKeySpec(SharedState.getPassThrough().getBytes(), ALGORITHM);
	}
}
