/*
 * Hex-encodes the MD5 digest of a string's bytes, read in the platform default charset, as two
 * lowercase characters per byte. The 16-byte digest therefore becomes 32 characters.
 */
package com.evrobex.app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 计算字符串的MD5值
	 * 
	 * @param text
	 * @return 32位小写十六进制字符串
	 */
	public static String md5(String text) {
		byte[] input = text.getBytes();
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(input);
			// 获得摘要
			byte[] digest = messageDigest.digest();
			// 把摘要转换成十六进制的字符串形式
			char str[] = new char[digest.length * 2];
			int k = 0;
			for (int i = 0; i < digest.length; i++) {
				byte byte0 = digest[i];
				// 高位的值的获取
				str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
				// 低位的值的获取
				str[k++] = HEX_DIGITS[byte0 & 0xf];
			}
			String s = new String(str);
			return s;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when MD5 is unavailable, in which case the caller gets null.
		return null;
	}

}
