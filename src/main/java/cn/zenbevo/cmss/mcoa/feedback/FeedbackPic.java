package cn.zenbevo.cmss.mcoa.feedback;

/** A picture of the feedback form: its file, or the add button (type PIC_ADD). */
public class FeedbackPic {

    private String filePath;
    private int type;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
