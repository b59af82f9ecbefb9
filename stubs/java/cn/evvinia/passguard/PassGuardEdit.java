// Stand-in for the PassGuard secure password field: a plain EditText whose outputs are computed from
// the typed text. Contract (the server stand-in decrypts the same way):
// getOutput1() = lower-case hex of AES/ECB/PKCS5Padding over the text's UTF-8 bytes, key = MD5(UTF-8
// of the cipher key) (16 bytes); getOutput4(cardNo) = the same (cardNo, null allowed, is not mixed
// in); getOutput2() = lower-case hex MD5 of the text's UTF-8 bytes (no key); getOutput3() = its length.
package cn.evvinia.passguard;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PassGuardEdit extends EditText {
	/** Keypad order changes each time the keypad is shown (this stand-in has no keypad of its own). */
	public static final int KEY_CHAOS_SWITCH_VIEW = 1;

	private String cipherKey;
	private String matchRegex;
	private String inputRegex;
	private int maxLength;
	private int reorder;

	public PassGuardEdit(Context context) {
		super(context);
		setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	public PassGuardEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	public void useNumberPad(boolean numberPad) {
		setInputType(numberPad ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
				: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		applyFilters();
	}

	/** Each typed character must match this pattern; others are dropped. */
	public void setInputRegex(String inputRegex) {
		this.inputRegex = inputRegex;
		applyFilters();
	}

	/** The pattern that checkMatch tests the whole text against. */
	public void setMatchRegex(String matchRegex) {
		this.matchRegex = matchRegex;
	}

	public boolean checkMatch() {
		return matchRegex != null && typed().matches(matchRegex);
	}

	public void setReorder(int reorder) {
		this.reorder = reorder;
	}

	public void setCipherKey(String cipherKey) {
		this.cipherKey = cipherKey;
	}

	public void clear() {
		setText("");
	}

	public String getOutput1() {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			byte[] key = MessageDigest.getInstance("MD5").digest(cipherKey.getBytes(StandardCharsets.UTF_8));
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			return hex(cipher.doFinal(typed().getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getOutput2() {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(typed().getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getOutput3() {
		return typed().length();
	}

	public String getOutput4(String cardNo) {
		return getOutput1();
	}

	private String typed() {
		return getText().toString();
	}

	private void applyFilters() {
		final String regex = inputRegex;
		InputFilter chars = (source, start, end, dest, dstart, dend) -> {
			if (regex == null) {
				return null;
			}
			StringBuilder kept = new StringBuilder();
			for (int i = start; i < end; i++) {
				String c = String.valueOf(source.charAt(i));
				if (c.matches(regex)) {
					kept.append(c);
				}
			}
			return kept.length() == end - start ? null : kept;
		};
		setFilters(maxLength > 0 ? new InputFilter[] { chars, new InputFilter.LengthFilter(maxLength) }
				: new InputFilter[] { chars });
	}

	private static String hex(byte[] bytes) {
		StringBuilder out = new StringBuilder();
		for (byte b : bytes) {
			out.append(String.format("%02x", b & 0xff));
		}
		return out.toString();
	}
}
