/*
 * Extends java.io.File without adding behavior; each of its three constructors passes its path
 * arguments straight to File unchanged.
 */
package com.privenex.porting;

import java.io.File;

/**
 * The platform file type PLFile builds on.
 */
public class CustomFile extends File
{
	private static final long serialVersionUID = 1L;

	public CustomFile(String pathname) {
		super(pathname);
	}

	public CustomFile(String dirPath, String fileName) {
		super(dirPath, fileName);
	}

	public CustomFile(File dir, String fileName) {
		super(dir, fileName);
	}
}
