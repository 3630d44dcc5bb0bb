/*
 * Stores favorite files in one SQLite table, keyed by a unique path, and answers lookups, inserts,
 * updates and deletes against it. All these methods share one database field. Each write closes
 * any open handle, opens a writable one, runs one statement and closes it again. Database reads go
 * through queryDatabase, which swaps in a fresh readable handle. Listings treat a row as a
 * favorite only when isfavorite holds "true", while existence checks match the path alone. Paths
 * are matched in both forms that FileUtils.rootSeparator yields for true and false, so a stored
 * path is found whichever form the caller passes.
 */
package com.privenex.filemanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;

import com.privenex.base.CMLog;
import com.privenex.porting.PLSQLiteDatabase;
import com.privenex.porting.PLSQLiteOpenHelper;
import com.privenex.porting.db.DBColumn;
import com.privenex.porting.db.DBColumnType;
import com.privenex.porting.db.DBTable;
import com.privenex.util.FileUtils;

public class FmFavoriteDbHelper  extends PLSQLiteOpenHelper
{
	public static final String FAVORITE_FILE_DB_NAME  = "PrivenexFavoriteFiles.db";
	public static final int FAVORITE_FILE_DB_VERSION = 3;

	public static final String FAVORITE_FILE_TABLE_NAME = "FavoriteFiles";

	public static final String FAVORITE_FILE_DB_FIELD_PKEY				= "_id";
	public static final String FAVORITE_FILE_DB_FIELD_NAME				= "filename";
	public static final String FAVORITE_FILE_DB_FIELD_PATH				= "path";
	public static final String FAVORITE_FILE_DB_FIELD_SIZE				= "size";
	public static final String FAVORITE_FILE_DB_FIELD_DATE_MODIFIED	= "last_modified";
	public static final String FAVORITE_FILE_DB_FIELD_DATE_ACCESSED	= "last_accessed";
	public static final String FAVORITE_FILE_DB_FIELD_MIME_TYPE 		= "mime_type";
	public static final String FAVORITE_FILE_DB_FIELD_IS_FAVORITE 		= "isfavorite";

	public static final String FAVORITE_FILE_DB_FIELD_DRM_TYPE			= "drm_type";
	public static final String FAVORITE_FILE_DB_FIELD_STORAGEID		= "storageid";
	public static final String FAVORITE_FILE_DB_FIELD_STORAGENAME		= "storagename";
	public static final String FAVORITE_FILE_DB_FIELD_FIELD			= "fileid";
	public static final String FAVORITE_FILE_DB_FIELD_PARENT_FIELD		= "parent_fileid";
	public static final String FAVORITE_FILE_DB_FIELD_CONTENTSRC		= "contentsrc";

	/**
	 * This value is written and matched for a favorite row; any other flag, including null, reads
	 * as not favorite.
	 */
	public static final String FAVORITE_VALUE_TRUE = "true";

	/**
	 * Every method reuses this handle and replaces it on each call, so it holds at most the most
	 * recently opened database.
	 */
	private PLSQLiteDatabase database = null;

	public FmFavoriteDbHelper(Context context)
	{
		super(context, FAVORITE_FILE_DB_NAME, null, FAVORITE_FILE_DB_VERSION);
	}

	/**
	 * Column names for queries, with the same strings as the field constants; DATE names
	 * last_accessed, not last_modified.
	 */
	public interface Columns
	{
		String ID = "_id";
		String TITLE = "filename";
		String FILE_PATH = "path";
		String DATE = "last_accessed";
		String SIZE = "size";
		String DATE_MODIFIED = "last_modified";
		String MIME_TYPE = "mime_type";
		String IS_FAVORITE = "isfavorite";
	 }
	
	@Override
	public DBTable getTable()
	{
		// path is UNIQUE and NOT NULL, so each exact path string has at most one row, and
		// last_modified and filename must also be set for an insert to succeed. The columns after
		// last_accessed are declared, but nothing in this helper writes them.
		return new DBTable(
				FAVORITE_FILE_TABLE_NAME,
				new DBColumn(FAVORITE_FILE_DB_FIELD_PATH,			DBColumnType.TEXT, DBColumnType.UNIQUE, DBColumnType.NOT_NULL),		
				new DBColumn(FAVORITE_FILE_DB_FIELD_IS_FAVORITE,	DBColumnType.TEXT),
				new DBColumn(FAVORITE_FILE_DB_FIELD_MIME_TYPE,		DBColumnType.TEXT),
				new DBColumn(FAVORITE_FILE_DB_FIELD_SIZE,			DBColumnType.LONG),
				new DBColumn(FAVORITE_FILE_DB_FIELD_DATE_MODIFIED,	DBColumnType.TEXT, DBColumnType.NOT_NULL),
				new DBColumn(FAVORITE_FILE_DB_FIELD_NAME,			DBColumnType.TEXT, DBColumnType.NOT_NULL),
				new DBColumn(FAVORITE_FILE_DB_FIELD_DATE_ACCESSED,	DBColumnType.LONG),
				new DBColumn(FAVORITE_FILE_DB_FIELD_DRM_TYPE,		DBColumnType.INTEGER),
				new DBColumn(FAVORITE_FILE_DB_FIELD_STORAGEID,		DBColumnType.TEXT),
				new DBColumn(FAVORITE_FILE_DB_FIELD_STORAGENAME,	DBColumnType.TEXT),
				new DBColumn(FAVORITE_FILE_DB_FIELD_FIELD,			DBColumnType.TEXT),
				new DBColumn(FAVORITE_FILE_DB_FIELD_PARENT_FIELD,	DBColumnType.TEXT),
				new DBColumn(FAVORITE_FILE_DB_FIELD_CONTENTSRC,		DBColumnType.TEXT)			
				);
	}

	private synchronized void closeDatabase()
	{
		try
		{
			database.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// Reopens the database for reading; returns null if the query fails
	private synchronized Cursor queryDatabase(
			String tableName, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy)
	{		
			// Closing any open handle first keeps a single connection in the field; a null field
			// is simply replaced.
			if (database != null)
				if (database.isOpen())
					database.close();				
			database = getReadableDatabaseEx();
		Cursor c = null;
		try
		{
			c = database.query(tableName, columns, selection, selectionArgs,
					groupBy, having, orderBy);			
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return c;
	}


	/**
	 * Adds one row from the item's six fields plus last_accessed and returns what insert reports.
	 * The item's modified and title must be non-null because those columns are NOT NULL.
	 */
	public long InsertFavorite(FavoriteItem item)
	{
		long ret = 0;

		if ( database != null && database.isOpen() )
        {
            database.close();
        }

        database = getWritableDatabaseEx();
		ContentValues cv = new ContentValues();

		cv.put(FAVORITE_FILE_DB_FIELD_PATH, item.path);
		cv.put(FAVORITE_FILE_DB_FIELD_IS_FAVORITE, item.isFavorite);
		cv.put(FAVORITE_FILE_DB_FIELD_MIME_TYPE, item.type);
		cv.put(FAVORITE_FILE_DB_FIELD_SIZE, item.size);
		cv.put(FAVORITE_FILE_DB_FIELD_DATE_MODIFIED, item.modified);
		cv.put(FAVORITE_FILE_DB_FIELD_NAME, item.title);

		// Dividing milliseconds by 1000 gives whole seconds, so 12345 ms becomes 12.
		long time = System.currentTimeMillis() / (long)1000.0;
		cv.put(FAVORITE_FILE_DB_FIELD_DATE_ACCESSED, time);

		CMLog.i("FavoriteDbHelper",
				"insert path : " + item.path
				+ " isFavorite : " + item.isFavorite
				+ " mine tyep : " + item.type
				+ " date modified : " + item.modified
				+ " title : " + item.title
				+ " date : " + time);
		
		ret = database.insert(FAVORITE_FILE_TABLE_NAME, null, cv);
		database.close();

		return ret;
    }

    /**
     * Builds a loader whose background load runs queryDatabase for rows flagged "true". It
     * includes the flag column and sets no ORDER BY, so rows come in whatever order SQLite
     * returns.
     */
    public CursorLoader getCursorLoader( Context context )
	{
		String[] projection = new String[]{
				Columns.ID,
				Columns.FILE_PATH,
				Columns.IS_FAVORITE,
				Columns.MIME_TYPE,
				Columns.SIZE,
				Columns.DATE_MODIFIED,
				Columns.TITLE,
				Columns.DATE
		};
		String selection = Columns.IS_FAVORITE + " = ?";
		String[] selectionArgs = new String[]{ "true" };
		String order = null;

		// The rows come from this helper's own table; no content provider serves it.
		return new CursorLoader( context )
		{
			@Override
			public Cursor loadInBackground()
			{
				return queryDatabase(FAVORITE_FILE_TABLE_NAME, projection, selection, selectionArgs, null, null, order);
			}
		};
	}

	/**
	 * Uses the same filter as the loader but leaves out the flag column, and orders the rows
	 * through getOrderBy. Returns null if the query fails.
	 */
	public Cursor getFavoriteFileList(String orderby_field, boolean isAscResult)
	{
		String[] columns = new String[] {
			Columns.ID,
			Columns.FILE_PATH,
			Columns.MIME_TYPE,			
			Columns.SIZE,
			Columns.DATE_MODIFIED,
			Columns.TITLE,
			Columns.DATE
		};
		String selection= Columns.IS_FAVORITE + " = ?";
		String[] selectionArgs = new String[] {"true"};

		return queryDatabase(FAVORITE_FILE_TABLE_NAME, columns, selection, selectionArgs, null, null, getOrderBy(orderby_field, isAscResult));
	}

	/**
	 * Returns true when any row has either form of the path, whatever its isfavorite value; a null
	 * cursor or any exception yields false. The cursor and the handle are closed before it
	 * returns.
	 */
	public boolean isFavorite(String path)
	{
        boolean isCursor = false;

		try
		{
            Cursor c = queryDatabase(FAVORITE_FILE_TABLE_NAME,
					new String[]{Columns.IS_FAVORITE},
					Columns.FILE_PATH + " = ? OR " + Columns.FILE_PATH + " = ?",
					new String[]{ FileUtils.rootSeparator(path, true), FileUtils.rootSeparator(path, false)}, null, null, null);
			int count = 0;
			if (c != null && !c.isClosed()) {
				count = c.getCount();
				c.close();
			}
			closeDatabase();
			isCursor = count > 0;
        }
		catch (Exception e) {
			e.printStackTrace();
		}
		return isCursor;
	}

	/**
	 * Reads the flag from the cursor's current row, so the cursor must sit on a row and include
	 * the isfavorite column. A null flag gives false because equals is called on the constant.
	 */
	public boolean isFavorite(Cursor cursor)
	{
		int isFavorite = cursor.getColumnIndex(FAVORITE_FILE_DB_FIELD_IS_FAVORITE);
		String isFavoriteFlag = cursor.getString(isFavorite);
		return FAVORITE_VALUE_TRUE.equals( isFavoriteFlag );
	}

	/**
	 * Removes rows matching either form of the path and returns how many were deleted.
	 */
	public int deleteFavorite(String path)
	{
		int ret = 0;
		
		if ( database != null && database.isOpen() )
        {
            database.close();
        }

		database = getWritableDatabaseEx();

		CMLog.i("FavoriteDbHelper", "deleteFavorite " + path);
		ret = database.delete(FAVORITE_FILE_TABLE_NAME, Columns.FILE_PATH + " = ? OR " + Columns.FILE_PATH + " = ?", new String[]{FileUtils.rootSeparator(path, true), FileUtils.rootSeparator(path, false)});
		database.close();
		
		return ret;
	}

	/**
	 * Overwrites all six item fields and refreshes last_accessed on rows matching either form of
	 * item.path, then returns the count changed. A result of 0 means no row had that path, and
	 * nothing is inserted in that case.
	 */
	public int updateFavorite(FavoriteItem item)
	{
		int ret = 0;
		
		if ( database != null && database.isOpen() )
        {
            database.close();
        }

        database = getWritableDatabaseEx();
		ContentValues cv = new ContentValues();

		cv.put(FAVORITE_FILE_DB_FIELD_PATH, item.path);
		cv.put(FAVORITE_FILE_DB_FIELD_IS_FAVORITE, item.isFavorite);
		cv.put(FAVORITE_FILE_DB_FIELD_MIME_TYPE, item.type);
		cv.put(FAVORITE_FILE_DB_FIELD_SIZE, item.size);
		cv.put(FAVORITE_FILE_DB_FIELD_DATE_MODIFIED, item.modified);
		cv.put(FAVORITE_FILE_DB_FIELD_NAME, item.title);

		long time = System.currentTimeMillis() / (long)1000.0;
		cv.put(FAVORITE_FILE_DB_FIELD_DATE_ACCESSED, time);

		CMLog.i("FavoriteDbHelper",
				"insert path : " + item.path
						+ " isFavorite : " + item.isFavorite
						+ " mine tyep : " + item.type
						+ " date modified : " + item.modified
						+ " title : " + item.title
						+ " date : " + time);

		String[] whereArgs = new String[] { FileUtils.rootSeparator(item.path, true), FileUtils.rootSeparator(item.path, false) };

		ret = database.update(FAVORITE_FILE_TABLE_NAME, cv,  Columns.FILE_PATH + " = ? OR " + Columns.FILE_PATH + " = ?", whereArgs);
		database.close();
		
		return ret;
	}

	/**
	 * Works like isFavorite(String) but reads all columns and catches nothing, so a failed query
	 * surfaces to the caller.
	 */
	public boolean IsExist(String path)
	{
		Cursor c = queryDatabase(FAVORITE_FILE_TABLE_NAME,
				null,
				Columns.FILE_PATH + " = ? OR " + Columns.FILE_PATH + " = ?",
				new String[]{ FileUtils.rootSeparator(path, true), FileUtils.rootSeparator(path, false)},
				null,
				null,
				null);

		int count = c.getCount();

		c.close();

		boolean isExist = count > 0;

		closeDatabase();

		return isExist;
	}

	/**
	 * Appends ASC or DESC to the field exactly as given, so ("title", true) gives "title ASC"; a
	 * null field returns null, which leaves rows unordered.
	 */
	public String getOrderBy(String orderby_field, boolean isAscResult)
	{
		if( orderby_field == null )
		{
			return null;
		}
		else
		{
			if(isAscResult)
			{
				return orderby_field + " ASC";
			}
			else
			{
				return orderby_field + " DESC";
			}
		}
	}
	
	@Override
	public void onUpgrade(PLSQLiteDatabase db, int oldVersion, int newVersion)
	{
		// For any database older than version 3, joins path and filename into path, so
		// "/sdcard/Music" and "a.mp3" become "/sdcard/Music/a.mp3". It then marks every row as a
		// favorite. Versions 3 and above change nothing here.
		if (oldVersion < 3)
		{
			StringBuilder sb = new StringBuilder();
			sb.append("UPDATE ").append(FAVORITE_FILE_TABLE_NAME);
			sb.append(" SET ");
			sb.append(FAVORITE_FILE_DB_FIELD_PATH).append(" = ");
			sb.append("(").append(FAVORITE_FILE_DB_FIELD_PATH).append(" || '/' || ").append(FAVORITE_FILE_DB_FIELD_NAME).append(")");
			db.execSQL(sb.toString());

			ContentValues cv = new ContentValues();
			cv.put(FAVORITE_FILE_DB_FIELD_IS_FAVORITE, FAVORITE_VALUE_TRUE);
			db.update(FAVORITE_FILE_TABLE_NAME, cv,  null, null);
		}
	}
}
