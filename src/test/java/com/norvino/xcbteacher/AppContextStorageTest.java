/*
 * Checks that the server address read from the manifest flows into the SystemParams endpoint
 * constants. It also checks that Storage keeps the login profile until clearUserData empties it.
 */
package com.norvino.xcbteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.util.EncryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The application reads the server address from the manifest; Storage keeps the login profile. */
@RunWith(RobolectricTestRunner.class)
public class AppContextStorageTest {

    @Test
    public void baseUrlComesFromManifestAndFeedsSystemParams() {
        // The expected values come from the manifest used for these runs. The unread-count and
        // ad-log endpoints sit on other ports than baseUrl, so they are not simply baseUrl plus a
        // path.
        assertEquals("http://127.0.0.1:81", AppContext.getInstance().baseUrl);
        assertEquals("http://127.0.0.1:81/api_teacher/login/", SystemParams.LOGIN_TEACHER);
        assertEquals("http://127.0.0.1:90/getunreadcount", SystemParams.GET_UNREAD_COUNT);
        assertEquals("http://127.0.0.1:100/api/adeventlog", SystemParams.ADLOG);
    }

    @Test
    public void loginProfileIsKeptUntilClearUserData() {
        // what the login screen stores on success
        Storage.setLoginIdcard("110101198001010011");
        Storage.setKeyLoginCompanyname("阳光驾校");
        Storage.setLoginCorpcode(3);
        Storage.setLoginCorpcodeEncrpty(EncryptUtils.encrpty("3"));
        Storage.setLoginRealname("王教练");
        Storage.setLoginUserid(1024);
        Storage.setLoginUseridEncrpty(EncryptUtils.encrpty("1024"));
        Storage.setTeacherSex(1);
        Storage.setTeacherPhone("13800000001");
        Storage.setHeadImageUrl("http://127.0.0.1:81/uploads/head.png");
        Storage.setKeyUserToken("token-1");

        // isLoginedUser becomes true once the fields stored on a successful login are all set.
        assertTrue(Storage.isLoginedUser());
        assertEquals(1024, Storage.getLoginUserid());
        assertEquals("王教练", Storage.getLoginRealname());
        assertEquals("token-1", Storage.getKeyUserToken());

        Storage.clearUserData();

        // After clearing, string fields read back as "" and the int corp code reads back as 0,
        // never null, so callers can compare them without null checks.
        assertFalse(Storage.isLoginedUser());
        assertEquals("", Storage.getLoginIdcard());
        assertEquals("", Storage.getTeacherPhone());
        assertEquals("", Storage.getLoginRealname());
        assertEquals("", Storage.getLoginUseridEncrpty());
        assertEquals("", Storage.getHeadImageUrl());
        assertEquals("", Storage.getKeyUserToken());
        assertEquals(0, Storage.getLoginCorpcode());
    }
}
