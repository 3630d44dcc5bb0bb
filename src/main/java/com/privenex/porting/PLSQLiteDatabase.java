/*
 * Wraps an SQLiteDatabase and forwards each call unchanged with its result, so PLSQLiteOpenHelper
 * subclasses and their callers work through one type.
 */
package com.privenex.porting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PLSQLiteDatabase
{
	/**
	 * There is no null check; every method dereferences this field, so a null database makes any
	 * call throw NullPointerException.
	 */
	public SQLiteDatabase database;
	
	public PLSQLiteDatabase(SQLiteDatabase database)
	{
		this.database =  database;
	}
	
	public void close()
	{
		database.close();
	}
	public int delete(String table, String whereClause, String[] whereArgs)
	{
		return database.delete(table,  whereClause,  whereArgs);
	}
	public void execSQL(String sql)
	{
		database.execSQL(sql);
	}
	public long insert(String table,  String nullColumnHack, ContentValues values)
	{
		return database.insert(table, nullColumnHack, values);
	}
	public boolean isOpen()
	{
		return database.isOpen();
	}
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy)
	{
		return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}
	public Cursor rawQuery(String sql, String[] selectionArgs)
	{
		return database.rawQuery(sql, selectionArgs);
	}
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs)
	{
		return database.update(table, values, whereClause, whereArgs);
	}
}
