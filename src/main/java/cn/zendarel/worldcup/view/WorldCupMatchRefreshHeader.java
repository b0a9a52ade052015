/*
 * SmartRefreshLayout header built in code as a row holding a spinner, an arrow, a spacer and a
 * status text. The layout drives it through the RefreshHeader callbacks: onStateChanged swaps
 * between arrow and spinner and rotates the arrow, onStartAnimator and onFinish start and stop the
 * spinner, and onFinish writes a success or failure message. The pull-progress callbacks are
 * empty, so the header changes only when the state changes.
 */
package cn.zendarel.worldcup.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.internal.pathview.PathsDrawable;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 刷新header
 */
public class WorldCupMatchRefreshHeader extends LinearLayout implements RefreshHeader {

    /**
     * Protected; holds the arrow vector built from a single path and a single colour.
     */
    protected PathsDrawable mArrowDrawable;
    private ProgressDrawable mProgressDrawable;
    private ImageView mArrowView;
    private ImageView mProgressView;
    private TextView statusText;

    public WorldCupMatchRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public WorldCupMatchRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WorldCupMatchRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // LinearLayout defaults to horizontal, so the children added below sit side by side,
        // centred.
        setGravity(Gravity.CENTER);

        //初始化文本
        statusText = new TextView(context);
        //风火轮
        mProgressDrawable = new ProgressDrawable();
        mArrowView = new ImageView(context);
        mProgressView = new ImageView(context);
        mProgressView.setImageDrawable(mProgressDrawable);
        mArrowDrawable = new PathsDrawable();
        mArrowDrawable.parserColors(new int[]{0xFF666666});
        mArrowDrawable.parserPaths(new String[]{"M20,12l-1.41,-1.41L13,16.17V4h-2v12.17l-5.58,-5.59L4,12l8,8 8,-8z"});
        mArrowView.setImageDrawable(mArrowDrawable);

        // Spinner and arrow both take 20dp slots; onStateChanged hides one of them, and until the
        // first state change both are visible.
        addView(mProgressView, DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        addView(mArrowView, DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        // Empty 20dp view that only serves as a gap before the text.
        addView(new View(context),  DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        addView(statusText,  -2,  -2);

        setMinimumHeight(DensityUtil.dp2px(60));
    }


    //<editor-fold desc="RefreshHeader">
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down together with the content as it is pulled, instead
        // of staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {
        mProgressDrawable.start();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mProgressDrawable.stop();
        if (success) {
            statusText.setText("刷新完成");
        } else {
            statusText.setText("刷新失败");
        }
        // The returned 500 is the delay in milliseconds before the layout closes the header,
        // keeping the result message on screen for half a second.
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Idle and pulling both reset the arrow to its unrotated pose and hide the spinner.
        if (newState == RefreshState.None || newState == RefreshState.PullDownToRefresh) {
                statusText.setText( "下拉显示更多视频");
                mArrowView.setVisibility(VISIBLE);
                mProgressView.setVisibility(GONE);

            this.mArrowView.animate().rotation(0);

        } else if (newState == RefreshState.Refreshing ) {
                statusText.setText( "正在加载更多视频");
                mProgressView.setVisibility(VISIBLE);
                mArrowView.setVisibility(GONE);

        } else if (newState == RefreshState.ReleaseToRefresh) {
                statusText.setText("释放显示更多视频");
            this.mArrowView.animate().rotation(180);

        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {}

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        // Asks the kernel to paint the header's background in this fixed colour.
        kernel.requestDrawBackgoundForHeader(0xfffafafa);
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {    }

    @Override
    public void onPullingDown(float percent, int offset, int height, int extendHeight) {    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {    }

    @Override
    public void onRefreshReleased(RefreshLayout layout, int height, int extendHeight) {    }
    //</editor-fold>
}
