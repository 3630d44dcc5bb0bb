/*
 * Defines the recent files table on the same base helper that the favorites table uses. It
 * declares the column names and the schema, and its only data change is the upgrade step for older
 * databases. Unlike the favorites helper, it has no query or write methods.
 */
package com.privenex.filemanager.database;

import android.content.Context;

import com.privenex.porting.PLSQLiteDatabase;
import com.privenex.porting.PLSQLiteOpenHelper;
import com.privenex.porting.db.DBColumn;
import com.privenex.porting.db.DBColumnType;
import com.privenex.porting.db.DBTable;

/**
 * Recent File DB Helper Class
 * 최신 파일 DB 관리 Class
 *  - DB 생성, DB업그레이드
 */
public class RecentFileDBHelper extends PLSQLiteOpenHelper
{
	public static final String RECENT_FILE_DB_NAME  = "PrivenexRecentFiles.db";
	public static final int RECENT_FILE_DB_VERSION = 3;

	public static final String RECENT_FILE_TABLE_NAME = "RecentFiles";

	public static final String RECENT_FILE_DB_FIELD_PKEY				= "_id";
	public static final String RECENT_FILE_DB_FIELD_NAME				= "filename";
	public static final String RECENT_FILE_DB_FIELD_PATH				= "path";
	public static final String RECENT_FILE_DB_FIELD_SIZE				= "size";
	public static final String RECENT_FILE_DB_FIELD_DATE_MODIFIED		= "last_modified";
	public static final String RECENT_FILE_DB_FIELD_DATE_ACCESSED		= "last_accessed";
	public static final String RECENT_FILE_DB_FIELD_DRM_TYPE			= "drm_type";
	public static final String RECENT_FILE_DB_FIELD_STORAGEID			= "storageid";
	public static final String RECENT_FILE_DB_FIELD_STORAGENAME		= "storagename";
	public static final String RECENT_FILE_DB_FIELD_FIELD				= "fileid";
	public static final String RECENT_FILE_DB_FIELD_PARENT_FIELD		= "parent_fileid";
	public static final String RECENT_FILE_DB_FIELD_CONTENTSRC			= "contentsrc";

	/**
	 * Holds the full file path; onUpgrade fills it from path and filename.
	 */
	public static final String RECENT_FILE_DB_FIELD_DATA				= "_data";

	public RecentFileDBHelper(Context context)
	{
		super(context, RECENT_FILE_DB_NAME, null, RECENT_FILE_DB_VERSION);
	}

	@Override
	public DBTable getTable()
	{
		// No column carries a constraint, so any field may be null and the same path may repeat.
		// last_modified is a LONG here, unlike the TEXT column in the favorites table.
		return new DBTable(
				RECENT_FILE_TABLE_NAME,
				new DBColumn(RECENT_FILE_DB_FIELD_NAME, 			DBColumnType.TEXT),
				new DBColumn(RECENT_FILE_DB_FIELD_PATH, 			DBColumnType.TEXT),
				new DBColumn(RECENT_FILE_DB_FIELD_SIZE, 			DBColumnType.LONG),
				new DBColumn(RECENT_FILE_DB_FIELD_DATE_MODIFIED,	DBColumnType.LONG),
				new DBColumn(RECENT_FILE_DB_FIELD_DATE_ACCESSED,	DBColumnType.LONG),
				new DBColumn(RECENT_FILE_DB_FIELD_DRM_TYPE,			DBColumnType.INTEGER),
				new DBColumn(RECENT_FILE_DB_FIELD_STORAGEID,		DBColumnType.TEXT),
				new DBColumn(RECENT_FILE_DB_FIELD_STORAGENAME,		DBColumnType.TEXT),
				new DBColumn(RECENT_FILE_DB_FIELD_FIELD,			DBColumnType.TEXT),
				new DBColumn(RECENT_FILE_DB_FIELD_PARENT_FIELD,		DBColumnType.TEXT),
				new DBColumn(RECENT_FILE_DB_FIELD_CONTENTSRC,		DBColumnType.TEXT),
				new DBColumn(RECENT_FILE_DB_FIELD_DATA,				DBColumnType.TEXT)
				);
	}

	@Override
	public void onUpgrade(PLSQLiteDatabase db, int oldVersion, int newVersion)
	{
		// For databases older than version 3, fills _data with path, a slash and filename, so
		// "/sdcard/Download" and "b.pdf" give "/sdcard/Download/b.pdf". path and filename stay as
		// they were. If either of them is NULL, SQLite's concatenation yields NULL, so _data is
		// NULL too.
		if (oldVersion < 3)
		{
			StringBuilder sb = new StringBuilder();
			sb.append("UPDATE ").append(RECENT_FILE_TABLE_NAME);
			sb.append(" SET ");
			sb.append(RECENT_FILE_DB_FIELD_DATA).append(" = ");
			sb.append("(").append(RECENT_FILE_DB_FIELD_PATH).append(" || '/' || ").append(RECENT_FILE_DB_FIELD_NAME).append(")");
			db.execSQL(sb.toString());
		}
	}
}
