/*
 * Shows a semi-transparent pop-up listing up to ten chart data rows, each with a color marker, a
 * name and a value. The constructor inflates a fixed layout with ten ready-made rows and collects
 * their views into four parallel lists indexed by row. showData makes the pop-up visible, sets or
 * hides the title, fills the first rows through fillLines and hides the rest. A click on the outer
 * layout, its scroll area or the list box hides the pop-up and clears the shown flag.
 */
package com.zendarel.impression.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示数据的弹框
 */
public class ChartDataShowView extends LinearLayout implements View.OnClickListener {
    /**
     * Number of rows in the inflated layout; all four lists are filled to this count, so it caps
     * the entries showData can handle.
     */
    private static int maxLines = 10;
    private Context mContext;

    private List<RelativeLayout> lineLayouts;
    private List<ChartLineSignView> signViews;
    private List<TextView> lineNameViews;
    private List<TextView> lineDataViews;

    private TextView titleView;
    // 整个LinearLayout
    private LinearLayout allLayout;
    // 全屏scroll
    private View scrollView;
    // 弹框
    private View listLayout;
    /**
     * True after showData, false after a click; setShow changes only this flag.
     */
    private boolean shown;//是否是显示状态

    public ChartDataShowView(Context context) {
        this(context, null);
    }

    public ChartDataShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartDataShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View v = inflate(mContext, R.layout.sol_dialog_chart_data_show, this);
        allLayout = (LinearLayout) v.findViewById(R.id.sol_all_layout);
        scrollView = v.findViewById(R.id.sol_chart_data_show_sv);
        listLayout = v.findViewById(R.id.sol_chart_data_show_lv);
        // All three areas share one handler, so a tap anywhere in the pop-up dismisses it.
        allLayout.setOnClickListener(this);
        scrollView.setOnClickListener(this);
        listLayout.setOnClickListener(this);
        allLayout.setAlpha(0.7f);
        lineLayouts = new ArrayList<>(maxLines);
        signViews = new ArrayList<>(maxLines);
        lineNameViews = new ArrayList<>(maxLines);
        lineDataViews = new ArrayList<>(maxLines);
        titleView = (TextView) v.findViewById(R.id.sol_title_tv);
        // Row views are looked up by names built from a prefix and the row index 0 through 9, so
        // the layout must define ids such as sol_line_layout0 and sol_sign_view0.
        for (int i = 0; i < maxLines; i++) {
            lineLayouts.add((RelativeLayout) v.findViewById(AndroidUtils.get(mContext,
                    "sol_line_layout" + (i < maxLines ? i : String.valueOf(i)), "id")));
            signViews.add((ChartLineSignView) v.findViewById(AndroidUtils.get(mContext,
                    "sol_sign_view" + (i < maxLines ? i : String.valueOf(i)), "id")));
            lineNameViews.add((TextView) v.findViewById(AndroidUtils.get(mContext,
                    "sol_line_name" + (i < maxLines ? i : String.valueOf(i)), "id")));
            lineDataViews.add((TextView) v.findViewById(AndroidUtils.get(mContext,
                    "sol_line_data" + (i < maxLines ? i : String.valueOf(i)), "id")));
        }
    }

    /**
     * 展示常规数据
     *
     * @param titleStr 标题
     * @param data     待展示的数据
     * @param colors   需要显示的颜色
     */
    public void showData(String titleStr, List<ChartDataBean> data, Integer[] colors) {
        // 显示
        shown = true;
        allLayout.setVisibility(View.VISIBLE);
        // 展示标题
        if (TextUtil.isEmpty(titleStr)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleStr);
        }
        // 展示数据
        if (data.size() < maxLines) {
            fillLines(data, colors);
            for (int i = data.size(); i < maxLines; i++) {
                lineLayouts.get(i).setVisibility(View.GONE);
            }

        } else {
            fillLines(data, colors);
        }

    }

    // 将数据填入对应View
    private void fillLines(List<ChartDataBean> data, Integer[] colors) {
        // Expects data to have at most maxLines entries and colors to have at least as many as
        // data, since both are indexed by row position.
        for (int i = 0; i < data.size(); i++) {
            lineLayouts.get(i).setVisibility(View.VISIBLE);
            signViews.get(i).setColor(colors[i]);
            // An empty name or value leaves the row's earlier text in place rather than clearing
            // it.
            if (!TextUtil.isEmpty(data.get(i).dataName)) {
                lineNameViews.get(i).setText(data.get(i).dataName);
            }
            if (!TextUtil.isEmpty(data.get(i).data)) {
                lineDataViews.get(i).setText(data.get(i).data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        // Hides only the inner allLayout; this view itself stays attached.
        allLayout.setVisibility(View.GONE);
        shown = false;
    }

    /**
     * Visibility is not changed here.
     */
    public void setShow(boolean shown) {
        this.shown = shown;
    }
}
