/*
 * Serializable entry holding file_content text and a list of TroubleExperienceAttachments.
 */
package cn.zendarel.spms.bean.response;

import java.io.Serializable;
import java.util.List;

public class KnowledgeResult implements Serializable{
    public String file_content;
    public List<TroubleExperienceAttachments> attachments;
}
