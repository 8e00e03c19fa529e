/*
 * Exercises changing the coach's head photo from the album under Robolectric. setUp stores an
 * image URL that StubServer already holds. The test picks the album option and answers the
 * GET_CONTENT request with a cache file holding that upload's bytes. It then waits for the stored
 * URL to change and checks the new URL against the coach record and the stub's uploads.
 */
package com.norvino.xcbteacher.ui.Activity;

import static com.norvino.xcbteacher.ui.Activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** Change my photo, picked from the album. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoDetailTest {

    private static final String SEED_HEAD = "http://127.0.0.1:81/uploads/head_1001.png";

    @Before
    public void setUp() {
        loggedIn();
        // Seeding a known URL gives the wait below a value to move away from.
        Storage.setHeadImageUrl(SEED_HEAD);
    }

    @Test
    public void changePhotoFromAlbum() throws Exception {
        UserInfoDetailActivity info = start(UserInfoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoDetailActivity.class));
        assertEquals(COACH_PHONE, text(info, R.id.owner_phone));

        info.findViewById(R.id.owner_header_layout).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.photo_option_drawer).getVisibility());
        ListView options = info.findViewById(R.id.lv_photo_item);
        assertEquals("从相册选择", ((TextView) options.getAdapter().getView(0, null, options)).getText().toString());
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        assertEquals("image/*", album.getType());

        // The picked file reuses the seeded upload's bytes, so the activity receives real image
        // data.
        byte[] png = StubServer.upload(SEED_HEAD);
        File picked = new File(info.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(png);
        }
        // The result carries a file Uri of the cache copy as the album's answer.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        waitUntil(() -> !Storage.getHeadImageUrl().equals(SEED_HEAD));
        String url = Storage.getHeadImageUrl();
        assertEquals(url, StubServer.state().coach().get("headimageurl").getAsString());
        // A non-null result shows that the new URL names an upload the stub server holds.
        assertNotNull(StubServer.upload(url));
        assertEquals("图片上传成功", toast());
    }
}
