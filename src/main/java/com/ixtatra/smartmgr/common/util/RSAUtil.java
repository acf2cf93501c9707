/*
 * Rebuilds an RSA public key from Base64 text and decrypts data with it through javax.crypto.
 * Every failure surfaces as a thrown Exception.
 */
package com.ixtatra.smartmgr.common.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {
	/**
	 * ECB mode with PKCS#1 v1.5 padding; the data must fit a single RSA block.
	 */
	private static final String CIPHER = "RSA/ECB/PKCS1Padding";

	/**
	 * key is a Base64 X.509 (SubjectPublicKeyInfo) encoded RSA public key.
	 */
	public static PublicKey loadPublicKey(String key) throws Exception {
		// Malformed Base64 or key bytes make decode or generatePublic throw.
		X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64Util.decode(key));
		return KeyFactory.getInstance("RSA").generatePublic(spec);
	}

	/**
	 * Decrypts data that was encrypted with the matching private key.
	 */
	public static byte[] decryptData(byte[] data, PublicKey key) throws Exception {
		// A fresh Cipher is obtained and initialised on every call.
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(data);
	}
}
