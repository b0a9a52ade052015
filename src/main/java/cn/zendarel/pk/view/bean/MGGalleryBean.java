package cn.zendarel.pk.view.bean;

/**
 * One entry of the feature gallery: its id, shown title and resource type.
 */
public class MGGalleryBean {

    public int id;
    public String title;
    public String type;

    public MGGalleryBean(int id, String title, String type) {
        this.id = id;
        this.title = title;
        this.type = type;
    }
}
