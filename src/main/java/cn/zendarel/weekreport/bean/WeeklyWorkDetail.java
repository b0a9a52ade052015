/*
 * One work entry inside a project: its text and an integer progress. The values are reached
 * through getWorkContent and getProgress rather than the field names. Progress is stored exactly
 * as given, with no range check, and is 0 until set.
 */
package cn.zendarel.weekreport.bean;

public class WeeklyWorkDetail {
    private String content_text;
    private int content_progress;

    @Override
    public String toString() {
        return "WeeklyWorkDetail{" +
                "content_text='" + content_text + '\'' +
                ", content_progress=" + content_progress +
                '}';
    }

    public String getWorkContent() {
        return content_text;
    }

    public void setWorkContent(String workContent) {
        this.content_text = workContent;
    }

    public int getProgress() {
        return content_progress;
    }

    public void setProgress(int progress) {
        this.content_progress = progress;
    }
}
