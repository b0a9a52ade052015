/*
 * Shows a full-screen dialog with a preview image, three share entries and a back button. A share
 * tap forwards the current imagePath to the OnShareListener given to the constructor, and back
 * dismisses the dialog. The image path can be set before or after onCreate: onCreate applies a
 * stored path, while setImagePath updates the preview directly once the view exists.
 */
package com.zendarel.gsyvideoplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zendarel.gsyvideoplayer.view.CommGSYVideoView;
import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private CommGSYVideoView.OnShareListener listener;

    public ShareDialog(Context context, CommGSYVideoView.OnShareListener listener) {
        super(context, R.style.sol_video_style_dialog_progress);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sol_layout_share);
        // Stretches the window to fill the screen in both directions. FLAG_FULLSCREEN hides the
        // status bar while the dialog is shown.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.ll_video_share_webo).setOnClickListener(this);
        findViewById(R.id.ll_video_share_moments).setOnClickListener(this);
        findViewById(R.id.ll_video_share_wechat).setOnClickListener(this);
        findViewById(R.id.iv_video_share_back).setOnClickListener(this);
        previewImage = (ImageView) findViewById(R.id.iv_share_preview);
        // A path set before onCreate was only stored, because previewImage was still null then, so
        // it is applied here. A null or empty path leaves the preview unset.
        if (!TextUtils.isEmpty(imagePath)) {
            previewImage.setImageURI(Uri.parse(imagePath));
        }
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        // Before onCreate inflates the layout, previewImage is null and the path is only kept for
        // onCreate to use.
        if (previewImage != null) {
            previewImage.setImageURI(Uri.parse(imagePath));
        }
    }

    private String imagePath;

    private ImageView previewImage;

    @Override
    public void onClick(View v) {
        // The tap is reported to UEMAgent before it is dispatched by view id.
        UEMAgent.onClick(v);
        int i = v.getId();
        // Each of the three share entries calls a different listener callback with imagePath,
        // which is null if it was never set. A null listener makes these taps do nothing. Only the
        // back button closes the dialog.
        if (i == R.id.ll_video_share_webo) {
            if (listener != null) {
                listener.onShareError(imagePath);
            }
        } else if (i == R.id.ll_video_share_moments) {
            if (listener != null) {
                listener.onShareSuccess(imagePath);
            }
        } else if (i == R.id.ll_video_share_wechat) {
            if (listener != null) {
                listener.onShareStart(imagePath);
            }
        } else if (i == R.id.iv_video_share_back) {
            dismiss();
        }
    }


}
