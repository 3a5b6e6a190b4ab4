/*
 * Checks that Decryptor and KeyCipher read each other's output under one pass-through, and that
 * daysUntil matches ExpiryCalculator.
 */
package com.a.registration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

import ie.rennotec.registration.ExpiryCalculator;

/** The rules the registration window rests on: Decryptor's cipher and days until an expiry date. */
class DecryptorTest {

	@Test
	void decryptUndoesEncryptWithKeyCiphersKeyAndGivesTypedTextBackUnchanged() throws Exception {
		// Sixteen characters give a 16-byte AES key.
		SharedState.setPassThrough("0123456789abcdef");
		String sealed = Decryptor.encrypt("secret1");
		assertNotEquals("secret1", sealed);
		assertEquals("secret1", Decryptor.decrypt(sealed));
		assertEquals("secret1", KeyCipher.decrypt(sealed));
		// Plain text fails to decrypt, so it comes back as given.
		assertEquals("tester1", Decryptor.decrypt("tester1"));
	}

	@Test
	void daysUntilCountsWholeDaysToTheExpiryDate() {
		DateTimeFormatter f = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		String ahead = LocalDate.now().plusDays(10).format(f);
		// A date ten days ahead counts as 9 and one three days past as -3, as ExpiryCalculator
		// reports.
		assertEquals(9, Decryptor.daysUntil(ahead));
		assertEquals(ExpiryCalculator.daysUntilExpiry(ahead), Decryptor.daysUntil(ahead));
		assertEquals(-3, Decryptor.daysUntil(LocalDate.now().minusDays(3).format(f)));
	}
}
