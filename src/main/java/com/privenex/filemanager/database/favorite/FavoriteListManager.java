/*
 * Keeps a list of favorite files in the FavoriteFiles SQLite table and mirrors it in a static
 * in-memory map keyed by absolute path. Callers get the shared instance through getInstance, whose
 * constructor creates the static database helper, and that helper's constructor installs an empty
 * cache. The insert entry points look a row up first: a negative sentinel means error or no match,
 * and any other value is the row's _id, which selects an update instead of an insert. Each
 * database method opens the database from the shared helper and closes both in its finally block.
 * syncCacheDataFromDB trims the table to the newest entries and then rebuilds the cache from it.
 */
package com.privenex.filemanager.database.favorite;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.privenex.base.CMLog;
import com.privenex.base.file.FileListItem;
import com.privenex.filemanager.database.FmFavoriteDbHelper;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLSQLiteDatabase;
import com.privenex.util.FileUtils;

import java.io.File;
import java.util.HashMap;

public class FavoriteListManager {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * built instance to another thread.
     */
    public static volatile FavoriteListManager instance = null;
    public static FavoriteFileDBHelper dbHelper;
    private static final String RFM_LOGTAG = "FavoriteFileMgr";
    /**
     * Maps an absolute file path to its favorite item; it is replaced with a new empty map
     * whenever a FavoriteFileDBHelper is constructed.
     */
    public static HashMap<String, FileListItem> fileListCache;
    /**
     * Row limit kept by trimFavorites; rows beyond the 255 most recently accessed are deleted.
     */
    private static final int MAX_KEEPING_FILE_COUNT = 255;

    /**
     * Lookup results: these two negative codes mean "no matching row" and "query failed"; any
     * other result is the matching row's _id.
     */
    private static final int DUPLICATE_CHECK_NOTDUP = -1;
    private static final int DUPLICATE_CHECK_ERROR = -2;

    /**
     * Inner helper whose construction also resets the shared cache, so creating the singleton
     * starts with an empty map until syncCacheDataFromDB fills it.
     */
    public class FavoriteFileDBHelper extends FmFavoriteDbHelper {

        public FavoriteFileDBHelper(Context context) {
            super(context);
            setFileListCache( new HashMap<String, FileListItem>() );
        }
    }

    /**
     * Replaces the static cache reference and returns the same map that was passed in.
     */
    public static HashMap setFileListCache(HashMap listCache){
        fileListCache = listCache;
        return fileListCache;
    }

    /**
     * Only the first call's context is used to build the helper; later calls return the existing
     * instance whatever context they pass.
     */
    public static FavoriteListManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FavoriteListManager.class) {
                if (instance == null) {
                    instance = new FavoriteListManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Creates no helper, so an instance made this way depends on the static dbHelper set by an
     * earlier constructor call.
     */
    public FavoriteListManager() {
    }

    public FavoriteListManager(Context context) {
        dbHelper = new FavoriteFileDBHelper(context);
    }

    /**
     * Adds a local file as a favorite, or refreshes its size and access time if a favorite row
     * already exists; a lookup error only logs and changes nothing.
     */
    public void InsertFileInfoToDB(String fullPath) {
        PLFile file = new PLFile(fullPath);
        int duplicateResult = checkDuplicateFile(file);

        if (duplicateResult == DUPLICATE_CHECK_ERROR) {
            CMLog.e(RFM_LOGTAG, "checkDuplicateFile error");
        } else if (duplicateResult == DUPLICATE_CHECK_NOTDUP) {
            insertNewFile(file);
        } else {
            updateFileInfo(file, duplicateResult);
        }
    }

    /**
     * Same insert-or-update flow for a record described by its arguments; a null parent id is
     * stored as an empty string, and the storage name is always "Local".
     */
    public void InsertFileInfoToDB(String fullPath, long size, long updateTime, int type, String storageId, String fileId, String parentFileId, String contentSrc) {
        String parentId = parentFileId == null ? "" : parentFileId;
        int duplicateResult = getFavoriteId(fullPath, "Local", storageId);

        if (duplicateResult == DUPLICATE_CHECK_ERROR) {
            CMLog.e(RFM_LOGTAG, "checkDuplicateFile error");
        } else if (duplicateResult == DUPLICATE_CHECK_NOTDUP) {
            insertNewRecord(fullPath, size, updateTime, storageId, "Local", fileId, parentId, contentSrc);
        } else {
            updateRecord(fullPath, size, updateTime, storageId, "Local", duplicateResult);
        }
    }

    /**
     * Returns the _id of a favorite row for this file, or NOT_DUP when no row matches or the first
     * match fails dbHelper.isFavorite. It returns ERROR if opening or querying fails. For example,
     * "/sdcard/Doc/a.txt" is looked up with parent "/sdcard/Doc" in both rootSeparator forms and
     * filename "a.txt".
     */
    public final synchronized int checkDuplicateFile(PLFile file) {
        PLSQLiteDatabase db = null;
        int returnValue = DUPLICATE_CHECK_ERROR;
        String filePath = file.getAbsolutePath();
        try {
            db = dbHelper.getReadableDatabaseEx();
            // Both forms of the parent folder produced by rootSeparator (true and false) are
            // matched together with the file name, so a row stored in either form is found.
            String parentPath = filePath.substring(0, filePath.lastIndexOf("/"));
            try ( Cursor cursor = db.query("FavoriteFiles", null, "(path = ? OR path = ?) AND filename = ?",
                    new String[] { FileUtils.rootSeparator(parentPath, true), FileUtils.rootSeparator(parentPath, false), file.getName() }, null, null, null) ) {
                // Only the first matching row is examined, so if several rows match, any later
                // ones have no effect on the result.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    if ( dbHelper.isFavorite(cursor) ) {
                        returnValue = cursor.getInt(getColumnIndex(cursor, "_id"));
                    } else {
                        returnValue = DUPLICATE_CHECK_NOTDUP;
                    }
                } else {
                    returnValue = DUPLICATE_CHECK_NOTDUP;
                }
            }
            catch (Exception e)
            {
                // An exception inside the query leaves returnValue at DUPLICATE_CHECK_ERROR.
                CMLog.trace(e.getStackTrace());
            }
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());

        }finally {
            if (dbHelper != null) dbHelper.close();
            if (db != null) db.close();
        }
        return returnValue;
    }

    /**
     * Splits at the last slash and matches the exact stored path with no rootSeparator variants,
     * e.g. "/sdcard/a.txt" gives path "/sdcard" and filename "a.txt", while "/a.txt" gives an
     * empty path.
     */
    public final synchronized int getFavoriteIdByPath(String fullPath) {
        int returnValue = DUPLICATE_CHECK_ERROR;
        int position = fullPath.lastIndexOf("/");
        String path = fullPath.substring(0, position);
        String filename = fullPath.substring(position + 1);
        PLSQLiteDatabase db = null;

        try {
            db = dbHelper.getReadableDatabaseEx();
            try ( Cursor cursor = db.query("FavoriteFiles", null, "path = ? AND filename = ?", new String[] { path, filename }, null, null, null) ) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
					returnValue = cursor.getInt(getColumnIndex(cursor, "_id"));
                } else {
                    returnValue = DUPLICATE_CHECK_NOTDUP;
                }
            }
            catch (Exception e) {
                CMLog.trace(e.getStackTrace());
            }
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            if (dbHelper != null) dbHelper.close();
            if (db != null) db.close();
        }
        return returnValue;
    }

    /**
     * Like getFavoriteIdByPath, but a root-level path maps to "/" and a path with no slash maps to
     * "" with the whole string as filename. For example, "/a.txt" looks up path "/" and filename
     * "a.txt". The storage arguments are not part of the query.
     */
    public final synchronized int getFavoriteId(String fullPath, String storageName, String storageId) {
        int returnValue = DUPLICATE_CHECK_ERROR;
        int position = fullPath.lastIndexOf("/");
        String path = ""; String filename = "";
        if ( position < 0 ) {
        } else if( position == 0 ) {
            path = "/";
        } else {
            path = fullPath.substring(0, position);
        }

        filename = fullPath.substring(position+1);
        PLSQLiteDatabase db = null;

        try {
            db = dbHelper.getReadableDatabaseEx();
            try ( Cursor cursor = db.query("FavoriteFiles", null, "path = ? AND filename = ?", new String[] { path, filename }, null, null, null) ) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
		    returnValue = cursor.getInt(getColumnIndex(cursor, "_id"));
                } else {
                    returnValue = DUPLICATE_CHECK_NOTDUP;
                }
            }
            catch (Exception e) {
                CMLog.trace(e.getStackTrace());
            }
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            if (dbHelper != null) dbHelper.close();
            if (db != null) db.close();
        }
        return returnValue;
    }

    /**
     * The cache entry is removed before the lookup, so it disappears even when no row is found or
     * the lookup fails.
     */
    public void deleteFile(String fullPath) {
        // cache remove
        fileListCache.remove(fullPath);

        int id = getFavoriteIdByPath(fullPath);
        if (id == DUPLICATE_CHECK_NOTDUP || id == DUPLICATE_CHECK_ERROR)
            return;
        PLSQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabaseEx();
            // The id here is always an _id returned by the lookup, because both sentinel values
            // return early.
            String query = "DELETE FROM FavoriteFiles WHERE _id=" + id;
            db.execSQL(query);
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            if (dbHelper != null) dbHelper.close();
            if (db != null) db.close();
        }
    }

    /**
     * Same delete flow, but uses getFavoriteId, so a root-level file is found under path "/".
     */
    public void deleteFile(String fullPath, int type, String storageId) {
        // cache remove
        fileListCache.remove(fullPath);

        int id = getFavoriteId(fullPath, "Local", storageId);
        if (id == DUPLICATE_CHECK_NOTDUP || id == DUPLICATE_CHECK_ERROR)
            return;
        PLSQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabaseEx();
            String query = "DELETE FROM FavoriteFiles WHERE _id=" + id;
            db.execSQL(query);
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            if (dbHelper != null) dbHelper.close();
            if (db != null) db.close();
        }
    }

    /**
     * Returns -1 for a null cursor as well as for a column the cursor lacks.
     */
    public final int getColumnIndex(Cursor cursor, String tag){
        int ret = -1;

        if( cursor == null ) {
            ret = -1;
        } else {
            ret = cursor.getColumnIndex(tag);
        }

        return ret;
    }

    /**
     * Inserts a row for a local file, taking size and modification time from disk and the current
     * time as last access. The storage and remote-id columns are stored as empty strings and
     * drm_type as 0. The new item is then added to the cache.
     */
    public final void insertNewFile(PLFile file) {
        PLSQLiteDatabase db = null;
        String query = "";
        try {
            db = dbHelper.getWritableDatabaseEx();

            String fileName = file.getName();

            String filePath = file.getPath();
            int pos = filePath.lastIndexOf("/");
            String path = filePath.substring(0, pos);

            long size = file.length();
            long updateTime = file.lastModified();
            long accessTime = System.currentTimeMillis();

            int drm_type = 0;

            // The VALUES list has no column names, so its order must match the table's column
            // order: a null _id, then filename, path, five text columns, size, modified time,
            // access time and drm_type.
            query = "INSERT INTO FavoriteFiles VALUES ( null, " + sqlLiteral(fileName) + ", " + sqlLiteral(path) + ", " + sqlLiteral("") + ", " + sqlLiteral("") + ", " + sqlLiteral("") + ", " + sqlLiteral("") + ", " + sqlLiteral("") + ", "
                    + size + ", " + updateTime + ", " + accessTime + ", " + drm_type + ");";
            db.execSQL(query);
            fileListCache.put(file.getAbsolutePath(), createFileListItem(fileName, path, "", "", "", "", "", size, updateTime, accessTime, drm_type));
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            if (dbHelper != null) dbHelper.close();
            if (db != null) db.close();
        }
    }

    /**
     * Inserts a row from the given values; the path and filename split follows the same rules as
     * getFavoriteId, so rows it writes can be found by that lookup. Unlike insertNewFile, it does
     * not add a cache entry.
     */
    public final void insertNewRecord(String fullPath, long size, long updateTime, String storageId, String storageName,String fileId, String parentFileId, String contentSrc) {
        PLSQLiteDatabase db = null;
        String query = "";
        try {
            db = dbHelper.getWritableDatabaseEx();

            int pos = fullPath.lastIndexOf("/");
            String path = ""; String filename = "";
            if ( pos < 0 ) {
            } else if( pos == 0 ) {
                path = "/";
            } else {
                path = fullPath.substring(0, pos);
            }
            filename = fullPath.substring(pos+1);
            long accessTime = System.currentTimeMillis();
            int drm_type = 0;
            query = "INSERT INTO FavoriteFiles VALUES ( null, " + sqlLiteral(filename) + ", " + sqlLiteral(path) + ", " + sqlLiteral(storageId) + ", "
                    + sqlLiteral(storageName) + ", " + sqlLiteral(fileId) + ", " + sqlLiteral(parentFileId) + ", " + sqlLiteral(contentSrc) + ", "
                    + size + ", " + updateTime + ", " + accessTime + ", " + drm_type + ");";
            db.execSQL(query);
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            if (dbHelper != null) dbHelper.close();
            if (db != null) db.close();
        }
    }

    /**
     * Quotes a value for inline SQL, doubling any embedded single quotes, so O'Neil becomes
     * 'O''Neil'. A null value becomes the quoted text 'null' because of String.valueOf.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Builds a cached favorite item; whether it is a folder is read from disk at path + "/" +
     * fileName.
     */
    public final FileListItem createFileListItem(String fileName, String filePath, String storageId, String storageName, String oneDriveId, String oneDriveParentId, String oneDriveContentSrc, long fileSize, long modifiedSecond, long accessSecondTime, int drmValue) {
        FileListItem item = new FileListItem();
        item.type = 1;
        item.isFolder = new PLFile(filePath+"/"+fileName).isDirectory();
        item.path = filePath;

        // Files split at the last dot, so "report.final.pdf" gives name "report.final" and ext
        // "pdf"; a name without a dot keeps an empty ext.
        int length = fileName.lastIndexOf(".");

        // Folders keep their full name even when it contains a dot.
        if ( item.isFolder ) {
            item.name = fileName;
            item.ext = "";
        } else {
            if (length != -1) {
                item.name = fileName.substring(0, length);
                item.ext = fileName.substring(length + 1);
            } else {
                item.name = fileName;
                item.ext = "";
            }
        }

        item.size = fileSize;
        item.updateTime = modifiedSecond;
        item.accessTime = accessSecondTime;
        item.isFavorite = true;
        return item;
    }

    // Keeps only the most recently accessed entries
    public final void trimFavorites() {
        PLSQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabaseEx();

            String sql = "DELETE FROM FavoriteFiles  WHERE _id NOT IN (SELECT _id   FROM FavoriteFiles   ORDER BY last_accessed DESC LIMIT "
                    + MAX_KEEPING_FILE_COUNT + ")";
            db.execSQL(sql);
        } catch (Exception | Error e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            if (dbHelper != null) dbHelper.close();
            if (db != null) db.close();
        }
    }

    /**
     * True only when checkDuplicateFile returns a row _id; a lookup error counts as not a
     * favorite.
     */
    public boolean isAddedFavorite(String fileFullPath) {
        PLFile file = new PLFile(fileFullPath);
        int isDup = checkDuplicateFile(file);
        if (isDup != DUPLICATE_CHECK_ERROR && isDup != DUPLICATE_CHECK_NOTDUP) {
            return true; //favorite
        }
        return false;
    }

    /**
     * Stores the file's current size and the current time as last access; the modification time is
     * written only to the cached item, not to the table.
     */
    public final void updateFileInfo(PLFile file, int id) {
        PLSQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabaseEx();
            long fileSize = file.length();
            long updateTimestamp = file.lastModified();
            long accesstime = System.currentTimeMillis();
            String query = "UPDATE FavoriteFiles " + "  SET size=" + fileSize + ", " + "last_accessed=" + accesstime + " WHERE _id=" + id;
            db.execSQL(query);

            // The cached item is changed in place and put back under the same absolute path as its
            // key.
            FileListItem item = fileListCache.get(file.getAbsolutePath());
            item.size = fileSize;
            item.updateTime = updateTimestamp;
            item.accessTime = accesstime;
            fileListCache.put(file.getAbsolutePath(), item);

        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            if (dbHelper != null) dbHelper.close();
            if (db != null) db.close();
        }
    }

    /**
     * Writes the given size and the current time as last access; the other arguments are not
     * written.
     */
    public final void updateRecord(String fullPath, long size, long updateTime, String storageId, String storageName,int id) {

        PLSQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabaseEx();
            long accesstime = System.currentTimeMillis();
            String query = "UPDATE FavoriteFiles " + "  SET size=" + size + ", " + "last_accessed=" + accesstime + " WHERE _id=" + id;
            db.execSQL(query);
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            if (dbHelper != null)                   dbHelper.close();
            if (db != null)db.close();
        }
    }


    /**
     * Rebuilds the cache from the table after trimming it, so the cache holds at most the rows
     * that survive trimFavorites.
     */
    public void syncCacheDataFromDB() {
        fileListCache.clear();
        trimFavorites();

        PLSQLiteDatabase db = null;

        try {
            db = dbHelper.getReadableDatabaseEx();
            // The pieces combine into "SELECT *   FROM FavoriteFiles  ORDER BY last_accessed ASC".
            String groupBy = "";
            StringBuilder sb = new StringBuilder(groupBy);
            sb.append("   FROM FavoriteFiles ");
            groupBy = sb.toString();

            sb = new StringBuilder(groupBy);
            sb.append(" ORDER BY last_accessed");
            sb.append(" ASC");
            groupBy = sb.toString();

            sb = new StringBuilder("SELECT ");

            sb.append("*");
            sb.append(groupBy);
            String sql = sb.toString();

            // Rows come oldest access first, so if two rows give the same absolute path, the more
            // recently accessed one overwrites the other in the cache.
            try( Cursor cursor = db.rawQuery(sql, null) ) {
                while(cursor.moveToNext()) {
                    String fileName = cursor.getString(getColumnIndex(cursor, "filename"));
                    String path = cursor.getString(getColumnIndex(cursor, "path"));
                    String storageId = cursor.getString(getColumnIndex(cursor, "storageid"));
                    String storageName = cursor.getString(getColumnIndex(cursor, "storagename"));
                    String oneDriveId = cursor.getString(getColumnIndex(cursor, "fileid"));
                    String oneDriveParentId = cursor.getString(getColumnIndex(cursor, "parent_fileid"));
                    String oneDriveContentSrc = cursor.getString(getColumnIndex(cursor, "contentsrc"));
                    long size = cursor.getLong(getColumnIndex(cursor, "size"));
                    long lastModified = cursor.getLong(getColumnIndex(cursor, "last_modified"));
                    long lastAccessed = cursor.getLong(getColumnIndex(cursor, "last_accessed"));
                    int drm_type = cursor.getInt(getColumnIndex(cursor, "drm_type"));

                    final FileListItem item = createFileListItem(fileName, path, storageId, storageName, oneDriveId, oneDriveParentId, oneDriveContentSrc, size, lastModified, lastAccessed, drm_type);

                    File file = new PLFile(item.getAbsolutePath());
                    // Rows with a non-empty storage id are cached without a disk check; rows
                    // without one are cached only while the file still exists.
                    if (storageId != null && storageId.length() != 0) {
                        fileListCache.put(file.getAbsolutePath(), item);
                    } else {
                        if (file.exists()) {
                            fileListCache.put(file.getAbsolutePath(), item);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // An exception while reading rows stops the loop and leaves the cache holding only
                // the rows read before it.
                CMLog.trace(e.getStackTrace());
            }
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            if( dbHelper != null ) dbHelper.close();
            if( db != null ) db.close();
        }
    }
}
