/*
 * Stores and reads a user's collected tabloid items in the collecttabloid SQLite table through a
 * lazily created singleton that gets its database from BaseDb's open helper. insertCollectTabloid
 * calls selectTabloidById first, so each collectid is stored at most once. The two list queries
 * map each row back into a DrivingTabloidBean by column position, while updates and deletes find
 * their rows by collectid. Writes and list queries catch and log exceptions rather than throwing,
 * so a caller sees failure only as a missing row or an empty list.
 */
package com.norvino.xcbteacher.DataBase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvino.xcbteacher.common.BaseDb;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.ui.bean.DrivingTabloidBean;
import com.norvino.xcbteacher.util.LogUtil;

import java.util.ArrayList;

public class CollectTabloidDb extends BaseDb {
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static CollectTabloidDb sCollectTabloidDb;

	private final static String TAG = "collectTabloidDb";

	private CollectTabloidDb() {
		super();
	}

	/**
	 * Synchronized so two threads making the first call at the same moment cannot each build an
	 * instance.
	 */
	public static synchronized CollectTabloidDb getInstance() {
		if (sCollectTabloidDb == null)
			sCollectTabloidDb = new CollectTabloidDb();
		return sCollectTabloidDb;
	}

	public void insertCollectTabloid(DrivingTabloidBean bean) {
		String summary = bean.getSummary();
		String modifytime = bean.getModifytime();
		String title = bean.getTitle();
		String headimage = bean.getHeadimage();
		// Numeric bean fields become strings by concatenating with an empty string, so libraryid
		// 42 is bound as "42".
		String collectid = "" + bean.getLibraryid();
		String readamount = "" + bean.getReadamount();
		String libraryfavorityid = "" + bean.getLibraryfavoritiesid();
		String praiseamount = "" + bean.getPraiseamount();

		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		try {
			// Duplicate guard: if any row already has this collectid, nothing is inserted and no
			// error is raised.
			if (!selectTabloidById(bean.getLibraryid())) {
				String sql = "insert into collecttabloid (summary,modifytime,title,headimage,collectid,readamount,libraryfavorityid,praiseamount,userid) values(?,?,?,?,?,?,?,?,?)";
				// Each row is tagged with the logged-in user id, which is the value
				// selectCollectTabloid later filters on.
				db.execSQL(sql, new Object[]{summary, modifytime, title,
						headimage, collectid, readamount, libraryfavorityid,
						praiseamount,Storage.getLoginUserid()+""});
			}
		} catch (Exception e) {
			LogUtil.d(TAG, "Exception in add:" + e.getMessage());
		}
	}

	/**
	 * Removes every row with this collectid, whatever its userid; a collectid with no row changes
	 * nothing.
	 */
	public void deleteCollectTabloid(int collectid) {
		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		try {
			db.execSQL("delete from collecttabloid where collectid = ?",
					new String[]{"" + collectid});
		} catch (Exception e) {
			LogUtil.d(TAG, "Exception in add:" + e.getMessage());
		}
	}

	/**
	 * Returns true when at least one row, for any user, has this collectid.
	 */
	public boolean selectTabloidById(int collectid) {
		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"select * from collecttabloid where collectid = ?",
					new String[]{"" + collectid});
		} catch (Exception e) {
			LogUtil.d(TAG, "Exception in add:" + e.getMessage());
		}
		boolean found = cursor.getCount() != 0;
		cursor.close();
		return found;
	}

	public ArrayList<DrivingTabloidBean> selectCollectTabloidByFavorityId(
			int favorityId) {
		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		Cursor cursor = null;
		ArrayList<DrivingTabloidBean> tabloids = new ArrayList<DrivingTabloidBean>();
		try {
			cursor = db.rawQuery(
					"select * from collecttabloid where libraryfavorityid = ?",
					new String[]{"" + favorityId});
			cursor.getCount();
			// Column 0 is skipped. Columns 1 to 8 follow the insert order, so the stored collectid
			// is read back into libraryid and libraryfavorityid into libraryfavoritiesid.
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					DrivingTabloidBean tabloid = new DrivingTabloidBean();
					tabloid.setSummary(cursor.getString(1));
					tabloid.setModifytime(cursor.getString(2));
					tabloid.setTitle(cursor.getString(3));
					tabloid.setHeadimage(cursor.getString(4));
					// Numeric values were bound as text on insert and are read back here with
					// getInt.
					tabloid.setLibraryid(cursor.getInt(5));
					tabloid.setReadamount(cursor.getInt(6));
					tabloid.setLibraryfavoritiesid(cursor.getInt(7));
					tabloid.setPraiseamount(cursor.getInt(8));
					tabloids.add(tabloid);
				}
			}
			cursor.close();
		} catch (Exception e) {
			LogUtil.e(TAG, "Exception in history score update:" + e.getMessage());
		} finally {
			// Closes the cursor when an exception skipped the close inside the try block.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// Empty, not null, when nothing matches or the query fails.
		return tabloids;
	}

	/**
	 * Same row mapping as selectCollectTabloidByFavorityId, but it selects every item tagged with
	 * the given user id.
	 */
	public ArrayList<DrivingTabloidBean> selectCollectTabloid(int userid) {
		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		Cursor cursor = null;
		ArrayList<DrivingTabloidBean> tabloids = new ArrayList<DrivingTabloidBean>();
		try {
			cursor = db.rawQuery(
					"select * from collecttabloid where userid = ?",
					new String[]{""+userid});
			cursor.getCount();
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					DrivingTabloidBean tabloid = new DrivingTabloidBean();
					tabloid.setSummary(cursor.getString(1));
					tabloid.setModifytime(cursor.getString(2));
					tabloid.setTitle(cursor.getString(3));
					tabloid.setHeadimage(cursor.getString(4));
					tabloid.setLibraryid(cursor.getInt(5));
					tabloid.setReadamount(cursor.getInt(6));
					tabloid.setLibraryfavoritiesid(cursor.getInt(7));
					tabloid.setPraiseamount(cursor.getInt(8));
					tabloids.add(tabloid);
				}
			}
			cursor.close();
		} catch (Exception e) {
			LogUtil.e(TAG, "Exception in history score update:" + e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return tabloids;
	}

	/**
	 * Moves collected items to another favority group; it matches on collectid alone, so it
	 * changes rows for every user.
	 */
	public void updateCollectTabloidFavorityId(int collectId,int fovorityId) {

		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		try {
			db.execSQL(
					"update collecttabloid set libraryfavorityid = ? where collectid = ?",
					new String[] { fovorityId + "", collectId + "", });
		} catch (Exception e) {
			LogUtil.e(TAG, "Exception in history score update:" + e.getMessage());
		}
	}

}
