/*
 * Holds one attachment's file, preview bitmap, URIs, display name, size text, three flags and view
 * info, and lets it travel between Android components as a Parcelable. Setters fill the fields,
 * writeToParcel flattens them in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two sequences must always change together.
 */
package com.melletix.k9.activity.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.melletix.k9.mailstore.AttachmentViewInfo;

import java.io.File;

public class AttachmentEntity implements Parcelable {

    private File file;

    private Bitmap bitmap;

    private Uri previousUri;
    private Uri fileUri;

    private String name;
    private String fileSize;

    private boolean isAddedFile;
    private boolean isForward;
    private boolean isFromNote;

    private AttachmentViewInfo attachmentViewInfo;

    public AttachmentEntity() {
    }

    public AttachmentViewInfo getAttachmentViewInfo() {
        return attachmentViewInfo;
    }

    public void setAttachmentViewInfo(AttachmentViewInfo attachmentViewInfo) {
        this.attachmentViewInfo = attachmentViewInfo;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    public boolean isAddedFile() {
        return isAddedFile;
    }

    public void setAddedFile(boolean addedFile) {
        isAddedFile = addedFile;
    }

    public boolean isForward() {
        return isForward;
    }

    public void setForward(boolean forward) {
        isForward = forward;
    }

    public boolean isFromNote() {
        return isFromNote;
    }

    public void setFromNote(boolean fromNote) {
        isFromNote = fromNote;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getPreviousUri() {
        return previousUri;
    }

    public void setPreviousUri(Uri previousUri) {
        this.previousUri = previousUri;
    }

    /**
     * Android calls this factory to rebuild instances from a Parcel and to allocate typed arrays
     * of them; createFromParcel delegates to the protected Parcel constructor below.
     */
    public static final Creator<AttachmentEntity> CREATOR = new Creator<AttachmentEntity>() {
        @Override
        public AttachmentEntity createFromParcel(Parcel in) {
            return new AttachmentEntity(in);
        }

        @Override
        public AttachmentEntity[] newArray(int size) {
            return new AttachmentEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the flattened form carries no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format: file, bitmap, previous URI, file URI, name, size, then
        // isForward, isAddedFile, isFromNote, then view info, and each must be read back at the
        // same position in the constructor.
        dest.writeSerializable(file);
        dest.writeParcelable(bitmap, flags);
        dest.writeParcelable(previousUri, flags);
        dest.writeParcelable(fileUri, flags);
        dest.writeString(name);
        dest.writeString(fileSize);
        // Each boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isForward ? 1 : 0));
        dest.writeByte((byte) (isAddedFile ? 1 : 0));
        dest.writeByte((byte) (isFromNote ? 1 : 0));
        // The view info is written through the Parcelable path, so the object held here has to be
        // a Parcelable at runtime for this cast to succeed.
        dest.writeParcelable((Parcelable) attachmentViewInfo, flags);
    }

    protected AttachmentEntity(Parcel in) {
        // Reads mirror writeToParcel step for step; reading out of order would hand one field's
        // bytes to the next field.
        file = (File) in.readSerializable();
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        previousUri = in.readParcelable(Uri.class.getClassLoader());
        fileUri = in.readParcelable(Uri.class.getClassLoader());
        name = in.readString();
        fileSize = in.readString();
        // Any nonzero byte reads as true, so the 1 or 0 written above round-trips; note the flags
        // come back as forward, added, note, matching the write order rather than the field order.
        isForward = in.readByte() != 0;
        isAddedFile = in.readByte() != 0;
        isFromNote = in.readByte() != 0;
        attachmentViewInfo = (AttachmentViewInfo) in.readParcelable(AttachmentViewInfo.class.getClassLoader());
    }
}
