package com.easemob.easeui.utils;

import com.easemob.easeui.R;

/** The icon of a file by its suffix (without the dot). */
public class FileIconHelper {
    public static int getResIdForFileType(String suffix) {
        switch (suffix == null ? "" : suffix.toLowerCase()) {
            case "doc":
            case "docx":
                return R.drawable.ic_attachment_word;
            case "xls":
            case "xlsx":
                return R.drawable.ic_attachment_excel;
            case "ppt":
            case "pptx":
                return R.drawable.ic_attachment_ppt;
            case "pdf":
                return R.drawable.ic_attachment_pdf;
            case "txt":
                return R.drawable.ic_attachment_txt;
            case "zip":
            case "rar":
                return R.drawable.ic_attachment_zip;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
                return R.drawable.ic_attachment_pic;
            case "mp3":
            case "amr":
            case "wav":
                return R.drawable.ic_attachment_music;
            case "mp4":
            case "avi":
            case "3gp":
                return R.drawable.ic_attachment_vedio;
            case "apk":
                return R.drawable.ic_attachment_apk;
            case "html":
            case "htm":
                return R.drawable.ic_attachment_html;
            default:
                return R.drawable.ic_attachment_unknow;
        }
    }
}
