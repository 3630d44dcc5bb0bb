/*
 * Browses the file system from a current folder and cleans temporary files in the app files
 * directory. The constructor and the navigation methods move the shared folder field, and the
 * listing methods read it, resetting it to the root when it no longer exists. Folders and files
 * are listed separately and each list is sorted; getFileFolderList puts folders first. The static
 * helpers delete by name prefix or path, and copy a file in 4 KB chunks.
 */
package com.lantatro.DSforMobileSDK.modules;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DSMFileManager {
	private static final String TAG = "DSMFileManager";
	
	public Context context;
	public File folder;

	public DSMFileManager(Context context, File f) {
		this.context = context;

		// A file argument starts browsing in its parent directory.
		if (f.isFile()) {
			folder = f.getParentFile();
		} else {
			folder = f;
		}
	}
	
	public static void cleanEmailDownloadTempFile(Context context) {
	  File tmpDir = context.getFilesDir();
	  File[] tmpFiles = tmpDir.listFiles(new FileFilter() {
	      @Override
	      public boolean accept(File file) {
	        if(file.getName().startsWith("download-")) {
	          return true;
	        }	        
	        return false;
	      }
	    });

	  for(File f : tmpFiles) {
	    f.delete();      
	  }
	}

	public static void cleanTempFile(Context context, String path) {
	  File f = new File(path);
	  f.delete();
	}

	/**
	 * Each files-directory entry whose name starts with tmp is emptied one level deep and then
	 * deleted; a plain file gives a null listing, which is treated as empty, so it is deleted
	 * directly.
	 */
	public static void cleanTempFiles(Context context) {
	  File tmpDir = context.getFilesDir();
	  File[] tmpDirs = tmpDir.listFiles(new FileFilter() {
	      @Override
	      public boolean accept(File file) {
	        if(file.getName().startsWith("tmp")) {
	          return true;
	        }
	                
        return false;
	      }
	    });
	  
	  for(File f : tmpDirs) {
	    File[] files = f.listFiles();
	    if (files == null) {
	      files = new File[0];
	    }
	    for(File ff : files) {
	      ff.delete();
	    }      
	    f.delete();
	  }
	}

	public static void copyfile(String inputPath, String outputPath) throws IOException{
		//인풋 파일을 읽어올 파일 스트림 생성
		File inputfile = new File(inputPath);

		//복사할 파일 이름으로 새파일 생성
		File outputfile = new File(outputPath);
		// Registers the copy for deletion when the VM exits.
		outputfile.deleteOnExit();
		
		//파일 스트림 생성
		InputStream in = new FileInputStream(inputfile);
		// Nested finally blocks close both streams even when reading or writing throws.
		try {
			OutputStream out = new FileOutputStream(outputfile);
			try {
				//버퍼를 생성하고 인풋 스트림에서 아웃풋 스트림으로 내보낸다
				byte[] buf = new byte[4096]; // 4K byte buffer
				int len;
				// read returns -1 at end of stream, which ends the loop; a 10000-byte file is
				// copied as 4096, 4096 and 1808 bytes.
				while((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				//간단히 스트림을 닫아준다
				out.close();
			}
		} finally {
			in.close();
		}
	}

	public File getCurrentFolder() {
		return folder;
	}

	public List<File> getFileFolderList() {
		List<File> ret = getFolderList();
		ret.addAll(getFileList());
		return ret;
	}

	public List<File> getFileList() {
		// Changes the current folder to the root as a side effect when it has vanished.
		if (!folder.exists()) {
			folder = new File("/");
		}
		
		File[] files = folder.listFiles();

		List<File> ret = new ArrayList<File>();

		// listFiles gives null when the folder cannot be listed, which yields an empty list.
		if (files == null) {
			return ret;
		}
		for (File f : files) {
			if (f.isFile()) {
				ret.add(f);
			}
		}

		Collections.sort(ret);
		
		return ret;
	}

	public List<File> getFolderList() {
		if (!folder.exists()) {
			folder = new File("/");
		}
		
		File[] files = folder.listFiles();

		List<File> ret = new ArrayList<File>();

		if (files == null) {
			return ret;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				ret.add(f);
			}
		}

		Collections.sort(ret);
		
		return ret;
	}

	public void toParentFolder() {
		// At the root getParentFile is null, so the folder stays put.
		if (folder.getParentFile() != null) {
			folder = folder.getParentFile();
		}
	}

	public void toSelectedFolder(File f) {
		folder = f;
	}
}
