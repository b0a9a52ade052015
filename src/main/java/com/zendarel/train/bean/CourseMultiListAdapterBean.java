/*
 * Carries one file entry of a course, with its name, id, type, length and main and selected flags,
 * and passes it through a Parcel. The no-argument constructor leaves every field at its default of
 * null, 0 or false until the setters fill it.
 */
package com.zendarel.train.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseMultiListAdapterBean implements Parcelable {
    public String courseName;
    public String fileId;
    public String fileName;
    public int fileType;
    public long fileLength;
    public boolean isMainFile;
    public boolean isSelected;

    public CourseMultiListAdapterBean() {
    }

    protected CourseMultiListAdapterBean(Parcel in) {
        courseName = in.readString();
        fileId = in.readString();
        fileName = in.readString();
        fileType = in.readInt();
        fileLength = in.readLong();
        // Each flag travels as one byte, 1 for true and 0 for false; reading treats any non-zero
        // byte as true, so a stored 1 gives back true.
        isMainFile = in.readByte() != 0;
        isSelected = in.readByte() != 0;
    }

    public static final Creator<CourseMultiListAdapterBean> CREATOR = new Creator<CourseMultiListAdapterBean>() {
        @Override
        public CourseMultiListAdapterBean createFromParcel(Parcel in) {
            return new CourseMultiListAdapterBean(in);
        }

        @Override
        public CourseMultiListAdapterBean[] newArray(int size) {
            return new CourseMultiListAdapterBean[size];
        }
    };

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setMainFile(boolean mainFile) {
        isMainFile = mainFile;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order courseName, fileId, fileName, fileType, fileLength, isMainFile,
        // isSelected must stay in step with the Parcel constructor.
        dest.writeString(courseName);
        dest.writeString(fileId);
        dest.writeString(fileName);
        dest.writeInt(fileType);
        dest.writeLong(fileLength);
        dest.writeByte((byte) (isMainFile ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
