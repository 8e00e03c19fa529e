/*
 * Stores drafts in the SQLite table roughdraft, keyed by draftId, with a type, a save-time string
 * and a JSON content column. Writers turn a FileUploader's image-and-text list into JSON with
 * Gson. Readers load every row newest first through getItems and rebuild FileUploader or
 * TrendsBean objects from it. All access goes through the one instance from getInstance and the
 * open helper from BaseDb. Every method catches its own exceptions and prints them instead of
 * throwing.
 */
package com.norvino.xcbteacher.DataBase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvino.xcbteacher.common.BaseDb;
import com.norvino.xcbteacher.ui.bean.DraftsEntity;
import com.norvino.xcbteacher.ui.bean.FileUploader;
import com.norvino.xcbteacher.ui.bean.PublishEntity;
import com.norvino.xcbteacher.ui.bean.TrendsBean;
import com.norvino.xcbteacher.util.DateTimeUtil;

import java.util.ArrayList;

/**
 * 草稿箱数据库
 */
public class RoughDraftDb extends BaseDb {

	/**
	 * Lazily created single instance; getInstance is synchronized so two threads cannot each
	 * create one.
	 */
	private static RoughDraftDb mRoughDraftDb;

	private RoughDraftDb() {
	}

	public static synchronized RoughDraftDb getInstance() {
		if (mRoughDraftDb == null) {
			mRoughDraftDb = new RoughDraftDb();
		}
		return mRoughDraftDb;
	}

	/**
	 * Saves a draft as a replace: the delete removes any row with the same draftId before the
	 * insert. Saving the same draftId twice therefore leaves one row, holding the newer content
	 * and a fresh time.
	 */
	private void addItem(String draftId, String content, int type) {
		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		try {
			// The zero-padded, year-first format makes string order match time order, which the
			// "order by time desc" queries rely on.
			String time = DateTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
			String sql = "delete from roughdraft where draftId=?";
			db.execSQL(sql, new String[] { draftId });
			sql = "insert into roughdraft(draftId,type,time,content) values(?,?,?,?)";
			db.execSQL(sql, new String[] { draftId, String.valueOf(type), time,
					content });// 插入
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * 插入数据
	 * 
	 * @param uploader
	 */
	public void adduploader(FileUploader uploader) {
		// A null uploader is ignored and the table is not touched.
		if (uploader != null) {
			// Only the image-and-text list goes into content; draftId and type get their own
			// columns, and getFileUploaderFromDb reads all three back the same way.
			addItem(uploader.getDraftId(), new Gson().toJson(uploader
					.getImageAndTextList()), uploader.getType());
		}
	}

	/**
	 * 删除草稿箱
	 * 
	 * @param id
	 */
	public void deleteItem(String id) {
		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		try {
			db.execSQL("delete from roughdraft where draftId=?",
					new String[] { id });
		} catch (Exception e) {
			System.out.println(e.toString());
		}

	}

	/**
	 * 更新数据库
	 * 
	 * @param uploader
	 */
	private void updateDb(FileUploader uploader) {
		RoughDraftDb mDraftDb = RoughDraftDb.getInstance();
		String content = new Gson().toJson(uploader.getImageAndTextList());
		mDraftDb.updateItem(uploader.getDraftId(), content);
	}

	/**
	 * 修改记录
	 * 
	 * @param itemId
	 * @param content
	 */
	public void updateItem(String itemId, String content) {
		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		String time = DateTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
		try {
			// Appending "" turns a null content or id into the text "null" instead of binding
			// null. If no row has this draftId, nothing changes and no row is inserted.
			db.execSQL("update roughdraft set content=? ,time=?  where draftId=?",
					new String[] { content + "", time, itemId + "" });
		} catch (Exception e) {
			System.out.println(e.toString());
		}

	}

	/**
	 * 获取数据库数量
	 * 
	 * @return
	 */
	public int getCount() {
		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		Cursor cursor = null;
		int totalCount = 0;
		try {
			// count(1) yields exactly one row, so the loop reads it once; totalCount stays 0 if
			// the query throws.
			String sql = "select count(1) from roughdraft ";
			cursor = db.rawQuery(sql, new String[] {});
			while (cursor.moveToNext()) {
				totalCount = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return totalCount;
	}

	public ArrayList<FileUploader> getFileUploaderFromDb() {
		ArrayList<FileUploader> trendslist = new ArrayList<FileUploader>();
		ArrayList<DraftsEntity> list = getItems();
		for (int i = 0; i < list.size(); i++) {
			DraftsEntity db_draft = list.get(i);
			FileUploader bean = new FileUploader();
			bean.setType(db_draft.getType());
			bean.setDraftId(db_draft.getId());
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
			// PublishEntity objects rather than maps.
			ArrayList<PublishEntity> imageAndTextList = gson.fromJson(
					db_draft.getContent(),
					new TypeToken<ArrayList<PublishEntity>>() {
					}.getType());
			bean.setImageAndTextList(imageAndTextList);
			trendslist.add(bean);
		}

		return trendslist;
	}

	public DraftsEntity getItem(String id) {
		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		DraftsEntity object = new DraftsEntity();
		Cursor cursor = null;
		try {
			String sql = "select draftId,type,time,content from roughdraft where draftId=? " +
					"order by time desc";
			cursor = db.rawQuery(sql, new String[] { id });
			// With no matching row the caller gets a new, unfilled entity rather than null. If
			// several rows matched, each one overwrites the fields, so the last one wins; under
			// "time desc" that is the oldest.
			while (cursor.moveToNext()) {
				object.setId(cursor.getString(0));
				object.setType(cursor.getInt(1));
				object.setTime(cursor.getString(2));
				object.setContent(cursor.getString(3));
			}
			cursor.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return object;
	}

	public ArrayList<DraftsEntity> getItems() {
		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		ArrayList<DraftsEntity> list = new ArrayList<DraftsEntity>();
		Cursor cursor = null;
		DraftsEntity object;
		try {
			// Newest drafts come first, sorted by the text time column.
			String sql = "select draftId,type,time,content from roughdraft order by time desc";
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				object = new DraftsEntity();
				object.setId(cursor.getString(0));
				object.setType(cursor.getInt(1));
				object.setTime(cursor.getString(2));
				object.setContent(cursor.getString(3));
				list.add(object);
			}
			cursor.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return list;
	}

	public ArrayList<TrendsBean> getTreadsBeanFromDb() {
		ArrayList<TrendsBean> trendslist = new ArrayList<TrendsBean>();
		ArrayList<DraftsEntity> list = getItems();
		for (int i = 0; i < list.size(); i++) {
			DraftsEntity db_draft = list.get(i);
			TrendsBean bean = new TrendsBean();
			bean.setPublishtime(db_draft.getTime());
			bean.setDraftId(db_draft.getId());
			bean.setTrendtype(String.valueOf(db_draft.getType()));
			// Every rebuilt TrendsBean gets source "0", and the draft's integer type as a string
			// trend type.
			bean.setSource(String.valueOf(0));
			Gson gson = new Gson();
			ArrayList<PublishEntity> imageAndTextList = gson.fromJson(
					db_draft.getContent(),
					new TypeToken<ArrayList<PublishEntity>>() {
					}.getType());
			bean.setPublishEntities(imageAndTextList);
			trendslist.add(bean);
		}

		return trendslist;
	}

	/**
	 * 删除所有的草稿箱
	 */
	public void deleteAllDrafts() {
		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		try {
			// Removes every row but keeps the table.
			db.execSQL("delete from roughdraft");
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

}
