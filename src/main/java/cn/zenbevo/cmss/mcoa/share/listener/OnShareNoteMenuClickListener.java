/*
 * Carries out share-menu actions for notes. IM sends the first note under TYPE_NOTE as its name,
 * remote URL, summary and id, in that order. More sends the remote URL as plain text. Email keeps
 * only the base dismissal, and the other actions keep the base behaviour. An empty item list makes
 * get(0) throw.
 */
package cn.zenbevo.cmss.mcoa.share.listener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.zenbevo.cmss.mcoa.share.entity.ShareInfo;
import cn.zenbevo.cmss.mcoa.share.entity.ShareNote;
import cn.zenbevo.cmss.mcoa.share.module.ShareModule;
import cn.zenbevo.cmss.mcoa.share.module.ShareToIMDelegate;

public class OnShareNoteMenuClickListener extends OnShareMenuClickListener<ShareNote> {
    public OnShareNoteMenuClickListener(Activity activity) {
        super(activity);
    }

    @Override
    public void onIMClick(Dialog dialog, ShareInfo<ShareNote> info) {
        super.onIMClick(dialog, info);
        ShareNote shareNote = info.getShareDatas().get(0);
        ShareModule.getInstance().getIMDelegate()
                .shareToIM(mActivity, ShareToIMDelegate.TYPE_NOTE, new String[]{shareNote.getName(),
                        shareNote.getRemoteUrl(), shareNote.getSummary(), shareNote.getId()});

    }

    @Override
    public void onEmailClick(Dialog dialog, ShareInfo<ShareNote> info) {
        super.onEmailClick(dialog, info);
    }

    @Override
    public void onMoreClick(Dialog dialog, ShareInfo<ShareNote> info) {
        super.onMoreClick(dialog, info);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);//设置分享行为
        share.setType("text/plain");//设置分享内容的类型
        share.putExtra(Intent.EXTRA_TEXT, info.getShareDatas().get(0).getRemoteUrl());
        // Starts the ACTION_SEND intent directly, without the chooser the file listener wraps
        // around its DISK share.
        mActivity.startActivity(share);
    }
}
