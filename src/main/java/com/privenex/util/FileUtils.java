package com.privenex.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.privenex.define.CMDefine;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLStatFs;

import java.io.File;
import java.util.Locale;

/**
 * File name, type and folder helpers of the office module.
 */
public class FileUtils {

    //============================================================================================================
    // Names
    //============================================================================================================

    /**
     * Last path segment; the path itself when it has no "/".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Extension without the dot, as written; null when the name has no dot.
     */
    public static String getFileExt(String path) {
        if (path == null) {
            return null;
        }
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return name.substring(dot + 1);
    }

    /**
     * Name up to its last dot; "" for a name that is only an extension, the name itself when it
     * has no dot.
     */
    public static String getFileNameWithoutExt(String name) {
        if (name == null) {
            return null;
        }
        String fileName = getFileName(name);
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return fileName;
        }
        return fileName.substring(0, dot);
    }

    /**
     * Extension of a save type (the codes of getTypeByFileName); null for a type that is not
     * saved. withDot puts the leading dot in front.
     */
    public static String getFileExtension(int type, boolean withDot) {
        String ext;
        switch (type) {
        case 1:
            ext = "doc";
            break;
        case 2:
            ext = "ppt";
            break;
        case 3:
            ext = "xls";
            break;
        case 4:
            ext = "docx";
            break;
        case 5:
            ext = "pptx";
            break;
        case 6:
            ext = "xlsx";
            break;
        case 7:
            ext = "pdf";
            break;
        case 8:
            ext = "txt";
            break;
        case 9:
            ext = "hwp";
            break;
        default:
            return null;
        }
        return withDot ? "." + ext : ext;
    }

    /**
     * Document type codes of the file manager: 1 doc, 2 ppt, 3 xls, 4 docx, 5 pptx, 6 xlsx, 7 pdf,
     * 8 txt, 9 hwp; 0 for anything else. Templates and macro variants count as their base format.
     */
    public static int getTypeByFileName(String fileName) {
        String ext = getFileExt(fileName);
        if (ext == null) {
            return 0;
        }
        switch (ext.toLowerCase(Locale.US)) {
        case "doc":
        case "dot":
        case "rtf":
            return 1;
        case "ppt":
        case "pot":
        case "pps":
            return 2;
        case "xls":
        case "xlt":
        case "csv":
            return 3;
        case "docx":
        case "dotx":
        case "docm":
        case "odt":
            return 4;
        case "pptx":
        case "potx":
        case "ppsx":
        case "pptm":
            return 5;
        case "xlsx":
        case "xltx":
        case "xlsm":
            return 6;
        case "pdf":
            return 7;
        case "txt":
        case "asc":
            return 8;
        case "hwp":
            return 9;
        default:
            return 0;
        }
    }

    /**
     * Whether ext belongs to a document group: 1 word, 2 slide, 3 sheet, 7 pdf, 8 text, 9 hwp.
     */
    public static boolean isDocumentType(int group, String ext) {
        int type = getTypeByFileName("." + ext);
        switch (group) {
        case 1:
            return type == 1 || type == 4;
        case 2:
            return type == 2 || type == 5;
        case 3:
            return type == 3 || type == 6;
        default:
            return type != 0 && type == group;
        }
    }

    /**
     * Formats the office opens.
     */
    public static boolean isSupported(String ext) {
        return ext != null && getTypeByFileName("." + ext) != 0;
    }

    public static String getMimeTypeFromExtension(String ext) {
        if (ext == null) {
            return null;
        }
        String lower = ext.toLowerCase(Locale.US);
        if (lower.startsWith(".")) {
            lower = lower.substring(1);
        }
        switch (lower) {
        case "doc":
        case "dot":
            return "application/msword";
        case "docx":
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        case "dotx":
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.template";
        case "xls":
        case "xlt":
            return "application/vnd.ms-excel";
        case "xlsx":
            return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        case "xltx":
            return "application/vnd.openxmlformats-officedocument.spreadsheetml.template";
        case "ppt":
        case "pot":
        case "pps":
            return "application/vnd.ms-powerpoint";
        case "pptx":
            return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        case "potx":
            return "application/vnd.openxmlformats-officedocument.presentationml.template";
        case "ppsx":
            return "application/vnd.openxmlformats-officedocument.presentationml.slideshow";
        case "pdf":
            return "application/pdf";
        case "hwp":
            return "application/x-hwp";
        case "txt":
        case "asc":
            return "text/plain";
        case "csv":
            return "text/csv";
        case "rtf":
            return "application/rtf";
        case "odt":
            return "application/vnd.oasis.opendocument.text";
        default:
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(lower);
        }
    }

    /**
     * "Untitled 1" + ext, or the next number free in dir. ext includes its dot.
     */
    public static String decideFileName(Context context, String ext, String dir) {
        int index = 1;
        File file = new PLFile(dir, "Untitled " + index + ext);
        while (file.exists()) {
            file = new PLFile(dir, "Untitled " + (++index) + ext);
        }
        return file.getAbsolutePath();
    }

    /**
     * Size in B, KB, MB or GB with one decimal above bytes, such as "1.5 MB".
     */
    public static String getSizeString(long size) {
        if (size < 1024) {
            return size + " B";
        }
        double value = size / 1024.0;
        String[] units = { "KB", "MB", "GB", "TB" };
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /**
     * Path with (true) or without (false) the leading root separator, the two forms in which a
     * path is stored in the databases.
     */
    public static String rootSeparator(String path, boolean withSeparator) {
        if (path == null) {
            return null;
        }
        String stripped = path;
        while (stripped.startsWith("/")) {
            stripped = stripped.substring(1);
        }
        return withSeparator ? "/" + stripped : stripped;
    }

    //============================================================================================================
    // Files and folders
    //============================================================================================================

    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) && new PLFile(path).exists();
    }

    public static boolean isDirectory(String path) {
        return !TextUtils.isEmpty(path) && new PLFile(path).isDirectory();
    }

    /**
     * True when the external storage is mounted writable.
     */
    public static boolean isSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A document may be saved where it is: its folder exists and is writable, and it is not one
     * of the office's working or shared folders.
     */
    public static boolean isSavableDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new PLFile(path);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent == null || !parent.isDirectory() || !parent.canWrite()) {
            return false;
        }
        String absolute = file.getAbsolutePath();
        String[] workFolders = {
                CMDefine.OfficeDefaultPath.getTempPath(),
                CMDefine.OfficeDefaultPath.getUITempPath(),
                CMDefine.OfficeDefaultPath.getProviderPath(),
                CMDefine.OfficeDefaultPath.getRecoveryPath(),
                CMDefine.OfficeDefaultPath.getPrintPath(),
                CMDefine.OfficeDefaultPath.CLOUD_TEMP_PATH };
        for (String folder : workFolders) {
            if (!TextUtils.isEmpty(folder) && !folder.startsWith(".") && absolute.startsWith(folder)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Bytes available to the app on the volume holding path; 0 when it can't be read.
     */
    public static long getFreeSize(String path) {
        try {
            return new PLStatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * Creates the folder (and its parents) when missing, and returns its path ending with "/".
     */
    public static String makeDirectory(String path) {
        File dir = new PLFile(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path.endsWith("/") ? path : path + "/";
    }

    /**
     * Thumbnail folder of one open document, named by the key, created when missing; ends with
     * "/".
     */
    public static String makeThumbnailDir(long key) {
        return makeDirectory(CMDefine.OfficeDefaultPath.getThumbnailRootPath() + key);
    }

    public static void deleteDirectory(String path, boolean deleteSelf) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteDirectory(new PLFile(path), deleteSelf);
    }

    /**
     * Deletes everything under dir, and dir itself when deleteSelf. A plain file is deleted when
     * deleteSelf.
     */
    public static void deleteDirectory(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child, true);
                } else {
                    child.delete();
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    /**
     * Grants read, write and execute to everyone (true) or the owner only (false); recursive
     * applies it to everything under a folder as well.
     */
    public static void changePermissions(File file, boolean read, boolean write, boolean execute, boolean recursive) {
        if (file == null || !file.exists()) {
            return;
        }
        file.setReadable(true, !read);
        file.setWritable(true, !write);
        file.setExecutable(true, !execute);
        if (recursive && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    changePermissions(child, read, write, execute, true);
                }
            }
        }
    }
}
