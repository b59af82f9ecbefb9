/*
 * One shared instance computes the MD5 digest of the bytes with a fresh MessageDigest per call and
 * hands it to ByteCodec.toHex.
 */
package com.evvinia.EvviniaClient.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes data as MD5, written as 32 lower-case hex characters.
 */
public final class Hasher {
	private static final Hasher instance = new Hasher();

	public static Hasher getInstance() {
		return instance;
	}

	public String hash(byte[] data) {
		try {
			return ByteCodec.toHex(MessageDigest.getInstance("MD5").digest(data));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so the checked exception is only rewrapped.
			throw new IllegalStateException(e);
		}
	}
}
