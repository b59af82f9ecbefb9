package com.evvinia.EvviniaClient.crypto;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Base64;

/**
 * Keys of the link to the server (net.ApiClient); the server keeps one instance per session and
 * computes the same values. transform is ByteCodec.transform (AES/CTR, zero IV, self-inverse),
 * hash is Hasher.hash (MD5 as 32 lower-case hex characters).
 * <ul>
 * <li>Key exchange: four random parts r1..r4 (16 hex characters each); the work key is
 * transform(hex bytes of mixKeys(r2, r4) + mixKeys(r1, r3), keyMaterial), keyMaterial being a
 * 16-byte constant both sides hold. "keyPrefix|r1|r2|r3|r4|time" goes to the server RSA-encrypted
 * under its public key, in hex, as header X-APKeyExchange.</li>
 * <li>The server answers in X-APKeyExchange with hash(workKey), followed by encrypt(newPrefix,
 * workKey) when it hands out a new prefix; verify checks the first, decrypt reads the second into
 * keyPrefix.</li>
 * <li>Request body: base64(transform(body, deriveKey(workKey))), sent as params=...; header
 * X-APSignature = sign(that base64 text) = hash(base64 + keyPrefix).</li>
 * <li>With X-APCrypt "1", each "_TDS_value" string becomes "_TDS_" + encrypt(value, workKey) in
 * the request, and decrypt(hex) in the response.</li>
 * <li>A response with header X-APresCryptic "0" carries base64(transform(body,
 * deriveKey(workKey))).</li>
 * </ul>
 * cipherKey is the separate key the password fields encrypt under; it is sent as "ciperKey".
 */
public final class CipherKeyManager {
	/**
	 * One per app; getInstance always returns this same object.
	 */
	private static final CipherKeyManager instance = new CipherKeyManager();
	private static final SecureRandom random = new SecureRandom();

	/**
	 * null until a key exchange sets it.
	 */
	public byte[] workKey;
	/** Shared with the server; the work key is derived under it. */
	public final byte[] keyMaterial = ByteCodec.decode("3a7f19c2e84b06d15f92a0c6b73e8d41");
	/** When the work key was made, -1 before the first key exchange. */
	public long lastKeyTime = -1L;
	/**
	 * Fourteen digits, year down to second, with no separators. SimpleDateFormat is not
	 * thread-safe, so use this shared instance from one thread at a time.
	 */
	public DateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	public String keyPrefix = "";
	public String keyExchangeValue;
	public boolean sessionInvalid;
	public String cipherKey;

	public static CipherKeyManager getInstance() {
		return instance;
	}

	/** The app uses getInstance(); the server stand-in keeps one per session. */
	public CipherKeyManager() {
	}

	/** 16 random hex characters. */
	public static String randomPart() {
		// 8 random bytes give 16 hex characters.
		byte[] bytes = new byte[8];
		random.nextBytes(bytes);
		return ByteCodec.toHex(bytes);
	}

	/** The two hex strings XORed, as hex. */
	public static String mixKeys(String a, String b) {
		// b must decode to at least as many bytes as a: a shorter b throws
		// ArrayIndexOutOfBoundsException, and a longer b is cut to a's length. mixKeys("0f", "f0")
		// gives "ff".
		byte[] x = ByteCodec.decode(a);
		byte[] y = ByteCodec.decode(b);
		for (int i = 0; i < x.length; i++) {
			x[i] ^= y[i];
		}
		return ByteCodec.toHex(x);
	}

	public String encrypt(String text, byte[] key) {
		// UTF-8 in, hex out. "ab" gives 4 hex characters because CTR keeps the length.
		return ByteCodec.toHex(ByteCodec.transform(text.getBytes(StandardCharsets.UTF_8), key));
	}

	/** Reverses encrypt under the work key. */
	public String decrypt(String hex) {
		// Reads only what was encrypted under workKey; any other key gives garbled text, not an
		// error.
		return new String(ByteCodec.transform(ByteCodec.decode(hex), workKey), StandardCharsets.UTF_8);
	}

	/** The body key: the MD5 bytes of key. */
	public byte[] deriveKey(byte[] key) {
		// The 32 hex characters decode to 16 bytes, an AES-128 key.
		return ByteCodec.decode(Hasher.getInstance().hash(key));
	}

	public String sign(String text) {
		// The prefix goes after the text, and the server must append it in the same order.
		return Hasher.getInstance().hash((text + keyPrefix).getBytes(StandardCharsets.UTF_8));
	}

	/** Decrypts a Base64 response body; null when it cannot be read. */
	public String decryptResponse(String base64) {
		try {
			return new String(ByteCodec.transform(Base64.getDecoder().decode(base64),
					deriveKey(workKey)), StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Whether data hashes to expected. */
	public boolean verify(String expected, byte[] data) {
		// A null on either side gives false, not an exception. The hash is lower-case hex, so
		// expected must be lower-case too.
		return expected != null && data != null && Hasher.getInstance().hash(data).equals(expected);
	}

	/** A new key per submit, set on the password fields before their outputs are read. */
	public void generateCipherKey() {
		// Two parts give 32 hex characters.
		cipherKey = randomPart() + randomPart();
	}
}
