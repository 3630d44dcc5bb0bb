/*
 * Answers enterprise feature queries with fixed values: the setters and sendEvent do nothing,
 * counts are 0, strings are null, and booleans are true except for one type.
 */
package com.privenex.porting;

import android.content.Context;

public class EnterpriseConfig {
	
	public interface EnterpriseFeature{
		int ENT_GALLERY = 1;
		int ENT_CAMERA = 2;
		int ENT_HYPERLINK = 3;
		int ENT_PRINT = 4;
		int ENT_COPY_PASTE = 5;
		
	}
	
	public static void setConfigData(int sentinelType, Object objectData){
	}
	
	public static int getServieListCount(int index, Context activity){
		return 0;
	}

	public static String getStringConfigData(int sentinelType){
		return null;
	}
	
	public static boolean getBooleanConfigData(int sentinelType){//if you want disable this feature, return false
		// 5 matches ENT_COPY_PASTE, so only copy and paste reads as disabled; any other number,
		// known or not, gives true.
		if(sentinelType==5 ){
			return false;
		}
	return true;
	}
	
	public static void sendEvent(int category, Context activity){		
	}}
