package cn.zendarel.pk.view.bean;

/**
 * Server version of one resource pack ("interface", "material", "background").
 */
public class SourceVersionInfo {

    private String type;
    private String version;
    public boolean majorUpdate;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
