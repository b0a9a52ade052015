/*
 * Carries out share-menu actions for files. Each override first calls super, which dismisses the
 * dialog. It then reads the first item of the ShareInfo and routes it by share type: to the IM
 * delegate held by the ShareModule singleton, to a mail compose activity looked up by class name,
 * to WeChat through ShareUtils, or to a system share sheet. Every action needs at least one item,
 * because get(0) on an empty list throws.
 */
package cn.zenbevo.cmss.mcoa.share.listener;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.mcoa.share.R;
import cn.zenbevo.cmss.mcoa.share.common.ShareType;
import cn.zenbevo.cmss.mcoa.share.entity.ShareFile;
import cn.zenbevo.cmss.mcoa.share.entity.ShareInfo;
import cn.zenbevo.cmss.mcoa.share.module.ShareModule;
import cn.zenbevo.cmss.mcoa.share.module.ShareToIMDelegate;
import cn.zenbevo.cmss.mcoa.share.util.ShareUtils;

import java.io.File;

public class OnShareFileMenuClickListener extends OnShareMenuClickListener<ShareFile> {
    public OnShareFileMenuClickListener(Activity activity) {
        super(activity);
    }

    @Override
    public void onIMClick(Dialog dialog, ShareInfo<ShareFile> info) {
        super.onIMClick(dialog, info);
        ShareType shareType = info.getShareType();
        // For DISK the order of the six-element array is fixed: name, remote URL, size, file id,
        // creation time, user id. Reordering it changes what shareToIM receives under TYPE_YUNPAN.
        ShareFile shareFile = info.getShareDatas().get(0);
        // A switch on an enum throws NullPointerException when the share type is null, so the info
        // must carry a type.
        switch (shareType) {
            case DISK:
                ShareModule.getInstance().getIMDelegate()
                        .shareToIM(mActivity, ShareToIMDelegate.TYPE_YUNPAN, new String[]{shareFile.getName(),
                                shareFile.getRemoteUrl(), Long.toString(shareFile.getFileSize()), shareFile.getFileId(),
                                shareFile.getCreateTime(), shareFile.getUserId()});
                break;
            // The vCard and attachment types share a local file, so only the name and the local
            // path are sent, under TYPE_OA. Any other type does nothing beyond dismissing the
            // dialog.
            case CVCARD:
            case PVCARD:
            case BVCARD:
            case ATTACHMENT:
                ShareModule.getInstance().getIMDelegate()
                        .shareToIM(mActivity, ShareToIMDelegate.TYPE_OA, new String[]{shareFile.getName(),
                                shareFile.getLocalPath()});
                break;
            default:
                break;
        }
    }

    @Override
    public void onEmailClick(Dialog dialog, ShareInfo<ShareFile> info) {
        super.onEmailClick(dialog, info);
        try {
            ComponentName componentName = new ComponentName(mActivity, "com.melletix.k9.activity.MessageCompose");
            PackageManager pm = mActivity.getPackageManager();
            // getComponentEnabledSetting returns 1 (COMPONENT_ENABLED_STATE_ENABLED) only when the
            // component has been explicitly enabled. Any other state, including the default 0,
            // shows the tip toast and nothing is sent.
            int state = pm.getComponentEnabledSetting(componentName);
            if (1 != state) {
                PromptUtils.showToastShort(mActivity, R.string.tip_share_after_email);
            } else {
                // The activity class is resolved by name at run time. If it is absent,
                // ClassNotFoundException is caught and a different toast is shown.
                Intent email = new Intent(mActivity, Class.forName("com.melletix.k9.activity.MessageCompose"));
                email.setAction(Intent.ACTION_SEND);
                email.setType("*/*");
                email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(info.getShareDatas().get(0).getLocalPath())));
                mActivity.startActivity(email);
            }
        } catch (ClassNotFoundException e) {
            PromptUtils.showToastShort(mActivity, R.string.tip_email_not_enabled);
        }
    }

    @Override
    public void onWechatClick(Dialog dialog, ShareInfo<ShareFile> info) {
        super.onWechatClick(dialog, info);
        ShareUtils.shareFileToWeixin(mActivity, info.getShareDatas().get(0).getLocalPath());
    }

    @Override
    public void onMoreClick(Dialog dialog, ShareInfo<ShareFile> info) {
        super.onMoreClick(dialog, info);
        ShareType shareType = info.getShareType();
        // Only ATTACHMENT and DISK act. An attachment hands its local file to ShareUtils, while a
        // DISK item shares its remote URL as plain text through a system chooser.
        switch (shareType) {
            case ATTACHMENT:
                ShareFile shareFile = info.getShareDatas().get(0);
                ShareUtils.shareFileToSupportedApps(mActivity, shareFile.getLocalPath());
                break;

            case DISK:
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);//设置分享行为
                share.setType("text/plain");//设置分享内容的类型
                share.putExtra(Intent.EXTRA_TEXT, info.getShareDatas().get(0).getRemoteUrl());
                mActivity.startActivity(Intent.createChooser(share, "分享到"));
                break;

            default:
                break;
        }
    }
}
