/*
 * Holds a numeric code and a text remark; remark is null until set.
 */
package cn.zendarel.spms.bean.response;

/**
 * 上传文件之后的返回结果
 */
public class SpmsUploadResult {
	public int code;
	public String remark;
}
