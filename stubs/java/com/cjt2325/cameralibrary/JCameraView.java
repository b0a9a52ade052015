// Stand-in for the camera library (com.cjt2325.cameralibrary): a camera is a device and is not rebuilt. The view keeps its settings and a back
// button that reports to the left-click listener; it takes no pictures.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

public class JCameraView extends FrameLayout {

    private String mSaveVideoPath;
    private ClickListener mLeftClickListener;
    private JCameraListener mListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextColor(0xFFFFFFFF);
        back.setPadding(48, 48, 48, 48);
        back.setOnClickListener(v -> {
            if (mLeftClickListener != null) {
                mLeftClickListener.onClick();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    public void setSaveVideoPath(String path) {
        mSaveVideoPath = path;
    }

    public void setLeftClickListener(ClickListener listener) {
        mLeftClickListener = listener;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        mListener = listener;
    }

    /** Opens the camera as the screen shows; there is none to open here. */
    public void onResume() {
    }

    public void onPause() {
    }
}
