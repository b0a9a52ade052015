/*
 * Wraps a HistogramLineChartView with a title, an info area and a tip icon. setData copies the
 * report name and description from a ChartBean, optionally sizes and tilts the x axis, then passes
 * the bean to the chart. Tapping the tip icon opens a TipDialog with the stored description. The
 * full-screen button's icon and click callback are delegated to the inner chart view, which lets a
 * host screen use the same view embedded or full screen.
 */
package com.zendarel.datamarket.chart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.datamarket.R;
import com.zendarel.datamarket.chart.chartbean.ChartBean;
import com.zendarel.datamarket.view.TipDialog;
import com.zendarel.uem.amberio.UEMAgent;

public class ChartDataView extends RelativeLayout{
    private HistogramLineChartView mChartView;
    private Context mContext;
    private ImageView mTipIv;
    private TextView mTitleTv;//图表标题
    private String mTipMsg;
    private float mTipShowY;
    private ChartBean mChartBean;
    private TipDialog mTipDialog;
    private RelativeLayout mInfoLayout;
    public ChartDataView(Context context) {
        super(context);
        init(context);
    }

    public ChartDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChartDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dm_view_chart_data, this);
        mChartView = (HistogramLineChartView) view.findViewById(R.id.dm_chart_view);
        mTipIv = (ImageView) view.findViewById(R.id.dm_chart_tip_iv);
        mTitleTv = (TextView) view.findViewById(R.id.dm_chart_title_tv);
        mInfoLayout = (RelativeLayout) view.findViewById(R.id.dm_chart_info_layout);
        mTipDialog = new TipDialog(mContext);
        // The click is reported to UEMAgent first, then the dialog is shown only when the last
        // description set through setData is non-empty, so a tap before any data arrives does
        // nothing visible.
        mTipIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                if (!TextUtils.isEmpty(mTipMsg)){
                    mTipDialog.show(mTipMsg, (int)mTipShowY);
                }
            }
        });
    }


    /**
     * chartBean must be non-null, and when isAutoChangeXAxis is true it must have a non-null
     * x-axis list. With auto change on, the axis count follows the number of x values and labels
     * tilt 45 degrees above five values: seven labels give a count of seven at 45, five labels
     * give five at 0. hideFullButton only hides; passing false does not show the button again.
     */
    public void setData(ChartBean chartBean, boolean hideFullButton, boolean isAutoChangeXAxis){
        mChartBean = chartBean;
        mTitleTv.setText(mChartBean.getReportName());
        mTipMsg = mChartBean.getDesc();
        if (isAutoChangeXAxis){
            //如果x轴为月份，则不自动改变，保证月份显示准确
            mChartView.setXAixsNum(mChartBean.getxAxis().size());
            if (mChartBean.getxAxis().size() > 5){
                mChartView.rotateXString(45);
            }else {
                mChartView.rotateXString(0);
            }
        }
        mChartView.setCombinedChartData(mChartBean);
        if (hideFullButton){
            mChartView.hideFullButton();
        }
    }


    /**
     * 趋势图x轴个数设置（暂不处理）
     * @param isTrend
     */
    public void autoXAxis(boolean isTrend){
    }

    /**
     * 全屏展示时，设置控件回调
     * @param listener
     */
    public void setOnFullScreenBottomClickListener(HistogramLineChartView.OnFullScreenBottomClickListener listener){
        mChartView.setOnFullScreenBottomClickListener(listener);
    }
    /**
     * 全屏状态下，按钮状态设置
     * @param isFullScreen
     */
    public void setFullButtonStatus(boolean isFullScreen){
        if (isFullScreen){
            mChartView.getFullScreenIv().setImageResource(R.drawable.dm_close_full_screen);
        }else {
            mChartView.getFullScreenIv().setImageResource(R.drawable.dm_full_screen);
        }
    }

    public HistogramLineChartView getChartView() {
        return mChartView;
    }

    public void setTipIvVisibility(int visibility){
        mTipIv.setVisibility(visibility);
    }

    public void setInfoLayoutVisible(boolean isVisible){
        if (isVisible){
            mInfoLayout.setVisibility(View.VISIBLE);
        }else {
            mInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置颜色风格
     * @param type
     */
    public void setColorStyle(int type){
        this.mChartView.setColorStyle(type);
    }
}
