/*
 * Generates per-user sync keys and wraps them for the server. encryptUserKey packs the user id,
 * the key and the key's MD5 hex into one pipe-separated string and encrypts it with the password
 * through AesCipher. decryptUserKey reverses this and accepts the key only when the id and the
 * hash both match, returning an empty string when any check fails.
 */
package com.nd.rmpersonal.sync.crypto;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 同步加密秘钥生成器
 *
 */
public class UserKeyCodec {
	/**
	 * 生成唯一userKey（32位长）
	 */
	public static String genUserKey() {
		// Removing the four hyphens from a random UUID leaves 32 hex characters, which become
		// exactly 32 bytes in AesCipher.buildKey, so no padding or truncation happens.
		return UUID.randomUUID().toString().replace("-", "").toLowerCase();
	}

	/**
	 * 使用uid以及用户密码加密userKey（密钥），并在头部拼接uid信息
	 *
	 * @param password 用户密码
	 */
	public static String encryptUserKey(String userKey, String password, String curUserId) {
		if (userKey == null || userKey.length() == 0)
			throw new IllegalArgumentException("Please give userKey");
		if (password == null || password.length() == 0)
			throw new IllegalArgumentException("Please give password");
		if(curUserId == null || curUserId.length() == 0)
			throw new IllegalArgumentException("Please give curUserId");

		// The layout is userId|userKey|md5, e.g. "u1" gives 2+1+32+1+32 = 68 characters. Neither
		// the id nor the key may contain '|', or the split in decryptUserKey will not yield three
		// parts.
		StringBuilder sb = new StringBuilder();
		//在密钥字符串中添加uid信息
		sb.append(curUserId).append ('|');
		sb.append(userKey).append('|');
		String md5 = md5(userKey);
		if (md5.equals("")) {
			throw new RuntimeException("can't get the md5 value of userKey");
		}
		sb.append(md5);
		String encodeStr = AesCipher.encrypt(sb.toString(), password);
		return encodeStr;
	}

	/**
	 * 使用用户密码解密userKey（密钥），并校验头部的uid信息及md5值
	 *
	 * @param encryptedKeyFromServer 从服务器端获取到的加密秘钥
	 * @param password 用户密码
	 * @return 解密后的userKey，校验失败时返回空串
	 */
	public static String decryptUserKey(String encryptedKeyFromServer, String password, String curUserId) {
		if (encryptedKeyFromServer == null || encryptedKeyFromServer.length() == 0)
			throw new IllegalArgumentException("Please give encryptedKeyFromServer");
		if (password == null || password.length() == 0)
			throw new IllegalArgumentException("Please give password");
		if(curUserId == null || curUserId.length() == 0)
			throw new IllegalArgumentException("Please give curUserId");

		String str = AesCipher.decrypt(encryptedKeyFromServer, password);
		if ("".equals(str)) {
			return "";
		}
		// The pipe is escaped because split takes a regular expression. Trailing empty fields are
		// dropped, so text ending in "|" yields fewer than three parts and is rejected.
		String[] arrStr = str.split("\\|");
		if (arrStr.length != 3) {
			return "";
		}
		if(!curUserId.equals(arrStr[0])) {
			return "";
		}
		String userKey = arrStr[1];
		String md5Str = arrStr[2];
		if(!md5(userKey).equals(md5Str)) {
			return "";
		}
		return arrStr[1];
	}

	/**
	 * Hex-encodes the 16-byte digest as 32 characters. It returns an empty string only when no MD5
	 * instance could be obtained.
	 */
	public static String md5(String str){
		MessageDigest md5 = null;
		String signature = "";
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			Log.e("SecurityUtils", "NoSuchAlgorithmException", e);
		} catch (UnsupportedEncodingException e) {
			Log.e("SecurityUtils", "UnsupportedEncodingException", e);
		}
		if (md5 == null) {
			return signature;
		}
		byte[] hashedByteArray = md5.digest();
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hashedByteArray.length; i++) {
			// 0xFF & maps the signed byte to 0..255, so -1 becomes "ff". A one-digit result such
			// as "a" gets a leading zero, so each byte takes two characters.
			if (Integer.toHexString(0xFF & hashedByteArray[i]).length() == 1) {
				sb.append("0").append(Integer.toHexString(0xFF & hashedByteArray[i]));
			} else {
				sb.append(Integer.toHexString(0xFF & hashedByteArray[i]));
			}
		}
		signature = sb.toString();
		return signature;
	}

	/**
	 * Runs one generate, encrypt and decrypt round trip, printing each result.
	 */
	public static void main(String[] args) {
		
		String userKey = UserKeyCodec.genUserKey();
		System.out.println(userKey);
		String curUserId = "290536";
		String encryptedKey = UserKeyCodec.encryptUserKey(userKey, "123456", curUserId);
		System.out.println(encryptedKey);
		String decryptedKey = UserKeyCodec.decryptUserKey(encryptedKey, "123456", curUserId);
		System.out.println(decryptedKey);
	}

}
