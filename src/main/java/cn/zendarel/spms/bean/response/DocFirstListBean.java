/*
 * Holds one document entry's type, fileId and fileName, all as text.
 */
package cn.zendarel.spms.bean.response;

public class DocFirstListBean {
    public String type;
    public String fileId;
    public String fileName;
}
