package com.privenex.porting;

import android.os.StatFs;

public class PLStatFs extends StatFs
{
	/**
	 * Throws IllegalArgumentException when path does not name an existing volume path.
	 */
	public PLStatFs(String path) {
		super(path);
	}
}
