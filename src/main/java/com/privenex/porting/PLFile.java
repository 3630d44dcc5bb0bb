/*
 * Extends CustomFile with a copy that checks free space first, a builder for random temporary
 * names, and listFiles variants that return PLFile entries rebuilt from each child's path.
 */
package com.privenex.porting;

import android.os.StatFs;

import com.privenex.util.FmFileFilter;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class PLFile extends CustomFile
{
	private static final long serialVersionUID = 1L;
	
	public static boolean copyFile(PLFile srcFile, PLFile dstFile)
	{
		long fileSize = srcFile.length();
		long availableBlockCount = 0;
		long blockSize = 1;
		
		// 1. sdcard size checking
		try {
			// If StatFs rejects the destination folder with IllegalArgumentException, the
			// destination is deleted and the copy fails before any stream is opened.
			StatFs dstStat = new PLStatFs(dstFile.getParent());
			availableBlockCount = dstStat.getAvailableBlocksLong();
			blockSize = dstStat.getBlockSizeLong();
		}catch(IllegalArgumentException e) { 
			dstFile.delete();
			return false;
		}
		
		// 2. copy
		PLFileInputStream fis = null;
		PLFileOutputStream fos = null;
		try {
			fis = new PLFileInputStream(srcFile);
			fos = new PLFileOutputStream(dstFile);
			
			// 2-1. sdcard size checking
			// - file : 5MB >> 2.5MB margin
			// - file : 5MB << half of the file size as margin
			long offsetSize = fileSize > (5L<<20) ? (5L<<20)/2 : fileSize/2; 
			// Example: a 10 MiB file gets a 2.5 MiB margin, so with 4096-byte blocks at least 3200
			// free blocks are needed; a 2 MiB file gets 1 MiB and needs 768; an empty file needs 0
			// and always passes.
			if(availableBlockCount < ((fileSize+offsetSize)/blockSize))
			{
				fos.close();
				fos = null;
				dstFile.delete();
				return false;
			}
			
			// Each transferTo call asks for 65536 bytes starting at childPos, and the loop
			// advances by the count it returns; a zero-length source skips the loop and leaves an
			// empty destination.
			long childPos = 0;
			while(childPos < fileSize )
			{
				childPos += fis.transferTo(childPos, 65536, fos);
			}
			fis.close();
			// Each stream is set to null right after closing so the finally block does not close
			// it again.
			fis = null;
			fos.close();
			fos = null;
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if(fis != null) fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(fos != null) fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static PLFile getTempFile(String prefix, String suffix, PLFile path) throws IOException
	{
		Random random = null;
		try {
			random = SecureRandom.getInstance("SHA1PRNG");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// nextInt(1000000) gives 0 to 999999, so prefix tmp, suffix txt and value 42 give
		// path/tmp-42.txt; the file is neither created nor checked for existence.
		int randomValue = random.nextInt(1000000);

		return new PLFile(path.getAbsolutePath() + "/" + prefix +"-"+ randomValue + "." + suffix);

	}
	
	public PLFile(String pathname) {
		super(pathname);
	}
	
	public PLFile(String dirPath, String fileName) {
		super(dirPath, fileName);
	}
	
	public PLFile(PLFile dir, String fileName) {
		super(dir, fileName);
	}
	
	@Override
	public PLFile[] listFiles()
	{
		File[] list = super.listFiles();
		if(list == null)
		{
			return null;
		}
		else
		{
			PLFile[] listFiles = new PLFile[list.length];
			for(int i = 0 ; i < list.length;  i++)
			{
				listFiles[i]= new PLFile(list[i].getAbsolutePath());
			}
			return listFiles;			
		}
		
	}
	
	@Override
	public PLFile[] listFiles(FileFilter filter)
	{
		File[] list = super.listFiles(filter);
		if(list == null)
		{
			return null;
		}
		else
		{
			PLFile[] listFiles = new PLFile[list.length];
			for(int i = 0 ; i < list.length;  i++)
			{
				listFiles[i]= new PLFile(list[i].getAbsolutePath());
			}
			return listFiles;
		}			
	}
		
	  public PLFile[] listFiles(FmFileFilter filter)
	  {
	      try
		  {
		         // Each entry gets the filter's path prepended

		         File[] list = super.listFiles(filter);

		         if(list == null)
		         {
		            return null;
		         }

		         PLFile[] listFiles = new PLFile[list.length];

		         for(int i = 0 ; i < list.length;  i++)
		         {
		            // Example: a filter path of /mnt and an entry /data/a.doc produce
		            // /mnt/data/a.doc; any exception while listing or building names returns null.
		            listFiles[i] = new PLFile(filter.getPath() + list[i].getAbsolutePath());
		         }
		         return listFiles;
		      
		  }catch(Exception e)
		  {
			  e.printStackTrace();
		  }
	     return null;
	  }
}
