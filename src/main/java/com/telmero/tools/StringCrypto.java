package com.telmero.tools;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts strings with the library's fixed key, e.g. to derive the password of an archive from
 * its name: the same text always gives the same result.
 */
public final class StringCrypto {

	private static final String KEY = "telmero.tools.k1";

	/** AES (ECB, PKCS5 padding) of the text's UTF-8 bytes, as Base64 on one line. */
	public static String encrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
