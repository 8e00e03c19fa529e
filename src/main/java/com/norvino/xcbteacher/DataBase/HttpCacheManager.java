/*
 * Wraps HttpCacheDb in a singleton that keeps one cache row per url. Writing deletes the existing
 * rows for a url before inserting, and reading returns the stored content only when a row for that
 * exact url was found.
 */
package com.norvino.xcbteacher.DataBase;

public class HttpCacheManager {

    private static HttpCacheManager mInstance;

    /**
     * Static, yet it is set in the private constructor, so it holds HttpCacheDb's singleton only
     * once getInstance has run.
     */
    private static HttpCacheDb mHttpCacheDb;

    public synchronized static HttpCacheManager getInstance() {
        if (mInstance == null) {
            mInstance = new HttpCacheManager();
        }
        return mInstance;
    }

    private HttpCacheManager() {
        mHttpCacheDb = HttpCacheDb.getInstance();
    }

    public String readCache(String keyword) {
        String[] cache = mHttpCacheDb.search(keyword);
        // A non-null cache[1] means a row matched, and that also filled cache[0], so the equals
        // call gets a value. With no match, the method returns null.
        if (cache[1] != null && cache[0].equals(keyword)) {
            return cache[1];
        } else {
            return null;
        }
    }

    /**
     * @param url       网址
     * @param content   json串
     * @param timestamp 时间戳
     * @param status    0不可删除，1可删除
     */
    public void addCache(String url, String content, String timestamp, int status) {
        // Deleting first leaves just the new row for this url, so search returns it.
        mHttpCacheDb.delete(url);
        mHttpCacheDb.add(url, content, timestamp, status);
    }

    private void deleteCache(String keyword) {
        mHttpCacheDb.delete(keyword);
    }

}
