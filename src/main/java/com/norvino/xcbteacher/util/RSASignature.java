/*
 * Signs text with an RSA private key using SHA1WithRSA and returns the signature as unwrapped
 * Base64, or null on failure.
 */
package com.norvino.xcbteacher.util;

import java.security.PrivateKey;
import java.security.Signature;

public class RSASignature {

    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * 私钥签名（SHA1WithRSA），返回 Base64 串；失败返回 null
     */
    public static String sign(String content, PrivateKey privateKey, String charset) {
        try {
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(privateKey);
            // The charset decides which bytes are signed, so the verifier must encode the text the
            // same way; an unknown charset name ends in the catch with null.
            signature.update(content.getBytes(charset));
            return Base64Utils.encode(signature.sign());
        } catch (Exception e) {
            LogUtil.e("RSASignature", e.getMessage());
            return null;
        }
    }
}
