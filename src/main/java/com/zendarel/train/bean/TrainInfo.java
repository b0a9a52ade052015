package com.zendarel.train.bean;

/** One row of the study-time cache: a user's reading of a course file, and whether it reached the server. */
public class TrainInfo {
    private String courseId;
    private String filedId;
    private String account;
    private long startTime;
    private long studyTime;
    private long endTime;
    private int curPage;
    private int pages;
    private int uploadSuccess;

    public String getCourseId() { return courseId; }
    public void setCourseId(String courseId) { this.courseId = courseId; }
    public String getFiledId() { return filedId; }
    public void setFiledId(String filedId) { this.filedId = filedId; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getStudyTime() { return studyTime; }
    public void setStudyTime(long studyTime) { this.studyTime = studyTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public int getCurPage() { return curPage; }
    public void setCurPage(int curPage) { this.curPage = curPage; }
    public int getPages() { return pages; }
    public void setPages(int pages) { this.pages = pages; }
    public int getUploadSuccess() { return uploadSuccess; }
    public void setUploadSuccess(int uploadSuccess) { this.uploadSuccess = uploadSuccess; }
}
