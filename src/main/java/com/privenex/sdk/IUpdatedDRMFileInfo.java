/*
 * Plain holder with two public fields, a file path and a Uri, both set directly.
 */
package com.privenex.sdk;

import android.net.Uri;

public class IUpdatedDRMFileInfo 
{
	public String updatedDRMFilePath;
	public Uri updatedDRMFile;
}
