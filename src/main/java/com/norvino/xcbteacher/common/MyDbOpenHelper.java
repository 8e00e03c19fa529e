/*
 * Creates and upgrades the app's local SQLite database. The schema holds a drafts table, a
 * collecttabloid table that the second step extends with counter and id columns, and an httpcache
 * table keyed by url with content, flag and time columns. A fresh database runs all three creation
 * steps in order, and an upgrade runs only the steps the old schema lacks.
 */
package com.norvino.xcbteacher.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvino.xcbteacher.util.LogUtil;

public class MyDbOpenHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this against the stored version to choose between onCreate and
     * onUpgrade.
     */
    private static final int DB_VERSION = 2;
    private static final String DB_FILE_NAME = "xcbteacher.db";
    private static final String TAG = "MyDbOpenHelper";

    public MyDbOpenHelper(Context context) {
        super(context, DB_FILE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d(MyDbOpenHelper.class.toString(), "creating settings table");

        // Order matters: createDb_v2 alters the collecttabloid table that createDb_v1 creates.
        createDb_v1(db);
        createDb_v2(db);
        createDb_v3(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion 1 gets the new columns and the cache table; oldVersion 2 gets only the cache
        // table; any other value changes nothing.
        if (oldVersion == 1) {
            createDb_v2(db);
            createDb_v3(db);
        }

        if (oldVersion == 2) {
            createDb_v3(db);
        }
    }

    private void createDb_v1(SQLiteDatabase db) {
        String draftTable = "create table IF NOT EXISTS roughdraft (\n"
                + "_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
                + "draftId varchar(10) not null default '',\n"
                + "time varchar(20) not null default '', \n"
                + "type INTEGER not null default 0, \n"
                + "content TEXT \n" + ");";
        String collecttable = "create table IF NOT EXISTS collecttabloid (\n"
                + "_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
                + "summary varchar(200) not null default '',\n"
                + "modifytime varchar(50) not null default '', \n"
                + "title varchar(100) not null default '', \n"
                + "headimage varchar(200) not null default '',\n"
                + "collectid INTEGER not null default 0\n" + ");";

        db.execSQL(draftTable);
        db.execSQL(collecttable);
    }

    private void createDb_v2(SQLiteDatabase db) {

        // ADD COLUMN has no IF NOT EXISTS form, so these statements may run only once per
        // database; a second run fails on the duplicate column.
        String readamout = "alter table collecttabloid add readamount INTERGER default 0";
        String libraryfavorityid = "alter table collecttabloid add libraryfavorityid INTERGER default -2";
        String praiseamount = "alter table collecttabloid add praiseamount INTERGER default 0";
        String userid = "alter table collecttabloid add userid INTERGER default 0";
        db.execSQL(readamout);
        db.execSQL(libraryfavorityid);
        db.execSQL(praiseamount);
        db.execSQL(userid);
    }

    private void createDb_v3(SQLiteDatabase db) {
        // IF NOT EXISTS lets this step run from both onCreate and onUpgrade without failing when
        // the table is already there.
        String httpcachesql = "create table IF NOT EXISTS httpcache (\n"
                + "_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
                + "url varchar(400) not null, \n"
                + "content text not null, \n"
                + "flag INTEGER default(0), \n"
                + "time varchar(100)\n" + ");";
        db.execSQL(httpcachesql);
    }

    private void createDb_v4(SQLiteDatabase db) {
        createTableForUser(db);
    }

    /**
     * userName, loginName, isAutoLogin and token have no default, so every insert must supply
     * them; userid and minpic fall back to 0 and ''.
     */
    private void createTableForUser(SQLiteDatabase db) {
        String httpcachesql = "create table IF NOT EXISTS Users (\n"
                + "_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
                + "userName varchar(50) not null, \n"
                + "loginName varchar(50) not null, \n"
                + "isAutoLogin int not null, \n"
                + "token varchar(500) not null,\n"
                + "userid int not null default 0,\n"
                + "minpic varchar(200) not null default '' \n" + ");";
        db.execSQL(httpcachesql);
    }
}
