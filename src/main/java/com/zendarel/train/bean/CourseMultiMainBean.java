/*
 * Plain Serializable record for one course file: ids, names, paths, sizes, type and sort order,
 * lengths and progress, its stream variants in aggrInfo, and a lastWatch flag; it has no logic.
 */
package com.zendarel.train.bean;

import java.io.Serializable;
import java.util.List;

public class CourseMultiMainBean implements Serializable {
    public int currentLength;
    public String fileId;
    public int maxLength;
    public String fileName;
    public String fileCoverPath;
    public String filePath;
    public long fileLength;
    public String fileSize;
    public int fileType;
    public int fileSort;
    public String audioFileSize;
    public String audioFilePath;
    public int isDrag;
    public List<AggrInfo> aggrInfo;
    public boolean lastWatch;

    public float fileProgress;
    public int displayMode;

    public int fileResult;
}
