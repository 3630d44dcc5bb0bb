/*
 * A File subtype built from a path, or from another File's path.
 */
package com.lantatro.DSforMobileSDK.modules;

import java.io.File;

public class DocuFile extends File {
	public DocuFile(File file) {
		this(file.getPath());
	}

	public DocuFile(String path) {
		super(path);
	}

}
