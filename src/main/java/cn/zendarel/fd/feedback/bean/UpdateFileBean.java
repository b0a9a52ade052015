/*
 * Serializable record of one file to upload; IMAGE (0) and VIDEO (1) are the codes for fileType,
 * and every field is public.
 */
package cn.zendarel.fd.feedback.bean;

import java.io.Serializable;

public class UpdateFileBean implements Serializable {
  public static final int IMAGE = 0;

  public static final int VIDEO = 1;

  public String imgUrl;

  public String editImgUrl;

  public long duration;

  public int fileNo;

  public int fileType;

  public String createTime;

  /** 是否是添加的数据 */
  public boolean isAdded;

}
