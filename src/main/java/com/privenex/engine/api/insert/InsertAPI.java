/*
 * Declares the engine's insert and replace calls for charts, images, shapes, symbols, tables, text
 * boxes and video. The class is abstract; getInstance creates one InsertApiImpl and returns it as
 * the shared instance, so callers reach the implementation only through these declarations.
 */
package com.privenex.engine.api.insert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.engine.api.property.ChartAPI;

public abstract class InsertAPI extends BaseEngineAPI {

	public static volatile InsertAPI instance;

	/**
	 * Lazy double-checked creation; the volatile field makes the built InsertApiImpl visible to
	 * every thread.
	 */
	public static InsertAPI getInstance() {
		if( instance == null ) {
			synchronized( InsertAPI.class ) {
				if( instance == null )
					instance = new InsertApiImpl();
			}
		}
		return instance;
	}

	public abstract void insertChart(int nChartType, ChartAPI.ChartInfo info);
	public abstract void insertSheetChart(ChartAPI.SheetChartInfo info);
	public abstract void modifyChart(int idx, ChartAPI.ChartInfo info);
	public abstract void replaceChart(int idx, ChartAPI.ChartInfo info);

	/**
	 * Images come in as a bitmap placed at an x and y position, as the data of an intent, or as a
	 * file path with a flag for deleting it.
	 */
	public abstract void insertImgBitmap(Bitmap bmp, int nX, int nY);
	public abstract void insertImgData(Context context, Intent data);
	public abstract void insertImgPath(Context context, String path, boolean isDelete);
	public abstract void replaceImgBitmap(Bitmap bmp, int nX, int nY);
	public abstract void replaceImgData(Context context, Intent data);
	public abstract void replaceImgPath(Context context, String path, boolean isDelete);

	public abstract void insertShape(int nType, int nStyle);
	public abstract void insertSymbol(int chCharUnicode);
	/**
	 * Two table forms: one by rows, columns, alignment and width with a header flag, one by a
	 * named table with border and row count.
	 */
	public abstract void insertTable(int rows, int cols, int nAlign, int worldcx, boolean bHeader);
	public abstract void insertTable(String szTableName, boolean bBorder, int rowCount);
	public abstract void insertTextBox(boolean bVerticalText);
	public abstract void insertVideo(Bitmap thumbnail, boolean isLocalPath, String path, boolean isAutoPlay);
}
