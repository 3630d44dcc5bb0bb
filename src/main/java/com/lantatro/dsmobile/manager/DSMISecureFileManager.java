/*
 * Serves the ISecureFile transfer callbacks for protected documents; dsmInit must run first, since
 * it supplies the context, key and paths. prepareFileTransfer opens a stream: the document itself
 * for READ, or always tempFilePath for SAVE. readFileData and saveFileData then move chunks
 * through that stream. endFileTransfer finishes the transfer. In SAVE mode it has
 * DSMSecurityManager encrypt the temp file into savePath and records the file with
 * DSMCreatTimeManager. It then deletes the temp files, closes the streams and zeroes the buffer.
 * The streams, buffer and path fields are shared across these calls, so only one transfer can be
 * in progress at a time.
 */
package com.lantatro.dsmobile.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.privenex.sdk.ISecureFile;
import com.lantatro.DSforMobileSDK.DSMSecurityManager;
import com.lantatro.dsmobile.custom.DSMCreatTimeManager;
import com.lantatro.dsmobile.utils.DSMLogs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;

public class DSMISecureFileManager implements ISecureFile {

    private static final String TAG = "DSMISecureFileManager";

    public FileInputStream inputStream;
    /**
     * Holds the path the document was last saved to. It differs from savePath only after
     * prepareFileTransfer has taken a save-as target.
     */
    public String currentFilePath;
    public FileOutputStream outputStream;
    /**
     * readFileData may hand out this array itself, and endFileTransfer zeroes it.
     */
    public byte[] buffer = new byte[65536]; // buffer는 크거나 같게 64KB(65536)

    public Context context;
    public String securityKey;
    public String savePath;
    public String tempFilePath;

    /**
     * Copies in 1 KB chunks until read returns 0 or -1, overwriting dst. Input is closed first,
     * and output is closed even if closing input throws.
     */
    public void copy( String src, String dst ) throws IOException {
        File srcPath = new File( src );
        File dstPath = new File( dst );

        DSMLogs.d(context, TAG, "copy file src:"+src+", dst: "+dst );

        // create new file stream
        InputStream in = new FileInputStream( srcPath );
        OutputStream out = null;
        try {
            out = new FileOutputStream( dstPath );

            // buffering stream
            byte[] buffers = new byte[1024];
            int size;
            while ( ( size = in.read(buffers) ) > 0) {
                // 버퍼링 되어있는 스트림을 모두 파일에 씁니다.
                out.write(buffers, 0, size);
            }
        } finally {
            //file close
            try {
                in.close();
            } finally {
                if (out != null) out.close();
            }
        }
    }

    /**
     * Copies src into a fixed file name in the public Downloads directory with one channel
     * transfer. It syncs the descriptor so the bytes reach storage before the file is closed.
     */
    public void copy2( String src, String dst ) throws IOException {
        File srcPath = new File( src );
        File dstPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),"ttttemp.pptx");

        // create new file stream
        FileInputStream in = new FileInputStream( srcPath );
        FileOutputStream out = null;
        try {
            out = new FileOutputStream( dstPath );

            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);

            out.getFD().sync();
        } finally {
            //file close
            try {
                in.close();
            } finally {
                if (out != null) out.close();
            }
        }
    }

    public void dsmInit(Context ctx, String securityKey, String savePath, String tempFilePath)
    {
        this.context = ctx;
        this.securityKey = securityKey;
        this.savePath = savePath;
        // Starting equal to savePath makes the first plain save a save in place rather than a
        // save-as.
        this.currentFilePath = savePath;
        this.tempFilePath = tempFilePath;
    }

    //////////////////////////
    //  ISecureFile 구현 함수 //
    //////////////////////////
    @Override
    public void endFileTransfer(IFT_MODE mode, String filePath)
    {
        DSMLogs.i(context, TAG, "endFileTransfer Called ");
        DSMLogs.i(context,TAG,"[endFileTransfer] " + mode.name() + ", filePath : [" + filePath + "]" );
        // After a read, the temp file is removed whatever its length.
        if ( mode == IFT_MODE.READ ) {
            try {
                DSMLogs.i(context, TAG, "endFileTransfer Called + READ");

                DSMLogs.i(context,TAG,"[endFileTransfer] " + mode.name() + ", tempFilePath : [" + tempFilePath + "]" );

                File checkfile = new File(tempFilePath);

                DSMLogs.d(context,TAG,"endFileTransfer Called + READ + tempfile length :: " + checkfile.length() );

                if(checkfile.delete()){
                    if(!checkfile.exists()){
                        DSMLogs.d(context, TAG, "endFileTransfer" + "() " + "Tempfile successed delete!!");
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if ( mode == IFT_MODE.SAVE ) {
            File checkfile;
            DSMLogs.d(context, TAG, "endFileTransfer Called + SAVE");


            DSMCreatTimeManager checkcreateTimeManager = null;
            checkcreateTimeManager = new DSMCreatTimeManager(context);

            // With no temp path, SAVE only closes the streams below.
            if (tempFilePath != null) {

                DSMSecurityManager securityManager = new DSMSecurityManager(context);
                // A null output stream means prepareFileTransfer failed or saveFileData dropped
                // the stream after a write error. Nothing is encrypted, but the temp files are
                // still deleted below.
                if (outputStream == null) {
                    DSMLogs.d(context, TAG, "endFileTransfer() temp file incomplete, document not saved");
                } else if (currentFilePath.equals(savePath) == false) {
                    DSMLogs.d(context, TAG, "endFileTransfer() File Save As.. arg1 : " + filePath);
                    securityManager.encryptDocuFileSaveAs(securityKey, tempFilePath, currentFilePath, savePath);

                    checkcreateTimeManager.setFileToDB(savePath, false);

                    currentFilePath = savePath;
                } else {
                    DSMLogs.d(context, TAG, "DSMISecureFileManager endFileTransfer() File Save..");
                    securityManager.encryptDocuFileSaveAs(securityKey, tempFilePath, currentFilePath, savePath);

                    // A save in place only updates the modified record of the existing entry.
                    checkcreateTimeManager.setModifiedToDB(currentFilePath);
                }
                checkfile = new File(tempFilePath);
                // A sibling with "temp" appended is also deleted, for example /t/doc.tmp also
                // removes /t/doc.tmptemp.
                File checktemp = new File(tempFilePath + "temp");
                if(checkfile.delete()){
                    if(!checkfile.exists()){
                        DSMLogs.d(context, TAG, "endFileTransfer" + "() " + "Tempfile successed delete!!");
                    }
                }
                if(checktemp.delete()){
                    if(!checktemp.exists()){
                        DSMLogs.d(context, TAG, "endFileTransfer" + "() " + "Tempfile successed delete!!");
                    }
                }
            }
        }

        // Runs for every mode. The nested finally closes output even if closing input throws. The
        // buffer is then zeroed so the last chunk does not stay in memory.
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
    public String getFileNameForZeroBytePPT(String path)
    {
        // "/sd/docs/a.pptx" gives "/sd/docs/Untitled.pptx". A path without a slash is used whole
        // as the parent directory.
        if (path.contains("/"))
            path = path.substring(0, path.lastIndexOf("/"));
        return  new File(path, "Untitled" + ".pptx").getAbsolutePath();
    }

    /**
     * Inserts fileName before the last extension, so "a/report.docx" with "_1" gives
     * "a/report_1.docx". A null fileName returns filePath unchanged. Otherwise filePath must contain a
     * dot.
     */
    public String setfileRename(String filePath, String fileName) {
        if (fileName == null) {
            return filePath;
        }

        // Without a dot, lastIndexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        String extension = filePath.substring(filePath.lastIndexOf("."), filePath.length());
        return filePath.substring(0, filePath.lastIndexOf(".")) + fileName + extension;
    }

    public boolean isSameExtension(String fileName, String tarExe) {
        // Takes the text after the last dot, so "a.PDF" against "pdf" is true. With no dot the
        // index becomes 0 and the whole name is compared.
        String fileExe = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());

        DSMLogs.d(context,TAG,"isSameExtension() 확장자 비교  fileExe : " + fileExe +
                "    tarExe : " + tarExe );

        return fileExe.equalsIgnoreCase(tarExe);
    }

    @Override
    public long length(String filePath)
    {
        long length = 0L;
        File f =  new File(filePath);
        // A missing file reports 0 instead of throwing.
        if ( f.exists() ) {
            length = f.length();
        }
        DSMLogs.d(context, TAG, "[length] filePath : [" + filePath + "], length : " + length );
        return length;
    }

    @Override
    public void onError(String message)
    {
        Log.d(TAG, "[onError] msg : [" + message + "]" );
    }

    @Override
    public int prepareFileTransfer(IFT_MODE mode, String filePath)
    {
        DSMLogs.d(context, TAG, "[prepareFileTransfer] " + mode.name() + ", filePath : [" + filePath + "]" );
        // Only READ sets a size, so SAVE and any failure return 0. A swallowed exception leaves
        // the stream null, which later calls see.
        int fileSize = 0;
        File f = null;
        try {
            if ( mode == IFT_MODE.READ ) {
                f = new File(filePath);
                DSMLogs.d(context,TAG,"[prepareFileTransfer] filePath : [" + filePath + "] exists : " + f.exists());
                DSMLogs.d(context,TAG,"f.length() in prepareFileTransfer read :: " + f.length());

                inputStream = new FileInputStream(f);
                fileSize = (int) f.length();
            }
            else if ( mode == IFT_MODE.SAVE ) {
                // the decrypted data is always written to the temp file
                if ( savePath.equals(filePath) ||  tempFilePath.equals(filePath) ) {
                    f = new File(tempFilePath);
                }
                else {
                    f = new File(tempFilePath);
                    DSMLogs.d(context,TAG,"f.length() in prepareFileTransfer name save :: " + f.length());
                    // Any other target counts as save-as. endFileTransfer detects it because
                    // savePath no longer equals currentFilePath.
                    savePath = filePath;
                }

                DSMLogs.d(context,TAG,"f.length() in prepareFileTransfer save :: " + f.length());
                DSMLogs.d(context,TAG,"prepareFileTransfer() curHeaderFilePath : " + savePath + "\n" +
                        " arg1 : " + filePath);
                outputStream = new FileOutputStream(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileSize;
    }

    @Override
    public byte[] readFileData(String filePath)
    {
        byte[] buf = null;

        int length = -1;
        try {
            // Returns the shared buffer itself when it fills, so the caller must use it before the
            // next call; a short read gets a trimmed copy. For example, a 70,000-byte file read in
            // full chunks yields 65,536 bytes, then a 4,464-byte copy, then null at end of stream.
            // Read errors also give null, silently.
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
        }

        return buf;
    }

    @Override
    public void saveFileData(String filePath, byte[] buf, boolean isFinal)
    {
        DSMLogs.d(context, TAG, "[saveFileData] filePath : [" + filePath + "], isFinal : " + isFinal );
        try {
            // The whole array is written; isFinal is only logged.
            outputStream.write(buf);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException ignored) {
            }
            // A write failure closes and drops the stream. Later chunks then fail the same way,
            // and endFileTransfer treats the save as incomplete.
            outputStream = null;
        }
    }



    @Override
    public void IsExportPdf(boolean isExport) {
        Log.d(TAG, "[IsExportPdf] flag : " + isExport );
    }

    public final boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    @TargetApi(Build.VERSION_CODES.Q)
    public final boolean isScopedStorage() {
        // True on Android 10 and later unless the app still runs with legacy external storage.
        return isAndroidQOrLater() && !Environment.isExternalStorageLegacy();
    }

}
