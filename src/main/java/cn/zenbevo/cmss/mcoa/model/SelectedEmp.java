/*
 * Plain employee selection record made Parcelable so it can travel in intents and bundles.
 */
package cn.zenbevo.cmss.mcoa.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectedEmp implements Parcelable {


    public String name;
    public String email;
    public int id;
    public String avatar;
    public String mobile;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeInt(this.id);
        dest.writeString(this.avatar);
        dest.writeString(this.mobile);
    }

    public SelectedEmp() {
    }

    protected SelectedEmp(Parcel in) {
        this.name = in.readString();
        this.email = in.readString();
        this.id = in.readInt();
        this.avatar = in.readString();
        this.mobile = in.readString();
    }

    /**
     * Used by Android to rebuild single instances and typed arrays from a Parcel.
     */
    public static final Creator<SelectedEmp> CREATOR = new Creator<SelectedEmp>() {
        @Override
        public SelectedEmp createFromParcel(Parcel source) {
            return new SelectedEmp(source);
        }

        @Override
        public SelectedEmp[] newArray(int size) {
            return new SelectedEmp[size];
        }
    };
}
