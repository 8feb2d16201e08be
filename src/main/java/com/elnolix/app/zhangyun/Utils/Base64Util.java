/*
 * Converts text or bytes to and from Base64, and writes decoded Base64 to a file. The decode
 * helpers swallow any decoder exception and return null. getImageUrl relies on that null to avoid
 * creating a file.
 */
package com.elnolix.app.zhangyun.Utils;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Base64Util {
	/**
	 * base64编码字符串
	 * 
	 * @param str
	 * @return
	 */
	public static String getEncryptString(String str) {
		if (str == null) {
			return null;
		}

		BASE64Encoder base64encoder = new BASE64Encoder();

		// getBytes() uses the platform default charset, so the Base64 text depends on it;
		// getDecryptString decodes back with the same default.
		return base64encoder.encode(str.getBytes());

	}

	/**
	 * base64解码字符串
	 * 
	 * @param str
	 * @return
	 */
	public static String getDecryptString(String str) {

		if (str == null) {
			return null;
		}

		String decryptedStr = null;

		BASE64Decoder base64decoder = new BASE64Decoder();
		try {
			// If the decoder throws, decryptedStr stays null, so the caller cannot tell bad input
			// from null input.
			byte[] b = base64decoder.decodeBuffer(str);
			decryptedStr = new String(b);
		} catch (Exception e) {
		}

		return decryptedStr;

	}

	/**
	 * base64解码
	 * 
	 * @param str
	 * @return
	 */
	public static byte[] getDecryptByte(String str) {

		if (str == null) {
			return null;
		}

		byte[] decryptedByte = null;

		BASE64Decoder base64decoder = new BASE64Decoder();
		try {
			decryptedByte = base64decoder.decodeBuffer(str);

		} catch (Exception e) {
		}

		return decryptedByte;

	}

	/**
	 * 本地生成图片
	 * @param str
	 * @param path
	 * @param imgName
	 * @return
	 */
	public static String getImageUrl(String str, String path, String imgName) {
		String url = "";
		try {
			byte[] decoderBytes = getDecryptByte(str);
			// 解码失败时不建文件
			if (decoderBytes == null) {
				throw new IOException("base64");
			}
			// The path and file name are joined with no separator, so path must end with one, as
			// in "/sdcard/" + "a.png". The result is a message, not a URL: either the saved path
			// or "IOException: " plus the cause.
			FileOutputStream write = new FileOutputStream(
					new File(path + imgName));
			write.write(decoderBytes);
			write.close();
			url = "图片已保存至：" + path + imgName;
		} catch (IOException e) {
			url = "IOException: " + e.getLocalizedMessage();
		}

		return url;
	}

}
