/*
 * Holds one course or course-file record as private fields behind plain getters and setters. Ids,
 * names, URLs and the release date are strings, while the counts, sort, type and participant
 * figures are ints. It implements Serializable so an instance can be written out whole, and since
 * every field is a String or int, none of them blocks that. toString lists all twelve fields.
 */
package com.zendarel.train.bean;

import java.io.Serializable;

public class LabelCourseBean implements Serializable {
    /**
     * There is only the default constructor, so every field starts as null or 0 until a setter
     * runs.
     */
    private String contentURL;
    private int counts;
    private String courseCoverPic;
    private String courseId;
    private String courseName;
    private String fileId;
    private String fileName;
    private int fileSort;
    private int fileType;
    private int multiCourseType;
    private int participantCount;
    private String releaseDate;

    public String getContentURL() {
        return contentURL;
    }

    public void setContentURL(String contentURL) {
        this.contentURL = contentURL;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public String getCourseCoverPic() {
        return courseCoverPic;
    }

    public void setCourseCoverPic(String courseCoverPic) {
        this.courseCoverPic = courseCoverPic;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSort() {
        return fileSort;
    }

    public void setFileSort(int fileSort) {
        this.fileSort = fileSort;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getMultiCourseType() {
        return multiCourseType;
    }

    public void setMultiCourseType(int multiCourseType) {
        this.multiCourseType = multiCourseType;
    }

    public int getParticipantCount() {
        return participantCount;
    }

    public void setParticipantCount(int participantCount) {
        this.participantCount = participantCount;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and int fields are not, so an unset string
        // prints as 'null' inside the quotes.
        return "LabelCourseBean{" +
                "contentURL='" + contentURL + '\'' +
                ", counts=" + counts +
                ", courseCoverPic='" + courseCoverPic + '\'' +
                ", courseId='" + courseId + '\'' +
                ", courseName='" + courseName + '\'' +
                ", fileId='" + fileId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileSort=" + fileSort +
                ", fileType=" + fileType +
                ", multiCourseType=" + multiCourseType +
                ", participantCount=" + participantCount +
                ", releaseDate='" + releaseDate + '\'' +
                '}';
    }

    /**
     * The release date accessors come after toString but work like the others; the field stays
     * null until set.
     */
    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }
}
