/*
 * Checks each client-side encoding against its reverse in StubServer. encrpty decodes back to the
 * original, cipher text made with the bundled RSA public key decrypts, and the request sign
 * verifies against the parameters.
 */
package com.norvino.xcbteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norvino.xcbteacher.util.EncryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stubserver.StubServer;

/** The protocol encodings the server undoes: encrpty, RSA with the shipped keys, the request sign. */
@RunWith(RobolectricTestRunner.class)
public class EncryptTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void encrptyIsUndoneByTheServer() {
        assertEquals("13800000001", StubServer.decode(EncryptUtils.encrpty("13800000001")));
        // A symbol in the input must also survive the round trip.
        assertEquals("pass#123", StubServer.decode(EncryptUtils.encrpty("pass#123")));
    }

    @Test
    public void rsaFieldDecryptsWithTheServersPrivateHalf() {
        // The public key is loaded through the context, from the app's own resources.
        String cipher = EncryptUtils.encryptRSA("100.00", EncryptUtils.loadPublicKey(context));
        assertEquals("100.00", StubServer.decryptRSA(cipher));
    }

    @Test
    public void signVerifiesWithTheServersPublicHalf() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", "13800000001");
        params.put("fromappid", "teacher");
        params.put("type", "1");
        String sign = EncryptUtils.createSign(context, params);

        assertTrue(StubServer.verifySign(params, sign));
        // Changing one value after signing makes verification fail, so the sign covers the
        // parameter values and not only their names.
        params.put("phone", "13800000002");
        assertFalse(StubServer.verifySign(params, sign));
    }
}
