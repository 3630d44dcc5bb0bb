/*
 * Carries a change flag, a file-or-folder marker and a File across a Parcel, and remembers the
 * most recently constructed instance in a static field. writeToParcel writes the flag, the marker
 * and the path in that order, and CREATOR reads them back in the same order.
 */
package com.lantatro.dsmobile.activities.filelist_module;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class FileAlterationInfo implements Parcelable
{

    public static FileAlterationInfo lastInstance;
    public boolean mIsFile;
    public int mAlterFlag;
    public File mAlterFile;
    public static final Creator<FileAlterationInfo> CREATOR = new Creator<FileAlterationInfo>()
    {
        @Override
        public FileAlterationInfo createFromParcel(Parcel source)
        {
            // Reads must follow writeToParcel's order: the flag first, then the marker as an int,
            // then the path.
            int alterFlag = source.readInt();
            boolean isFile = source.readInt() != 0;
            String path = source.readString();
            // A null path is restored as a null File, and rebuilding through the constructor also
            // makes the unparcelled object the new lastInstance.
            return new FileAlterationInfo(alterFlag, isFile, path == null ? null : new File(path));
        }

        @Override
        public FileAlterationInfo[] newArray(int size)
        {
            return new FileAlterationInfo[size];
        }
    };


    public FileAlterationInfo(int alterFlag, boolean isFile, File alterFile)
    {
        this.mAlterFlag = alterFlag;
        this.mIsFile = isFile;
        this.mAlterFile = alterFile;
        // Each construction overwrites the static lastInstance.
        lastInstance = this;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(mAlterFlag);
        dest.writeInt(mIsFile ? 1 : 0);
        dest.writeString(mAlterFile == null ? null : mAlterFile.getPath());
    }
}
