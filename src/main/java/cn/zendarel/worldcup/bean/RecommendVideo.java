/*
 * Describes one recommended video and passes it between Android components as a Parcelable. It
 * holds an id, cover image link, duration, title, tag, view count, play URL, match id and type,
 * creation time and a list of AggrInfo entries. writeToParcel and the protected Parcel constructor
 * must handle the fields in the same order, and CREATOR ties that constructor to Android's
 * unparceling.
 */
package cn.zendarel.worldcup.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendarel.train.bean.AggrInfo;

import java.util.ArrayList;
import java.util.List;

public class RecommendVideo implements Parcelable {

    public String videoId;

    /**
     * 视频封面图链接
     */
    public String videoThumbnailAddress;

    /**
     * 视频时长
     */
    public String lengthOfTime;

    /**
     * 视频标题
     */
    public String title;

    public String tag;
    /**
     * 观看次数
     */
    public int viewTimes;

    /**
     * 视频URL
     */
    public String videoUrl;

    /**
     * 赛事ID
     */
    public int matchesId;


    /**
     * 赛事类型
     */
    public int type;

    /**
     * 视频创建时间
     */
    public long createTime;

    public List<AggrInfo> aggrInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoId);
        dest.writeString(this.videoThumbnailAddress);
        dest.writeString(this.lengthOfTime);
        dest.writeString(this.title);
        dest.writeString(this.tag);
        dest.writeInt(this.viewTimes);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.matchesId);
        dest.writeInt(this.type);
        dest.writeLong(this.createTime);
        // writeList writes each AggrInfo element as a generic value, so AggrInfo must be a type
        // Parcel can write, such as a Parcelable or Serializable; otherwise this throws at
        // runtime.
        dest.writeList(this.aggrInfo);
    }

    public RecommendVideo() {
    }

    protected RecommendVideo(Parcel in) {
        this.videoId = in.readString();
        this.videoThumbnailAddress = in.readString();
        this.lengthOfTime = in.readString();
        this.title = in.readString();
        this.tag = in.readString();
        this.viewTimes = in.readInt();
        this.videoUrl = in.readString();
        this.matchesId = in.readInt();
        this.type = in.readInt();
        this.createTime = in.readLong();
        // A fresh list is needed because readList appends into the list it is given. The class
        // loader lets Parcel find the AggrInfo class while reading.
        this.aggrInfo = new ArrayList<AggrInfo>();
        in.readList(this.aggrInfo, AggrInfo.class.getClassLoader());
    }

    public static final Creator<RecommendVideo> CREATOR = new Creator<RecommendVideo>() {
        @Override
        public RecommendVideo createFromParcel(Parcel source) {
            return new RecommendVideo(source);
        }

        @Override
        public RecommendVideo[] newArray(int size) {
            return new RecommendVideo[size];
        }
    };
}
