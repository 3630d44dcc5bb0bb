/*
 * Adapts SQLiteOpenHelper so subclasses work with PLSQLiteDatabase. The final framework callbacks
 * first let the DBTable from getTable create or upgrade its schema, then call the PLSQLiteDatabase
 * overloads of onCreate and onUpgrade, which do nothing unless overridden.
 */
package com.privenex.porting;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privenex.porting.db.DBTable;

public abstract class PLSQLiteOpenHelper extends SQLiteOpenHelper
{
	/**
	 * May return null, in which case only the subclass hooks run.
	 */
	public abstract DBTable getTable();
	public void onCreate(PLSQLiteDatabase db) { }
	public void onUpgrade(PLSQLiteDatabase db, int oldVersion, int newVersion) { }
	
	public PLSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public PLSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		DBTable table = getTable();
		if ( table != null )
			table.createTable( new PLSQLiteDatabase( db ) );
		onCreate(new PLSQLiteDatabase(db));
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		DBTable table = getTable();
		// upgradeTable gets no version numbers; only the subclass hook sees oldVersion and
		// newVersion.
		if ( table != null )
			table.upgradeTable( new PLSQLiteDatabase( db ) );
		
		onUpgrade(new PLSQLiteDatabase(db), oldVersion, newVersion);
	}
	
	public synchronized PLSQLiteDatabase getReadableDatabaseEx()
	{
		// Each call returns a new wrapper around whatever database the helper hands back.
		return new PLSQLiteDatabase(super.getReadableDatabase());
	}
	public synchronized PLSQLiteDatabase getWritableDatabaseEx()
	{
		return new PLSQLiteDatabase(super.getWritableDatabase());
	}

}
