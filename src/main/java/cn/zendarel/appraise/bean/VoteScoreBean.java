/*
 * Holds one project's five integer scores and a total, and can be written to and rebuilt from an
 * Android Parcel. The total is stored as given; nothing here sums the other five into it.
 * ProjectListBean nests it through writeParcelable and readParcelable.
 */
package cn.zendarel.appraise.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VoteScoreBean implements Parcelable {

    private int perfectDegree;
    private int strategic;
    private int creativity;
    private int contribution;
    private int autonomy;
    private int totalScore;

    public int getPerfectDegree() {
        return perfectDegree;
    }

    public void setPerfectDegree(int perfectDegree) {
        this.perfectDegree = perfectDegree;
    }

    public int getStrategic() {
        return strategic;
    }

    public void setStrategic(int strategic) {
        this.strategic = strategic;
    }

    public int getCreativity() {
        return creativity;
    }

    public void setCreativity(int creativity) {
        this.creativity = creativity;
    }

    public int getContribution() {
        return contribution;
    }

    public void setContribution(int contribution) {
        this.contribution = contribution;
    }

    public int getAutonomy() {
        return autonomy;
    }

    public void setAutonomy(int autonomy) {
        this.autonomy = autonomy;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six ints go out in a fixed order with no names; the Parcel constructor must read them in
        // exactly this order, or scores land in the wrong fields.
        dest.writeInt(this.perfectDegree);
        dest.writeInt(this.strategic);
        dest.writeInt(this.creativity);
        dest.writeInt(this.contribution);
        dest.writeInt(this.autonomy);
        dest.writeInt(this.totalScore);
    }

    public VoteScoreBean() {
    }

    /**
     * Reads back the six ints in the order writeToParcel wrote them.
     */
    protected VoteScoreBean(Parcel in) {
        this.perfectDegree = in.readInt();
        this.strategic = in.readInt();
        this.creativity = in.readInt();
        this.contribution = in.readInt();
        this.autonomy = in.readInt();
        this.totalScore = in.readInt();
    }

    /**
     * Android finds this static CREATOR by name when rebuilding beans from a Parcel.
     */
    public static final Creator<VoteScoreBean> CREATOR = new Creator<VoteScoreBean>() {
        @Override
        public VoteScoreBean createFromParcel(Parcel source) {
            return new VoteScoreBean(source);
        }

        @Override
        public VoteScoreBean[] newArray(int size) {
            return new VoteScoreBean[size];
        }
    };
}
