/*
 * Encrypts text into Base64 ciphertext and decrypts it back, using one AES/CBC/PKCS7 encrypt
 * cipher and one decrypt cipher that are built once from a key string. The constructor derives the
 * key bytes and uses the same bytes for the IV, then init() creates both ciphers. The string
 * methods wrap the byte methods: output is the ciphertext behind the 8 ASCII bytes "Salted__",
 * then Base64-encoded, and decrypt(String) undoes these steps in reverse. Every public method is
 * synchronized because all calls share the two Cipher objects.
 */
package com.samsung.allsharecontrol.da.common;

import android.util.Base64;

import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherImpl implements ICipher {
	private static final String TAG = "CipherAes";
	private static final String BYTE_ENCODING = "UTF-8";
	private static final String CIPHER_ALGORITHM = "AES";
	private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS7Padding";
	private byte[] keyBytes = null;
	private IvParameterSpec ivParam = null;
	private SecretKeySpec keySpec = null;
	private Cipher cipherEncrypt = null;
	private Cipher cipherDecrypt = null;

	public CipherImpl(String aesKey) {
		keyBytes = generateKeyBytes(aesKey);
		keySpec = new SecretKeySpec(keyBytes, CIPHER_ALGORITHM);
		ivParam = new IvParameterSpec(keyBytes);
		init();
	}

	/**
	 * Failures are only logged and leave a cipher null, so the byte methods then catch the
	 * exception and return null. Calling init() again rebuilds both ciphers from the same key and
	 * IV.
	 */
	public void init() {
		try {
			cipherEncrypt = Cipher.getInstance(CIPHER_TRANSFORMATION);
			cipherEncrypt.init(Cipher.ENCRYPT_MODE, keySpec, ivParam);

			cipherDecrypt = Cipher.getInstance(CIPHER_TRANSFORMATION);
			cipherDecrypt.init(Cipher.DECRYPT_MODE, keySpec, ivParam);
		} catch (Exception e) {
			DebugLog.debugMessage(TAG, e.getMessage());
		}
	}

	private byte[] generateKeyBytes(String aesKey) {
		byte[] tmpKey = null;
		if (aesKey != null) {
			try {
				tmpKey = aesKey.getBytes(BYTE_ENCODING);
			} catch (UnsupportedEncodingException e) {
				DebugLog.debugMessage(TAG, e.getMessage());
			}
		}
		// AES accepts only 16, 24 or 32 byte keys. Any other length, or a null string, is copied
		// into a 16-byte array, so a 20-byte key keeps its first 16 bytes.
		if (tmpKey == null
				|| (tmpKey.length * 8 != 128 && tmpKey.length * 8 != 192 && tmpKey.length * 8 != 256)) {
			byte[] encodedKey = new byte[16];
			for (byte b : encodedKey) {
				b = 0x20;
			}
			if (tmpKey != null) {
				System.arraycopy(tmpKey, 0, encodedKey, 0, Math.min(tmpKey.length, encodedKey.length));
			}
			tmpKey = encodedKey;
		}
		return tmpKey;
	}

	@Override
	public synchronized String encrypt(String str) {
		byte[] out = null;
		String base64Encoded = "";
		try {
			out = str.getBytes(BYTE_ENCODING);
		} catch (UnsupportedEncodingException e) {
			DebugLog.debugMessage(TAG, e.getMessage());
			return base64Encoded;
		}
		// Input shorter than one 16-byte block is copied into a 16-byte array before encryption,
		// and decrypt(String) trims the decoded text afterwards.
		if (out.length < 16) {
			byte[] newOut = new byte[16];
			for (byte b : newOut) {
				b = 0x20;
			}
			System.arraycopy(out, 0, newOut, 0, out.length);
			out = newOut;
		}
		out = encrypt(out);
		base64Encoded = android.util.Base64.encodeToString(addMagic(out),
				android.util.Base64.DEFAULT).trim();
		return base64Encoded;
	}
	
	/**
	 * Builds a new array with the 8 prefix bytes first, so 16 ciphertext bytes become 24.
	 */
	private byte[] addMagic(byte[] out) {
		final String MAGIC = "Salted__";
		byte[] magic = MAGIC.getBytes();
		byte[] magicOut = new byte[out.length+magic.length];
		System.arraycopy(magic, 0, magicOut, 0, magic.length);
		System.arraycopy(out, 0, magicOut, magic.length, out.length);
		return magicOut;
	}

	@Override
	public synchronized String decrypt(String str) {
		String decoded = "";
		try {
			byte[] bytes = Base64.decode(str.getBytes(BYTE_ENCODING),
					android.util.Base64.DEFAULT);
			bytes = removeMagic(bytes);
			byte[] decrypted = decrypt(bytes);
			decoded = new String(decrypted, BYTE_ENCODING);
		} catch (Exception e) {
			DebugLog.debugMessage(TAG, e.getMessage());
		}
		// Returns "" after any failure, because decoded keeps its initial value.
		return decoded.trim();
	}

	/**
	 * Drops the first 8 bytes by position and doesn't check them. Input shorter than 8 bytes
	 * throws, and decrypt(String) catches that and returns "".
	 */
	private byte[] removeMagic(byte[] out) {
		final String MAGIC = "Salted__";
		byte[] magicOut = new byte[out.length-MAGIC.length()];
		System.arraycopy(out, MAGIC.length(), magicOut, 0, magicOut.length);

		return magicOut;
	}

	@Override
	public synchronized byte[] encrypt(byte[] bytes) {
		byte[] out = null;
		try {
			// doFinal returns the cipher to its initialized state, so the shared instance is ready
			// for the next call. Any failure returns null.
			out = cipherEncrypt.doFinal(bytes);
		} catch (Exception e) {
			DebugLog.debugMessage(TAG, e.getMessage());
		}
		return out;
	}

	@Override
	public synchronized byte[] decrypt(byte[] bytes) {
		byte[] out = null;
		try {
			out = cipherDecrypt.doFinal(bytes);
		} catch (Exception e) {
			DebugLog.debugMessage(TAG, e.getMessage());
		}
		return out;
	}

}
