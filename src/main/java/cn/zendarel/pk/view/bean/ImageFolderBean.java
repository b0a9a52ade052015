/*
 * Serializable data holder for one image folder: its path, name, cover image path, image count and
 * two saved positions.
 */
package cn.zendarel.pk.view.bean;

import java.io.Serializable;

public class ImageFolderBean implements Serializable{
	
	private static final long serialVersionUID = 6645873496414509455L;
	public int _id;
	public String path; //图片路径
	public String fileName; //文件夹名字 尤其是相册名
	public String thumbnailsPath; //封面图片位置
	public int pisNum = 0; //文件夹包涵图片的数量
	
	public int position;// 保存位置信息
	public int selectPosition;// 保存选中位置
}
