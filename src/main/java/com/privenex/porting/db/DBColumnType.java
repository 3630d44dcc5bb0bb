/*
 * Lists the SQL column types and constraints a column may carry, each mapped to its SQL keyword
 * text.
 */
package com.privenex.porting.db;

public enum DBColumnType
{
    INTEGER("INTEGER"),
    TEXT("TEXT"),
    UNIQUE("UNIQUE"),
    NOT_NULL("NOT NULL"),
    LONG("LONG"),
    BLOB("BLOB"),
    REAL("REAL"),
    NUMERIC("NUMERIC");

	public String sqlType;
	DBColumnType(String type)
	{
		sqlType = type;
	}
	
	public String getType()
	{
		return sqlType;
	}
}
