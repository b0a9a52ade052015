/*
 * Builds the pull-to-refresh header that SmartRefreshLayout places above its content: a centred
 * row holding a progress icon, an arrow icon, a blank 20dp gap and a status text. The refresh
 * layout drives the header through callbacks. onInitialized sets the header background once, and
 * onStateChanged swaps the status text, switches between arrow and progress icon and rotates the
 * arrow. onStartAnimator starts the progress drawable, and onFinish stops it, shows the result
 * text and returns the bounce-back delay. Every callback relies on the child views that initView
 * creates in each constructor.
 */
package cn.zendarel.worldcup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.pathview.PathsDrawable;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

public class WorldCupRefreshHeader extends LinearLayout implements RefreshHeader {

    /**
     * Vector drawable built from one colour and one path string; it is only ever shown through
     * mArrowView.
     */
    protected PathsDrawable mArrowDrawable;
    /**
     * Shared with mProgressView, so start() and stop() on this drawable animate and freeze the
     * visible spinner.
     */
    private ProgressDrawable mProgressDrawable;

    private TextView statusText;
    private ImageView mArrowView;
    private ImageView mProgressView;

    public WorldCupRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public WorldCupRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WorldCupRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // LinearLayout defaults to horizontal, so the children below sit in one row centred both
        // ways.
        setGravity(Gravity.CENTER);

        statusText = new TextView(context);
        mProgressDrawable = new ProgressDrawable();

        mArrowView = new ImageView(context);
        mProgressView = new ImageView(context);
        mProgressView.setImageDrawable(mProgressDrawable);

        mArrowDrawable = new PathsDrawable();
        mArrowDrawable.parserColors(new int[]{0xff666666});
        mArrowDrawable.parserPaths(new String[]{"M20,12l-1.41,-1.41L13,16.17V4h-2v12.17l-5.58,-5.59L4,12l8,8 8,-8z"});
        mArrowView.setImageDrawable(mArrowDrawable);

        // Both icons start visible; one is hidden only on the first onStateChanged call.
        addView(mProgressView, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(20), com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(20));
        addView(mArrowView, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(20), com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(20));
        // Empty view used purely as a 20dp gap between the icons and the status text.
        addView(new View(context), com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(20), com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(20));
        addView(statusText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        setMinimumHeight(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(60));
    }

    @Override
    public View getView() {
        // The header is its own view, so the refresh layout mounts this LinearLayout directly.
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        //这里指定了HeaderView的实际效果，Translate表示与下拉位移共动
        return SpinnerStyle.Translate;
    }

    /**
     * Left empty, so primary colours passed from the refresh layout do not restyle this header.
     */
    @Override
    public void setPrimaryColors(int... colors) {
    }

    /**
     * 初始化 Header
     *
     * @param layout RefreshKernel
     * @param height 高度
     * @param maxDragHeight 最大拉伸高度
     */
    @Override
    public void onInitialized(RefreshKernel layout, int height, int maxDragHeight) {
        // Asks the kernel to paint the header area in this fixed colour, once when the header is
        // attached.
        layout.requestDrawBackgoundForHeader(0xfffafafa);
    }

    /**
     * Nothing tracks the drag amount; the arrow turns only on state changes, not proportionally to
     * the pull.
     */
    @Override
    public void onPullingDown(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        //开始动画
        mProgressDrawable.start();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        //刷新结束，停止动画
        mProgressDrawable.stop();
        // The success flag only picks which result text replaces the loading text.
        if (success) {
            statusText.setText("刷新完成");
        } else {
            statusText.setText("刷新失败");
        }
        return 500;//延迟500毫秒之后再弹回
    }

    /**
     * 刷新状态改变回调
     * @param layout  RefreshLayout
     * @param oldState 改变前状态
     * @param newState 改变后状态
     */
    @Override
    public void onStateChanged(RefreshLayout layout, com.scwang.smartrefresh.layout.constant.RefreshState oldState, com.scwang.smartrefresh.layout.constant.RefreshState newState) {
        // None and PullDownToRefresh share one reset branch. For example, pulling past the
        // threshold (ReleaseToRefresh, arrow at 180) and then back (PullDownToRefresh) animates
        // the arrow back to 0.
        if (newState == com.scwang.smartrefresh.layout.constant.RefreshState.None
                || newState == com.scwang.smartrefresh.layout.constant.RefreshState.PullDownToRefresh) {
            statusText.setText("下拉显示更多比赛");
            mArrowView.setVisibility(VISIBLE);//显示箭头
            mProgressView.setVisibility(GONE);//隐藏动画
            mArrowView.animate().rotation(0);//执行回来动画
        } else if (newState == com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing) {
            statusText.setText("正在加载更多比赛");
            mProgressView.setVisibility(VISIBLE);//显示动画
            mArrowView.setVisibility(GONE);//隐藏箭头
        } else if (newState == com.scwang.smartrefresh.layout.constant.RefreshState.ReleaseToRefresh) {
            statusText.setText("释放显示更多比赛");
            mArrowView.animate().rotation(180);//旋转箭头
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false means the layout has no horizontal drag to report, so onHorizontalDrag
        // has nothing to do.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    /**
     * No work on release; the spinner starts in onStartAnimator instead.
     */
    @Override
    public void onRefreshReleased(RefreshLayout layout, int height, int maxDragHeight) {
    }
}
