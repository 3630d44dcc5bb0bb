/*
 * Implements the secure-file transfer over plain files, using the type argument as the file path.
 * prepareFileTransfer opens an input stream for READ or an output stream for SAVE and keeps it in
 * a field. readFileData then reads up to 64 KiB per call, and saveFileData writes each given
 * array. endFileTransfer closes and clears both streams, so calls must follow that order.
 */
package com.privenex.sdk;

import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.porting.PLFileOutputStream;

public class ISecureFileImpl implements ISecureFile 
{
	public PLFileInputStream fileInputStream;
	public PLFileOutputStream fileOutputStream;
	
	public byte[] buffer = new byte[65536];
	
	@Override
	public void endFileTransfer(IFT_MODE eMode, String type) 
	{
		try 
		{
			try
			{
				if(fileInputStream != null)
				{
					fileInputStream.close();				
					fileInputStream = null;				
				}
			}
			finally
			{
				// The output stream is handled in finally, so it is still flushed and closed when
				// closing the input stream throws.
				if(fileOutputStream != null)
				{
					try
					{
						fileOutputStream.flush();
					}
					finally
					{
						fileOutputStream.close();				
						fileOutputStream = null;
					}
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public long length(String type) 
	{
		PLFile file = new PLFile(type);
		
		return file.length();
	}

	@Override
	public int prepareFileTransfer(IFT_MODE eMode, String type) 
	{
		int nLength = 0;
		PLFile file = null;
		try 
		{
			file = new PLFile(type);
			
			if(eMode == IFT_MODE.READ)
			{
				fileInputStream = new PLFileInputStream(file);
				nLength = (int)file.length();
			}
			else if(eMode == IFT_MODE.SAVE)
			{			
				fileOutputStream = new PLFileOutputStream(file);				
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return nLength;
	}

	@Override
	public byte[] readFileData(String type) 
	{
		int nReadedSize = 0;		
		try
		{
			nReadedSize = fileInputStream.read(buffer);	
			if(nReadedSize > 0)
			{
				if(nReadedSize == buffer.length)
				{
					// A full read returns the shared buffer itself, which the next read
					// overwrites, so callers must use it before reading again.
					return buffer;					
				}
				else
				{
					byte[] data = new byte[nReadedSize];
					System.arraycopy(buffer, 0, data, 0, nReadedSize);
					return data;
				}
			}
		}
		catch(Exception e)
		{
		}
		
		return null;
	}

	@Override
	public void saveFileData(String type, byte[] data, boolean bDelte) 
	{
		try 
		{
			fileOutputStream.write(data);			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String type) 
	{
	}

	@Override
	public void IsExportPdf(boolean value) 
	{
	}

	@Override
	public String getFileNameForZeroBytePPT(String type) 
	{
		return type;
	}
}
