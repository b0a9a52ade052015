/*
 * Holds one search result as public fields; fileSort and fileType are boxed Integers that can be
 * null, unlike the int fields.
 */
package com.zendarel.train.bean;

public class SearchResultBean {
    public Integer fileSort;
    public Integer fileType;
    public String courseCoverPic;
    public int participantCount;
    public String courseId;
    public String fileId;
    public String releaseDate;
    public String contentURL;
    public String courseName;
    public String fileName;
    public int multiCourseType;
}
