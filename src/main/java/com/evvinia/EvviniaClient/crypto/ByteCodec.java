package com.evvinia.EvviniaClient.crypto;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Byte conversions (hex, Base64) and the two ciphers of the server link.
 */
public final class ByteCodec {
	/** Reads a hex string, e.g. "0aff" gives {0x0a, 0xff}. */
	public static byte[] decode(String hex) {
		// An odd length drops the last character; non-hex text throws NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	public static String toHex(byte[] data) {
		StringBuilder hex = new StringBuilder();
		for (byte b : data) {
			// & 0xff keeps a negative byte to two digits: (byte) -1 gives "ff".
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	public static String toBase64(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/**
	 * AES/CTR with a zero IV under a 16-byte key. The same call encrypts and decrypts.
	 */
	public static byte[] transform(byte[] data, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			// CTR XORs a keystream, so running it again on the output restores the input, and the
			// output is as long as the input. The key must be 16, 24 or 32 bytes, or init fails.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
					new IvParameterSpec(new byte[16]));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			// Checked crypto failures become unchecked, so callers need no try.
			throw new IllegalStateException(e);
		}
	}

	/** RSA/ECB/PKCS1Padding under the public key (modulus, exponent). */
	public static byte[] rsaEncrypt(BigInteger modulus, BigInteger exponent, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
					.generatePublic(new RSAPublicKeySpec(modulus, exponent)));
			// PKCS#1 padding limits data to the modulus length minus 11 bytes, for example 117
			// bytes under a 1024-bit key.
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
