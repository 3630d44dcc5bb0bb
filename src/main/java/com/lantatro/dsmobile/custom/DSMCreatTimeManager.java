/*
 * Keeps a SQLite record of document files and removes those kept longer than a configured number
 * of days. Files are registered through setFileToDB, either one at a time or by a recursive walk
 * from the public Downloads folder. Each file's last-modified time is stored as both createtime
 * and lastmodified. Expiry is judged by isExpiredFile2 on the stored createtime. The deleting
 * methods either walk the folder tree or iterate the table, and they remove a row only after its
 * file is gone. They read preference_delete_target_type: most return early at -1, and the value 1
 * spares rows whose isDrm column (cursor position 4) is 1.
 */
package com.lantatro.dsmobile.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.lantatro.DSforMobileSDK.utils.DSMLog;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.filelist_module.MediaScanning;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.dsmobile.utils.DSMPreference;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

// 생성시간 정보를 DB에 저장하고 만료된 문서 파일 삭제 관리
public class DSMCreatTimeManager {

    private static final String TAG = "DSMCreatTimeManager";
    public Context context;
    public File downloadDir;
    /**
     * Replaced with a new helper at the start of each method that uses it, so calls on one
     * instance should not overlap.
     */
    public DSMCreateTimeListDBHelper handler = null;
    public Cursor cursor = null;

    public DSMCreatTimeManager(Context context) {
        this.context = context;
        // Default root for the recursive walks when they are given a null path.
        downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Takes the text after the last dot of the absolute path and compares it, ignoring case, with
     * the fixed list of document extensions. For example, /Download/Report.PDF yields PDF and
     * matches pdf. With no dot at all, lastIndexOf gives -1, so the whole path is compared and
     * fails.
     */
    public static boolean isDoc(File file) {
        String filename = file.getAbsolutePath();
        String setDoc[] = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "hwp", "csv", "txt"};
        int last = filename.lastIndexOf(".");
        String extend = filename.substring(last + 1, filename.length());

        // The bound 10 equals the length of setDoc, so an extension added to the array also needs
        // this bound raised.
        for (int i = 0; i < 10; i++) {
            if (extend.equalsIgnoreCase(setDoc[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same extraction as isDoc, checked against one extension: isSameExtension("/a/memo.TXT",
     * "txt") gives true.
     */
    public static boolean isSameExtension(String fullpath, String extension)
    {
        boolean returnValue = false;
        int last = fullpath.lastIndexOf(".");
        String extend = fullpath.substring(last + 1, fullpath.length());

        if(extend.equalsIgnoreCase(extension))
        {
            returnValue = true;
        }

        return returnValue;
    }

    /**
     * Registers or refreshes one document's row. A new path is inserted with the file's
     * modification time as both createtime and lastmodified, so the expiry clock starts from that
     * time. If the stored lastmodified (column 3) differs, the row is replaced, which restarts the
     * clock and rewrites isDrm from isNew. An unchanged file only gets its recentdoc access time
     * bumped. Non-files and non-documents leave the table untouched.
     */
    public boolean setFileToDB(String name, boolean isNew) {

        handler = new DSMCreateTimeListDBHelper(context);
        boolean DSMfile = false;
        int isdrm;
        // isNew true marks a newly decrypted document (isDrm 0); false marks a DRM document (isDrm
        // 1), which target type 1 spares from deletion.
        if (isNew) {
            isdrm = 0; // 신규 복호화 문서
        } else {
            isdrm = 1; // DRM 문서
        }

        File file = new File(name);

        if (file.isFile()) {
            if (isDoc(file)) {

                Cursor cursor = handler.selectData(name); // DB에 데이터 있는지
                if (!cursor.moveToFirst()) {
                    // 생성 시간 대신 수정 시간을 사용
                    handler.insertData(name, file.lastModified(), file.lastModified(), isdrm);
                } else {
                    if (cursor.getLong(3) != file.lastModified()) // 수정 시간이 바뀐 경우 새로 등록
                    {
                        // Delete then insert rather than update, so the old createtime is
                        // discarded with the row.
                        handler.deleteData(name);
                        handler.insertData(name, file.lastModified(), file.lastModified(), isdrm);
                    } else {
                        // 최근접근 갱신
                        handler.updateRecentAccess(name);
                    }
                }
                cursor.close();
            }
        }
        handler.close();
        return DSMfile;
    }

    /**
     * Unlike setFileToDB, this never inserts, so an unregistered path is ignored. A changed
     * modification time updates only lastmodified and recentdoc, so createtime, and with it the
     * expiry date, stays as first recorded.
     */
    public void setModifiedToDB(String name) {

        handler = new DSMCreateTimeListDBHelper(context);

        File file = new File(name);

        if (file.isFile()) {
            if (isDoc(file)) {

                Cursor cursor = handler.selectData(name); // DB에 데이터 있는지
                if (cursor.moveToFirst()) {
                    if (cursor.getLong(3) != file.lastModified()) // 수정 시간이 바뀐 경우 수정 시간 갱신
                    {
                        handler.updateLastModified(name, file.lastModified());
                    } else {
                        // 최근접근 갱신
                        handler.updateRecentAccess(name);
                    }
                }
                cursor.close();
            }
        }
        handler.close();
    }

    /**
     * Plain string prefix test, with no check for a path separator after StoragePath.
     */
    public boolean isDownloadFolder(String name, String StoragePath) {
        boolean ret = false;
        if (name.startsWith(StoragePath)) // 다운로드 폴더인 경우
        {
            ret = true;
        }
        return ret;
    }

    // 문서 파일 생성 시간 정보 DB에 저장, 하부 폴더 포함하여 모두 저장하는 경우
    public void insertAllFile(String path) {
        // Walks path, or the Downloads folder when path is null, and registers every document file
        // in it and its subfolders as a newly decrypted document. Each subfolder is handled by a
        // recursive call that re-reads the preference and opens its own helper.
        DSMCreateTimeListDBHelper handler = new DSMCreateTimeListDBHelper(context);
        File file;
        File[] fileArray;

        if (path == null) {
            file = downloadDir;
        } else {
            file = new File(path);
        }

        // listFiles returns null when the path is not a readable directory, and then nothing is
        // registered.
        fileArray = file.listFiles();
        final SharedPreferences dsPreference = DSMPreference.dsPreference;
        final int plocyselect = dsPreference.getInt("preference_delete_target_type", 0);
        // Target type -1 turns the scan off before any file is visited.
        if(plocyselect == -1)
        {
            return;
        }
        try {
            if (fileArray != null) {
                for (File tempFile : fileArray) {
                    if (tempFile.isFile()) {

                        // 파일이 문서 확장자로 끝나는지
                        if (isDoc(tempFile)) {
                            final String fileName = tempFile.getAbsolutePath();
                            DSMLogs.i(context, TAG, "insertAllFile() insertAll : " + fileName + "  deletetype:" + plocyselect);

                            setFileToDB(fileName, true);// 신규 복호화 문서로 db 추가

                        }
                    } else if (tempFile.isDirectory()) {
                        // The recursive call catches its own IOException, so a failure inside a
                        // subfolder ends only that subfolder's loop. An IOException from
                        // getCanonicalPath here ends the rest of this level's loop.
                        insertAllFile(tempFile.getCanonicalPath().toString());
                    }
                }
            }
        } catch (IOException e) {
            DSMLogs.e(context, TAG, "insertAllFile() Error file check!!" + e);
        }
        handler.close();
    }

    // 하부 폴더 포함 Download 폴더 아래의 전체 파일을 조사 대상으로 삼음
    public void deleteExpiredAllFile(String path) {

        // Walks the same tree as insertAllFile and deletes each document whose row has expired.
        // Files without a row are never touched, since they have no createtime to judge by.
        DSMCreateTimeListDBHelper handler = new DSMCreateTimeListDBHelper(context);
        File file;
        File[] fileArray;

        if (path == null) {
            file = downloadDir;
        } else {
            file = new File(path);
        }

        fileArray = file.listFiles();
        final SharedPreferences dsPreference = DSMPreference.dsPreference;
        final int plocyselect = dsPreference.getInt("preference_delete_target_type", 0);
        if(plocyselect == -1)
        {
            return;
        }

        try {
            if (fileArray != null) {
                for (int i = 0; i < fileArray.length; i++) {
                    if (fileArray[i].isFile()) {

                        // 파일이 문서 확장자로 끝나는지
                        if (isDoc(fileArray[i])) {
                            final String fileName = fileArray[i].getAbsolutePath();
                            final Cursor cursor = handler.selectData(fileName); // 데이터 가져오기

                            if (cursor.moveToFirst()) {
                                DSMLogs.i(context, TAG, "deleteExpiredAllFile() access : " + fileName + "  deletetype:" + plocyselect + " isDRM:" + cursor.getInt(4) );
                                // Column 2 is createtime; column 1, the stored path, is used only
                                // for logging.
                                if (isExpiredFile2(cursor.getLong(2), cursor.getString(1))) {
                                    if(plocyselect == 1 && cursor.getInt(4) == 1) // 민감정보로 인해 삭제 해야 하지만 DRM 문서는 삭제하지 않음
                                    {
                                        DSMLogs.i(context, TAG, "deleteExpiredAllFile() File is not DRM doc : " + fileName);
                                    }
                                    else {
                                        // The row is removed only after the file is deleted, so a
                                        // file that cannot be deleted keeps its row and is tried
                                        // again on the next pass.
                                        if (fileArray[i].delete()) {

                                            new MediaScanning(context, fileArray[i]);
                                            if (!handler.deleteData(fileName)) {
                                                DSMLogs.e(context, TAG, "deleteExpiredAllFile() deleteDB fail!! : " + fileName);
                                            } else {
                                                DSMLogs.i(context, TAG, "deleteExpiredAllFile() deleteDB success : " + fileName);
                                            }
                                        }
                                    }
                                }
                            }
                            cursor.close();
                        }
                    } else if (fileArray[i].isDirectory()) {
                        deleteExpiredAllFile(fileArray[i].getCanonicalPath().toString());
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Error file check!!" + e);
        }
        handler.close();
    }

    // Expired 정책에 따라 만료 여부 확인
    public final Boolean isExpiredFile2(long time, String name) {
        // A file is expired when its stored time plus the configured number of days lies before
        // now. A time of 0, or a period that is missing (read as -1) or not positive, means never
        // expired.
        boolean delete = false;
        if (time == 0) {
            return delete;
        }

        SharedPreferences pref = DSMPreference.dsPreference;
        String SettingsKeyword = "preference_delete_docfile_period";
        long value = pref.getLong(SettingsKeyword, -1);
        if ( value <= 0) {
            return false;
        }

        // 24*60*60*1000 is 86,400,000 ms, which fits in an int; multiplying by the long value
        // widens the product to long. A period of 7 gives 604,800,000 ms, so a file stored at time
        // T expires once the clock passes T + 604,800,000.
        long expiredtime =  (24 * 60 * 60 * 1000) *value; // 설정된 일 수에 따른 만료 기간

        // Strict comparison: at exactly time + expiredtime the file is not yet expired.
        if ( (time + expiredtime) < System.currentTimeMillis()) {
            delete = true;
        }

        if (delete) {
            DSMLogs.i(context, TAG, "isExpiredFile() file delete!! " + name);
        }

        return delete;
    }

    // 만료 시간이 된 파일 삭제
    public boolean deleteExpiredFile(String path) {

        // Deletes one registered path if its row has expired and the DRM rule allows it. Returns
        // true only when both the file and its row were removed. An unregistered path, an
        // unexpired row or a failed file delete all give false.
        File file = null;
        handler = new DSMCreateTimeListDBHelper(context);
        boolean returnvalue = false;
        final SharedPreferences dsPreference = DSMPreference.dsPreference;
        final int plocyselect = dsPreference.getInt("preference_delete_target_type", 0);
        if(plocyselect == -1)
        {
            return false;
        }

        try {
            file = new File(path);

            Cursor cursor = handler.selectData(path); // 데이터 가져오기
            // DB에 등록된 파일인지
            if (cursor.moveToFirst()) {
                if (isExpiredFile2(cursor.getLong(2), cursor.getString(1))) {
                    if((plocyselect == 1 && cursor.getInt(4) == 1)) // 민감정보로 인해 삭제 해야 하지만 DRM 문서는 삭제하지 않음
                    {
                    }
                    else {
                        if (file.delete()) {

                            if (!handler.deleteData(path)) {

                                DSMLogs.i(context, TAG, "deleteExpiredFile() deleteDB fail!! : " + path);
                            } else {
                                DSMLogs.i(context, TAG, "deleteExpiredFile() deleteDB success : " + path);
                                returnvalue = true;
                            }
                        }
                    }
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            DSMLog.i(context, TAG, Log.getStackTraceString(e));
            DSMLogs.e(context, TAG, "Expiredfile delete fail !\n" + e);
        }
        handler.close();
        return returnvalue;
    }

    // 경로를 인자로 받아서 즉시 삭제
    public boolean deleteFile(String path) {

        // Deletes a path at once, with no expiry check. An unregistered file succeeds as soon as
        // the file is deleted. A registered one is subject to the DRM rule and succeeds only when
        // its row is removed too.
        File file = null;
        handler = new DSMCreateTimeListDBHelper(context);
        boolean returnvalue = false;
        final SharedPreferences dsPreference = DSMPreference.dsPreference;
        final int plocyselect = dsPreference.getInt("preference_delete_target_type", 0);
        if(plocyselect == -1)
        {
            return false;
        }
        Cursor cursor = null;
        try {
            file = new File(path);
            cursor = handler.selectData(path); // 데이터 가져오기

            if (!cursor.moveToFirst()) {

                if (file.delete()) {
                    new MediaScanning(context, file);
                    returnvalue = true;
                }

            } else {
                if((plocyselect == 1 && cursor.getInt(4) == 1)) // 민감정보로 인해 삭제 해야 하지만 DRM 문서는 삭제하지 않음
                {
                    {
                        DSMLogs.i(context, TAG, "deleteFile() File is not DRM doc ");
                    }
                }
                else {
                    if (file.delete()) {
                        if (!handler.deleteData(path)) {
                            DSMLogs.i(context, TAG, "deleteFile() deleteDB fail!! : " + path);
                        } else {
                            returnvalue = true;
                            new MediaScanning(context, file);
                            DSMLogs.i(context, TAG, "deleteFile() deleteDB success : " + path);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DSMLog.i(context, TAG, Log.getStackTraceString(e));
            DSMLogs.e(context, TAG, "deleteFile() Exception " + e);
        } finally {
            // Closing in finally covers the exception path, where the cursor would otherwise stay
            // open.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        handler.close();
        return returnvalue;
    }

    // 리스트 전부 순회하며 만료된 파일 삭제
    public void deleteExpiredAllFileInList() {

        // Walks the table rather than the file system, so every registered path is checked,
        // including ones outside Downloads. Unlike the other deleting methods, it does not stop at
        // target type -1; only the value 1 changes what is deleted.
        handler = new DSMCreateTimeListDBHelper(context);

        boolean delFile = false;
        final SharedPreferences dsPreference = DSMPreference.dsPreference;
        final int plocyselect = dsPreference.getInt("preference_delete_target_type", 0);

        Cursor cursor = handler.selectAllData();

        // The count is taken once before the loop; with an empty table the loop body never runs.
        int end = cursor.getCount();
        cursor.moveToFirst();
        for (int i = 0; i < end; i++) {
            DSMLogs.i(context, TAG, "deleteExpiredAllFileInList() db access : " + cursor.getString(cursor.getColumnIndex("filepath")) + " deletetype:" + plocyselect + " isDRM:" + cursor.getInt(cursor.getColumnIndex("isDrm")));

            if (isExpiredFile2(cursor.getLong(2), cursor.getString(1))) {
                if ((plocyselect == 1 && cursor.getInt(4) == 1)) // 민감정보로 인해 삭제 해야 하지만 DRM 문서는 삭제하지 않음
                {
                    DSMLogs.i(context, TAG, "deleteExpiredAllFileInList() File is not DRM doc");
                } else {
                    final File file = new File(cursor.getString(1));

                    if (file.delete()) {
                        new MediaScanning(context, file);
                        if (!handler.deleteData(cursor.getString(1))) {
                            Log.e(TAG, "deleteExpiredAllFileInList() deleteDB fail!! : " + cursor.getString(1));
                        } else {
                            DSMLogs.i(context, TAG, "deleteExpiredAllFileInList() deleteDB success : " + cursor.getString(1));
                        }
                        // Set on a successful file delete even when the row delete fails, so the
                        // toast reflects files removed from storage.
                        delFile = true;
                    }
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        handler.close();

        // Shows a single toast for the whole pass, only if at least one file was deleted. The intro
        // runs this on a worker thread, so the toast is shown from the main thread.
        if (delFile == true) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, R.string.has_expired_and_deleted, Toast.LENGTH_LONG).show());
        }

    }


    // DB 테이블 재생성
    public void setOnUpdate() {
        // Drops and recreates the table through the helper's one-argument onUpgrade, discarding
        // every recorded time while leaving the files themselves alone.
        handler = new DSMCreateTimeListDBHelper(context);
        handler.onUpgrade(handler.getWritableDatabase());
    }

    public boolean deleteExpiredFileInDB(String name) {

        boolean isDeleted = true;

        return isDeleted;
    }

    /**
     * Returns the stored paths, most recently accessed first as ordered by recentdoc, without
     * checking that the files still exist. The target type is read only for the log line.
     */
    public ArrayList<String> getFilelistFromDB()
    {
        handler = new DSMCreateTimeListDBHelper(context);

        final SharedPreferences dsPreference = DSMPreference.dsPreference;
        final int plocyselect = dsPreference.getInt("preference_delete_target_type", 0);

        ArrayList<String> items = new ArrayList<String>();

        // 최근 접근 순으로 재배열된 db
        final Cursor cursor = handler.selectRecentAllData();

        int end = cursor.getCount();
        cursor.moveToFirst();
        for (int i = 0; i < end; i++) {
            DSMLogs.i(context, TAG, "getFilelistFromDB() db access : " + cursor.getString(cursor.getColumnIndex("filepath")) + " deletetype:" + plocyselect + " isDRM:" + cursor.getInt(cursor.getColumnIndex("isDrm")));

            //db Filepath 경로만 넘겨주자
            items.add(cursor.getString(1));

            cursor.moveToNext();
        }
        cursor.close();
        handler.close();
        return items;
    }
}
