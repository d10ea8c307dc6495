/*
 * Hashes passwords with BCrypt; each call draws a new salt, so one password yields differing
 * hashes.
 */
package org.seldania.model.util;

import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

public final class PasswordUtils {

	private static final BCryptPasswordEncoder ENCODER = new BCryptPasswordEncoder();

	private PasswordUtils() {
	}

	public static String encodePassword(String password) {
		return ENCODER.encode(password);
	}
}
