/*
 * Data holders for the project list returned by the projectList call in AppraiseApi: the outer
 * bean is filled from the response and carries the projects plus a list of Boolean submit flags.
 * Each ProjectListBean can also be written to an Android Parcel and rebuilt from one, together
 * with its nested VoteScoreBean.
 */
package cn.zendarel.appraise.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 评估用例列表
 */
public class AppraiseIndexListBean {


    /**
     * 项目
     */
    private List<ProjectListBean> projectList; //其中有voteScore [perfectDegree strategic creativity  contribution autonomy  totalScore]

    /**
     * 是否已投票
     */
    private List<Boolean> submitted;


    public List<ProjectListBean> getProjectList() {
        return projectList;
    }

    public void setProjectList(List<ProjectListBean> projectList) {
        this.projectList = projectList;
    }

    public List<Boolean> getSubmitted() {
        return submitted;
    }

    public void setSubmitted(List<Boolean> submitted) {
        this.submitted = submitted;
    }

    /**
     * Only this nested class is Parcelable; the outer list bean has no parcel support, so it
     * cannot be passed through a Parcel as a whole.
     */
    public static class ProjectListBean implements Parcelable {
        private int projectId;
        private String snapshotUrl;
        private String videoUrl;
        private String unitName;
        private int assessCategory;
        private String projectName;
        private VoteScoreBean voteScore;
        private boolean canVote; //是否能投票

        public boolean getCanVote() {
            return canVote;
        }

        public void setCanVote(boolean canVote) {
            this.canVote = canVote;
        }


        public int getProjectId() {
            return projectId;
        }

        public void setProjectId(int projectId) {
            this.projectId = projectId;
        }

        public String getSnapshotUrl() {
            return snapshotUrl;
        }

        public void setSnapshotUrl(String snapshotUrl) {
            this.snapshotUrl = snapshotUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public int getAssessCategory() {
            return assessCategory;
        }

        public void setAssessCategory(int assessCategory) {
            this.assessCategory = assessCategory;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public VoteScoreBean getVoteScore() {
            return voteScore;
        }

        public void setVoteScore(VoteScoreBean voteScore) {
            this.voteScore = voteScore;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel holds no field names, so values go out in a fixed order that the Parcel
            // constructor below must read back in exactly the same order; adding, removing or
            // reordering a field here needs the same change there.
            dest.writeInt(this.projectId);
            dest.writeString(this.snapshotUrl);
            dest.writeString(this.videoUrl);
            dest.writeString(this.unitName);
            dest.writeInt(this.assessCategory);
            dest.writeString(this.projectName);
            // writeParcelable also records which class is written, so a null voteScore is written
            // as null and read back as null rather than failing.
            dest.writeParcelable(this.voteScore, flags);
            // A Parcel has no direct boolean write here, so canVote is stored as one byte, 1 for
            // true and 0 for false.
            dest.writeByte(this.canVote ? (byte) 1 : (byte) 0);
        }

        public ProjectListBean() {
        }

        /**
         * Reads the fields in the same order as writeToParcel; the byte becomes canVote by
         * treating any non-zero value as true.
         */
        protected ProjectListBean(Parcel in) {
            this.projectId = in.readInt();
            this.snapshotUrl = in.readString();
            this.videoUrl = in.readString();
            this.unitName = in.readString();
            this.assessCategory = in.readInt();
            this.projectName = in.readString();
            // The class loader of VoteScoreBean is passed so the nested Parcelable class named in
            // the parcel can be found and built.
            this.voteScore = in.readParcelable(VoteScoreBean.class.getClassLoader());
            this.canVote = in.readByte() != 0;
        }

        /**
         * Android finds this static CREATOR field by name to rebuild beans and arrays of beans
         * from a Parcel.
         */
        public static final Parcelable.Creator<ProjectListBean> CREATOR = new Parcelable.Creator<ProjectListBean>() {
            @Override
            public ProjectListBean createFromParcel(Parcel source) {
                return new ProjectListBean(source);
            }

            @Override
            public ProjectListBean[] newArray(int size) {
                return new ProjectListBean[size];
            }
        };
    }
}
