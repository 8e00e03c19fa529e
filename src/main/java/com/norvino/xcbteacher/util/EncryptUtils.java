/*
 * Holds two string transforms and RSA helpers. encrpty XORs each UTF-8 byte with key, spells the
 * result as two letters counted from 'A', and then Base64-encodes it. decrypt splits letter pairs
 * back into bytes, XORs them and Base64-decodes the result. The RSA methods load keys from asset
 * PEM files, encrypt or decrypt through RSAUtils with Base64Utils text encoding, and createSign
 * signs request parameters in sorted key order.
 */
package com.norvino.xcbteacher.util;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.TreeMap;

public final class EncryptUtils {

	private static int key = 873;

	public static final String encrpty(String oldstr) { // 加密方法
		String newStr = "";
		try {
			byte[] old = oldstr.getBytes("UTF-8");
			byte[] mNewBytes = new byte[old.length * 2];
			int index = 0;

			for (int i = 0; i < old.length; i++) {
				// Example: 'a' (97) XOR 873 is 776, so md is 8 and mz is 48, which are written as
				// 'I' and 'q'.
				int oldNum = old[i] ^ key;
				byte md = (byte) (oldNum % 16);
				byte mz = (byte) (oldNum / 16);
				mNewBytes[index++] = (byte) (md + (int) 'A');
				mNewBytes[index++] = (byte) (mz + (int) 'A');
			}
			newStr = new String(mNewBytes, "UTF-8");
			byte[] encodeByte = Base64.encode(newStr.getBytes(), Base64.NO_WRAP);
			newStr = new String(encodeByte);
			LogUtil.d("Encrypt", "oldstr:" + oldstr + ",newstr:" + newStr + "1234");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return newStr.trim();
	}

	public static final String decrypt(String newstr) { // 解密
		String oldStr = "";
		try {
			byte[] old = newstr.getBytes("UTF-8");
			int length = old.length;
			// Each byte takes two characters, so an input of odd length is rejected with "".
			if ((length % 2) != 0) {
				return "";
			}
			byte[] mOldBytes = new byte[length / 2];
			int index = 0;
			for (int i = 0; i < mOldBytes.length; i++) {
				int md = old[index++] - (int) 'A';
				int mz = (old[index++] - (int) 'A') * 16;
				mOldBytes[i] = (byte) ((md + mz) ^ key);
			}
			byte[] decodeByte = Base64.decode(new String(mOldBytes,"UTF-8"), Base64.NO_WRAP);
			oldStr = new String(decodeByte);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return oldStr;
	}
	
	/**
	 * 加载公钥
	 */
	public static PublicKey loadPublicKey(Context ctx) {
		try {
			return RSAUtils.loadPublicKey(ctx.getResources().getAssets().open("rsa_public_key.pem"));

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure to open or parse the key file is logged and gives null.
		return null;

	}

	/**
	 * 加载私钥
	 */
	public static PrivateKey loadPrivateKey(Context ctx) {
		try {
			return RSAUtils.loadPrivateKey(ctx.getResources().getAssets().open("pkcs8_privatekey.pem"));

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure to open or parse the key file is logged and gives null.
		return null;

	}

	public static String encryptRSA(String tobeSign, PublicKey publicKey) {
		
		return Base64Utils.encode(RSAUtils.encryptData(tobeSign.getBytes(), publicKey));
	}

	/**
	 * 解密
	 * 
	 * @param cipherText
	 *            密文
	 * @return
	 */
	public static String decrptyRSA(String cipherText, PrivateKey privateKey) {
		// Base64解码加密后的字符串
		byte[] bt = RSAUtils.decryptData(Base64Utils.decode(cipherText), privateKey);

		return new String(bt);
	}

	public static String createSign(Context ctx, HashMap<String, String> params) {
		// 私钥对象
		PrivateKey privatekey = loadPrivateKey(ctx);
		// TreeMap sorts the keys, so the signed string does not depend on HashMap iteration order.
		String data = StringUtil.paramstoString(new TreeMap<String, String>(params));
		return RSASignature.sign(data, privatekey, "UTF-8");
	}

}
