package cn.zenbevo.cmss.mcoa.share.entity;

/** A cloud note to share: its id and summary beside the name and address of ShareBase. */
public class ShareNote extends ShareBase {

    private String id;
    private String summary;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

}
