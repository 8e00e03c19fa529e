/*
 * Loads RSA keys from PEM text and encrypts or decrypts byte arrays with RSA/ECB/PKCS1Padding.
 * Both loaders strip the PEM armor with readPem, Base64-decode the body and build the key through
 * KeyFactory. Public keys must be in X.509 form and private keys in PKCS#8 form, so a PKCS#1
 * private key fails to load. The cipher methods return null on any failure instead of throwing, so
 * callers must check the result.
 */
package com.norvino.xcbteacher.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    private static final String RSA = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 从 PEM 文件读取公钥
     */
    public static PublicKey loadPublicKey(InputStream in) throws Exception {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64Utils.decode(readPem(in)));
        return KeyFactory.getInstance(RSA).generatePublic(keySpec);
    }

    /**
     * 从 PEM 文件读取 PKCS8 私钥
     */
    public static PrivateKey loadPrivateKey(InputStream in) throws Exception {
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Utils.decode(readPem(in)));
        return KeyFactory.getInstance(RSA).generatePrivate(keySpec);
    }

    /**
     * 去掉 "-----" 开头的行，拼成一行 Base64
     */
    private static String readPem(InputStream in) throws Exception {
        // Reads as UTF-8, and closing the reader also closes the caller's stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // Every line starting with five dashes is skipped, both the BEGIN and END lines.
                // The remaining lines are trimmed and joined into one Base64 string with no line
                // breaks.
                if (!line.startsWith("-----")) {
                    sb.append(line.trim());
                }
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    /**
     * 公钥加密，失败返回 null
     */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 padding caps one call at the key size in bytes minus 11, so 117 bytes for a
            // 1024-bit key; longer input fails and returns null.
            return cipher.doFinal(data);
        } catch (Exception e) {
            LogUtil.e("RSAUtils", e.getMessage());
            return null;
        }
    }

    /**
     * 私钥解密，失败返回 null
     */
    public static byte[] decryptData(byte[] encryptedData, PrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // Input must be exactly one block of the key's size, such as 128 bytes for a 1024-bit
            // key; anything else fails and returns null.
            return cipher.doFinal(encryptedData);
        } catch (Exception e) {
            LogUtil.e("RSAUtils", e.getMessage());
            return null;
        }
    }
}
