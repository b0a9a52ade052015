/*
 * Serializable record of one attachment, with its id, name, size and link all kept as strings.
 */
package cn.zendarel.spms.bean.response;

import java.io.Serializable;

public class TroubleExperienceAttachments implements Serializable{
	public String fileId;
	public String fileName;
	public String fileSize;
	public String filelink;
}
