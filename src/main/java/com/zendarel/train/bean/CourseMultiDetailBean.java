/*
 * Holds a course's detail: its brief introduction and a list of recommended courses.
 * getPrimaryList and getDeputyList reach through the introduction's courseFile to its two file
 * lists and return null whenever a link on the way is null. The nested CourseBriefIntroduction
 * carries its own parcel format for its scalar fields and labels.
 */
package com.zendarel.train.bean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class CourseMultiDetailBean implements Parcelable {

    /**
     * Either field may be null; the list getters below check courseBriefIntroduction before
     * reading through it.
     */
    public CourseBriefIntroduction courseBriefIntroduction;
    public List<CourseRecommendCourse> courseRecommendCourse;

    protected CourseMultiDetailBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Parcel uses CREATOR to rebuild instances: createFromParcel hands the Parcel to the protected
     * constructor, and newArray only allocates an array of nulls of the asked size.
     */
    public static final Creator<CourseMultiDetailBean> CREATOR = new Creator<CourseMultiDetailBean>() {
        @Override
        public CourseMultiDetailBean createFromParcel(Parcel in) {
            return new CourseMultiDetailBean(in);
        }

        @Override
        public CourseMultiDetailBean[] newArray(int size) {
            return new CourseMultiDetailBean[size];
        }
    };

    /**
     * As a static nested class it declares CREATOR as a static field, and lint's ParcelCreator
     * check is suppressed.
     */
    @SuppressLint("ParcelCreator")
    public static class CourseBriefIntroduction implements Parcelable {
        public String courseId;
        public String courseName;
        public String courseDesc;
        public String courseCoverPic;
        public String courseCoverPicTitle;
        public float courseScore;
        public int courseScoreRanking;
        public int courseParticipantCount;
        public int courseAccomplishCount;
        public int courseCollectCount;
        public int courseShareCount;
        public int courseType;
        public String courseDetail;
        public int praiseCount;
        public String label;
        public List<String> labelsList;
        public int praiseStatus;
        public int praiseFack;
        public int participantFack;
        public int participantHitCount;
        public int isDrag;
        public int courseSort;
        public CourseFile courseFile;
        /**
         * As an inner, non-static class, each CourseFile instance is tied to an enclosing
         * CourseBriefIntroduction.
         */
        public class CourseFile implements Serializable {
            public List<CourseMultiMainBean> primaryList;
            public List<CourseMultiMainBean> deputyList;
        }
        /**
         * Reads fields in exactly the sequence writeToParcel writes them, from courseId through
         * courseSort; adding a field means putting the matching read and write at the same place
         * in both.
         */
        protected CourseBriefIntroduction(Parcel in) {
            courseId = in.readString();
            courseName = in.readString();
            courseDesc = in.readString();
            courseCoverPic = in.readString();
            courseCoverPicTitle = in.readString();
            courseScore = in.readFloat();
            courseScoreRanking = in.readInt();
            courseParticipantCount = in.readInt();
            courseAccomplishCount = in.readInt();
            courseCollectCount = in.readInt();
            courseShareCount = in.readInt();
            courseType = in.readInt();
            courseDetail = in.readString();
            praiseCount = in.readInt();
            label = in.readString();
            // createStringArrayList pairs with writeStringList below and rebuilds labelsList as a
            // list of strings.
            labelsList = in.createStringArrayList();
            praiseStatus = in.readInt();
            praiseFack = in.readInt();
            participantFack = in.readInt();
            participantHitCount = in.readInt();
            isDrag = in.readInt();
            courseSort = in.readInt();
        }

        /**
         * Zero states that the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(courseId);
            dest.writeString(courseName);
            dest.writeString(courseDesc);
            dest.writeString(courseCoverPic);
            dest.writeString(courseCoverPicTitle);
            dest.writeFloat(courseScore);
            dest.writeInt(courseScoreRanking);
            dest.writeInt(courseParticipantCount);
            dest.writeInt(courseAccomplishCount);
            dest.writeInt(courseCollectCount);
            dest.writeInt(courseShareCount);
            dest.writeInt(courseType);
            dest.writeString(courseDetail);
            dest.writeInt(praiseCount);
            dest.writeString(label);
            dest.writeStringList(labelsList);
            dest.writeInt(praiseStatus);
            dest.writeInt(praiseFack);
            dest.writeInt(participantFack);
            dest.writeInt(participantHitCount);
            dest.writeInt(isDrag);
            dest.writeInt(courseSort);
        }

        public static final Creator<CourseBriefIntroduction> CREATOR = new Creator<CourseBriefIntroduction>() {
            @Override
            public CourseBriefIntroduction createFromParcel(Parcel in) {
                return new CourseBriefIntroduction(in);
            }

            @Override
            public CourseBriefIntroduction[] newArray(int size) {
                return new CourseBriefIntroduction[size];
            }
        };
    }

    /**
     * Declared as an inner class, so every CourseRecommendCourse needs an enclosing
     * CourseMultiDetailBean instance; it only carries fields.
     */
    public class CourseRecommendCourse implements Serializable {
        public String researchCover;
        public String createTime;
        public String researchName;
        public String contentUrl;
        public String researchDesc;
        public int researchType;
        public int participantCount;
        public int accomplishCount;
        public int praiseCount;
    }
    public List<CourseMultiMainBean> getPrimaryList(){
        // Returns the primaryList held by the introduction, not a copy, so changes made through it
        // show in this bean; null comes back if courseBriefIntroduction, its courseFile or the
        // list is null, so callers must check.
        List<CourseMultiMainBean> temp = null;
        if(courseBriefIntroduction != null && courseBriefIntroduction.courseFile != null && courseBriefIntroduction.courseFile.primaryList != null){
            temp = courseBriefIntroduction.courseFile.primaryList;
        }
        return temp;
    }
    public List<CourseMultiMainBean> getDeputyList(){
        // Same walk as getPrimaryList but for deputyList: null when any step is missing, otherwise
        // the stored list itself.
        List<CourseMultiMainBean> temp = null;
        if(courseBriefIntroduction != null && courseBriefIntroduction.courseFile != null && courseBriefIntroduction.courseFile.deputyList != null){
            temp = courseBriefIntroduction.courseFile.deputyList;
        }
        return temp;
    }
}
