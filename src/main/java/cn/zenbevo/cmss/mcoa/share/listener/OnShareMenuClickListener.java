/*
 * Base callbacks for the share menu, typed by the kind of item being shared. Each click method
 * takes the menu dialog and a ShareInfo. By default it dismisses the dialog, and a few also act on
 * the first item: uploading it to a disk activity, opening the moment route through ARouter,
 * copying its remote URL, or opening the QR code screen. Subclasses override a method and call
 * super first to keep the dismissal.
 */
package cn.zenbevo.cmss.mcoa.share.listener;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.mcoa.share.R;
import cn.zenbevo.cmss.mcoa.share.entity.ShareBase;
import cn.zenbevo.cmss.mcoa.share.entity.ShareInfo;
import cn.zenbevo.cmss.mcoa.share.ui.ShareQRCodeActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;

public abstract class OnShareMenuClickListener<T extends ShareBase> {
    /**
     * Used to start intents, show toasts and reach the clipboard service.
     */
    protected Activity mActivity;

    public OnShareMenuClickListener(Activity activity) {
        mActivity = activity;
    }

    /**
     * The dialog is dismissed before the class lookup, so it closes even when the upload screen is
     * missing and the failure toast appears.
     */
    public void onDiskClick(Dialog dialog, ShareInfo<T> info) {
        dialog.dismiss();
        Intent share;
        try {
            share = new Intent(mActivity, Class.forName("com.cmcc.disk.activity" +
                    ".FileUploadActivity"));
            share.setAction(Intent.ACTION_SEND);
            share.setType("*/*");
            share.putExtra(Intent.EXTRA_STREAM,
                    Uri.fromFile(new File(info.getShareDatas().get(0).getLocalPath())));
            mActivity.startActivity(share);
        } catch (ClassNotFoundException e) {
            PromptUtils.showToastShort(mActivity, R.string.tip_upload_failed);
        }
    }

    public void onIMClick(Dialog dialog, ShareInfo<T> info) {
        dialog.dismiss();
    }

    public void onCloudNoteClick(Dialog dialog, ShareInfo<T> info) {
        dialog.dismiss();
        PromptUtils.showToastShort(mActivity, R.string.to_do);
    }

    public void onMomentClick(Dialog dialog, ShareInfo<T> info) {
        // Navigates first and dismisses afterwards, unlike the other actions. The first item's
        // local path is passed as the image path extra.
        ARouter.getInstance().build("/app/moment")
                .withString("key_image_path", info.getShareDatas().get(0).getLocalPath())
                .navigation(mActivity);
        dialog.dismiss();
    }

    public void onWechatClick(Dialog dialog, ShareInfo<T> info) {
        dialog.dismiss();
    }

    public void onWeiboClick(Dialog dialog, ShareInfo<T> info) {
        dialog.dismiss();
    }

    public void onEmailClick(Dialog dialog, ShareInfo<T> info) {
        dialog.dismiss();
    }

    public void onCopyUrlClick(Dialog dialog, ShareInfo<T> info) {
        dialog.dismiss();
        // A null or empty remote URL still puts an empty string on the clipboard, and the copied
        // toast is shown anyway.
        ShareBase data = info.getShareDatas().get(0);
        setClipboardText(mActivity, data.getRemoteUrl());
        PromptUtils.showToastLong(mActivity, R.string.toast_copied);
    }

    public void onQRCodeClick(Dialog dialog, ShareInfo<T> info) {
        dialog.dismiss();
        ShareBase data = info.getShareDatas().get(0);
        // The QR screen receives the share type, the item name and the remote URL.
        ShareQRCodeActivity.startWith(mActivity, info.getShareType(), data.getName(), data.getRemoteUrl());
    }

    public void onBlackListClick(Dialog dialog, ShareInfo<T> info) {
        dialog.dismiss();
    }

    public void onPersonalContactClick(Dialog dialog, ShareInfo<T> info) {
        dialog.dismiss();
    }

    public void onMoreClick(Dialog dialog, ShareInfo<T> info) {
        dialog.dismiss();
    }

    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    }

    /**
     * Hook with no default behaviour, for subclasses to override.
     */
    public void onDismiss() {

    }

    /**
     * Declared final so subclasses share one clipboard path. Null or empty text becomes "", and
     * the clip label is null.
     */
    public final void setClipboardText(Context context, String text) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(null, TextUtils.isEmpty(text) ? "" :
                text);
        cmb.setPrimaryClip(mClipData);
    }
}
