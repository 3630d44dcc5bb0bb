package com.privenex.database;

/**
 * A document's entry in the thumbnail database: where the file is and the summary read from it.
 */
public class ThumbnailItem {
	/** folder of the file, "/" for the root */
	public String path = null;
	/** full file name */
	public String name = null;

	public String docTitle = null;
	public String docAuthor = null;
	public String docLastEditor = null;
	public int docPage = 0;
	public int docWord = 0;

	public String getAbsolutePath() {
		if (path == null || path.length() == 0) {
			return name;
		}
		return path.endsWith("/") ? path + name : path + "/" + name;
	}
}
