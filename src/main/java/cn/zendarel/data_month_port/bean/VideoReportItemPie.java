/*
 * Holds one supplier's id and name with its tel, tourist and total dwell counts, and makes them
 * Parcelable so they can pass between Android components. writeToParcel and the Parcel constructor
 * move the five fields in the same order, because the Parcel format is read back by position.
 */
package cn.zendarel.data_month_port.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoReportItemPie implements Parcelable {

    //片商供应商
    private String supplyId;
    //片商供应商名称
    private String supplyApp = "";
    //手机号停留量
    private int telSupplyNum;
    //游客停留量
    private int touristSupplyNum;
    //总停留量
    private int totleSupplyNum;


    /**
     * Used when an item is built through setters; supplyApp keeps its field initializer and the
     * three counts start at 0.
     */
    public VideoReportItemPie() {
    }


    /**
     * Reads supplyId, supplyApp and the three counts in write order. A null supplyApp that was
     * written comes back as null, replacing the field's initial value.
     */
    protected VideoReportItemPie(Parcel in) {
        supplyId = in.readString();
        supplyApp = in.readString();
        telSupplyNum = in.readInt();
        touristSupplyNum = in.readInt();
        totleSupplyNum = in.readInt();
    }

    /**
     * The platform needs this factory under the name CREATOR to rebuild single items and to
     * allocate arrays of them.
     */
    public static final Creator<VideoReportItemPie> CREATOR = new Creator<VideoReportItemPie>() {
        @Override
        public VideoReportItemPie createFromParcel(Parcel in) {
            return new VideoReportItemPie(in);
        }

        @Override
        public VideoReportItemPie[] newArray(int size) {
            return new VideoReportItemPie[size];
        }
    };

    public String getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    public String getSupplyApp() {
        return supplyApp;
    }

    public void setSupplyApp(String supplyApp) {
        this.supplyApp = supplyApp;
    }

    public int getTelSupplyNum() {
        return telSupplyNum;
    }

    public void setTelSupplyNum(int telSupplyNum) {
        this.telSupplyNum = telSupplyNum;
    }

    public int getTouristSupplyNum() {
        return touristSupplyNum;
    }

    public void setTouristSupplyNum(int touristSupplyNum) {
        this.touristSupplyNum = touristSupplyNum;
    }

    public int getTotleSupplyNum() {
        return totleSupplyNum;
    }

    public void setTotleSupplyNum(int totleSupplyNum) {
        this.totleSupplyNum = totleSupplyNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes supplyId and supplyApp, then the tel, tourist and total counts; the flags argument is
     * unused.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(supplyId);
        parcel.writeString(supplyApp);
        parcel.writeInt(telSupplyNum);
        parcel.writeInt(touristSupplyNum);
        parcel.writeInt(totleSupplyNum);
    }
}
