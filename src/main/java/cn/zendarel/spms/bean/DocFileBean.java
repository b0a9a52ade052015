package cn.zendarel.spms.bean;

/**
 * 文档对象
 */

public class DocFileBean {

    // 文档类型
    public String type;

    // 文件名称
    public String fileName;

    // 文档id
    public String fileId;
    // 文档大小
    public String fileSize;

    //文档父类型
    public String fType;

    // 下载、预览权限
    public boolean downloadAuth;
    /**
     * Both permission flags default to false when not set.
     */
    public boolean readyAuth;
}
