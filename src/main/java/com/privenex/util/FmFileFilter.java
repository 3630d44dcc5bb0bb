/*
 * Filters directory entries by name: it rejects names that begin with a dot, and accepts only
 * names whose kind (directory or not) matches the requested one.
 */
package com.privenex.util;

import java.io.File;
import java.io.FilenameFilter;

public class FmFileFilter implements FilenameFilter {
	public String path = "";
	public boolean wantDirectory;

	public FmFileFilter(boolean isdir) {
		wantDirectory = isdir;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public boolean accept(File file, String name) {
		// exclude hidden entries
		if (name.charAt(0) == '.') {
			return false;
		}
		// The name is resolved against the path field, not the directory argument of accept, so
		// setPath must name the listed folder first.
		String p = path + "/" + name;
		File f = new File(p);

		if (f.isDirectory() == wantDirectory) {
			return true;
		} else {
			return false;
		}
	}

}
