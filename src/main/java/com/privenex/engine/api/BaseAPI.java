package com.privenex.engine.api;

import com.privenex.office.evengine.EvInterface;

import java.util.Locale;

/**
 * Document type of the open document and the engine's extension type of a file name. The
 * extension type is also asked for before the engine exists, so the engine is looked up per call.
 */
public class BaseAPI {

	public static volatile BaseAPI instance;

	public static BaseAPI getInstance() {
		if( instance == null ) {
			synchronized( BaseAPI.class ) {
				if( instance == null )
					instance = new BaseAPI();
			}
		}
		return instance;
	}

	/** Engine document type: 1 word, 2 sheet, 3 slide, 5 PDF, 6 HWP. */
	public int getDocType() {
		return EvInterface.getInterface().IGetDocType();
	}

	/**
	 * Extension type codes as the office code tests them: 1 doc, 2 docx, 3 xls, 4 xlsx, 5 ppt,
	 * 6 pptx, 7 dot, 8 dotx, 9 xlt, 10 xltx, 11 pot, 12 potx, 13 pps, 14 ppsx, 15 pdf, 16 hwp,
	 * 17 csv, 18 rtf, 29 odt, 30 xlsm, 31 pptm, 32 docm; 0 for anything else.
	 */
	public int getDocExtensionType(String path) {
		if( path == null )
			return 0;
		int dot = path.lastIndexOf('.');
		if( dot < 0 )
			return 0;
		String ext = path.substring(dot + 1).toLowerCase(Locale.ROOT);
		switch( ext ) {
			case "doc":  return 1;
			case "docx": return 2;
			case "xls":  return 3;
			case "xlsx": return 4;
			case "ppt":  return 5;
			case "pptx": return 6;
			case "dot":  return 7;
			case "dotx": return 8;
			case "xlt":  return 9;
			case "xltx": return 10;
			case "pot":  return 11;
			case "potx": return 12;
			case "pps":  return 13;
			case "ppsx": return 14;
			case "pdf":  return 15;
			case "hwp":  return 16;
			case "csv":  return 17;
			case "rtf":  return 18;
			case "odt":  return 29;
			case "xlsm": return 30;
			case "pptm": return 31;
			case "docm": return 32;
			default:     return 0;
		}
	}
}
