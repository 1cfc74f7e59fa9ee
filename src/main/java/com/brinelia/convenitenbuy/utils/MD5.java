/*
 * Hashes a byte array with the platform's MD5 and hex-encodes the 16-byte digest.
 */
package com.brinelia.convenitenbuy.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要, 结果为 32 位小写十六进制文字。
 */
public class MD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
			char[] text = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// The mask undoes sign extension of negative bytes: byte 0xA3 gives a then 3,
				// written as a3.
				text[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				text[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(text);
		} catch (NoSuchAlgorithmException e) {
			// Every Java runtime has MD5.
			throw new IllegalStateException(e);
		}
	}
}
