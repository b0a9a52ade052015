package cn.zendarel.worldcup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The match page's load-more footer: a line of status text, the counterpart of WorldCupMatchRefreshHeader.
 */
public class WorldCupRefreshFooter extends LinearLayout implements RefreshFooter {

    private TextView statusText;

    public WorldCupRefreshFooter(Context context) {
        this(context, null);
    }

    public WorldCupRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        statusText = new TextView(context);
        addView(statusText, -2, -2);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        statusText.setText(success ? "加载完成" : "加载失败");
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (newState == RefreshState.PullToUpLoad) {
            statusText.setText("上拉显示更多视频");
        } else if (newState == RefreshState.ReleaseToLoad) {
            statusText.setText("释放显示更多视频");
        } else if (newState == RefreshState.Loading) {
            statusText.setText("正在加载更多视频");
        }
    }
}
