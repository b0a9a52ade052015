/*
 * Finds or makes a copy of a downloaded file message under its original file name, then opens it.
 * openFile takes a directory from the message's local path and copies the local file there under
 * the base name from getFileName, unless that file already exists. It then either starts the
 * activity class from EaseUserUtils.getYunPanSaveClass, passing the path as the "filePath" extra,
 * or opens the file directly. getFilePathByMessageBody works out the same path and returns it only
 * when that file exists.
 */
package com.easemob.easeui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.zenbevo.cmss.lib.utils.FileUtils;

import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMNormalFileMessageBody;

import java.io.File;

public class EaseFileUtil {

    private static EaseFileUtil easeFileUtil = null;

    private EaseFileUtil(){

    }

    public static synchronized EaseFileUtil getInstance(){
        if(easeFileUtil == null){
            easeFileUtil = new EaseFileUtil();
        }
        return easeFileUtil;
    }

    public void openFile(Context context, EMNormalFileMessageBody fileBody) {
        try {
            String fileUrl = fileBody.getLocalUrl();
            // The directory is the local path cut at its last "." when that comes after the last
            // "/", and otherwise at the last "/": "/a/b/file.dat" gives "/a/b/file", so the copy
            // goes to "/a/b/file/report.pdf", while "/a/b/file" gives "/a/b".
            String dir = fileUrl.substring(0, fileUrl.lastIndexOf(".") > fileUrl.lastIndexOf("/") ? fileUrl.lastIndexOf(".") : fileUrl.lastIndexOf("/"));
            File destFile = new File(dir);
            if (!destFile.isDirectory() || !destFile.exists()) {
                destFile.mkdirs();
            }
            String destPath = dir + "/" + new File(fileBody.getFileName()).getName();
            File toFile = new File(destPath);
            if (!toFile.isFile() || !toFile.exists()) {
                FileUtils.copyFile(new File(fileBody.getLocalUrl()), toFile);
            }
            if(EaseUserUtils.getYunPanSaveClass() != null) {
                Intent action = new Intent(context, EaseUserUtils.getYunPanSaveClass());
                action.putExtra("filePath", destPath);
                context.startActivity(action);
            }else {
                // The context is cast to Activity; any exception here or above, such as a failed
                // copy, is caught and printed, and nothing is opened.
                com.hyphenate.util.FileUtils.openFile(toFile, (Activity) context);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getFilePathByMessageBody(EMFileMessageBody messageBody){
        String fileUrl = messageBody.getLocalUrl();
        // Uses the same derivation as openFile, so both methods agree on where the copy lives; it
        // returns "" when the directory or the file is missing.
        String dir = fileUrl.substring(0, fileUrl.lastIndexOf(".") > fileUrl.lastIndexOf("/") ? fileUrl.lastIndexOf(".") : fileUrl.lastIndexOf("/"));
        File destFile = new File(dir);
        String destPath ="";
        if (destFile.isDirectory() && destFile.exists()) {
            destPath = dir + "/" + new File(messageBody.getFileName()).getName();
            File toFile = new File(destPath);
            if (!toFile.isFile() || !toFile.exists()) {
                destPath = "";
            }
        }
        return destPath;
    }

}
