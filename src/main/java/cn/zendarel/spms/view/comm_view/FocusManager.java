/*
 * Holds one process-wide EditText that is currently being edited, so any caller can later clear
 * its focus and hide it. The singleton is created lazily with double-checked locking over a
 * volatile field.
 */
package cn.zendarel.spms.view.comm_view;

import android.view.View;
import android.widget.EditText;

public class FocusManager {

    public static volatile FocusManager instance;

    public static FocusManager getInstance() {
        if (instance == null) {
            synchronized (FocusManager.class) {
                if (instance == null) {
                    instance = new FocusManager();
                }
            }
        }
        return instance;
    }

    private FocusManager() {
    }

    private EditText mFocusedView;

    public void focusEditText(EditText editText) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.requestFocus();
            editText.setCursorVisible(true);
        }
        // Recorded even when null, which replaces any earlier field without closing it.
        mFocusedView = editText;
    }

    public void dismissEditText() {
        if (mFocusedView != null) {
            mFocusedView.clearFocus();
            // Focus is cleared before the field is hidden, so the field's own focus listener runs
            // while it is still visible.
            mFocusedView.setVisibility(View.GONE);
        }
        mFocusedView = null;
    }
}
