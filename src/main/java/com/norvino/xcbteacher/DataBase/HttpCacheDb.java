/*
 * Persists HTTP response bodies keyed by url in the httpcache SQLite table through a lazily
 * created singleton built on BaseDb's open helper. Each row holds the url, the returned content, a
 * timestamp string and a flag: 0 keeps the entry and 1 lets deletebyFlag purge it. Neither add
 * method checks for an existing row, so a caller that wants one row per url must call delete
 * first, as HttpCacheManager.addCache does. Lookups give null slots or a null timestamp rather
 * than throwing when nothing matches or a query fails.
 */
package com.norvino.xcbteacher.DataBase;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.norvino.xcbteacher.common.BaseDb;
import com.norvino.xcbteacher.util.LogUtil;

public class HttpCacheDb extends BaseDb {
	private static HttpCacheDb mHttpCacheDb;

	private final static String TAG = "HttpCacheDb";

	private HttpCacheDb() {
	}

	public static synchronized HttpCacheDb getInstance() {
		if (mHttpCacheDb == null) {
			mHttpCacheDb = new HttpCacheDb();
		}
		return mHttpCacheDb;
	}
	
	/**
	 * 增加网络缓存
	 * @param url 网络请求的url
	 * @param content 对应返回的json串
	 * @param timestamp 时间戳
	 * @param status 0不可删除，1可删除
	 */
	public void add(String url,String content,String timestamp, int status) {

		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		try {
			String sql = "insert into httpcache(url, content,time,flag) values(?, ? ,?,?)";
			LogUtil.d(TAG, "insertads");
			db.execSQL(sql, new Object[] { url, content, timestamp, status });

		} catch (Exception e) {
			LogUtil.d(TAG, "Exception in add:" + e.getMessage());
		}
	}

	/**
	 * Always stores flag 0, so entries added this way survive deletebyFlag.
	 */
	public void add(String url,String content,String timestamp) {

		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		try {
			String sql = "insert into httpcache(url, content,time,flag) values(?, ? ,?,?)";
			db.execSQL(sql, new Object[] { url, content, timestamp, 0 });
		} catch (Exception e) {
			LogUtil.d(TAG, "Exception in add:" + e.getMessage());
		}
	}

	public void delete(String url) {
		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		try {
			db.execSQL("delete from httpcache where url=?", new String[] { url });
		} catch (Exception e) {
			LogUtil.d(TAG, "Exception in delete:" + e.getMessage());
		}

	}

	/**
	 * Returns four slots: url, content, time and flag. They all stay null when no row matches. If
	 * several rows share the url, the loop keeps the values of the last row.
	 */
	public String[] search(String url) {
		SQLiteDatabase db = getMyDbOpenHelperInstance().getReadableDatabase();
		Cursor cursor = null;
		String mCacheInfo[] = new String[4];
		try {
			cursor = db.rawQuery("select url,content,time,flag from httpcache where url = ?",
					new String[] { url });

			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					mCacheInfo[0] = cursor.getString(0);
					mCacheInfo[1] = cursor.getString(1);
					mCacheInfo[2] = cursor.getString(2);
					// The flag is turned into text to fit the String array, so 1 becomes "1".
					mCacheInfo[3] = cursor.getInt(3)+"";
				}
			}
			cursor.close();
		} catch (Exception e) {
			LogUtil.d(TAG, "Exception in update:" + e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return mCacheInfo;
	}

	/**
	 * Returns null when no row matches; if several rows share the url, the last row's time wins.
	 */
	public String searchTimestamp(String url) {
		SQLiteDatabase db = getMyDbOpenHelperInstance().getReadableDatabase();
		Cursor cursor = null;
		String timestamp = null;
		try {
			cursor = db.rawQuery("select time from httpcache where url = ?",
					new String[] { url });
			while (cursor.moveToNext()) {
				timestamp = cursor.getString(0);
			}
			cursor.close();
		} catch (Exception e) {
			LogUtil.e(TAG, "Exception in update:" + e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return timestamp;
	}

	/**
	 * Counts all rows of both flag values, and returns 0 when the query fails.
	 */
	public synchronized int getCount() {
		int count = 0;
		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		String sql = "select count(*) from httpcache ";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
			LogUtil.d(TAG, "Exception in getCount:" + e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * 清除可删除的缓存信息
	 */
	public void deletebyFlag() {
		// Removes only flag 1 rows. Only SQLException is caught here, so any other runtime
		// exception reaches the caller.
		try {
			SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
			db.execSQL("delete from httpcache where flag=1");
		} catch (SQLException e) {
			LogUtil.d(TAG, "Exception in deletebyFlag:" + e.getMessage());
		}
	}
}
