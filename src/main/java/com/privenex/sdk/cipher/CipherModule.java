/*
 * Base for the cipher modules, implementing ISecureFile so that file reads and saves pass in
 * chunks through a subclass's update. The constructor settles the key and rejects lengths other
 * than 16, 24 or 32. cryptFile converts a whole file in one call. The transfer methods keep mFI,
 * mFO and mReadBuffer between calls, and must run as prepareFileTransfer, then repeated
 * readFileData or saveFileData, then endFileTransfer.
 */
package com.privenex.sdk.cipher;

import android.app.Activity;

import com.privenex.document.function.clipboard.BrClipboardManager;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.PLFile;
import com.privenex.sdk.ISecureFile;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.InvalidKeyException;

public abstract class CipherModule implements ISecureFile
{
    /**
     * Runs once when the class is first initialised, so the native library is loaded before any
     * instance exists.
     */
    static 
    {
        System.loadLibrary("polarisoffice8");
    }
    
	protected final int		BUFFER_SIZE = 16 * 1024;
	
	public enum CIPHER_MODE {ENC, DEC}
	protected CIPHER_MODE mMode;
	protected byte[] mKey;
	
	protected FileInputStream mFI;
	protected FileOutputStream mFO;
	protected byte[] mReadBuffer;	
	
	public abstract void doFinal();
	public abstract byte[] update(byte[] input, boolean isLast);

	
	public CipherModule(byte[] key, Activity activityContext) throws InvalidKeyException 
	{
		mKey = key;
		
		// A null key is replaced by one requested from EvInterface with argument 16; the Activity
		// is handed over in the first call, before the key is asked for.
		if (mKey == null)
		{
			EvInterface.getInterface(activityContext);
			mKey = EvInterface.getInterface().IGetSecretKey(16);
		}
		
		int keyLen = mKey.length;
		
		if (keyLen != 16 && keyLen != 24 && keyLen != 32)
		{
			throw new InvalidKeyException("invalid key. key length must be 16 or 24 or 32 current key length = "+keyLen);
		}
	}
	
	public void init(CIPHER_MODE mode)
	{
		mMode = mode;
	}
	
	public void cryptFile(CIPHER_MODE mode, String input, String output)
	{
		init(mode);
		
		FileInputStream inputStream = null;
		FileOutputStream fo = null;
		
		try 
		{
			inputStream = new FileInputStream(input);
			
			PLFile outputFile = new PLFile(output);
			
			if (outputFile.exists())
				outputFile.delete();
			
			fo = new FileOutputStream(outputFile);
			
			byte[] buffer = new byte[4096];
			byte[] result = null;			
			boolean isLast;
			
			do 
			{
				int size = inputStream.read(buffer);
				
				// read returns -1 at end of stream; as 0 it lets an empty file still send one
				// empty last chunk, so padding is produced.
				if (size < 0)
					size = 0;
				
				// A short read is copied into an array of exact size. Example: a 10000-byte file
				// is read as 4096, 4096 and 1808 bytes, and only the third is marked last.
				if (size != buffer.length)
				{
					byte[] lastBuffer = new byte[size];
					System.arraycopy(buffer, 0, lastBuffer, 0, size);
					buffer = lastBuffer;
				}
				
				isLast = inputStream.available() <= 0;
				
				result = update(buffer, isLast);
				
				fo.write(result);
									
			} while (isLast == false);
			
			inputStream.close();
			fo.close();
			
			doFinal();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			BrClipboardManager.closeQuietly(inputStream);
			BrClipboardManager.closeQuietly(fo);
		}		
	}

	@Override
	public String getFileNameForZeroBytePPT(String path) {
		if(path.contains("/"))
		{
			path = path.substring(0, path.lastIndexOf("/"));	
		}
		
		return new PLFile(path, "Untitled" + ".pptx").getAbsolutePath();
	}
	
	@Override
	public long length(String path)
	{
		PLFile file = new PLFile(path);
		return file.length();
	}

	@Override
	public int prepareFileTransfer(IFT_MODE mode, String path) 
	{
		int totalFileLength = 0;
		
		// Reading decrypts stored data and saving encrypts it, so the mode is set before either
		// stream opens.
		init(mode == IFT_MODE.READ ? CIPHER_MODE.DEC : CIPHER_MODE.ENC);
		
		try 
		{
			PLFile file = new PLFile(path);
			
			if (mode == IFT_MODE.READ)
			{
				mFI = new FileInputStream(file);
				// The length is cast to int, so it is exact only below 2 GiB; SAVE mode and
				// failures return 0.
				totalFileLength = (int)file.length();
			}
			else if (mode == IFT_MODE.SAVE)
			{
				mFO = new FileOutputStream(file);
			}			
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return totalFileLength;
	}
	
	@Override
	public byte[] readFileData(String path) 
	{
		if (mReadBuffer == null)
			mReadBuffer = new byte[BUFFER_SIZE];
		
		byte[] result = null;
		
		try 
		{
			int size = mFI.read(mReadBuffer);
			
			if (size > 0)
			{
				// A short final read replaces mReadBuffer with a smaller array until
				// endFileTransfer clears it; end of stream or any exception returns null.
				boolean isLast = mFI.available() <= 0;
				
				if (size != mReadBuffer.length)
				{
					byte[] lastBuffer = new byte[size];
					System.arraycopy(mReadBuffer, 0, lastBuffer, 0, size);
					mReadBuffer = lastBuffer;
				}
				
				result = update(mReadBuffer, isLast);
			}
		} 
		catch (Exception e) 
		{

		}
		
		return result;
	}

	@Override
	public void saveFileData(String path, byte[] data, boolean isLast) 
	{
		try 
		{
			byte[] result = update(data, isLast);
			mFO.write(result);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void endFileTransfer(IFT_MODE mode, String path) 
	{
		mReadBuffer = null;
		
		try 
		{
			// The nested finally closes mFO even when closing mFI throws; doFinal runs only if
			// both closes succeed.
			try
			{
				if (mFI != null)
				{
					mFI.close();
					mFI = null;
				}
			}
			finally
			{
				if (mFO != null)
				{
					mFO.close();
					mFO = null;
				}
			}
			
			doFinal();
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String message) 
	{
		
	}

}
