/*
 * Wraps one file or folder for a file list and computes its display data once, at construction.
 * That data covers the absolute and given paths, the name, a formatted modification time, a size,
 * an icon chosen from the extension or folder state, and a DRM flag from the SDK's DSMDocuManager.
 * Both constructors end in initFields, which fills these fields in order and then calls loadIcon.
 * setBaseFolder turns an entry into the list's upward row by rewriting its name, date and paths
 * and reloading the icon, and setCheckBox toggles the selection flag.
 */
package com.lantatro.dsmobile.activities.filelist_module;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lantatro.DSforMobileSDK.DSMDocuManager;
import com.lantatro.DSforMobileSDK.utils.DSMLog;
import com.lantatro.dsmobile.R;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 파일 목록 화면 구조가 표현하는 파일의 기본 정보 클래스
 */
public class DSMFileBaseInfo
{

    public static String TAG="DSMFileBaseInfo";
    public Context context = null;
    public File file = null;
    public String filePath; // 상위 폴더 항목이면 부모 경로
    public String parentPath;
    public String fullPath;
    public String fileName;//파일의 이름
    public Long fileSize;
    public Drawable drawableIcon;
    public String fileDate; //파일이 수정 된 날짜
    public boolean checked;
    public DSMDocuManager docuManager;
    public boolean drm;


    public DSMFileBaseInfo(Context context, File mFile)
    {
        this.file = mFile;
        this.context = context;
        initFields();
    }


    public DSMFileBaseInfo(Context context, String path)
    {
        this.file = new File(path);
        this.context = context;
        initFields();
    }


    public final String getExtension()
    {
        // Takes the text after the last dot of the full path, so '/sdcard/report.PDF' gives 'PDF'.
        // With no dot, lastIndexOf returns -1 and the whole path is returned.
        return fullPath.substring(fullPath.lastIndexOf(".") + 1, fullPath.length());
    }

    public final void initFields()
    {
        //파일의 경로를 저장한다.
        fullPath = file.getAbsolutePath();
        // getPath keeps the path as it was passed in, which may be relative, while fullPath comes
        // from getAbsolutePath.
        filePath = file.getPath();
        // 파일의 이름을 저장.
        fileName = file.getName();
        // 파일의 마지막 수정날짜 저장.
        fileDate = formatDate(file.lastModified());
        checked = false;
        // Folders and missing paths get size 0, because isFile is false for both.
        if (isFile()) { // 폴더의 사이즈는 0으로 처리하게 한다.
            fileSize = file.length();
        } else {
            fileSize = 0L;
        }
        // loadIcon runs here before parentPath is ever set, so a folder starts with the plain
        // folder icon, and setBaseFolder reloads the icon afterwards.
        loadIcon();
        docuManager = new DSMDocuManager(context);
        // An isDRMFile result of 0 is taken as a DRM file, and any other value leaves drm false.
        drm = (docuManager.isDRMFile(context, fullPath) == 0);
    }

    /**
     * 입력한 long 시간을 특정포맷으로 변환한다.
     * @param millisec
     * @return
     */
    public final String formatDate(long millisec)
    {
        Date date = new Date(millisec);
        // A new formatter is made on each call, and HH gives the 24-hour clock, so 2 p.m. prints
        // as 14, not 02.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy. MM. dd. HH:mm");//hh(1~12), HH(0~23), mm(분단위)

        return sdf.format(date);
    }


    public final void loadIcon()
    {
        // A file gets an icon only when isDoc accepts its extension. Other files leave
        // drawableIcon unchanged, which is null after construction.
        if (file.isFile()) { // 지정한 파일이면
            if (isDoc()) {
                String extention = getExtension();
                // Extension matching ignores case, so 'PDF' and 'pdf' share one icon.
                if (extention.equalsIgnoreCase("doc")) {
                    drawableIcon = context.getResources().getDrawable(R.drawable.file_doc);
                } else if (extention.equalsIgnoreCase("docx")) {
                    drawableIcon = context.getResources().getDrawable(R.drawable.file_doc_x);
                } else if (extention.equalsIgnoreCase("xls")) {
                    drawableIcon = context.getResources().getDrawable(R.drawable.file_xls);
                } else if (extention.equalsIgnoreCase("xlsx")) {
                    drawableIcon = context.getResources().getDrawable(R.drawable.file_xls_x);
                } else if (extention.equalsIgnoreCase("ppt")) {
                    drawableIcon = context.getResources().getDrawable(R.drawable.file_ppt);
                } else if (extention.equalsIgnoreCase("pptx")) {
                    drawableIcon = context.getResources().getDrawable(R.drawable.file_ppt_x);
                } else if (extention.equalsIgnoreCase("pdf")) {
                    drawableIcon = context.getResources().getDrawable(R.drawable.file_pdf);
                } else if (extention.equalsIgnoreCase("hwp")) {
                    drawableIcon = context.getResources().getDrawable(R.drawable.file_hwp);
                } else if (extention.equalsIgnoreCase("csv")) {
                    drawableIcon = context.getResources().getDrawable(R.drawable.file_csv);
                } else if (extention.equalsIgnoreCase("txt")) {
                    drawableIcon = context.getResources().getDrawable(R.drawable.file_txt);
                }
            }

        } else {
            // A non-null parentPath comes only from setBaseFolder, so the orange folder marks the
            // upward row.
            if(parentPath != null) {
                drawableIcon = context.getResources().getDrawable(R.drawable.folder_lavender_orange);
            } else {
                drawableIcon = context.getResources().getDrawable(R.drawable.folder_lavender);
            }
        }
    }


    public Context getContext()
    {
        return this.context;
    }

    public Drawable getDrawableIcon()
    {
        return drawableIcon;
    }

    public File getFile()
    {
        return this.file;
    }

    public String getFileDate()
    {
        return this.fileDate;
    }

    public String getFileName()
    {
        return this.fileName;
    }

    public long getFileSize()
    {
        return this.fileSize;
    }

    public String getFilefullpath()
    {
        return this.fullPath;
    }

    public String getFilepath()
    {
        return this.filePath;
    }

    public boolean isChecked()
    {
        return this.checked;
    }

    public boolean isDoc()
    {
        return isDoc(this.file);
    }

    public boolean isDrm()
    {
        return this.drm;
    }

    /**
     * 입력 파일이 폴더인지 파일인지 판별한다. true: 파일, false: 폴더
     * @param file
     * @return
     */
    public boolean isFile(File file)
    {
        return file.isFile();
    }

    /**
     * 파일 변수의 상태에 의해서 isFile을 판별한다.
     * @return
     */
    public boolean isFile()
    {
        // A null file reads as not a file, unlike isFile(File), which dereferences its argument.
        if ( this.file != null ) {
            return this.file.isFile();
        }
        return false;
    }

    /**
     * 입력받은 파일이 지정한 확장자여부를 판별한다.
     * 입력받은 확장자 : doc, docx, xls, ppt, pdf, hwp, 기타
     * @param file
     * @return
     */
    public static boolean isDoc(File file)
    {
        // These are the accepted extensions, and each one has its own icon branch in loadIcon.
        String[] ext = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "hwp", "csv", "txt"};
        // 파일이면 확장자 체크
        try {
            if (!file.isFile()) {
                return false;
            }
            String filepath = file.getAbsolutePath();
            // Uses the same last-dot rule as getExtension, so 'notes.txt' gives 'txt'.
            String ext_ = filepath.substring(filepath.lastIndexOf(".") + 1, filepath.length());
            for (int i = 0; i < ext.length; i++) {
                if (ext_.equalsIgnoreCase(ext[i])) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException from isFile, is logged and reported as
            // not a document.
            e.printStackTrace();
            DSMLog.e(TAG, e.toString());
        }
        return false;
    }

    /**
     * 파일브라우저 상위 버튼
     */
    public void setBaseFolder()
    {
        this.fileName = " . . .";
        this.fileDate = " ";
        // Cuts only when a slash exists beyond position 0. For example, '/sdcard/Docs' gives
        // parentPath '/sdcard', while '/sdcard' keeps its filePath and leaves parentPath null.
        if ( this.fullPath.lastIndexOf("/") > 0 )
        {
            this.filePath = this.parentPath = this.fullPath.substring(0, this.fullPath.lastIndexOf("/"));
        }
        // Reloads the icon so that a folder entry with parentPath set now shows the orange folder.
        loadIcon();
    }

    /**
     * 했다 안했다 반복하게
     * @return
     */
    public boolean setCheckBox()
    {
        // Each call flips the flag and returns the new value, so two calls restore the original
        // state.
        this.checked = !this.checked;
        return this.checked;
    }

    public boolean isFile(String path) {
        // Checks a fresh File for the given path, independent of this entry's file.
        File fileInf = new File(path);
        return fileInf.isFile();
    }
}
