package cn.zendarel.fd.feedback.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.feedback.config.ColorConstants;
import cn.zendarel.fd.image.ImageLoadManager;
import cn.zendarel.fd.image.ImageSource;
import cn.zendarel.fd.log.Logger2;

import com.zendarel.uem.amberio.UEMAgent;

/**
 * Small popup, y pixels from the top of the window, that offers the latest screen capture as an
 * attachment. A tap on it reports onVideoCaptured and closes it.
 */
public class MediaPreviewDialog extends Dialog {

    public interface ActionListener {
        void onVideoCaptured();
    }

    private ImageView thumbView;
    private ActionListener listener;

    public MediaPreviewDialog(Activity activity, int y) {
        super(activity);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            int p = LayoutUtil.dpToPx(activity, 6);
            content.setPadding(p, p, p, p);
            content.setBackgroundColor(Color.WHITE);

            TextView label = new TextView(activity);
            label.setText("添加刚才的截屏?");
            label.setTextColor(ColorConstants.COLOR_12);
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            content.addView(label);

            thumbView = new ImageView(activity);
            thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int w = LayoutUtil.dpToPx(activity, 80);
            content.addView(thumbView, LayoutUtil.linearParams(w, w));
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    if (listener != null) {
                        listener.onVideoCaptured();
                    }
                    dismiss();
                }
            });
            setContentView(content);
            setCanceledOnTouchOutside(true);

            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = window.getAttributes();
                window.setGravity(Gravity.TOP | Gravity.LEFT);
                lp.x = LayoutUtil.dpToPx(activity, 16);
                lp.y = y;
                window.setAttributes(lp);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public void setVideoPath(String path) {
        if (path != null) {
            ImageLoadManager.getInstance().load(ImageSource.FILE.toPath(path)).into(thumbView);
        }
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }
}
