package com.privenex.porting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PLFileInputStream extends FileInputStream
{
	public PLFileInputStream(String path) throws FileNotFoundException {
		super(path);
	}

	public PLFileInputStream(File file) throws FileNotFoundException {
		super(file);
	}

	/**
	 * Copies up to count bytes starting at position of this file to the current end of out, and
	 * returns the number of bytes copied (0 at or past the end of this file).
	 */
	public long transferTo(long position, long count, PLFileOutputStream out) throws IOException
	{
		return getChannel().transferTo(position, count, out.getChannel());
	}
}
