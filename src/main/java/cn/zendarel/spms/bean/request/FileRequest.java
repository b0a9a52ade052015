/*
 * Holds the single file id that a file request sends.
 */
package cn.zendarel.spms.bean.request;

public class FileRequest {
    public int file_id;//：难点知识点文件id，通过search接口获取(int)（取第二个接口result下的file_id）
}
