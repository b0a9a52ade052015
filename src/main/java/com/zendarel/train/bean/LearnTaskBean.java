package com.zendarel.train.bean;

/** A course the user was given to learn within a time window (epoch ms), and the progress made (0..1). */
public class LearnTaskBean {
    private String courseId;
    private String courseName;
    private String courseCoverPic;
    private int courseType;
    private int multiCourseType;
    private float courseProgress;
    private long startTime;
    private long endTime;

    public String getCourseId() { return courseId; }
    public String getCourseName() { return courseName; }
    public String getCourseCoverPic() { return courseCoverPic; }
    public int getCourseType() { return courseType; }
    public int getMultiCourseType() { return multiCourseType; }
    public float getCourseProgress() { return courseProgress; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
}
