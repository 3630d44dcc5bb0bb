/*
 * Keeps a SQLite table of spreadsheet functions the user has recently used. The nested helper
 * creates the database and seeds it with SUM, AVERAGE, MAX and MIN. writeRecentFunctionTable then
 * refreshes a row's date or adds a new row, and readRecentFunctions returns title and definition
 * pairs, newest first. Each method opens its own database handle and closes it before returning.
 * Only the Context constructor creates dbHelper; without it, the database calls fail inside their
 * try blocks, so the methods return false or an empty list.
 */
package com.privenex.document.sheet.functions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privenex.base.CMLog;
import com.privenex.porting.PLSQLiteDatabase;
import com.privenex.porting.PLSQLiteOpenHelper;
import com.privenex.porting.db.DBColumn;
import com.privenex.porting.db.DBColumnType;
import com.privenex.porting.db.DBTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

public class RecentFunctionDBManager {

	/**
	 * Holds the schema and the seed rows; the version number and the database file name are passed
	 * to the base helper.
	 */
	public class RecentFunctionDBHelper extends PLSQLiteOpenHelper{
	
		public static final int RECENT_FUNCTION_DB_VERSION = 3;
	
		public static final String RECENT_FUNCTION_TABLE_NAME = "RecentFunctions";
	
		public static final String RECENT_FUNTION_DB_FIELD_TITLE = "title";
		public static final String RECENT_FUNTION_DB_FIELD_DEFINITION = "definition";
		public static final String RECENT_FUNTION_DB_FIELD_DETAIL = "detail";
		public static final String RECENT_FUNTION_DB_FIELD_DATE = "date";
		public static final String RECENT_FILE_DB_FIELD_DRM_TYPE = "drm_type";
		public static final String RECENT_FUNCTION_DB_FIELD_PKEY = "_id";
	
		public static final String RECENT_FUNCTION_DB_NAME = "PORecentFunctions.db";
		
		public RecentFunctionDBHelper(Context context) {
			super(context, RECENT_FUNCTION_DB_NAME, null, RECENT_FUNCTION_DB_VERSION);
		}
		
		/**
		 * Four columns: title, definition and detail as text, and date as a long holding
		 * milliseconds. Nothing in this class writes detail.
		 */
		@Override
		public DBTable getTable() {
			
			DBColumn title_field = new DBColumn(RECENT_FUNTION_DB_FIELD_TITLE, DBColumnType.TEXT);
			DBColumn definition_field = new DBColumn(RECENT_FUNTION_DB_FIELD_DEFINITION, DBColumnType.TEXT);
			DBColumn detail_field = new DBColumn(RECENT_FUNTION_DB_FIELD_DETAIL, DBColumnType.TEXT);
			DBColumn date_field = new DBColumn(RECENT_FUNTION_DB_FIELD_DATE, DBColumnType.LONG);
			
			DBColumn[] tempFields = new DBColumn[]{title_field, definition_field, detail_field, date_field};
			
			DBTable table = new DBTable(RECENT_FUNCTION_TABLE_NAME, tempFields);
			return table;
		}
		
		@Override
		public void onCreate(PLSQLiteDatabase db) {
			
			initializeRecentFunctionList(db);
			
		}
		
		/**
		 * Inserts the four defaults in reverse order, MIN first and SUM last, all stamped with one
		 * timestamp taken before the loop. One ContentValues is reused, so it is cleared on each
		 * pass. A failed insert is logged, and the remaining rows still go in.
		 */
		public void initializeRecentFunctionList(PLSQLiteDatabase db) {
			
			String[] title = {"SUM", "AVERAGE", "MAX", "MIN"};
			String[] definition = {"SUM(number1[,number2],...)", "AVERAGE(number1[,number2],...)", "MAX(number1[,number2],...)", "MIN(number1[,number2],...)"};
			
			Long date = System.currentTimeMillis();
			
			ContentValues recent_info_row = new ContentValues();
			
			for(int i=title.length-1;i>-1;i--) {
				recent_info_row.clear();
				recent_info_row.put(RECENT_FUNTION_DB_FIELD_TITLE, title[i]);
				recent_info_row.put(RECENT_FUNTION_DB_FIELD_DEFINITION, definition[i]);
				recent_info_row.put(RECENT_FUNTION_DB_FIELD_DATE, date);
				
				try {
					db.insert(RECENT_FUNCTION_TABLE_NAME, null, recent_info_row);
				}
				catch (Exception e) {
					CMLog.e("RecentFunctionDBManager", "Insert initial FunctionList fail, title : " + title[i]);
				}
			}
		}
	
	}
	
	
	public RecentFunctionDBHelper dbHelper = null;
	
	public RecentFunctionDBManager() {
		
	}
	
	public RecentFunctionDBManager(Context context) {
		dbHelper = new RecentFunctionDBHelper(context);
	}
	
	/**
	 * Reads the whole table and relies on TreeMap.equals. A map matches only if it holds exactly
	 * the same key/value pairs as a row, so it must carry both "title" and "definition" with the
	 * stored text.
	 */
	public boolean IsDuplication(TreeMap<String, String> _treemap) {
		ArrayList<TreeMap<String, String>> list = readRecentFunctions();
		
		return list.contains(_treemap);
	}
	
	/**
	 * Matching is by title alone. An existing title only has its date moved to now and keeps its
	 * old definition; a new title is inserted with its definition and date. existsTitle runs first
	 * and closes its own readable handle before the writable one is opened. Any exception returns
	 * false; true means no exception, not that a row changed.
	 */
	public boolean writeRecentFunctionTable(String _functionname, String _functionDefinition) {
		PLSQLiteDatabase db = null;
		long nowtime = System.currentTimeMillis();  
		
		try {
			 boolean bExist = existsTitle(_functionname);
			 db = dbHelper.getWritableDatabaseEx();
			 
			if(bExist) {
				ContentValues args = new ContentValues();
				args.put(RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_DATE, nowtime);
				
				String strCondition = RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_TITLE + "=?";
				db.update(RecentFunctionDBHelper.RECENT_FUNCTION_TABLE_NAME, args, strCondition , new String[]{_functionname});			
				
			}
			else {
				ContentValues args = new ContentValues();
				args.put(RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_TITLE, _functionname);
				args.put(RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_DEFINITION, _functionDefinition);
				args.put(RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_DATE, nowtime);
				
				db.insert(RecentFunctionDBHelper.RECENT_FUNCTION_TABLE_NAME,null,args);

			}
		} catch (Exception e) {
			CMLog.trace(new Throwable().getStackTrace());
			return false;
		} finally {
			if(db != null)
				db.close();
		}
		return true;
	}
	
	public final boolean existsTitle(String _title) {
	    // The title is bound as a parameter, so titles containing quotes need no escaping.
	    String query = "SELECT * FROM RecentFunctions WHERE " + RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_TITLE + "=?";
	    PLSQLiteDatabase db = null;
	    
	    try
	    {
	        db = dbHelper.getReadableDatabaseEx();
	        Cursor cursor = db.rawQuery(query, new String[]{_title});
	        
	        if (cursor != null) {
	        	try {
					// True for one or more matching rows. The inner finally closes the cursor even
					// on this early return, and the outer finally then closes the database.
					if (cursor.getCount() > 0) {
						return true;
					}
				} finally {
					cursor.close();
				}
	        }
	    }
	    catch(Exception e)
	    {
	        // A failed query is logged and treated as "not present", which makes the writer insert
	        // a new row.
	        CMLog.trace(e.getStackTrace());

	    } finally {
	    	if(db != null)
	    		db.close();
	    }
	    
	    return false;
	}
	
	/**
	 * Rows are fetched in ascending date order and the list is reversed at the end, so the most
	 * recently written function comes first. Each entry is a map with the keys "title" and
	 * "definition". On an error, the rows read so far are still returned, reversed.
	 */
	public ArrayList<TreeMap<String, String>> readRecentFunctions() {
		ArrayList<TreeMap<String, String>> list = new ArrayList<TreeMap<String, String>>();
		list.clear();
		PLSQLiteDatabase db = null;
		
		try {
			db = dbHelper.getReadableDatabaseEx();
			Cursor cursor = db.rawQuery("SELECT " + RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_TITLE + ", " +
					RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_DEFINITION + " FROM " + RecentFunctionDBHelper.RECENT_FUNCTION_TABLE_NAME +
					" ORDER BY " + RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_DATE, null);
			
			try {
				while(cursor.moveToNext()) {
					String title = cursor.getString(0);
					String definition = cursor.getString(1);
					
					TreeMap<String, String> temp = new TreeMap<String, String> ();
					temp.put(RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_TITLE, title);
					temp.put(RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_DEFINITION, definition);
					
					list.add(temp);
				}
			}
			finally {
				cursor.close();
			}
		}
		catch (Exception e) {
			CMLog.trace(e.getStackTrace());
		}
		finally {
			if(db != null)
				db.close();
		}

		Collections.reverse(list);
		
		return list;
	}
}
