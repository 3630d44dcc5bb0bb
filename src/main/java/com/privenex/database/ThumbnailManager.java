/*
 * Caches document thumbnails and metadata (title, writer, last editor, page and word counts,
 * modification time) in one SQLite table, where each row is found by its parent folder and file
 * name. Callers get the shared object from getInstance, whose constructor builds the static
 * ThumbnailDBHelper. Each database operation then opens its own handle from that helper and closes
 * both helper and handle in a finally block, so no connection stays open between calls.
 * InsertFileInfoToDB first looks up an existing row id, then inserts or updates the row, and
 * writes the bitmap blob afterwards in a separate statement. Reads return null, false or an empty
 * result when no row matches or an exception is caught.
 */
package com.privenex.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.privenex.base.CMLog;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLSQLiteDatabase;
import com.privenex.porting.PLSQLiteOpenHelper;
import com.privenex.porting.db.DBColumn;
import com.privenex.porting.db.DBColumnType;
import com.privenex.porting.db.DBTable;

import java.io.File;

public class ThumbnailManager {
	private static final String RFM_LOGTAG = "ThumbnailMgr";
	/**
	 * Sentinels returned by the duplicate checks: -2 when the lookup threw before a result was
	 * set, and -1 when no row matched. Any other value is the matching row's _id; deleteFile tests
	 * the same two numbers as literals.
	 */
	private static final int DUPLICATE_CHECK_ERROR			= -2;
	private static final int DUPLICATE_CHECK_NOTDUP			= -1;
	
	/**
	 * Set once by getInstance. The field is volatile so that the double-checked lock there hands
	 * other threads a fully constructed object.
	 */
	public static volatile ThumbnailManager instance;
	
	/**
	 * Static, so every call of the Context constructor replaces it and all objects use whichever
	 * helper was built last.
	 */
	public static ThumbnailDBHelper dbHelper;
	
	/**
	 * Leaves dbHelper as it is, so an object built this way relies on a helper created earlier
	 * through the Context constructor.
	 */
	public ThumbnailManager()
	{
	}
	
	/**
	 * The check outside the lock skips synchronization once the instance exists. The second check
	 * inside the lock stops two threads that both saw null from each building one. Later calls
	 * ignore their context.
	 */
	public static ThumbnailManager getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (ThumbnailManager.class)
			{
				if (instance == null)
				{
					instance = new ThumbnailManager(context);
				}
			}
		}
		
		return instance;
	}
	
	public ThumbnailManager(Context context) 
	{
		dbHelper 					= new ThumbnailDBHelper(context);
	}
	
	/**
	 * Inner class whose schema comes from getTable; the name and version are handed to
	 * PLSQLiteOpenHelper.
	 */
	public class ThumbnailDBHelper extends PLSQLiteOpenHelper 
	{
		// DB Constants
		public static final String 	THUMBNAIL_DB_NAME           	= "DocMasterThumbnails.db";
		public static final int 	THUMBNAIL_DB_VERSION        	= 3;
		
		public static final String 	THUMBNAIL_TABLE_NAME			= "Thumbnails"; 
		//////////////////////////////////////////////////////
		public static final String 	THUMBNAIL_DB_FIELD_PKEY			= "_id";
		public static final String 	THUMBNAIL_DB_FIELD_NAME         = "filename";
		/**
		 * Holds only the parent folder of a document, while filename holds the last path segment;
		 * every lookup matches on both together.
		 */
		public static final String 	THUMBNAIL_DB_FIELD_PATH         = "path";
		public static final String 	THUMBNAIL_DB_FIELD_STORAGEID    = "storageid";
		public static final String 	THUMBNAIL_DB_FIELD_STORAGENAME  = "storagename";
		public static final String 	THUMBNAIL_DB_FIELD_TITLE    	= "title";
		public static final String 	THUMBNAIL_DB_FIELD_WRITER       = "writer";
		public static final String 	THUMBNAIL_DB_FIELD_LAST_EDITOR  = "last_editor";
		public static final String 	THUMBNAIL_DB_FIELD_PAGE         = "page";
		public static final String 	THUMBNAIL_DB_FIELD_WORD    		= "word";
		/**
		 * Stores the file's lastModified value, which isModified compares against the file on
		 * disk.
		 */
		public static final String 	THUMBNAIL_DB_FIELD_DATE_MODIFIED = "last_modified";
		/**
		 * Left null by the INSERT statements and filled afterwards by setThumbnailData.
		 */
		public static final String 	THUMBNAIL_DB_FIELD_THUMBNAIL_DATA = "thumbnail_data";

		public ThumbnailDBHelper(Context context) 
		{
			super(context, THUMBNAIL_DB_NAME, null, THUMBNAIL_DB_VERSION);
		}

		@Override
		public DBTable getTable()
		{
			DBColumn nameColumn = new DBColumn(THUMBNAIL_DB_FIELD_NAME, new DBColumnType[] { DBColumnType.TEXT });
			DBColumn pathColumn = new DBColumn(THUMBNAIL_DB_FIELD_PATH, new DBColumnType[] { DBColumnType.TEXT });
			DBColumn storageIdColumn = new DBColumn(THUMBNAIL_DB_FIELD_STORAGEID, new DBColumnType[] { DBColumnType.TEXT });
			DBColumn storageNameColumn = new DBColumn(THUMBNAIL_DB_FIELD_STORAGENAME, new DBColumnType[] { DBColumnType.TEXT });
			DBColumn titleColumn = new DBColumn(THUMBNAIL_DB_FIELD_TITLE, new DBColumnType[] { DBColumnType.TEXT });
			DBColumn writerColumn = new DBColumn(THUMBNAIL_DB_FIELD_WRITER, new DBColumnType[] { DBColumnType.TEXT });
			DBColumn lastEditorColumn = new DBColumn(THUMBNAIL_DB_FIELD_LAST_EDITOR, new DBColumnType[] { DBColumnType.TEXT });
			DBColumn pageColumn = new DBColumn(THUMBNAIL_DB_FIELD_PAGE, new DBColumnType[] { DBColumnType.INTEGER });
			DBColumn wordColumn = new DBColumn(THUMBNAIL_DB_FIELD_WORD, new DBColumnType[] { DBColumnType.INTEGER });
			DBColumn lastModifiedColumn = new DBColumn(THUMBNAIL_DB_FIELD_DATE_MODIFIED, new DBColumnType[] { DBColumnType.LONG });
			DBColumn thumbnailColumn = new DBColumn(THUMBNAIL_DB_FIELD_THUMBNAIL_DATA, new DBColumnType[] { DBColumnType.BLOB });

			// The positional INSERT statements supply a null for a first column and then values in
			// exactly this order, so this array and those statements must change together.
			DBColumn[] columns = new DBColumn[] { nameColumn, pathColumn, storageIdColumn,
					storageNameColumn, titleColumn, writerColumn, lastEditorColumn,
					pageColumn, wordColumn, lastModifiedColumn, thumbnailColumn };

			return new DBTable(THUMBNAIL_TABLE_NAME, columns);
		}
	}

	/**
	 * sqlEscapeString wraps the text in single quotes and doubles any embedded single quote.
	 * String.valueOf turns a null argument into the text "null", so a null title is stored as that
	 * four-letter string rather than SQL NULL.
	 */
	private static String sqlString(String value)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * A null cursor gives -1, the same value Cursor.getColumnIndex returns for a column it does
	 * not have.
	 */
	public final int getColumnIndex(Cursor cursor, String columnName) 
	{
		if (cursor == null) 
		{
			return -1;
		}

		return cursor.getColumnIndex(columnName);
	}

	/**
	 * Upsert keyed on folder and file name only: checkDuplicateFileInStorage does not put its
	 * storage arguments into the query. As a result, a file at the same path under another storage
	 * reaches the same row. When the lookup fails, an error is logged and nothing is written.
	 */
	public void InsertFileInfoToDB(String fullPath, long lastModified, int storageid, String storageName, byte[] thumbnailData, String title, String writer, String lastEditor, int page, int word) 
	{
		int fileId = checkDuplicateFileInStorage(fullPath, "Local", storageName);
		
		if (fileId == DUPLICATE_CHECK_ERROR) 
		{
			CMLog.e(RFM_LOGTAG, "checkDuplicateFile error");
		} 
		else if (fileId == DUPLICATE_CHECK_NOTDUP) 
		{
			// Because of insertThumbnailRecord's parameter order, storageName lands in the
			// storageid column and "Local" in the storagename column. getThumbnailItem(Context,
			// String, ...) queries for exactly this pair.
			insertThumbnailRecord(fullPath, lastModified, storageName, "Local", thumbnailData, title, writer, lastEditor, page, word);
		} 
		else 
		{
			// Only the metadata, the time and the blob are rewritten; the folder, name and storage
			// columns keep their stored values.
			updateThumbnailRecord(fullPath, lastModified, thumbnailData, title, writer, lastEditor, page, word, fileId );
		}
	}
	
	/**
	 * Same flow for a PLFile. The modification time is read from the file itself inside
	 * insertThumbnail or updateThumbnail instead of being passed in.
	 */
	public void InsertFileInfoToDB(String fullPath, byte[] thumbnailData, String title, String writer, String lastEditor, int page, int word) 
	{
		PLFile file = new PLFile(fullPath);
		
		int result = checkDuplicateFile(file);
			
		if (result == DUPLICATE_CHECK_ERROR) 
		{
			CMLog.e(RFM_LOGTAG, "checkDuplicateFile error");
		} 
		else if (result == DUPLICATE_CHECK_NOTDUP) 
		{
			insertThumbnail(file, thumbnailData, title, writer, lastEditor, page, word);
		} 
		else 
		{
			updateThumbnail(file, thumbnailData, title, writer, lastEditor, page, word, result);
		}		
	}
	
	public void deleteFile(String fullPath, int storageid, String storageName)
	{
		int fileId = checkDuplicateFileInStorage(fullPath, "Local", storageName);
		
		// Either sentinel (-1 for no row, -2 for a failed lookup) skips the delete, so a missing
		// row is not an error here.
		if ( fileId != -1 && fileId != -2 ) 
		{
			PLSQLiteDatabase db = null;

			try 
			{
				db = dbHelper.getWritableDatabaseEx();
				// The id is an int read back from the table, so it is concatenated straight into
				// the statement.
				String sql = "DELETE FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME 
						   + " WHERE " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PKEY + "=" + fileId;

				db.execSQL(sql);

			} 
			catch (Exception e) 
			{
				CMLog.trace(e.getStackTrace());
			} 
			finally 
			{
				if (dbHelper != null) 
				{
					dbHelper.close();
				}

				if (db != null){
					db.close();
				}
			}
		}
	}
	
	/**
	 * Splits the path with checkDuplicateFileByPath, which differs from the storage variant at the
	 * edges. For example, "/a.doc" is looked up under folder "" here but under "/" there, and
	 * "a.doc" (no slash) returns the error sentinel, so nothing is deleted.
	 */
	public void deleteFile(String fullPath)
	{
		int fileId = checkDuplicateFileByPath(fullPath);
		
		if ( fileId != -1 && fileId != -2 ) 
		{
			PLSQLiteDatabase db = null;

			try 
			{
				db = dbHelper.getWritableDatabaseEx();
				String sql = "DELETE FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME 
						   + " WHERE " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PKEY + "=" + fileId;

				db.execSQL(sql);

			} 
			catch (Exception e) 
			{
				CMLog.trace(e.getStackTrace());
			} 
			finally 
			{
				if (dbHelper != null) 
				{
					dbHelper.close();
				}

				if (db != null){
					db.close();
				}
			}
		}
	}
	
	public void deleteAll()
	{
		PLSQLiteDatabase db = null;

		try 
		{
			db = dbHelper.getWritableDatabaseEx();
			// Removes every row but keeps the table, so later inserts need no schema work.
			String sql = "DELETE FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME;
            db.execSQL(sql);
		}
		catch (Exception e) 
		{
			CMLog.trace(e.getStackTrace());
		} 
		finally 
		{
			if (dbHelper != null) 
			{
				dbHelper.close();
			}

			if (db != null){
				db.close();
			}
		}
	}
	
	/**
	 * Returns true only when a row exists and its stored last_modified differs from the file's
	 * current value. For example, a stored 1000 against a file time of 2000 gives true. A missing
	 * row or a caught exception gives false. File.lastModified returns 0 for a file that no longer
	 * exists, so such a row reports true unless 0 was stored.
	 */
	public boolean isModified( String path )
	{
		File f = new PLFile( path ); 
 
		String filePath = f.getPath();
		// A path with no slash keeps the whole path as the folder. "/a.doc" gives folder ""
		// (substring 0 to 0), whereas the String-based helpers use "/" for that case.
		int index = filePath.lastIndexOf("/");
		if (index != -1) 
		{
			filePath = filePath.substring(0, filePath.lastIndexOf("/"));
		}
		
		PLSQLiteDatabase db = null;
		boolean modified = false;
		try {
			db = dbHelper.getReadableDatabaseEx();
			String sql 		= "SELECT *"
					+ " FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME
					+ " WHERE " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + "=?"
					+ "   AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + "=?";

			try (Cursor cursor = db.rawQuery(sql, new String[] { filePath, f.getName() }))
			{
				if( cursor.getCount() > 0 )
				{
					cursor.moveToFirst();
					
					// Only the first matching row is read if several share this folder and name.
					long pastLastModified = cursor.getLong(getColumnIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_DATE_MODIFIED));
					long newLastModified = f.lastModified();
					
					if( newLastModified != pastLastModified )
					{
						CMLog.w( "ThumbnailManager", "MODIFIED!!!");
						modified = true;
					}
				}
			}
		}
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		finally 
		{
			if (dbHelper != null) dbHelper.close();
			if (db != null) db.close();
		}
		
		if (!modified)
		{
			CMLog.w( "ThumbnailManager", "EQUAL!!!");
		}
		
		return modified;						
	}
	
	/**
	 * Returns the _id of the first row matching the file's folder and name, or -1 when none
	 * matches. It returns -2 when the query throws, because fileId starts at the error value and
	 * is only overwritten on success.
	 */
	public final int checkDuplicateFile( PLFile f )
	{
		int fileId = DUPLICATE_CHECK_ERROR;

		String filePath = f.getPath();
		int index = filePath.lastIndexOf("/");
		if (index != -1) 
		{
			filePath = filePath.substring(0, filePath.lastIndexOf("/"));
		}
		
		PLSQLiteDatabase db = null;
		try 
		{
			db = dbHelper.getReadableDatabaseEx();
			String sql 		= "SELECT *"
					+ " FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME
					+ " WHERE " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + "=?"
					+ "   AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + "=?";

			try (Cursor cursor = db.rawQuery(sql, new String[] { filePath, f.getName() }))
			{
				if( cursor.getCount() > 0 )
				{
					cursor.moveToFirst();
					fileId = cursor.getInt(getColumnIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PKEY));
				}
				else
				{
					fileId = DUPLICATE_CHECK_NOTDUP;
				}
			}
		}
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		finally 
		{
			if (dbHelper != null) 
			{
				dbHelper.close();
			}

			if (db != null){
				db.close();
			}
		}
		
		return fileId;
	}

	/**
	 * storageId and storageName do not enter the query; only the folder and name split from
	 * fullPath are matched.
	 */
	public final int checkDuplicateFileInStorage(String fullPath, String storageId, String storageName) 
	{
		int fileId = DUPLICATE_CHECK_ERROR;

		// A path with no slash is looked up under folder "", and one with its only slash at index 0
		// under folder "/".
		// For example, "/sdcard/Docs/a.docx" gives folder "/sdcard/Docs" and name "a.docx".
		String folder = "/";
		int lastIndexOfFp = fullPath.lastIndexOf("/");
		if (lastIndexOfFp < 0) {
			folder = "";
		} else if (lastIndexOfFp > 0) {
			folder = fullPath.substring(0, lastIndexOfFp);
		}

		// With no slash, lastIndexOfFp + 1 is 0, so the whole string becomes the name.
		String name = fullPath.substring(lastIndexOfFp + 1);

		PLSQLiteDatabase db = null;

		try 
		{
			db = dbHelper.getReadableDatabaseEx();

			String sql 		= "SELECT *"
							+ " FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME
							+ " WHERE " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + "=?"
							+ "   AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + "=?";

			try (Cursor cursor = db.rawQuery(sql, new String[] { folder, name }))
			{
				if( cursor.getCount() > 0 )
				{
					cursor.moveToFirst();
					fileId = cursor.getInt(getColumnIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PKEY));
				}
				else
				{
					fileId = DUPLICATE_CHECK_NOTDUP;
				}
			}
		}
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		finally 
		{
			if (dbHelper != null) 
			{
				dbHelper.close();
			}

			if (db != null){
				db.close();
			}
		}

		return fileId;
	}
	
	public final int checkDuplicateFileByPath(String fullPath) 
	{
		int fileId = DUPLICATE_CHECK_ERROR;

		int lastIndexOfFp = fullPath.lastIndexOf("/");
		
		// Returns the error sentinel without touching the database, so callers treat a bare file
		// name like a failed lookup.
		if ( lastIndexOfFp == -1 ){
			return DUPLICATE_CHECK_ERROR;
		}
		
		String filePath = fullPath.substring(lastIndexOfFp + 1);
		// With the slash at index 0 the folder becomes "", not "/". For example, "/a.doc" gives
		// folder "" and name "a.doc".
		String folder = fullPath.substring(0, lastIndexOfFp);

		PLSQLiteDatabase db = null;

		try 
		{
			db = dbHelper.getReadableDatabaseEx();

			String sql 		= "SELECT *"
							+ " FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME
							+ " WHERE " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + "=?"
							+ "   AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + "=?";

			try (Cursor cursor = db.rawQuery(sql, new String[] { folder, filePath }))
			{
				if( cursor.getCount() > 0 )
				{
					cursor.moveToFirst();
					fileId = cursor.getInt(getColumnIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PKEY));
				}
				else
				{
					fileId = DUPLICATE_CHECK_NOTDUP;
				}
			}
		}
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		finally 
		{
			if (dbHelper != null) 
			{
				dbHelper.close();
			}

			if (db != null){
				db.close();
			}
		}

		return fileId;
	}
	
	/**
	 * The row must exist before setThumbnailData runs, because that method only UPDATEs rows
	 * matched by folder and name. An UPDATE that matches nothing leaves the blob unset.
	 */
	public final void insertThumbnailRecord(String fullPath, long lastModified, String storageid, String storagename, byte[] thumbnailData, String title, String writer, String lastEditor, int page, int word) 
	{
		PLSQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabaseEx();
			
			String folder = "/";
			int lastIndexOfFp = fullPath.lastIndexOf("/");
			
			if (lastIndexOfFp < 0) {
				folder = "";
			} else if(0 < lastIndexOfFp){
				folder = fullPath.substring(0, lastIndexOfFp);
			}
			
			String name = fullPath.substring(lastIndexOfFp + 1);
			
			// The values are positional. The first null fills the leading column, and the last
			// null leaves thumbnail_data empty until setThumbnailData writes it. Text goes through
			// sqlString, while lastModified is concatenated as a number.
			String insert = "INSERT INTO " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME
					+ " VALUES ( "
					+ "null, "
					+ sqlString(name) + ", "
					+ sqlString(folder) + ", "
					+ sqlString(storageid) + ", "
					+ sqlString(storagename) + ", "
					+ sqlString(title) + ", "
					+ sqlString(writer) + ", "
					+ sqlString(lastEditor) + ", "
					+ "\"" + page + "\", "
					+ "\"" + word + "\", "
					+ lastModified + ", "
					+ null
					+ ");";
			
			db.execSQL(insert);
			
			// setThumbnailData(String, ...) splits fullPath with the same rules as above, so it
			// finds the row just inserted. It opens its own handle and closes the helper in its
			// own finally.
			setThumbnailData(fullPath, thumbnailData);
		}
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		finally
		{
			if (dbHelper != null)
			{
				dbHelper.close();
			}
			
			if (db != null){
				db.close();
			}
		}
	}
	
	/**
	 * Updates by primary key. The follow-up blob write matches by folder and name instead, so it
	 * reaches the same row only when fullPath splits to the stored pair.
	 */
	public final void updateThumbnailRecord(String fullPath, long lastModifiedDate, byte[] thumbnailData, String title, String writer, String lastEditor, int page, int word, int fileid)
	{
		PLSQLiteDatabase db = null;
		
		try 
		{
			db = dbHelper.getWritableDatabaseEx();
			// The numeric values are concatenated directly, and the text fields go through
			// sqlString.
			String update = "UPDATE " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME
					+ "   SET "
					+ ThumbnailDBHelper.THUMBNAIL_DB_FIELD_DATE_MODIFIED + "=" + lastModifiedDate
					+ ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_TITLE + "=" + sqlString(title)
					+ ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_WRITER + "=" + sqlString(writer)
					+ ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_LAST_EDITOR + "=" + sqlString(lastEditor)
					+ ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PAGE + "=" + page
					+ ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_WORD + "=" + word
					+ " WHERE " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PKEY + "=" + fileid;
			
			db.execSQL(update);
			CMLog.d( "ThumbnailManager", "Before setThumbnailData");
			setThumbnailData(fullPath, thumbnailData);
		}
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		finally 
		{
			if (dbHelper != null)
			{
				dbHelper.close();
			}
			
			if (db != null)
			{
				db.close();
			}
		}
	}
	
	/**
	 * Builds the folder the same way as setThumbnailData(PLFile, ...), so the blob write that
	 * follows finds this row.
	 */
	public final void insertThumbnail(PLFile file, byte[] thumbnailData, String title, String writer, String lastEditor, int page, int word) 
	{
		PLSQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabaseEx();
			
			String name = file.getName();
			String folder = file.getPath();
			int lastIndexOfFp = folder.lastIndexOf("/");
			
			// With no slash the folder keeps the whole path, matching the PLFile-based lookups.
			if ( lastIndexOfFp != -1 )
				folder = folder.substring(0, folder.lastIndexOf("/")); 
			
			String insert = "INSERT INTO " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME
					+ " VALUES ( "
					+ "null, "
					+ sqlString(name) + ", "
					+ sqlString(folder) + ", "
					+ "\"" + "" + "\", "
					+ "\"" + "" + "\", "
					+ sqlString(title) + ", "
					+ sqlString(writer) + ", "
					+ sqlString(lastEditor) + ", "
					+ "\"" + page + "\", "
					+ "\"" + word + "\", "
					+ file.lastModified() + ", "
					+ null
					+ ");";
			
			db.execSQL(insert);
			
			setThumbnailData(file, thumbnailData);
		}
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		finally
		{
			if (dbHelper != null)
			{
				dbHelper.close();
			}
			
			if (db != null){
				db.close();
			}
		}
	}
	
	public final void updateThumbnail(PLFile file, byte[] thumbnailData, String title, String writer, String lastEditor, int page, int word, int fileid)
	{
		PLSQLiteDatabase db = null;
		
		try 
		{
			db = dbHelper.getWritableDatabaseEx();
			// The time is taken from the file at the moment of the update, so a later isModified
			// call sees no change until the file is written again.
			String update = "UPDATE " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME
					+ "   SET "
					+ ThumbnailDBHelper.THUMBNAIL_DB_FIELD_DATE_MODIFIED + "=" + file.lastModified()
					+ ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_TITLE + "=" + sqlString(title)
					+ ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_WRITER + "=" + sqlString(writer)
					+ ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_LAST_EDITOR + "=" + sqlString(lastEditor)
					+ ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PAGE + "=" + page
					+ ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_WORD + "=" + word
					+ " WHERE " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PKEY + "=" + fileid;
			
			db.execSQL(update);
			CMLog.d( "ThumbnailManager", "Before setThumbnailData");
			setThumbnailData(file, thumbnailData);
		}
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		finally 
		{
			if (dbHelper != null)
			{
				dbHelper.close(); 
			}
			
			if (db != null)
			{
				db.close();
			}
		}
	}
	
	/**
	 * Besides the folder and name, this query requires the storageid column to equal storageName
	 * and the storagename column to equal "Local". That is the pair the String form of
	 * InsertFileInfoToDB writes. The method returns null when no row matches or the query throws.
	 */
	public ThumbnailItem getThumbnailItem(Context context, String fullPath, int storageid, String storageName)
	{
		String folder = "/";
		int lastIndexOfFp = fullPath.lastIndexOf("/");
		
		if (lastIndexOfFp < 0) {
			folder = "";
		} else if(0 < lastIndexOfFp){
			folder = fullPath.substring(0, lastIndexOfFp);
		}
		
		String name = fullPath.substring(lastIndexOfFp + 1);
		
		PLSQLiteDatabase db = null;
		ThumbnailItem item = null;
		try {
			db = dbHelper.getReadableDatabaseEx();
			
			String sql 		= "SELECT *"
							+ " FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME
							+ " WHERE " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + "=?"
							+ "   AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_STORAGEID + "=?"
							+ "   AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_STORAGENAME + "=" + "\"" + "Local" + "\""
							+ "   AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + "=?";

			// String.valueOf turns a null storageName into the text "null" before it is bound.
			try (Cursor cursor = db.rawQuery(sql, new String[] { folder, String.valueOf(storageName), name }))
			{
				if( cursor.getCount() > 0 )
				{
					cursor.moveToFirst();
					
					String title 	= cursor.getString(getColumnIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_TITLE));
					String writer	= cursor.getString(getColumnIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_WRITER));
					String lastEditor= cursor.getString(getColumnIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_LAST_EDITOR));
					int page	 	= cursor.getInt(getColumnIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PAGE));
					int word		= cursor.getInt(getColumnIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_WORD));
					item = createThumbnailItem(0, title, writer, lastEditor, page, word);
				}
			}
		}
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		finally 
		{
			if (dbHelper != null)
			{
				dbHelper.close();
			}
			
			if (db != null)
			{
				db.close();
			}
		}
		
		return item;
	}
	
	/**
	 * Same as the String overload, but with no storage filter: any row with this folder and name
	 * is used.
	 */
	public ThumbnailItem getThumbnailItem(Context context, PLFile file) 
	{
		ThumbnailItem item = null;
		
		PLSQLiteDatabase db = null;
		try 
		{
			String filePath = file.getPath();
			int index = filePath.lastIndexOf("/");
			if ( index != -1 ) {
				filePath = filePath.substring(0, filePath.lastIndexOf("/"));
			}
			
			db = dbHelper.getReadableDatabaseEx();
			
			String sql 		= "SELECT *"
					+ " FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME
					+ " WHERE " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + "=?"
					+ "   AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + "=?";

			try (Cursor cursor = db.rawQuery(sql, new String[] { filePath, file.getName() }))
			{
				if( cursor.getCount() > 0 )
				{
					cursor.moveToFirst();

					String title 	= cursor.getString(getColumnIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_TITLE));
					String writer	= cursor.getString(getColumnIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_WRITER));
					String lastEditor= cursor.getString(getColumnIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_LAST_EDITOR));
					int page	 	= cursor.getInt(getColumnIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PAGE));
					int word		= cursor.getInt(getColumnIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_WORD));
					item = createThumbnailItem(0, title, writer, lastEditor, page, word);
				}
			}
		}
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		finally 
		{
			if (dbHelper != null)
			{
				dbHelper.close();
			}
			
			if (db != null)
			{
				db.close();
			}
		}
		
		return item;
	}
	
	/**
	 * Only the five document fields are copied; the item's path and name are not set here.
	 */
	public final ThumbnailItem createThumbnailItem(int fileid, String title, String writer, String lastEditor, int page, int word)
	{
		ThumbnailItem item = new ThumbnailItem();
		
		item.docAuthor 			= writer;
		item.docTitle 			= title;
		item.docLastEditor		= lastEditor;
		item.docPage 			= page;
		item.docWord 			= word;
		
		return item;
	}
	
	/**
	 * Decodes the blob of the first matching row. The result is null when no row matches, the blob
	 * is null, decoding fails, or an exception is caught.
	 */
	public Bitmap getThumbnail(Context context, PLFile fp)
	{
		String filePath = fp.getPath();
		int index = filePath.lastIndexOf("/");
		
		if ( index != -1 ) 
		{
			filePath = filePath.substring(0, filePath.lastIndexOf("/")); 
		}		
		
		PLSQLiteDatabase db = null;
		Bitmap bitmap = null;
		
		try {
			db = dbHelper.getReadableDatabaseEx();
			
			String sql 		= "SELECT *"
							+ " FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME
							+ " WHERE " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + "=?"
							+ "   AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + "=?";

			try (Cursor cursor = db.rawQuery(sql, new String[] { filePath, fp.getName() }))
			{
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
							
					byte[] BLOB = cursor.getBlob(getColumnIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_THUMBNAIL_DATA));
					bitmap = decodeBitmap(context, BLOB);
				}
			}
		}
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		finally {
			if (dbHelper != null)
			{
				dbHelper.close();
			}
			
			if (db != null){
				db.close();
			}
		}
		
		return bitmap;
	}
	
	/**
	 * BitmapFactory.decodeByteArray returns null for bytes it cannot decode, so the caller gets
	 * null in that case as well.
	 */
	public final Bitmap decodeBitmap(Context context, byte[] BLOB)
	{
		Bitmap bm = null;
		
		if (BLOB == null)
		{
			return null;
		}
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			bm = BitmapFactory.decodeByteArray(BLOB, 0, BLOB.length, options);
		} catch (OutOfMemoryError e) {
			CMLog.trace(e.getStackTrace());
			Context appContext = context.getApplicationContext();
			Resources resources = context.getResources();			
			Toast.makeText(appContext, resources.getString(R.string.cm_not_enough_memory), Toast.LENGTH_LONG ).show();
		}
		
		return bm;
	}
	
	/**
	 * Writes the blob to every row matching this folder and name. The count returned by update is
	 * ignored, so a path with no row silently changes nothing.
	 */
	public void setThumbnailData(String fullPath, byte[] thumbnailData)
	{
		String folder = "/";
		int lastIndexOfFp = fullPath.lastIndexOf("/");
		
		if (lastIndexOfFp < 0) {
			folder = "";
		} else if(0 < lastIndexOfFp){
			folder = fullPath.substring(0, lastIndexOfFp);
		}
		
		String name = fullPath.substring(lastIndexOfFp + 1);
		
		PLSQLiteDatabase db = null;
		try 
		{
			db = dbHelper.getWritableDatabaseEx();
			
			ContentValues contentValues = new ContentValues();
			// Kept in ContentValues and passed to update, so the bytes are bound as a blob instead
			// of being concatenated into SQL text.
			contentValues.put(ThumbnailDBHelper.THUMBNAIL_DB_FIELD_THUMBNAIL_DATA, thumbnailData);
			
			db.update(ThumbnailDBHelper.THUMBNAIL_TABLE_NAME, contentValues, 
					ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + " = ?" 
					+ " AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + " = ?", new String[] { folder, name });
		}
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		finally 
		{
			if (dbHelper != null)
			{
				dbHelper.close();
			}
			
			if (db != null)
			{
				db.close();
			}
		}
	}
	
	/**
	 * Splits the folder like insertThumbnail and the PLFile lookups: with no slash, the whole path
	 * stays as the folder.
	 */
	public void setThumbnailData(PLFile fp, byte[] thumbnailData)
	{
		String folder = fp.getPath();
		int lastIndexOfFp = folder.lastIndexOf("/");
		
		if ( lastIndexOfFp != -1 )
			folder = folder.substring(0, folder.lastIndexOf("/")); 
		
		String name = fp.getName();
		
		PLSQLiteDatabase db = null;
		try 
		{
			db = dbHelper.getWritableDatabaseEx();
			
			ContentValues contentValues = new ContentValues();
			contentValues.put(ThumbnailDBHelper.THUMBNAIL_DB_FIELD_THUMBNAIL_DATA, thumbnailData);
			
			db.update(ThumbnailDBHelper.THUMBNAIL_TABLE_NAME, contentValues, 
					ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + " = ?" 
					+ " AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + " = ?", new String[] { folder, name });
		}
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		finally 
		{
			if (dbHelper != null)
			{
				dbHelper.close();
			}
			
			if (db != null)
			{
				db.close();
			}
		}
	}
	
	/**
	 * Returns false as soon as one stored row points at a file that exists on disk. It returns
	 * true when the table is empty, no referenced file exists, or an exception is caught.
	 */
	public boolean isEmpty()
	{
		PLSQLiteDatabase db = null;
		ThumbnailItem item = null;
		try {
			db = dbHelper.getReadableDatabaseEx();
			
			String sql 		= "SELECT * "
							+ "  FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME;

			try (Cursor cursor = db.rawQuery(sql, null))
			{
				while( cursor.moveToNext() )
				{
					item = new ThumbnailItem();
					item.path 		= cursor.getString(getColumnIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH));
					item.name  		= cursor.getString(getColumnIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME));
					
					// Checks the path that getAbsolutePath gives for the stored folder and name.
					PLFile thumbnailFile = new PLFile(item.getAbsolutePath());
					if ( thumbnailFile.exists() ) {
						// Returning here still closes the cursor through try-with-resources and
						// runs the finally block that closes the helper and handle.
						return false;
					}
				}
			}
		}
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		finally {
			if (dbHelper != null)
			{
				dbHelper.close();
			}
			
			if (db != null){
				db.close();
			}
		}
		
		return true;
	}
}
