/*
 * Keeps a table of recently opened documents, RecentFiles, using short-lived database helpers.
 * Each operation opens its own helper and database handle, runs one query or statement, and closes
 * both in a finally block, so no connection state is shared between calls. Inserts first look for
 * an existing row, either by the full _data path or by the directory and filename pair. They then
 * add a row or refresh the found row's size, times and, in the second form, its file ids. Reading
 * trims the table to the newest rows by last_accessed, then builds list items, skipping local rows
 * whose file no longer exists.
 */
package com.privenex.filemanager.database.recent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privenex.base.CMLog;
import com.privenex.base.file.FileListItem;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.filemanager.database.RecentFileDBHelper;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLSQLiteDatabase;
import com.privenex.util.FileUtils;

import java.util.ArrayList;

/**
 * Shared as a lazy singleton through getInstance, but the constructor is public too; instances
 * hold no fields of their own, so any instance works on the table through the same helper class.
 */
public class RecentFileManager
{   
    private static final String RFM_LOGTAG = "RecentFileMgr";
    
    /**
     * Returned by the lookups when an exception stopped them before a result was set; callers log
     * it or return without writing.
     */
    private static final int DUPLICATE_CHECK_ERROR  = -2;
    /**
     * Returned when the query ran but matched no row, which tells the insert methods to add a new
     * row; any other lookup result is the matching row's _id.
     */
    private static final int DUPLICATE_CHECK_NOTDUP = -1;
    
    /**
     * Caps how many items getRecentFiles hands out; it reads the same configured count as the
     * limit below.
     */
    private static final int MAX_PROVIDING_FILE_COUNT = CMModelDefine.RecentConfig.MAX_RECENT_COUNT();
    /**
     * Number of rows, newest by last_accessed, that trimRecentFiles keeps in the table.
     */
    private static final int MAX_KEEPING_FILE_COUNT = CMModelDefine.RecentConfig.MAX_RECENT_COUNT();

    /**
     * Declared volatile so that the double-checked locking in getInstance never lets another
     * thread see a partly built object.
     */
    public static volatile RecentFileManager instance = null;
    
    public static RecentFileManager getInstance()
    {
        // The outer check skips the lock once the instance exists; the inner check, under the
        // lock, stops two threads that both saw null from creating two instances.
        if( null == instance )
        {
            synchronized( RecentFileManager.class )
            {
                if( null == instance )
                    instance = new RecentFileManager();
            }
        }
        
        return instance;
    }
    
    public RecentFileManager()
    {
        // Do Nothing
    }
    
    /**
     * 최근 문서 리스트 테이블에 파일을 Insert
     * @param context
     * @param path
     */
    public void InsertFileInfoToDB(Context context, String path)
    {
        // With the recent-file database turned off in the configuration, nothing is recorded and
        // no lookup is made.
        if(!B2BConfig.USE_RecentFileDB()){
            return;
        }
        
        // When B2BConfig.isBlackBerryApp() is true, only paths starting with the browser root path
        // are recorded; any other path returns silently.
        if( B2BConfig.isBlackBerryApp() && !path.startsWith(CMDefine.OfficeDefaultPath.getBrowserRootPath()))
            return;
        
        PLFile clFile = new PLFile(path);
        
        // The lookup result chooses one of three branches: an error is only logged, no match
        // inserts a new row, and any other value is the _id of the row to refresh.
        int nChkDupResult = this.checkDuplicateFile(context, clFile);
        if(nChkDupResult == DUPLICATE_CHECK_ERROR)
        {
            CMLog.e(RFM_LOGTAG, "checkDuplicateFile error");
        }
        else if(nChkDupResult == DUPLICATE_CHECK_NOTDUP)
        {
            this.insertFileEntry(context, clFile);
        }
        else
        {
            this.updateFileAccess(context, clFile, nChkDupResult);
        }
    }

    /**
     * 현재 입력된 파일이 이미 테이블에 등록된 문서인지 검색
     */
    public final int checkDuplicateFile(Context context, PLFile clFile)
    {
        // Starts at the error value, so an exception anywhere below leaves the method returning
        // DUPLICATE_CHECK_ERROR.
        int nPrimaryKey = DUPLICATE_CHECK_ERROR;
        RecentFileDBHelper clDBHelper = new RecentFileDBHelper(context);
        String strPath = clFile.getPath();
        PLSQLiteDatabase clSQLiteDB = null;
        
        // Two placeholders let one query match either form of the path, so a stored row is found
        // whichever form it was saved with.
        String strSelection = "_data" + " = ?" + " OR _data" + " = ?";
        
        try
        {
            //Search
            clSQLiteDB = clDBHelper.getReadableDatabaseEx();
            
            // The two arguments are the forms FileUtils.rootSeparator returns for true and for
            // false, filling the two placeholders of the selection.
            String saSelectArg[] = new String[]{ FileUtils.rootSeparator(strPath, true), FileUtils.rootSeparator(strPath, false) };
            Cursor Cursor = clSQLiteDB.query( "RecentFiles", null, strSelection, saSelectArg, null, null, null );
            
            try
            {
                // When several rows match, only the first row's _id is returned and the rest are
                // ignored.
                if(Cursor.getCount() <= 0)
                {
                    nPrimaryKey = DUPLICATE_CHECK_NOTDUP;
                }
                else
                {
                    Cursor.moveToFirst();
                    nPrimaryKey = Cursor.getInt( getColumnIndex(Cursor, "_id" ) );
                }
            }
            finally
            {
                // The inner finally closes the cursor even when reading _id throws, before the
                // outer catch logs the exception.
                Cursor.close();
            }
        }
        catch (Exception e)
        {
            CMLog.trace(e.getStackTrace());
        }
        finally
        {
            // The helper and the handle are closed on every path; the null check covers an open
            // that failed before clSQLiteDB was set.
            clDBHelper.close();
            if( null != clSQLiteDB )
                clSQLiteDB.close();
        }
        
        return nPrimaryKey;
    }
    
    /**
     * Does the same lookup as checkDuplicateFile from a plain path string, for callers without a
     * PLFile; deleteFile and updateFileByRename rely on it.
     */
    public final int checkDuplicateFileByPath(Context context, String path)
    {
        int nPrimaryKey = DUPLICATE_CHECK_ERROR;
        RecentFileDBHelper clDBHelper = new RecentFileDBHelper(context);
        PLSQLiteDatabase clSQLiteDB = null;
        
        String strSelection = "_data" + " = ?" + " OR _data" + " = ?";
        
        try
        {
            //Search
            clSQLiteDB = clDBHelper.getReadableDatabaseEx();
            
            String saSelectArg[] = new String[]{ FileUtils.rootSeparator(path, true), FileUtils.rootSeparator(path, false) };
            Cursor Cursor = clSQLiteDB.query( "RecentFiles", null, strSelection, saSelectArg, null, null, null );
            
            try
            {
                if(Cursor.getCount() <= 0)
                {
                    nPrimaryKey = DUPLICATE_CHECK_NOTDUP;
                }
                else
                {
                    Cursor.moveToFirst();
                    nPrimaryKey = Cursor.getInt( getColumnIndex(Cursor, "_id" ) );
                }
            }
            finally
            {
                Cursor.close();
            }
        }
        catch (Exception e)
        {
            CMLog.trace(e.getStackTrace());
        }
        finally
        {
            clDBHelper.close();
            if( null != clSQLiteDB )
                clSQLiteDB.close();
        }
        
        return nPrimaryKey;
    }
    
    /**
     * Finds a row by its path and filename columns instead of _data, splitting the path at the
     * last '/' in the same way insertFileRecord does when it stores a row, so the two agree.
     */
    public final int checkDuplicateFileByName(Context context, String path, String storageName, String fileId)
    {
    	
    	RecentFileDBHelper helper = new RecentFileDBHelper(context);
    	PLSQLiteDatabase sqLiteDatabase = null;
    	
    	int duplicationFlag = DUPLICATE_CHECK_ERROR;
    	
    	String filePath;
    	String fileName;
    	
    	//get filePath, fileName
    	int index = path.lastIndexOf( "/" );
    	
    	// Example: "/docs/a.txt" gives directory "/docs" and name "a.txt"; "/a.txt" gives "/" and
    	// "a.txt"; "a.txt", with no slash, gives "" and the whole string.
    	if(index >= 0)
    	{
    		if(index == 0)
    		{
    			filePath = "/";
    		} 
    		else 
    		{
    			filePath = path.substring(0, index);
    		}
    	}
    	else
    	{
    		filePath = "";
    	}
    	
    	// Also correct when index is -1, because substring(0) keeps the whole path as the name.
    	fileName = path.substring(index+1);
    	
    	try {
    		// Starts with the error value set above, so any exception from here on makes the
    		// method return DUPLICATE_CHECK_ERROR.
    		sqLiteDatabase = helper.getReadableDatabaseEx();
    		//check
    		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM RecentFiles WHERE path=? "+
    				"  AND filename=?" , new String[]{ filePath, fileName });
    		
    		try {
	    		if(cursor.getCount() <= 0)
	    		{
	    			duplicationFlag = DUPLICATE_CHECK_NOTDUP;
	    		} 
	    		else 
	    		{
	    			cursor.moveToFirst();
	        		duplicationFlag = cursor.getInt(getColumnIndex(cursor, "_id")); 
	    		}
    		} finally {
    			cursor.close();
    		}
    		
    	} catch (Exception e) {
    		CMLog.trace(e.getStackTrace());
    	}
    	finally
    	{
    		helper.close();
    		if(sqLiteDatabase != null)
    		{
    			sqLiteDatabase.close();
    		}
    	}

    	return duplicationFlag;
    }
    
    /**
     * Returns -1 for a null cursor; for a real cursor, Android's getColumnIndex also returns -1
     * when the column is not in the result.
     */
    public final int getColumnIndex(Cursor cursor, String columnName)
    {
    	if(cursor == null)
    	{
    		return -1;
    	}
    	else
    	{
    		return cursor.getColumnIndex(columnName);
    	}
    }

    // Escapes double quotes of a value that is written between double quotes in SQL
    private static String escapeQuotes(String value)
    {
        // For example, the text say "hi" becomes say ""hi"", which SQL reads back as the original
        // text inside the surrounding quotes.
        return value == null ? null : value.replace("\"", "\"\"");
    }
    
    /**
     * 최근 문서 리스트 테이블 데이터 삭제
     * @param context
     */
    public void deleteAll(Context context)
    {
        if(!B2BConfig.USE_RecentFileDB()){
            return;
        }
        
        RecentFileDBHelper clDBHelper = new RecentFileDBHelper(context);
        PLSQLiteDatabase clSQLiteDB = null;
        
        try
        {
            //Delete
            clSQLiteDB = clDBHelper.getWritableDatabaseEx();
            // Removes every row in one statement but keeps the table itself.
            clSQLiteDB.execSQL("DELETE FROM RecentFiles");
        }
        catch (Exception e)
        {
            CMLog.trace(e.getStackTrace());
        }
        finally
        {
            clDBHelper.close();
            if( null != clSQLiteDB )
                clSQLiteDB.close();
        }
    }
    
    public void deleteFile(Context context, String path)
    {
        if(!B2BConfig.USE_RecentFileDB())
            return;
        
        // The _id is found first through both path forms; nothing is deleted when no row matches
        // or when the lookup failed.
        int fileIdx = this.checkDuplicateFileByPath( context, path );
        if( fileIdx == DUPLICATE_CHECK_NOTDUP || fileIdx == DUPLICATE_CHECK_ERROR )
            return;
        
        RecentFileDBHelper clDBHelper = new RecentFileDBHelper(context);
        PLSQLiteDatabase clSQLiteDB = null;
        
        try
        {
            //Delete
            clSQLiteDB = clDBHelper.getWritableDatabaseEx();
            // The _id is an int appended straight to the statement, so exactly that one row is
            // removed.
            clSQLiteDB.execSQL("DELETE FROM RecentFiles WHERE _id=" + fileIdx);
        }
        catch (Exception e)
        {
            CMLog.trace(e.getStackTrace());
        }
        finally
        {
            clDBHelper.close();
            if( null != clSQLiteDB )
                clSQLiteDB.close();
        }
    }

    //
    // 최근 문서 리스트 테이블에 리스트가 없을경우 등록
    //
    public final void insertFileEntry(Context context, PLFile clFile)
    {
        if(!B2BConfig.USE_RecentFileDB()){
            return;
        }
        
        RecentFileDBHelper clDBHelper = new RecentFileDBHelper(context);
        PLSQLiteDatabase clSQLiteDB = null;
        
        try
        {
            // 파일정보 받아오기
            clSQLiteDB = clDBHelper.getWritableDatabaseEx();
            String strFilePath = clFile.getAbsolutePath();
            String strFileName = clFile.getName();
            
            String strCSPath = clFile.getPath();
            // The directory column is the part of the path before its last '/', while _data holds
            // the absolute path.
            String strFilePAth = strCSPath.substring(0, strCSPath.lastIndexOf("/"));
            
            long lFileSize = clFile.length();
            long lUpdateTime = clFile.lastModified();
            // The current time orders the list in getRecentFiles and decides which rows
            // trimRecentFiles keeps.
            long lAccessTime = System.currentTimeMillis();
            
            // 파일정보 Insert
            ContentValues cvValue = new ContentValues();
            cvValue.put("_data",            strFilePath);
            cvValue.put("filename",         strFileName);
            
            cvValue.put("path",             strFilePAth);
            
            // The storage and id columns are empty strings here, which getRecentFiles treats as a
            // local file that must still exist to be listed.
            cvValue.put("storageid",        "");
            cvValue.put("storagename",      "");
            cvValue.put("fileid",           "");
            cvValue.put("parent_fileid",    "");
            cvValue.put("contentsrc",       "");
            
            cvValue.put("size",             lFileSize);
            cvValue.put("last_modified",    lUpdateTime);
            cvValue.put("last_accessed",    lAccessTime);
            
            clSQLiteDB.insert("RecentFiles", null, cvValue);
            
        }
        catch (Exception e)
        {
            CMLog.trace(e.getStackTrace());
        }
        finally
        {
            clDBHelper.close();
            if( null != clSQLiteDB )
                clSQLiteDB.close();
        }
    }

	/**
	 * Stores a row with caller-supplied size, modification time and storage and id values; only
	 * last_accessed comes from the clock. Splitting the path as checkDuplicateFileByName does lets
	 * a later lookup find this row.
	 */
	public final void insertFileRecord(Context context, String path,
			long size, long updateTime, String storageId, String storageName,
			String fileId, String parentFileId, String contentSrc) {
		
        if(!B2BConfig.USE_RecentFileDB()){
            return;
        }
		
        RecentFileDBHelper helper = new RecentFileDBHelper(context);
        PLSQLiteDatabase sqLiteDatabase = null;
        try {
        	
        	sqLiteDatabase = helper.getWritableDatabaseEx();
    		
        	//get Path, FileName
        	String filePath;
        	String fileName;
        	
        	int index = path.lastIndexOf("/");
        	if(index >= 0)
        	{
        		if(index == 0)
        		{
        			filePath = "/";
        		}
        		else
        		{
        			filePath = path.substring(0, index);
        		}
        	}
        	else
        	{
        		filePath = "";
        	}
        	
        	fileName = path.substring(index+1);
        	
        	// Stamping the access time now puts the new row first in the newest-first order used
        	// by the list and by the trim.
        	long lAccessTime = System.currentTimeMillis();
        	
        	// Each value is bound to its column by name, so the column order of RecentFiles
        	// does not matter and _id is assigned by the database.
        	ContentValues cvValue = new ContentValues();
        	cvValue.put("_data",            path);
        	cvValue.put("filename",         fileName);
        	cvValue.put("path",             filePath);
        	cvValue.put("storageid",        storageId);
        	cvValue.put("storagename",      storageName);
        	cvValue.put("fileid",           fileId);
        	cvValue.put("parent_fileid",    parentFileId);
        	cvValue.put("contentsrc",       contentSrc);
        	cvValue.put("size",             size);
        	cvValue.put("last_modified",    updateTime);
        	cvValue.put("last_accessed",    lAccessTime);
        	sqLiteDatabase.insert("RecentFiles", null, cvValue);
        	
        } catch (Exception e) {
        	CMLog.trace(e.getStackTrace());
        } finally {
        	helper.close();
        	if(sqLiteDatabase != null)
        	{
        		sqLiteDatabase.close();
        	}
        }
	}

    /**
     * Builds a file item of type 1 that is never a folder, splitting the name at its last '.'.
     * Example: "report.final.docx" gives name "report.final" and ext "docx"; "README" gives ext
     * null; ".profile" gives an empty name and ext "profile".
     */
    public final FileListItem createFileListItem(int nRecentPkey, String strName, String strFullPath, long nSize, long nUpdateTime, long nAccessTime, int nDrmType)
    {
        FileListItem clFileListItem = new FileListItem();
        
        
        clFileListItem.recentPkey = nRecentPkey;
        clFileListItem.type = 1;
        clFileListItem.isFolder = false;
        clFileListItem.path = strFullPath;
        
        int nIdx = strName.lastIndexOf( "." );
        
        if( -1 == nIdx )
        {
            clFileListItem.name = strName;
            clFileListItem.ext = null;
        }
        else
        {
            clFileListItem.name = strName.substring( 0, nIdx );
            clFileListItem.ext = strName.substring( nIdx + 1 );
        }
        
        clFileListItem.size = nSize;
        clFileListItem.updateTime = nUpdateTime;
        clFileListItem.accessTime = nAccessTime;
        
        return clFileListItem;
    }
    
    /**
     * @param context
     * @return (ArrayList<FileListItem>) 최근 문서 FileListItem 리스트
     */
    public ArrayList<FileListItem> getRecentFiles(Context context)
    {
        ArrayList<FileListItem> recentList = new ArrayList<FileListItem>();
        
        RecentFileDBHelper helper = new RecentFileDBHelper(context);
        
        // 제공가능수 이상의 Row들은 미리 삭제 해 두므로
        // Cursor 에 limit 을 걸지 않아도 된다.
        this.trimRecentFiles(context);
        
        // The trim above has already run, so the query below reads at most MAX_KEEPING_FILE_COUNT
        // rows.
        PLSQLiteDatabase sqLiteDatabase = null;
        
        try 
        {
            sqLiteDatabase = helper.getReadableDatabaseEx();
            //Search
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * "
                                                    + "  FROM RecentFiles"
                                                    + "  ORDER BY last_accessed DESC"
                                                    , null);
            try{
                int Count = 0;
                // Rows arrive newest access first. Count counts only the rows actually added, so
                // skipped local files do not use up the limit.
                while (cursor.moveToNext()) 
                {
                    int recentPkey = cursor.getInt( getColumnIndex( cursor, "_id" ) );
                    cursor.getString( getColumnIndex( cursor, "_data" ) );
                    String filename = cursor.getString( getColumnIndex( cursor, "filename" ) );
                    String path = cursor.getString( getColumnIndex( cursor, "path" ) );

                    String storageId;
                    String storageName;
                    String fileId;
                    String parentFileId;
                    String contentSrc;

                    storageId = cursor.getString( getColumnIndex( cursor, "storageid" ) );
                    storageName = cursor.getString( getColumnIndex( cursor, "storagename" ) );
                    fileId = cursor.getString( getColumnIndex( cursor, "fileid" ) );
                    parentFileId = cursor.getString( getColumnIndex( cursor, "parent_fileid" ) );
                    contentSrc = cursor.getString( getColumnIndex( cursor, "contentsrc" ) );

                    long size = cursor.getLong( getColumnIndex( cursor, "size" ) );
                    long lastModified = cursor.getLong(getColumnIndex( cursor, "last_modified"));
                    long lastAccessed = cursor.getLong(getColumnIndex( cursor, "last_accessed"));
                    
                    int drmType = cursor.getInt(getColumnIndex( cursor, "drm_type"));

                    FileListItem recentFileItem = this.createRecentFileItem(recentPkey, filename, path, storageId, storageName, fileId, parentFileId, contentSrc, size, lastModified, lastAccessed, drmType);

                    //For File item which not having storageId, add it only if it exists on local.
                    if(storageId == null || storageId.length() == 0 )
                    {
                    	// Rows with no storage id are treated as local files and are listed only
                    	// if the file still exists. A missing file is left out of the list, but
                    	// its row stays in the table.
                    	PLFile lastFile = new PLFile(recentFileItem.getAbsolutePath());
                    	if(lastFile.exists()){
                            recentList.add(recentFileItem);
                            Count++;
                    	}
                    		
                    }
                    else
                    {
                    	Count++;
                        recentList.add(recentFileItem);
                    }
                    
                    // Both limits are the same configured count and the table was just trimmed to
                    // that many rows, so this break is reached only when every remaining row has
                    // been added.
                    if( Count == MAX_PROVIDING_FILE_COUNT )
                        break;
                }
            }
            finally{
                cursor.close();
            }
        } 
        catch (Exception e) 
        {
            // On failure the exception is logged and the items collected so far are returned,
            // possibly an empty list.
            CMLog.trace(e.getStackTrace());
        }
        finally
        {
            helper.close();
            
            if( null != sqLiteDatabase )
                sqLiteDatabase.close();
        }
        return recentList;
    }

    /**
     * Builds the item the same way as createFileListItem, with the same type, folder flag and
     * split of the name at its last '.'.
     */
    public final FileListItem createRecentFileItem(int nRecentPkey, String strName, String strFullPath, String storageId, String storageName, String fileId, String parentFileId, String contentSrc, long nSize, long nUpdateTime, long nAccessTime, int nDrmType)
    {
        FileListItem clFileListItem = new FileListItem();
        
        clFileListItem.recentPkey = nRecentPkey;
        clFileListItem.type = 1;
        clFileListItem.isFolder = false;
        clFileListItem.path = strFullPath;
        
        int nIdx = strName.lastIndexOf( "." );
        
        if( -1 == nIdx )
        {
            clFileListItem.name = strName;
            clFileListItem.ext = null;
        }
        else
        {
            clFileListItem.name = strName.substring( 0, nIdx );
            clFileListItem.ext = strName.substring( nIdx + 1 );
        }
        
        clFileListItem.size = nSize;
        clFileListItem.updateTime = nUpdateTime;
        clFileListItem.accessTime = nAccessTime;
        
        return clFileListItem;
    }

    /**
     * fileListItem의 최대백터
     * 최대 백터 이상은 전부 삭제한다
     * @param context
     */
    public final void trimRecentFiles(Context context)
    {
        RecentFileDBHelper clDBHelper = new RecentFileDBHelper(context);
        PLSQLiteDatabase clSQLiteDB = null;
        
        try
        {
            //Delete
            clSQLiteDB = clDBHelper.getWritableDatabaseEx();
            
            // The subquery keeps the _ids of the MAX_KEEPING_FILE_COUNT most recently accessed
            // rows, and every other row is deleted. For example, with a limit of 3 and 5 rows, the
            // 2 oldest rows by last_accessed go. Unlike the write methods, this runs even when the
            // recent-file database is turned off.
            String strQuery = "DELETE FROM RecentFiles" + 
                                "  WHERE _id NOT IN " +
                                "(SELECT _id" + 
                                "   FROM RecentFiles" + 
                                "   ORDER BY last_accessed DESC LIMIT " + MAX_KEEPING_FILE_COUNT + ")";
            
            clSQLiteDB.execSQL(strQuery);
        }
        catch (Exception e)
        {
            CMLog.trace(e.getStackTrace());
        }
        finally
        {
            clDBHelper.close();
            if( null != clSQLiteDB )
                clSQLiteDB.close();
        }
    }
    
    /**
     * 로컬에 존재하는 최근 문서가 없는경우 true, 있는경우 false
     * @param context
     */
    public boolean isEmpty( Context context )
    {
        RecentFileDBHelper clDBHelper = new RecentFileDBHelper(context);
        PLSQLiteDatabase clSQLiteDB = null;
        
        try
        {
            clSQLiteDB = clDBHelper.getReadableDatabaseEx();
            Cursor clCursor = clSQLiteDB.rawQuery("SELECT * "
                                                  + "  FROM RecentFiles"
                                                  + "  ORDER BY last_accessed DESC"
                                                  , null);
            
            try{
                FileListItem fileItem = new FileListItem();
                // Rows are checked in order until one points at an existing file; true is returned
                // only when no row does, the table is empty, or the query throws.
                while (clCursor.moveToNext()) 
                {
                    fileItem = new FileListItem();
                    fileItem.path = clCursor.getString(getColumnIndex(clCursor, "path"));
                    fileItem.name = clCursor.getString(getColumnIndex(clCursor, "filename"));
                    fileItem.accountId = null;
                    
                    PLFile file =  new PLFile(fileItem.getAbsolutePath());
                    // Returning here still runs both finally blocks, so the cursor, helper and
                    // database are closed on this early exit too.
                    if( true == file.exists() )
                        return false;
                }
            }
            finally{
                clCursor.close();
            }
        }
        catch (Exception e)
        {
            CMLog.trace(e.getStackTrace());
        }
        finally
        {
            clDBHelper.close();
            if( null != clSQLiteDB )
                clSQLiteDB.close();
        }
        
        return true;
    }
    
    //
    // 이미 최근 문서 리스트 테이블에 있을 경우 갱신
    // 
    public final void updateFileAccess(Context context, PLFile clFile, int nPrimaryKey)
    {
        if(!B2BConfig.USE_RecentFileDB()){
            return;
        }
        
        RecentFileDBHelper clDBHelper = new RecentFileDBHelper(context);
        PLSQLiteDatabase clSQLiteDB = null;
        
        try
        {
            //Update 
            clSQLiteDB = clDBHelper.getWritableDatabaseEx();
            // Only size, last_modified and last_accessed change, all of them numbers placed
            // directly into the SQL text; the new last_accessed moves the row to the top of the
            // list.
            String strQuery = "UPDATE RecentFiles" + 
                              " SET size=" + clFile.length() + 
                              ", last_modified=" + clFile.lastModified() + 
                              ", last_accessed=" + System.currentTimeMillis() +
                              " WHERE _id=" + nPrimaryKey;
            
            clSQLiteDB.execSQL(strQuery);
        }
        catch (Exception e)
        {
            CMLog.trace(e.getStackTrace());
        }
        finally
        {
            clDBHelper.close();
            if( null != clSQLiteDB )
                clSQLiteDB.close();
        }
    }

	public final void updateFileDetails(Context context, String path,
			long size, long updateTime, String fileId,
			String contentSrc, int primaryField) {
		
        if(!B2BConfig.USE_RecentFileDB()){
            return;
        }
		
        RecentFileDBHelper helper = new RecentFileDBHelper(context);
        PLSQLiteDatabase sqLiteDatabase = null;
        
        try{
        	
        	//Update
        	sqLiteDatabase = helper.getWritableDatabaseEx();
        	// fileId and contentSrc go between double quotes after escapeQuotes doubles any quote
        	// inside them; size and the times are numbers appended as they are. The storage
        	// columns and the name columns keep their stored values.
        	String query = "UPDATE RecentFiles" +
        					" SET size=" + size +
        					", fileid=" + "\"" + escapeQuotes(fileId) +"\"" +
        					", contentsrc=" + "\""+ escapeQuotes(contentSrc)+"\"" +
        					", last_modified=" + updateTime +
        					", last_accessed=" + System.currentTimeMillis() +
        					" WHERE _id=" + primaryField;
        	sqLiteDatabase.execSQL(query);
 
    	}catch(Exception e){
    		CMLog.trace(e.getStackTrace());
    	}finally{
    		helper.close();
    		if(sqLiteDatabase != null)
    		{
    			sqLiteDatabase.close();
    		}
    	}
		
	}

	    /**
     * 최근 문서의 이름 변경
     * @param context
     * @param path
     * @param strChangeName
     */
	public void updateFileByRename(Context context, String path, String strChangeName)
	{
		if(!B2BConfig.USE_RecentFileDB())
		{
			return;
		}
		
		// Looks up the row by the old path; any result of zero or less, including both negative
		// values, ends the call with no change.
		int primaryField = checkDuplicateFileByPath(context, path);
		if(primaryField <= 0)
		{
			return;
		}
		
		// The extension, dot included, is taken from the old path and appended to the new name.
		// For example, renaming "/docs/a.docx" to "b" stores "b.docx". A path without a '.'
		// gets no extension appended.
		int index = path.lastIndexOf(".");
		String ext = index >= 0 ? path.substring(index) : "";
		
		// Appending the old extension lets callers pass only the new base name without losing the
		// file type.
		strChangeName = strChangeName + ext;
		
		RecentFileDBHelper helper = new RecentFileDBHelper(context);
		PLSQLiteDatabase sqLiteDatabase = null;
		
		try{
			
			//Update
			sqLiteDatabase = helper.getWritableDatabaseEx();
			
			// Only the filename column is rewritten; _data and path keep their stored values.
			String query = "UPDATE RecentFiles" +
							"   SET filename=" + "\"" + escapeQuotes(strChangeName) + "\"" +
							" WHERE _id=" + primaryField;
			
			sqLiteDatabase.execSQL(query);
		}catch (Exception e) {
    		CMLog.trace(e.getStackTrace());
    	}finally{
    		helper.close();
    		if(sqLiteDatabase != null)
    		{
    			sqLiteDatabase.close();
    		}
    	}
	}

	/**
	 * Handles entries that carry storage and id details. It matches the row by directory and name
	 * instead of _data, stores the storage name "Local", and on a match refreshes the row through
	 * updateFileDetails instead of updateFileAccess.
	 */
	public void InsertFileInfoToDB(Context context, String path, long size, long updateTime, int drmType, String storageId, String fileId, String parentFileId, String contentSrc)
    {
        if(!B2BConfig.USE_RecentFileDB()){
            return;
        }
		
        if( B2BConfig.isBlackBerryApp() && !path.startsWith(CMDefine.OfficeDefaultPath.getBrowserRootPath()))
            return;
        
        // A null parent id is stored as an empty string.
        if( parentFileId == null ) parentFileId = "";
		
        String storageName = "Local";
        
        int nChkDupResult = this.checkDuplicateFileByName(context, path, storageName, storageId);
        
        if(nChkDupResult == DUPLICATE_CHECK_ERROR)
        {
            CMLog.e(RFM_LOGTAG, "checkDuplicateFile error");
        }
        else if(nChkDupResult == DUPLICATE_CHECK_NOTDUP)
        {
        	this.insertFileRecord(context, path, size, updateTime, storageId, storageName, fileId, parentFileId, contentSrc);
        }
        else
        {
            this.updateFileDetails(context, path, size, updateTime, fileId, contentSrc, nChkDupResult);
        }
    }	

	public void deleteFile(Context context, String path, int drmType, String fileId )
	{
		if(!B2BConfig.USE_RecentFileDB()){
            return;
        }
		// Finds the row by directory and name, the way the detailed InsertFileInfoToDB stores it,
		// so it removes rows that a _data lookup might not match.
		int primaryField = checkDuplicateFileByName(context, path, "Local", fileId);
		
		if(primaryField == DUPLICATE_CHECK_NOTDUP || primaryField == DUPLICATE_CHECK_ERROR)
		{
			return;
		}
		
		RecentFileDBHelper clDBHelper = new RecentFileDBHelper(context);
        PLSQLiteDatabase clSQLiteDB = null;
        
        try
        {
            //Delete
            clSQLiteDB = clDBHelper.getWritableDatabaseEx();
            // Deletes only the single row whose _id the lookup returned; no match or a failed
            // lookup has already returned above.
            clSQLiteDB.execSQL("DELETE FROM RecentFiles WHERE _id=" + primaryField);
        }
        catch(Exception e)
        {
            CMLog.trace(e.getStackTrace());
        }
        finally
        {
            clDBHelper.close();
            if( null != clSQLiteDB )
                clSQLiteDB.close();
        }
	}
}
