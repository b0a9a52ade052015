package cn.zenbevo.cmss.mcoa.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/** Shares a file with a title to another app, through the system's share chooser. */
public class OnekeyShare {

    private String mTitle;
    private String mImageUrl;
    private String mFilePath;

    /** Signing in through the web instead of the other app's single sign-on; nothing signs in here. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(mImageUrl) ? mTitle : mTitle + "\n" + mImageUrl);
        if (!TextUtils.isEmpty(mFilePath) && new File(mFilePath).exists()) {
            send.setType("*/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mFilePath)));
        } else {
            send.setType("text/plain");
        }
        Intent chooser = Intent.createChooser(send, mTitle);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
