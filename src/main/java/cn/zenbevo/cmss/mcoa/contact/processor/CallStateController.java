package cn.zenbevo.cmss.mcoa.contact.processor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.util.PhoneUtils;

/** During a call, shows the caller's name, position and department over the screen when the contacts know the number. */
public class CallStateController {

    private final Context mContext;
    private final String mNumber;
    private final WindowManager mWindowManager;
    private TextView mView;
    private boolean mHidden;

    public CallStateController(Context context, String number) {
        mContext = context;
        mNumber = number;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void show() {
        new PhoneUtils(mContext).startQuery(mNumber, result -> {
            if (mHidden || result.isEmpty() || mView != null) {
                return;
            }
            ContactEmployeeInfo info = result.get(0);
            mView = new TextView(mContext);
            mView.setBackgroundColor(0xE0333333);
            mView.setTextColor(Color.WHITE);
            mView.setPadding(32, 24, 32, 24);
            mView.setText(info.getName() + "\n" + nonNull(info.getPosition()) + " " + nonNull(info.getDepartmentName()));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.TOP;
            try {
                mWindowManager.addView(mView, lp);
            } catch (RuntimeException e) {
                mView = null;
            }
        });
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public void hide() {
        mHidden = true;
        if (mView != null) {
            mWindowManager.removeView(mView);
            mView = null;
        }
    }
}
