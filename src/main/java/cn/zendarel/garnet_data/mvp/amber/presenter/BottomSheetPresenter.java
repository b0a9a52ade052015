/*
 * Base presenter that can open as a sheet anchored to the bottom of the screen. The intent extras
 * "toolbarHeight", "windowHeight" and "bottomMargin" control this mode; a positive windowHeight
 * turns it on. In sheet mode the window is resized and lifted, slide animations are used, and a
 * touch in a square area just above the window closes it. Otherwise the sol_AppTheme theme is set
 * and the screen opens normally.
 */
package cn.zendarel.garnet_data.mvp.amber.presenter;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.presenter.MiguBasePresenter;

/**
 * 可在页面下方显示的Presenter
 */
public abstract class BottomSheetPresenter<V extends MvpView> extends MiguBasePresenter<V> {

    private int toolbarHeight;
    private int windowHeight;
    private int bottomMargin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, since the theme and the enter animation must be chosen
        // before the screen is created; missing extras become 0.
        toolbarHeight = getIntent().getIntExtra("toolbarHeight", 0);
        windowHeight = getIntent().getIntExtra("windowHeight", 0);
        bottomMargin = getIntent().getIntExtra("bottomMargin", 0);
        if (windowHeight > 0) {
            overridePendingTransition(R.anim.sol_bottom_in, 0);
        } else {
            setTheme(R.style.sol_AppTheme);
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, once the window exists.
        if (windowHeight > 0) {
            setupWindow();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (windowHeight > 0) {
            overridePendingTransition(0, R.anim.sol_bottom_out);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (windowHeight > 0 && event.getAction() == MotionEvent.ACTION_DOWN) {
            // Closes on a press in the band above the window top (negative y, up to toolbarHeight
            // high) and within toolbarHeight of the left edge; with toolbarHeight 0 the band is
            // empty.
            if (event.getY() > -toolbarHeight && event.getY() < 0 &&
                    event.getX() < toolbarHeight) {
                finish();
            }
        }
        return super.onTouchEvent(event);
    }


    private void setupWindow() {
        Window dialogWindow = getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        // Full display width, with height reduced by the toolbar; for example windowHeight 1200
        // and toolbarHeight 150 give 1050.
        dialogWindow.setLayout(d.getWidth(), windowHeight - toolbarHeight);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Lifts the bottom-gravity window by bottomMargin pixels.
        lp.y = bottomMargin;
        dialogWindow.setAttributes(lp);
    }
}
