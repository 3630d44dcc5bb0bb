/*
 * Keeps a local SQLite table recording files from web storage services, prunes it by last access,
 * and answers whether a given path is already recorded. getInstance builds the manager, whose
 * constructor installs the shared static dbHelper that each query method opens and closes around
 * its own statement. isExistWebFile splits a path into folder, name and extension for hasWebFile,
 * which prunes with deleteOldEntries before a case-insensitive lookup. deleteFile resolves a row
 * id through findFileId before deleting it.
 */
package com.privenex.filemanager.database.web;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.privenex.base.CMLog;
import com.privenex.base.file.FileListItem;
import com.privenex.porting.PLSQLiteDatabase;
import com.privenex.porting.PLSQLiteOpenHelper;
import com.privenex.porting.db.DBColumn;
import com.privenex.porting.db.DBColumnType;
import com.privenex.porting.db.DBTable;

public class WebFileManager {
    /**
     * Volatile so threads that skip the lock in getInstance still see a fully built instance.
     */
    public static volatile WebFileManager   instance = null;
    /**
     * Static and replaced by every constructor call, so all instances share the helper created
     * last.
     */
    public static WebFileDBHelper           dbHelper = null;

    /**
     * findFileId returns -2 when the query throws, -1 when no row matches, otherwise the matching
     * _id.
     */
    private static final int                DUPLICATE_CHECK_ERROR = -2;
    private static final int                DUPLICATE_CHECK_NOTDUP = -1;
    private static final int                MAX_KEEPING_FILE_COUNT = 4096;

    /**
     * Inner class, so it is created through an enclosing WebFileManager; these column names must
     * match the literals written into the outer class's SQL strings.
     */
    public class WebFileDBHelper extends PLSQLiteOpenHelper {
        public static final int     WEB_FILE_DB_VERSION             = 3;
        public static final String  WEB_FILE_DB_NAME                = "PrivenexWebStorageFiles.db";
        public static final String  WEB_FILE_TABLE_NAME             = "WebFiles";
        public static final String  WEB_FILE_DB_FIELD_PKEY          = "_id";
        public static final String  WEB_FILE_DB_FIELD_SERVICE       = "serviceType";
        public static final String  WEB_FILE_DB_FIELD_USERID        = "userId";
        public static final String  WEB_FILE_DB_FIELD_FILEID        = "fileId";
        public static final String  WEB_FILE_DB_FIELD_PARENT_FILEID = "parentFileId";
        public static final String  WEB_FILE_DB_FIELD_SOURCE        = "contentSrc";
        public static final String  WEB_FILE_DB_FIELD_ISFOLDER      = "isFolder";
        public static final String  WEB_FILE_DB_FIELD_ISFAVORITE    = "isFavorite";
        public static final String  WEB_FILE_DB_FIELD_PATH          = "path";
        public static final String  WEB_FILE_DB_FIELD_NAME          = "name";
        public static final String  WEB_FILE_DB_FIELD_EXT           = "ext";
        public static final String  WEB_FILE_DB_FIELD_WEBEXT        = "webExt";
        public static final String  WEB_FILE_DB_FIELD_SIZE          = "size";
        public static final String  WEB_FILE_DB_FIELD_DATE_MODIFIED = "updateTime";
        public static final String  WEB_FILE_DB_FIELD_DATE_ACCESSED = "accessTime";     // for Sort and determine maximum number of files to keep

        public WebFileDBHelper(Context context) {
            super(context, WEB_FILE_DB_NAME, null, WEB_FILE_DB_VERSION);
        }

        @Override
        public DBTable getTable() {
            // Flags are stored as INTEGER columns, sizes and times as LONG columns.
            return new DBTable(WEB_FILE_TABLE_NAME
                    , new DBColumn(WEB_FILE_DB_FIELD_SERVICE, DBColumnType.INTEGER)
                    , new DBColumn(WEB_FILE_DB_FIELD_USERID , DBColumnType.TEXT)
                    , new DBColumn(WEB_FILE_DB_FIELD_FILEID , DBColumnType.TEXT)
                    , new DBColumn(WEB_FILE_DB_FIELD_PARENT_FILEID , DBColumnType.TEXT)
                    , new DBColumn(WEB_FILE_DB_FIELD_SOURCE , DBColumnType.TEXT)
                    , new DBColumn(WEB_FILE_DB_FIELD_ISFOLDER  , DBColumnType.INTEGER)
                    , new DBColumn(WEB_FILE_DB_FIELD_ISFAVORITE, DBColumnType.INTEGER)
                    , new DBColumn(WEB_FILE_DB_FIELD_PATH, DBColumnType.TEXT)
                    , new DBColumn(WEB_FILE_DB_FIELD_NAME, DBColumnType.TEXT)
                    , new DBColumn(WEB_FILE_DB_FIELD_EXT, DBColumnType.TEXT)
                    , new DBColumn(WEB_FILE_DB_FIELD_WEBEXT, DBColumnType.TEXT)
                    , new DBColumn(WEB_FILE_DB_FIELD_SIZE, DBColumnType.LONG)
                    , new DBColumn(WEB_FILE_DB_FIELD_DATE_MODIFIED, DBColumnType.LONG)
                    , new DBColumn(WEB_FILE_DB_FIELD_DATE_ACCESSED, DBColumnType.LONG)
            );
        }
    }//WebFileDBHelper

    /**
     * The outer check skips the lock once the instance exists; the inner one stops two threads
     * that both saw null from building two managers. The context is used only on the first call.
     */
    public static WebFileManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WebFileManager.class) {
                if (instance == null) {
                    instance = new WebFileManager(context);
                }
            }
        }

        return instance;
    }

    public WebFileManager(Context context) {
        WebFileManager.dbHelper = new WebFileDBHelper(context);
    }

    /**
     * Matches all eight identifying fields exactly and case-sensitively; contentSrc, flags, size
     * and times are not compared. With several matches the first row's _id is returned.
     */
    public final synchronized int findFileId(final FileListItem child, final String userId) {
        int id = DUPLICATE_CHECK_ERROR;
        final String QUERY = "SELECT * "
                                + "  FROM WebFiles "
                                + "WHERE serviceType= ? "
                                + "   AND userId = ? "
                                + "   AND fileId = ? "
                                + "   AND parentFileId = ? "
                                + "   AND path = ? "
                                + "   AND name = ? "
                                + "   AND ext = ? "
                                + "   AND webExt = ? ";
        // String.valueOf turns a null userId into the text "null", so it matches only rows storing
        // that text; the order follows the placeholders above.
        final String[] args = {
                String.valueOf(child.serviceType),
                String.valueOf(userId),
                String.valueOf(child.fileId),
                String.valueOf(child.parentFileId),
                String.valueOf(child.path),
                String.valueOf(child.name),
                String.valueOf(child.ext),
                String.valueOf(child.webExt)
        };

        PLSQLiteDatabase db = null;

        try {
            db = WebFileManager.dbHelper.getReadableDatabaseEx();
            try (Cursor c = db.rawQuery(QUERY, args)) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    id = c.getInt(getColumnIndex(c, WebFileDBHelper.WEB_FILE_DB_FIELD_PKEY));
                } else {
                    id = DUPLICATE_CHECK_NOTDUP;
                }
            }
        } catch(Exception e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            // Runs on success and failure alike, so every call leaves the helper and database
            // closed and the next call reopens them.
            if(WebFileManager.dbHelper != null)
                WebFileManager.dbHelper.close();

            if (db != null) {
                db.close();
            }
        }

        return id;
    }

    /**
     * Builds the clause appended to hasWebFile's query: with an extension, two placeholders
     * matching ext or webExt case-sensitively; with an empty one, no placeholders and both columns
     * required empty. ext must not be null, since equals is called on it.
     */
    public final String getExtCondition(String ext) {
        final String query =
                            "AND ("
                            +"          ext = ? "
                            +"      OR           webExt = ?)";
        final String condition =
                            "AND ext = \"\""
                            +"AND webExt = \"\"";
        return ext.equals("") || ext.length() == 0 ? condition : query;
    }

    public final int getColumnIndex(Cursor cursor, String field) {
        return (cursor == null) ? -1 : cursor.getColumnIndex(field);
    }

    public final synchronized boolean hasWebFile(int serviceType, String userId, String path, String name, String ext) {
        boolean isExistWebFile = false;
        // LOWER on both sides makes service, user, path and name comparisons case-insensitive, so
        // "/Docs" matches "/docs".
        final String QUERY = "SELECT * "
                            +"  FROM WebFiles "
                            +" WHERE LOWER(serviceType) = LOWER(?) "
                            +"   AND LOWER(userId) = LOWER(?) "
                            +"   AND LOWER(path) = LOWER(?) "
                            +"   AND LOWER(name) = LOWER(?) ";
        // the extension condition adds two placeholders only when an extension is given
        final String[] args = ext.equals("") || ext.length() == 0
                ? new String[] { String.valueOf(serviceType), String.valueOf(userId), String.valueOf(path), String.valueOf(name) }
                : new String[] { String.valueOf(serviceType), String.valueOf(userId), String.valueOf(path), String.valueOf(name), ext, ext };

        // Pruning before every lookup means a row beyond the kept limit is deleted before it could
        // be found.
        deleteOldEntries();

        PLSQLiteDatabase db = null;

        try {
            db = WebFileManager.dbHelper.getReadableDatabaseEx();
            // Errors are logged and reported as false, the same as no match.
            try (Cursor c = db.rawQuery(QUERY + getExtCondition(ext), args)) {
                if (c.moveToNext()) {
                    isExistWebFile = true;
                }
            }
        } catch(Exception e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            if(WebFileManager.dbHelper != null)
                WebFileManager.dbHelper.close();

            if (db != null) {
                db.close();
            }
        }

        return isExistWebFile;
    }

    /**
     * Does nothing when no row matches or the lookup fails; findFileId closes its connection
     * before the writable one is opened here.
     */
    public synchronized void deleteFile(final FileListItem item, final String userId) {
        final int id = findFileId(item, userId);
        if (id == DUPLICATE_CHECK_NOTDUP || id == DUPLICATE_CHECK_ERROR) {
            return;
        }

        String QUERY = "DELETE "
                        +"  FROM WebFiles "
                        +" WHERE _id=" + id;

        PLSQLiteDatabase db = null;

        try {
            db = WebFileManager.dbHelper.getWritableDatabaseEx();
            db.execSQL(QUERY);
        } catch(Exception e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            if(WebFileManager.dbHelper != null)
                WebFileManager.dbHelper.close();

            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Keeps the MAX_KEEPING_FILE_COUNT rows with the highest accessTime and deletes the rest;
     * SQLite sorts NULLs lowest, so rows without accessTime are dropped first once the table
     * exceeds the limit.
     */
    public final synchronized void deleteOldEntries() {
        final String QUERY = "DELETE "
                            +"  FROM WebFiles "
                            +" WHERE _id NOT IN "
                            +"      (SELECT _id "
                            +"        FROM WebFiles "
                            +"        ORDER BY accessTime DESC LIMIT " + MAX_KEEPING_FILE_COUNT + ")";
        PLSQLiteDatabase db = null;

        try {
            db = WebFileManager.dbHelper.getWritableDatabaseEx();
            db.execSQL(QUERY);
        } catch(Exception e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            if(WebFileManager.dbHelper != null)
                WebFileManager.dbHelper.close();

            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Null, empty and the root "/" return false without a query.
     */
    public boolean isExistWebFile(int serviceType, String userId, String path) {
        if (path == null || path.length() == 0 || path.equals("/")) {
            return false;
        }

        String ext = "";
        String name = "";
        String pathTemp = path;
        // Example: "/docs/report.pdf" gives lastIndex 5, name "report.pdf" and folder "/docs";
        // "notes.txt" has no slash, so the folder becomes "".
        int lastIndex = path.lastIndexOf("/");
        if (lastIndex < 0) {
            name = pathTemp;
            pathTemp = "";
        } else {
            name = pathTemp.substring(lastIndex + 1);
            pathTemp = pathTemp.substring(0, lastIndex);
            // A file directly under root, such as "/a.txt", leaves an empty prefix, stored back as
            // "/".
            if (pathTemp == null || pathTemp.length() == 0) {
                pathTemp = "/";
            }
        }

        lastIndex = name.lastIndexOf(".");
        // The dot must not be first, so ".bashrc" keeps its full name, and must lie within the
        // last five characters: "report.pdf" has its dot at 6, length 10, 6 >= 5, giving "pdf";
        // "file.backup" has its dot at 4, below 6, so no extension.
        if (lastIndex > 0 && lastIndex >= name.length() - 5){
            ext = name.substring(lastIndex + 1);
            // A trailing dot, as in "a.", gives an empty extension and leaves the name "a."
            // unchanged.
            if (ext.length() != 0) {
                name = name.substring(0, lastIndex);
            }
        }

        return hasWebFile(serviceType, userId, pathTemp, name, ext);
    }
}
