package com.privenex.document.text.manager;

import android.app.Activity;
import android.net.Uri;

import com.privenex.base.CMLog;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Text of the open file, cut into blocks of about 3000 characters. The edit control shows the
 * current block with its neighbours and edits the blocks with offsets inside a block. File
 * offsets count characters from the start of the text.
 *
 * Every block is kept in memory, so the buffered range only records which blocks the control
 * last loaded, and the changed length counts the characters edited since then.
 */
public class TextBufferManager implements TEConstant.Size {

	public static final int BLOCK_SIZE = 3000;

	private static final char BOM = '\uFEFF';

	protected Activity				mActivity;
	protected TextEditorInterface	mEditor;
	protected String				mLoadingEncoding;

	protected ArrayList<StringBuilder> mBlocks = new ArrayList<StringBuilder>();
	protected int					mTotalLen = 0;

	protected int					mBufferBlockStart = 0;
	protected int					mBufferBlockEnd = 0;
	protected int					mBufferChangedLen = 0;

	protected boolean				mIsNewFile = false;
	protected boolean				mIsTempSave = false;
	protected volatile boolean		mStopFlag = false;
	// The file began with a byte order mark, which a save writes back.
	protected boolean				mHasBom = false;

	protected String				mOpenPath = null;
	protected Uri					mOpenUri = null;

	public TextBufferManager(Activity activity, TextEditorInterface editor, String charset) {
		mActivity = activity;
		mEditor = editor;
		mLoadingEncoding = charset;
		mBlocks.add(new StringBuilder());
	}

	public void setLoadingEncoding(String charset) {
		mLoadingEncoding = charset;
	}

	public void setIsNewFile(boolean isNewFile) {
		mIsNewFile = isNewFile;
	}

	public boolean isNewFile() {
		return mIsNewFile;
	}

	public void setIsTempSave(boolean isTempSave) {
		mIsTempSave = isTempSave;
	}

	// A load in progress returns false at its next check.
	public void setStopFlag(boolean stop) {
		mStopFlag = stop;
	}

	/**
	 * Reads the whole file in the loading encoding and cuts it into blocks. Memory-opened
	 * (protected) documents are read through the engine's memory files, others from the file or,
	 * where storage access needs it, from uri. Returns false when the file cannot be read or the
	 * load was stopped.
	 */
	public boolean initBufferFromFile(String path, Uri uri) {
		mStopFlag = false;
		byte[] data;
		try {
			data = readFile(path, uri);
		} catch (IOException e) {
			CMLog.e("TextBufferManager", "initBufferFromFile : " + e.getMessage());
			return false;
		}
		if (data == null || mStopFlag)
			return false;

		String text;
		try {
			text = new String(data, Charset.forName(mLoadingEncoding));
		} catch (IllegalArgumentException e) {
			text = new String(data, Charset.forName("UTF-8"));
		}

		mHasBom = text.length() > 0 && text.charAt(0) == BOM;
		if (mHasBom)
			text = text.substring(1);

		ArrayList<StringBuilder> blocks = new ArrayList<StringBuilder>();
		int start = 0;
		while (start < text.length()) {
			if (mStopFlag)
				return false;
			int end = Math.min(start + BLOCK_SIZE, text.length());
			// A block ends at a line end where it holds one, so a word is not cut in two blocks.
			if (end < text.length() && text.lastIndexOf('\n', end - 1) > start)
				end = text.lastIndexOf('\n', end - 1) + 1;
			// A surrogate pair stays in one block.
			if (end < text.length() && Character.isHighSurrogate(text.charAt(end - 1)))
				end--;
			blocks.add(new StringBuilder(text.substring(start, end)));
			start = end;
		}
		if (blocks.isEmpty())
			blocks.add(new StringBuilder());

		synchronized (this) {
			mBlocks = blocks;
			mTotalLen = text.length();
			mBufferChangedLen = 0;
			mBufferBlockStart = 0;
			mBufferBlockEnd = Math.min(1, blocks.size() - 1);
			mOpenPath = path;
			mOpenUri = uri;
			mIsNewFile = false;
		}
		return true;
	}

	private byte[] readFile(String path, Uri uri) throws IOException {
		if (InterfaceManager.getInstance().isMemoryOpen()) {
			EvInterface evInterface = EvInterface.getInterface();
			long handle = evInterface.IOpenMFile(path, "r");
			try {
				byte[] data = new byte[evInterface.IGetLengthMFile(handle)];
				evInterface.IReadMFile(handle, data);
				return data;
			} finally {
				evInterface.ICloseMFile(handle);
			}
		}

		InputStream is;
		if (Utils.isAboveQWithNonStorageLegacy() && uri != null)
			is = mActivity.getContentResolver().openInputStream(uri);
		else
			is = new PLFileInputStream(new PLFile(path));
		if (is == null)
			throw new IOException("no stream for " + path);

		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = is.read(buf)) >= 0) {
				if (mStopFlag)
					return null;
				out.write(buf, 0, len);
			}
			return out.toByteArray();
		} finally {
			is.close();
		}
	}

	/**
	 * Saves the text when isCharSet is set, in the loading encoding and with the byte order mark
	 * the file had. A temporary save (auto save) leaves the document marked as it was. The
	 * isValueSetFlag is set by the closing paths; every block is in memory, so closing leaves no
	 * paging copy behind to drop.
	 */
	public boolean processSave(String saveFilePath, boolean isCharSet, boolean isValueSetFlag) {
		if (!isCharSet)
			return true;
		if (saveFilePath == null)
			return false;

		String text = getAllText();
		if (mHasBom)
			text = BOM + text;
		byte[] data;
		try {
			data = text.getBytes(Charset.forName(mLoadingEncoding));
		} catch (IllegalArgumentException e) {
			data = text.getBytes(Charset.forName("UTF-8"));
		}

		try {
			writeFile(saveFilePath, data);
		} catch (IOException e) {
			CMLog.e("TextBufferManager", "processSave : " + e.getMessage());
			return false;
		}

		if (!mIsTempSave)
			mIsNewFile = false;
		return true;
	}

	private void writeFile(String path, byte[] data) throws IOException {
		// A protected document is saved, under any path, through its memory file, never to plain storage.
		if (InterfaceManager.getInstance().isMemoryOpen()) {
			EvInterface evInterface = EvInterface.getInterface();
			long handle = evInterface.IOpenMFile(path, "w");
			try {
				evInterface.IWriteMFile(handle, data, data.length);
			} finally {
				evInterface.ICloseMFile(handle);
			}
			evInterface.ISaveMFile(path, false);
			return;
		}

		OutputStream os;
		if (Utils.isAboveQWithNonStorageLegacy() && mOpenUri != null && path.equals(mOpenPath))
			os = mActivity.getContentResolver().openOutputStream(mOpenUri, "wt");
		else
			os = new PLFileOutputStream(new PLFile(path));
		if (os == null)
			throw new IOException("no stream for " + path);
		try {
			os.write(data);
			os.flush();
		} finally {
			os.close();
		}
	}

	public synchronized void clearBuffer() {
		mBlocks = new ArrayList<StringBuilder>();
		mBlocks.add(new StringBuilder());
		mTotalLen = 0;
		mBufferChangedLen = 0;
		mBufferBlockStart = 0;
		mBufferBlockEnd = 0;
	}

	/**
	 * The control works on blockIndex and its neighbours from here on; the edits made so far are
	 * taken as loaded.
	 */
	public synchronized void loadBuffer(int blockIndex) {
		mBufferBlockStart = Math.max(0, blockIndex - 1);
		mBufferBlockEnd = Math.min(mBlocks.size() - 1, blockIndex + 1);
		mBufferChangedLen = 0;
	}

	public int getBufferBlockStart() {
		return mBufferBlockStart;
	}

	public int getBufferBlockEnd() {
		return mBufferBlockEnd;
	}

	// True while there are edits since the buffer was last loaded.
	public boolean getBufferChanged() {
		return mBufferChangedLen > 0;
	}

	public int getBufferChangedLen() {
		return mBufferChangedLen;
	}

	public synchronized int getBlockCount() {
		return mBlocks.size();
	}

	// -1 for an index outside the text.
	public synchronized int getBlockCharCount(int blockIndex) {
		if (blockIndex < 0 || blockIndex >= mBlocks.size())
			return -1;
		return mBlocks.get(blockIndex).length();
	}

	public synchronized String getBlockText(int blockIndex) {
		if (blockIndex < 0 || blockIndex >= mBlocks.size())
			return "";
		return mBlocks.get(blockIndex).toString();
	}

	// The text of blockIndex as it would be written to the file now.
	public String getBlockTextFromFile(int blockIndex) {
		return getBlockText(blockIndex);
	}

	// start and end are clamped to the block; a range running past its end goes on into the next block.
	public synchronized String getSubBufferText(int blockIndex, int start, int end) {
		if (blockIndex < 0 || blockIndex >= mBlocks.size())
			return "";
		StringBuilder block = mBlocks.get(blockIndex);
		String rest = end > block.length() ? getSubBufferText(blockIndex + 1, Math.max(0, start - block.length()), end - block.length()) : "";
		start = Math.max(0, Math.min(start, block.length()));
		end = Math.max(start, Math.min(end, block.length()));
		return block.substring(start, end) + rest;
	}

	public synchronized void insertMemBuffer(String str, int blockIndex, int start) {
		if (str == null || blockIndex < 0 || blockIndex >= mBlocks.size())
			return;
		StringBuilder block = mBlocks.get(blockIndex);
		block.insert(Math.max(0, Math.min(start, block.length())), str);
		mTotalLen += str.length();
		mBufferChangedLen += str.length();
	}

	// A range running past the end of the block goes on into the next block.
	public synchronized void deleteMemBuffer(int blockIndex, int start, int end) {
		if (blockIndex < 0 || blockIndex >= mBlocks.size())
			return;
		StringBuilder block = mBlocks.get(blockIndex);
		if (end > block.length())
			deleteMemBuffer(blockIndex + 1, Math.max(0, start - block.length()), end - block.length());
		start = Math.max(0, Math.min(start, block.length()));
		end = Math.max(start, Math.min(end, block.length()));
		block.delete(start, end);
		mTotalLen -= end - start;
		mBufferChangedLen += end - start;
	}

	public synchronized void replaceMemBuffer(String str, int blockIndex, int start, int end) {
		deleteMemBuffer(blockIndex, start, end);
		insertMemBuffer(str, blockIndex, start);
	}

	// Character offset of the first character of blockIndex in the whole text.
	public synchronized int getBlockOffsetInFile(int blockIndex) {
		int offset = 0;
		for (int i = 0; i < blockIndex && i < mBlocks.size(); i++)
			offset += mBlocks.get(i).length();
		return offset;
	}

	public int getBlockStartOffsetInFile(int blockIndex) {
		return getBlockOffsetInFile(blockIndex);
	}

	/**
	 * The block holding the character at offset; an offset at the end of a block belongs to the
	 * next one, and the end of the text to the last block.
	 */
	public synchronized int getBlockIndexFromOffset(int offset) {
		int start = 0;
		for (int i = 0; i < mBlocks.size(); i++) {
			int len = mBlocks.get(i).length();
			if (offset < start + len)
				return i;
			start += len;
		}
		return mBlocks.size() - 1;
	}

	public synchronized int getBlockOffsetFromOffset(int offset) {
		return offset - getBlockOffsetInFile(getBlockIndexFromOffset(offset));
	}

	/**
	 * Length of the whole text. bRecount counts the blocks again instead of taking the length
	 * kept up by the edits.
	 */
	public synchronized int getTotalTextLen(boolean bRecount) {
		if (bRecount) {
			int len = 0;
			for (StringBuilder block : mBlocks)
				len += block.length();
			mTotalLen = len;
		}
		return mTotalLen;
	}

	public int getTotalTextLength() {
		return getTotalTextLen(false);
	}

	private synchronized String getAllText() {
		StringBuilder text = new StringBuilder(mTotalLen);
		for (StringBuilder block : mBlocks)
			text.append(block);
		return text.toString();
	}
}
