/*
 * Extends FileOutputStream without adding behavior; PLFileInputStream.transferTo takes it as the
 * destination whose channel receives the copied bytes.
 */
package com.privenex.porting;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class PLFileOutputStream extends FileOutputStream
{
	public PLFileOutputStream(String path) throws FileNotFoundException {
		super(path);
	}

	public PLFileOutputStream(File file) throws FileNotFoundException {
		super(file);
	}
}
