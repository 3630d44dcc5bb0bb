/*
 * Owns the SQLite table behind DSMCreatTimeManager, with one row per registered document holding
 * its path, creation and modification times, DRM flag and last-access time (recentdoc). Rows are
 * found and changed by exact filepath match. Paths placed into SQL text are quoted by doubling
 * each single quote through replaceEscaped. Callers read cursors by position, so the column order
 * in onCreate (_id 0, filepath 1, createtime 2, lastmodified 3, isDrm 4, recentdoc 5) must stay as
 * it is.
 */
package com.lantatro.dsmobile.custom;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lantatro.DSforMobileSDK.utils.DSMLog;
import com.lantatro.dsmobile.utils.DSMLogs;

public class DSMCreateTimeListDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "filelistDB.db";
    private static final String TABLE_NAME = "filelist";
    public String tag = "DSMCreateTimeListDBHelper";
    public Context context;

    /**
     * Schema version handed to SQLiteOpenHelper; raising it makes the framework call onUpgrade,
     * which drops every row.
     */
    public static int dbVersion = 1;

    public DSMCreateTimeListDBHelper(Context context) {
        super(context, DB_NAME, null, dbVersion);
        this.context = context;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * filepath has no UNIQUE constraint, so inserting a path twice leaves two rows; setFileToDB
     * looks the path up before inserting.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create Table
        db.execSQL("CREATE TABLE " + TABLE_NAME
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," + "filepath TEXT not null,"
                + "createtime LONG not null," + "lastmodified LONG not null," + "isDrm INTEGER not null," + "recentdoc LONG not null)");
    }

    /**
     * Data is not migrated: the table is dropped and rebuilt empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drop and recreate table
        db.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Same drop and rebuild, callable directly; DSMCreatTimeManager.setOnUpdate uses it.
     */
    public void onUpgrade(SQLiteDatabase db) {

        DSMLogs.i(context, tag, "onUpgrade()!");
        db.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Stamps recentdoc with the current time, so a new row counts as just accessed. Failures are
     * logged and swallowed, and the insert result, -1 on failure, is only logged.
     */
    public void insertData(String filePath, long createtime, long lastmodified, int isDrm){
        try {
            SQLiteDatabase db = getWritableDatabase();

            // ContentValues binds the value, so the path is stored unescaped
            ContentValues values = new ContentValues();
            values.put("filepath", filePath);
            values.put("createtime", createtime);
            values.put("lastmodified", lastmodified);
            values.put("isDrm", isDrm);
            values.put("recentdoc", System.currentTimeMillis());
            long insertVal = db.insert(TABLE_NAME, null, values);

            DSMLogs.d(context, tag,  "insertData() Complete Write DB Result : " + insertVal + " filepath :" + filePath);
        } catch (Exception e) {
            e.printStackTrace();
            DSMLog.i(context, tag, Log.getStackTraceString(e));
            DSMLogs.e(context, tag, "insertData() Error Write DB!" + e);
        }
    }

    /**
     * Returns every column of the rows with this exact path, or null if the query throws. For
     * example, /Download/it's.pdf becomes where filepath = '/Download/it''s.pdf'.
     */
    public Cursor selectData(String whereSt) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "SELECT * FROM " + TABLE_NAME + " where filepath = \'" + replaceEscaped(whereSt, "\'", "\'\'") + "\'";
            cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
            DSMLog.i(context, tag, Log.getStackTraceString(e));
            DSMLogs.e(context, tag, "selectData() Error Select DB!" + e);
            return null;
        }

        return cursor;
    }

    /**
     * Same columns in the same order as SELECT *, so positional reads match selectData.
     * getWritableDatabase sits outside the try, so a failure to open the database reaches the
     * caller.
     */
    public Cursor selectAllData() {

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.query(TABLE_NAME, new String[]{"_id", "filepath", "createtime", "lastmodified", "isDrm", "recentdoc"}, null, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            DSMLog.i(context, tag, Log.getStackTraceString(e));
            DSMLogs.e(context, tag, "selectAllData() Exception " + e);
            return null;
        }

        return cursor;
    }

    /**
     * Matches on filepath despite the parameter name and removes every row with that path; returns
     * true when at least one row went.
     */
    public boolean deleteData(String _id) {
        boolean result = false;
        try {

            int isDelete = getWritableDatabase().delete(TABLE_NAME, "filepath = \'" + replaceEscaped(_id, "\'", "\'\'") + "\'", null);

            if (isDelete > 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DSMLog.i(context, tag, Log.getStackTraceString(e));
            DSMLogs.e(context, tag, "deleteData() Error deleteData!" + e);
        }

        return result;
    }

    /**
     * Also refreshes recentdoc, while createtime is left as it was.
     */
    public void updateLastModified(String filepath, long lastModified) {
        try {

            SQLiteDatabase db = getWritableDatabase();

            filepath = replaceEscaped(filepath, "\'", "\'\'");


            ContentValues values = new ContentValues();
            values.put("lastmodified", lastModified);
            values.put("recentdoc", System.currentTimeMillis());

            db.update(TABLE_NAME, values, "filepath = \'" + filepath + "\'", null);

            DSMLogs.d(context, tag, "updateLastModified() Complete Update DB complete!!");
        } catch (Exception e) {
            e.printStackTrace();
            DSMLog.i(context, tag, Log.getStackTraceString(e));
            DSMLogs.e(context, tag, "updateLastModified() Error Update LastModified DB!" + e);
        }
    }

    // 최근 접근 갱신
    public void updateRecentAccess(String filepath) {
        try {

            SQLiteDatabase db = getWritableDatabase();
            filepath = replaceEscaped(filepath, "\'", "\'\'");

            ContentValues values = new ContentValues();
            values.put("recentdoc", System.currentTimeMillis());

            db.update(TABLE_NAME, values, "filepath = \'" + filepath + "\'", null);

            DSMLogs.d(context, tag, "updateRecentAccess() Complete Update Recent complete!!");
        } catch (Exception e) {
            e.printStackTrace();
            DSMLog.i(context, tag, Log.getStackTraceString(e));
            DSMLogs.e(context, tag, "updateRecentAccess() Error Update LastModified DB!" + e);
        }
    }

    /**
     * Backslash-escapes every punctuation character in both strings so replaceAll takes the quote
     * pattern and its doubled replacement literally instead of as regex syntax; it's becomes
     * it''s.
     */
    public final String replaceEscaped(String contents, String targetString, String replaceString) {
        String result = contents.replaceAll(targetString.replaceAll("(\\p{Punct})", "\\\\$1"), replaceString.replaceAll("(\\p{Punct})", "\\\\$1"));
        return result;
    }

    /**
     * getWritableDatabase opens the database if it is not already open, so close may open it only
     * to close it.
     */
    @Override
    public void close() {
        getWritableDatabase().close();
    }


    // 최근 접근 순으로 재배열 DB
    public Cursor selectRecentAllData() {

        // Newest recentdoc first; null if the query throws.
        try {
            SQLiteDatabase db = getWritableDatabase();
            String sql = "SELECT * FROM " + TABLE_NAME + " order by recentdoc DESC";
            final Cursor cursor = db.rawQuery(sql, null);

            return cursor;
        } catch (Exception e) {
            e.printStackTrace();
            DSMLog.i(context, tag, Log.getStackTraceString(e));
            DSMLogs.e(context, tag, "selectRecentAllData() Error Select DB!" + e);
            return null;
        }
    }
}
