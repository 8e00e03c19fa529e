/*
 * Exercises the local database tables through their singleton DAOs: the HTTP response cache,
 * collected articles and saved drafts. Each test writes and then reads back. It checks that
 * repeated writes replace rather than duplicate, that rows are scoped to their key or user, and
 * that deletes take effect.
 */
package com.norvino.xcbteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvino.xcbteacher.DataBase.CollectTabloidDb;
import com.norvino.xcbteacher.DataBase.HttpCacheManager;
import com.norvino.xcbteacher.DataBase.RoughDraftDb;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.DrivingTabloidBean;
import com.norvino.xcbteacher.ui.bean.FileUploader;
import com.norvino.xcbteacher.ui.bean.PicBean;
import com.norvino.xcbteacher.ui.bean.PublishEntity;
import com.norvino.xcbteacher.ui.bean.TrendsBean;
import com.norvino.xcbteacher.util.StringUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The tables MyDbOpenHelper creates, through the first commit's DAOs. */
@RunWith(RobolectricTestRunner.class)
public class LocalDbTest {

    @Test
    public void httpCacheKeepsTheNewestResponsePerUrl() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("page", "startpage"));
        params.add(new BasicNameValuePair("appid", "teacher"));
        // The key is built the same way NetworkHelper builds GET addresses, so it matches what the
        // app stores.
        String url = StringUtil.urlBuilder(SystemParams.GETRESOURCELISTBYPAGE, params);

        HttpCacheManager.getInstance().addCache(url, "{\"code\":0,\"data\":1}", "1", 0);
        // A second addCache for the same address replaces the first, so readCache returns the
        // newest body.
        HttpCacheManager.getInstance().addCache(url, "{\"code\":0,\"data\":2}", "2", 0);

        assertEquals("{\"code\":0,\"data\":2}", HttpCacheManager.getInstance().readCache(url));
        // Changing a single query value produces a different key with no cache entry, because the
        // key is the whole address including its parameters.
        params.set(0, new BasicNameValuePair("page", "article"));
        assertNull(HttpCacheManager.getInstance().readCache(
                StringUtil.urlBuilder(SystemParams.GETRESOURCELISTBYPAGE, params)));
    }

    @Test
    public void collectedTabloidIsListedForItsUserOnce() {
        // The insert records the user id held in Storage at that moment, and the list below is
        // read for user 7.
        Storage.setLoginUserid(7);
        DrivingTabloidBean bean = new DrivingTabloidBean();
        bean.setLibraryid(12);
        bean.setTitle("科目二倒车入库");
        bean.setSummary("要点");
        bean.setModifytime("2024-05-01");
        bean.setHeadimage("http://127.0.0.1:81/uploads/a.png");
        bean.setReadamount(30);
        bean.setLibraryfavoritiesid(5);
        bean.setPraiseamount(4);
        CollectTabloidDb db = CollectTabloidDb.getInstance();
        db.insertCollectTabloid(bean);
        // Inserting the same bean twice must still leave only one row.
        db.insertCollectTabloid(bean);

        ArrayList<DrivingTabloidBean> list = db.selectCollectTabloid(7);
        assertEquals(1, list.size());
        DrivingTabloidBean row = list.get(0);
        assertEquals("科目二倒车入库", row.getTitle());
        assertEquals("要点", row.getSummary());
        assertEquals("2024-05-01", row.getModifytime());
        assertEquals(12, row.getLibraryid());
        assertEquals(30, row.getReadamount());
        assertEquals(5, row.getLibraryfavoritiesid());
        assertEquals(4, row.getPraiseamount());
        // A different user id sees none of user 7's rows.
        assertTrue(db.selectCollectTabloid(8).isEmpty());

        // Deletion is keyed by libraryid, and afterwards selectTabloidById reports the article as
        // absent.
        db.deleteCollectTabloid(12);
        assertFalse(db.selectTabloidById(12));
    }

    @Test
    public void draftIsSavedOncePerIdAndListed() {
        RoughDraftDb db = RoughDraftDb.getInstance();
        // Clears earlier rows so that the count below starts from zero.
        db.deleteAllDrafts();
        FileUploader uploader = new FileUploader();
        uploader.setDraftId("d1");
        uploader.setType(1);
        PublishEntity text = new PublishEntity();
        text.setType(0);
        text.setContent("今天练车");
        PublishEntity pic = new PublishEntity();
        pic.setType(1);
        PicBean image = new PicBean();
        image.setUrl("/sdcard/a.jpg");
        image.setPicwidth(720);
        pic.setImage(image);
        ArrayList<PublishEntity> entities = new ArrayList<PublishEntity>();
        entities.add(text);
        uploader.setImageAndTextList(entities);
        // The first save holds only the text entity.
        db.adduploader(uploader);
        entities.add(pic);
        // The second save uses the same draft id and the same list object, which now also holds
        // the picture. It replaces the row instead of adding one, and the checks below read the
        // two entities from this second save.
        db.adduploader(uploader);

        assertEquals(1, db.getCount());
        FileUploader saved = db.getFileUploaderFromDb().get(0);
        assertEquals("d1", saved.getDraftId());
        assertEquals(1, saved.getType());
        assertEquals("今天练车", saved.getImageAndTextList().get(0).getContent());
        assertEquals("/sdcard/a.jpg", saved.getImageAndTextList().get(1).getImage().getUrl());
        assertEquals(720, saved.getImageAndTextList().get(1).getImage().getPicwidth());
        // The same row, read as a TrendsBean, carries the draft id and both entities.
        TrendsBean trend = db.getTreadsBeanFromDb().get(0);
        assertEquals("d1", trend.getDraftId());
        assertEquals(2, trend.getPublishEntities().size());

        db.deleteItem("d1");
        assertEquals(0, db.getCount());
    }
}
