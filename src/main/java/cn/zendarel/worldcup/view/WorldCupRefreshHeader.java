package cn.zendarel.worldcup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.e_2;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.c_2;
import com.scwang.smartrefresh.layout.d.a.b_2;
import com.scwang.smartrefresh.layout.d.a_2;

/**
 * Pull-down header for the refresh layout. It is a centred row of progress icon, arrow, blank gap
 * and status text, and the refresh state decides which of these show.
 */
public class WorldCupRefreshHeader extends LinearLayout implements e_2 {

    protected b_2 mArrowDrawable;
    private a_2 mProgressDrawable;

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
        setGravity(Gravity.CENTER);

        statusText = new TextView(context);
        mProgressDrawable = new a_2();

        mArrowView = new ImageView(context);
        mProgressView = new ImageView(context);
        mProgressView.setImageDrawable(mProgressDrawable);

        mArrowDrawable = new b_2();
        mArrowDrawable.a(new int[]{0xff666666});
        mArrowDrawable.a(new String[]{"M20,12l-1.41,-1.41L13,16.17V4h-2v12.17l-5.58,-5.59L4,12l8,8 8,-8z"});
        mArrowView.setImageDrawable(mArrowDrawable);

        // The progress and arrow icons get the same size and slot, and the state callbacks show
        // one while hiding the other.
        addView(mProgressView, com.scwang.smartrefresh.layout.f.b_2.a(20), com.scwang.smartrefresh.layout.f.b_2.a(20));
        addView(mArrowView, com.scwang.smartrefresh.layout.f.b_2.a(20), com.scwang.smartrefresh.layout.f.b_2.a(20));
        // An empty view of the same size keeps a fixed gap between the icon and the text.
        addView(new View(context), com.scwang.smartrefresh.layout.f.b_2.a(20), com.scwang.smartrefresh.layout.f.b_2.a(20));
        addView(statusText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        setMinimumHeight(com.scwang.smartrefresh.layout.f.b_2.a(60));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public c_2 getSpinnerStyle() {
        //这里指定了HeaderView的实际效果，Translate表示与下拉位移共动
        return c_2.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    /**
     * 初始化 Header
     *
     * @param layout RefreshLayout
     * @param height 高度
     * @param maxDragHeight 最大拉伸高度
     */
    @Override
    public void onInitialized(g layout, int height, int maxDragHeight) {
        layout.a(0xfffafafa);
    }

    @Override
    public void onPullingDown(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(h layout, int height, int maxDragHeight) {
        //开始动画
        mProgressDrawable.start();
    }

    @Override
    public int onFinish(h layout, boolean success) {
        //刷新结束，停止动画
        mProgressDrawable.stop();
        // The result text stays until the state returns to None and the pull-down prompt replaces
        // it.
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
    public void onStateChanged(h layout, com.scwang.smartrefresh.layout.b.b_2 oldState, com.scwang.smartrefresh.layout.b.b_2 newState) {
        // None and PullDownToRefresh share one branch so the arrow is shown again at 0 degrees
        // after each refresh, since Refreshing hides it and ReleaseToRefresh leaves it turned 180.
        if (newState == com.scwang.smartrefresh.layout.b.b_2.None
                || newState == com.scwang.smartrefresh.layout.b.b_2.PullDownToRefresh) {
            statusText.setText("下拉显示更多比赛");
            mArrowView.setVisibility(VISIBLE);//显示箭头
            mProgressView.setVisibility(GONE);//隐藏动画
            mArrowView.animate().rotation(0);//执行回来动画
        } else if (newState == com.scwang.smartrefresh.layout.b.b_2.Refreshing) {
            statusText.setText("正在加载更多比赛");
            mProgressView.setVisibility(VISIBLE);//显示动画
            mArrowView.setVisibility(GONE);//隐藏箭头
        } else if (newState == com.scwang.smartrefresh.layout.b.b_2.ReleaseToRefresh) {
            statusText.setText("释放显示更多比赛");
            mArrowView.animate().rotation(180);//旋转箭头
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onRefreshReleased(h layout, int height, int maxDragHeight) {
    }
}
