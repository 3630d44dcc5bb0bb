/*
 * Pairs a column name with ordered SQL type modifiers and joins them into one type string.
 */
package com.privenex.porting.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DBColumn
{
	public DBColumn(String columnName, DBColumnType... colType)
	{
		mType = new ArrayList<DBColumnType>();
		name = columnName;
		Collections.addAll(mType, colType);
	}
	
	public String name;
	public String getName()
	{
		return name;
	}

	public List<DBColumnType> mType;
	/**
	 * Joins the modifiers with spaces, so TEXT, NOT_NULL gives "TEXT NOT NULL"; with no modifiers
	 * it returns null.
	 */
	public String getType()
	{
		String type = null;
		for (DBColumnType colType : mType)
		{
			if (TextUtils.isEmpty(type))
				type = colType.getType();
			else	
				type = type + " " + colType.getType();
		}
		return type;
	}
}
