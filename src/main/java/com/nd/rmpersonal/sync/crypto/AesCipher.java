/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, and carries the
 * ciphertext as single-line Base64. Both public methods derive the key through buildKey and build
 * the same 16-byte IV, so a value decrypts only with a key string that yields the same 32 key
 * bytes. A null or empty argument throws IllegalArgumentException. The checked exceptions that are
 * caught are logged and become an empty-string result, which callers must test for.
 */
package com.nd.rmpersonal.sync.crypto;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

	/**
	 * AES算法加密明文
	 *
	 * @param data
	 *            明文
	 * @param key
	 *            密钥（UTF-8字节不足32位补零，超出截断）
	 * @return 密文（base64编码），失败时返回空串
	 */
	public static String encrypt(String data, String key) {
		if (key == null || key.length() == 0)
			throw new IllegalArgumentException("Please give key");
		if (data == null || data.length() == 0)
			throw new IllegalArgumentException("Please give input");
		try {
			SecretKeySpec skey = buildKey(key);
			// Padding depends on the UTF-8 byte length: 5 bytes pad to one 16-byte block (24
			// Base64 characters), while exactly 16 bytes gain a full padding block, giving 32
			// bytes (44 characters).
			byte[] raw = data.getBytes("UTF8");

			// 偏移向量,自己定义
			byte[] iv = new byte[16];
			Arrays.fill(iv, (byte) 0x00);
			IvParameterSpec ivSpec = new IvParameterSpec(iv);

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skey, ivSpec);
			Log.d("AES256Utils", "ProviderName: " + cipher.getProvider().toString());
			byte[] encrypted = cipher.doFinal(raw);
			// NO_WRAP keeps the output on one line, matching the flag decrypt passes when
			// decoding.
			String base64Str = Base64.encodeToString(encrypted, Base64.NO_WRAP);
			return base64Str;
		} catch (InvalidKeyException e) {
			Log.e("AES256Utils", "InvalidKeyException",e);
		} catch (UnsupportedEncodingException e) {
			Log.e("AES256Utils", "UnsupportedEncodingException", e);
		} catch (NoSuchAlgorithmException e) {
			Log.e("AES256Utils", "NoSuchAlgorithmException", e);
		} catch (BadPaddingException e) {
			Log.e("AES256Utils", "BadPaddingException", e);
		} catch (NoSuchPaddingException e) {
			Log.e("AES256Utils", "NoSuchPaddingException", e);
		} catch (IllegalBlockSizeException e) {
			Log.e("AES256Utils", "IllegalBlockSizeException", e);
		} catch (InvalidAlgorithmParameterException e) {
			Log.e("AES256Utils", "InvalidAlgorithmParameterException", e);
		}
		// Reached only after one of the catch blocks above has logged its exception.
		return "";
	}

	/**
	 * AES解密密文
	 *
	 * @param data
	 *            密文（base64编码）
	 * @param key
	 *            密钥（UTF-8字节不足32位补零，超出截断）
	 * @return 明文，失败时返回空串
	 */
	public static String decrypt(String data, String key) {
		if (key == null || key.length() == 0)
			throw new IllegalArgumentException("Please give key");
		if (data == null || data.length() == 0)
			throw new IllegalArgumentException("Please give input");
		try {
			SecretKeySpec skey = buildKey(key);
			// 偏移向量,自己定义
			byte[] iv = new byte[16];
			Arrays.fill(iv, (byte) 0x00);
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			// Invalid Base64 raises IllegalArgumentException, which no catch clause handles, so
			// the caller gets the exception instead of an empty string.
			byte[] bInPut = Base64.decode(data, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			cipher.init(Cipher.DECRYPT_MODE, skey, ivSpec);
			Log.d("AES256Utils", "ProviderName: " + cipher.getProvider().toString());
			// With a wrong key the padding check normally fails, so control lands in the
			// BadPaddingException branch and an empty string is returned.
			byte[] original = cipher.doFinal(bInPut);
			String dataStr = new String(original);
			return dataStr;
		} catch (InvalidKeyException e) {
			Log.e("AES256Utils", "InvalidKeyException", e);
		} catch (UnsupportedEncodingException e) {
			Log.e("AES256Utils", "UnsupportedEncodingException", e);
		} catch (NoSuchAlgorithmException e) {
			Log.e("AES256Utils", "NoSuchAlgorithmException", e);
		} catch (BadPaddingException e) {
			Log.e("AES256Utils", "BadPaddingException", e);
		} catch (NoSuchPaddingException e) {
			Log.e("AES256Utils", "NoSuchPaddingException", e);
		} catch (IllegalBlockSizeException e) {
			Log.e("AES256Utils", "IllegalBlockSizeException", e);
		} catch (InvalidAlgorithmParameterException e) {
			Log.e("AES256Utils", "InvalidAlgorithmParameterException", e);
		}
		return "";
	}

	/**
	 * 将key的UTF-8字节补零或截断为32字节，作为AES密钥
	 * @param strKey
	 * @throws UnsupportedEncodingException
	 */
	private static SecretKeySpec buildKey(String strKey)
			throws UnsupportedEncodingException {
		// A fixed 32-byte array gives a 256-bit key for any input. Example: "abc" copies 3 bytes
		// and leaves 29 zero bytes, and a 40-byte key keeps only its first 32 bytes, which can
		// split a multibyte character.
		byte[] raw = new byte[32];
		Arrays.fill(raw, (byte) 0x00);
		byte[] keyBytes = strKey.getBytes("UTF-8");
		System.arraycopy(keyBytes, 0, raw, 0, keyBytes.length < raw.length ? keyBytes.length : raw.length);
		return new SecretKeySpec(raw, "AES");
	}
}
