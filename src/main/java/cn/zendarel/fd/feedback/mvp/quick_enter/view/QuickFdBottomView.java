/*
 * Builds a horizontal, vertically centred row with a 15dp message icon followed by a white text
 * label. initViews creates the icon before the label, and each create method adds its view to this
 * row as it goes, so that order puts the icon on the left. If building either child throws, the
 * error is logged and the possibly unconfigured view is still returned and stored.
 */
package cn.zendarel.fd.feedback.mvp.quick_enter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.fd.app.base.FdApplicationService;
import cn.zendarel.fd.app.base.util.BitmapLoader;
import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.log.Logger2;

public class QuickFdBottomView extends LinearLayout {
    public QuickFdBottomView(Context context) {
        this(context, null);
    }

    public QuickFdBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickFdBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        initViews(context);
    }

    ImageView icon;
    TextView label;

    private ImageView createIcon(Context context) {
        ImageView imageView = new ImageView(context);
        try {
            Bitmap bitmap = BitmapLoader
                    .loadBitmap(getContext(),"images/quick/mgfd_icon_fd_message.png");
            if(bitmap!=null)
                imageView.setImageBitmap(bitmap);
            // The icon size is converted with the application's context, while the margins use the
            // passed context. The icon gets 6dp before it and 10dp between it and the label.
            LayoutParams lp = LayoutUtil.createLinearParams(
                    LayoutUtil.dpToPx(FdApplicationService.getService().getApplication(),15),
                    LayoutUtil.dpToPx(FdApplicationService.getService().getApplication(),15));
            lp.setMargins(LayoutUtil.dpToPx(context, 6), 0, LayoutUtil.dpToPx(context, 10), 0);
            addView(imageView, lp);
        }
        catch (Exception e){
            Logger2.logException(e);
        }
        return imageView;
    }

    private TextView createLabel(Context context) {
        TextView textView = new TextView(context);
        try {
            textView.setTextColor(Color.WHITE);
            // A DIP unit keeps the label at 14dp whatever the user's font scale is, unlike an SP
            // size.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

            textView.setText("快速反馈");
            LayoutParams lp = LayoutUtil.createLinearParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(textView, lp);
        }
        catch (Exception e){
            Logger2.logException(e);
        }
        return textView;
    }

    private void initViews(Context context) {
        icon = createIcon(context);
        label = createLabel(context);
    }
}
