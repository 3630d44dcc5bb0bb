package com.privenex.porting.db;

import android.database.Cursor;

import com.privenex.porting.PLSQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Describes a table whose declared columns follow an autoincrement _id primary key.
 */
public class DBTable
{
    public DBTable(String name, DBColumn... cols)
    {
        columns = new ArrayList<DBColumn>();
        tableName = name;
        Collections.addAll(columns, cols);
    }
    
    public String tableName;
    final public String getTableName()
    {
        return tableName;
    }
    
    public List<DBColumn> columns;

    /**
     * True when sqlite_master lists a table with this name. A null cursor counts as absent.
     */
    final public boolean tableExists(PLSQLiteDatabase db)
    {
    	// 일단. 메인 DB테이블이 존재하는지 부터 카운트로 확인한다. 
    	String query = "SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = " + "'" + getTableName() + "'";
		Cursor cursor = db.rawQuery(query, null);
		boolean isExist = false;
		if(cursor != null)
		{
			if( 0 < cursor.getCount() )
				isExist = true;
			cursor.close();
		}
		return isExist;
    }
    
    /**
     * A new table is created with all columns. An existing table only gets missing columns added;
     * columns are never removed or retyped here.
     */
    public void createTable(PLSQLiteDatabase db)
	{
		if (tableExists(db))
		{
			// If table create before, modify table
			upgradeTable(db);
			return;
		}
		// Every table gets _id ahead of the declared columns.
		StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS " + getTableName() + " (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		for (int i = 0; i < columns.size(); i++)
		{
			DBColumn co = columns.get(i);
			create.append(co.getName());
			if (co.getType() != null)
			{
				create.append(" ");
				create.append(co.getType());
			}
			// The closing parenthesis follows the last column, and the other columns are separated
			// by commas.
			if (i == columns.size()-1)
			{
				create.append(")");
			}
			else
				create.append(", ");
		}
		db.execSQL(create.toString());
	}

	public void upgradeTable(PLSQLiteDatabase db)
	{
		// The query is read only for its column names. Each declared column whose index is -1 is
		// appended with ALTER TABLE.
		Cursor cursor = db.query(getTableName(), null, null, null, null, null, null);
		if (cursor != null)
		{
			for (DBColumn col : columns)
			{
				if (cursor.getColumnIndex(col.getName()) == -1)
				{
					// Add column :: "ALTER TABLE tablename ADD COLUMN field_name NUMERIC;"
					StringBuilder alteration = new StringBuilder("ALTER TABLE " + getTableName() + " ADD COLUMN " + col.getName());
					// SQLite adds no UNIQUE column, nor a NOT NULL one without a default to rows
					// already there, so the added column takes only its other modifiers.
					for (DBColumnType colType : col.mType)
					{
						if (colType == DBColumnType.UNIQUE || colType == DBColumnType.NOT_NULL)
							continue;
						alteration.append(" ");
						alteration.append(colType.getType());
					}
					alteration.append(";");
					db.execSQL(alteration.toString());
				}
			}
			cursor.close();
		}
	}
}
