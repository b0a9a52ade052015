package cn.zenbevo.cmss.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zenbevo.cmss.lib.listener.OnScreenshotClickListener;
import cn.zenbevo.cmss.lib.utils.ScreenUtils;

/** A small window over the screen with the new screenshot: tap it to edit, or share it. */
public class ScreenShotDialog extends Dialog {

    public ScreenShotDialog(Context context, String imagePath, final OnScreenshotClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(context);
        image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        image.setAdjustViewBounds(true);
        image.setOnClickListener(v -> {
            dismiss();
            listener.onScreenshotEdit();
        });
        Button share = new Button(context);
        share.setText("分享");
        share.setOnClickListener(v -> {
            dismiss();
            listener.onScreenshotShare();
        });
        root.addView(image, new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 90), ScreenUtils.dp2px(context, 160)));
        root.addView(share);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
    }
}
