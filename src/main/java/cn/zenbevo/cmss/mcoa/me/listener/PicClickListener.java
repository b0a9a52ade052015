package cn.zenbevo.cmss.mcoa.me.listener;

import android.view.View;

public interface PicClickListener {
    void onAttachmentClick(View view, int position);
}
