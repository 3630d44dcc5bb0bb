/*
 * Serves the ISecureFile transfer callbacks for ordinary files. Bytes go straight to and from the
 * given path, with no temp file or encryption. prepareFileTransfer opens one stream, readFileData
 * and saveFileData pass 64 KB chunks through it, and endFileTransfer closes the streams and zeroes
 * the shared buffer. Under scoped storage, a path that cannot be read directly is opened through
 * the document tree URI in the SDK's user configuration.
 */
package com.lantatro.dsmobile.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.privenex.sdk.ISecureFile;
import com.privenex.sdk.InterfaceManager;
import com.lantatro.dsmobile.utils.DSMLogs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

public class DSMNormalFileManager implements ISecureFile {

    public final String tag = "DSMNormalFileManager";

    public FileInputStream inputStream;
    public FileOutputStream outputStream;
    public Context context;

    /**
     * readFileData may return this array itself, so its contents change on the next read.
     */
    public byte[] buffer = new byte[1024*64]; // buffer는 크거나 같게 64KB(65536)

    public DSMNormalFileManager(Context context) {
        this.context = context;
    }

    private boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private boolean isScopedStorage() {
        return isAndroidQOrLater() && !Environment.isExternalStorageLegacy();
    }

    //////////////////////////
    //  ISecureFile 구현 함수 //
    //////////////////////////
    @Override
    public void IsExportPdf(boolean isExport) {
        Log.d(tag, "[IsExportPdf] flag : " + isExport);
    }

    /**
     * Closing is the same for every mode. The nested finally closes output even if closing input
     * throws, and the last chunk is then zeroed.
     */
    @Override
    public void endFileTransfer(IFT_MODE mode, String filePath) {
        DSMLogs.d(context,tag,"[endFileTransfer] " + mode.name() + ", filePath : [" + filePath + "]" );
        try {
            try {
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
            }

            Arrays.fill(buffer, (byte) 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getFileNameForZeroBytePPT(String path) {
        // "/sd/docs/a.pptx" gives "/sd/docs/Untitled.pptx".
        if (path.contains("/"))
            path = path.substring(0, path.lastIndexOf("/"));
        return  new File(path, "Untitled" + ".pptx").getAbsolutePath();
    }

    @Override
    public long length(String filePath) {
        long length = 0L;
        File f =  new File(filePath);
        // A missing file reports 0.
        if ( f.exists() ) {
            length = f.length();
        }
        DSMLogs.d(context, tag, "[length] filePath : [" + filePath + "], length : " + length );
        return length;
    }

    @Override
    public void onError(String message) {
        Log.d(tag, "[onError] msg : [" + message + "]" );
    }

    @TargetApi(Build.VERSION_CODES.Q)
    @Override
    public int prepareFileTransfer(IFT_MODE mode, String filePath)
    {
        DSMLogs.d(context,tag,"[prepareFileTransfer] " + mode.name() + ", filePath : [" + filePath + "]" );

        // A size is returned only for READ; SAVE, other modes and failures return 0.
        int fileSize = 0;
        File f = null;
        try {
            f = new File(filePath);
            DSMLogs.d(context,tag,"[prepareFileTransfer] filePath : [" + filePath + "] exists : " + f.exists() );

            if ( isScopedStorage() ) {

                if ( mode == IFT_MODE.READ ) {
                    // May be null, in which case an unreadable file gets no stream at all.
                    Uri uri = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserBrowserRootUri;
                    if (f.canRead()) {
                        inputStream = new FileInputStream(f);
                    } else if (uri != null) {
                        // fall back to the document tree the user granted access to
                        DocumentFile pickedDir = DocumentFile.fromTreeUri(context, uri);
                        // The lookup matches by file name in the top level of the granted tree
                        // only. If no file matches, an empty file of that name is created, and if
                        // creation fails the method returns 0 with no stream.
                        DocumentFile df = pickedDir.findFile(f.getName());
                        if (df == null)
                            df = pickedDir.createFile("", f.getName());
                        if (df == null)
                            return 0;
                        inputStream = (FileInputStream) context.getContentResolver().openInputStream(df.getUri());
                        fileSize = (int) df.length();
                    }

                    // The size is read from the path when the path is readable.
                    if (f.canRead())
                        fileSize = (int) f.length();
                }
                else if ( mode == IFT_MODE.SAVE ) {
                    outputStream = new FileOutputStream(f);
                } else {
                    outputStream = new FileOutputStream(f);
                }
            }
            else {

                if (mode == IFT_MODE.READ) {
                    inputStream = new FileInputStream(f);
                    fileSize = (int) f.length();

                } else if (mode == IFT_MODE.SAVE)
                    outputStream = new FileOutputStream(f);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileSize;
    }

    @Override
    public byte[] readFileData(String filePath) {
        byte[] buf = null;
        int length = -1;

        try {
            // Same chunking as the secure file manager: a full buffer is returned as the shared
            // array, a short read as a trimmed copy, and end of stream or an error as null. Here
            // the error is printed.
            length = inputStream.read(buffer);

            if (length > 0) {
                if (length == buffer.length)
                    buf = buffer;
                else {
                    buf = new byte[length];
                    System.arraycopy(buffer, 0, buf, 0, length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf;

    }

    @Override
    public void saveFileData(String filePath, byte[] buf, boolean isFinal) {
        DSMLogs.d(context,tag,"[saveFileData] filePath : [" + filePath + "], isFinal : " + isFinal );

        try {
            // A failed write is only printed, and the stream stays open for later chunks.
            outputStream.write(buf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
