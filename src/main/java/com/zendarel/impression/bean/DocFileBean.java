/*
 * Describes one document file with its id, two type strings, size and two boolean auth flags.
 */
package com.zendarel.impression.bean;

public class DocFileBean {
    public String fileName;
    public String fileId;
    public String fType;
    public String type;
    public boolean downloadAuth;
    public boolean readyAuth;
    public String fileSize;//文件大小
}
