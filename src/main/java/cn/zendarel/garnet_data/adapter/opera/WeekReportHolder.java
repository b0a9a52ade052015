package cn.zendarel.garnet_data.adapter.opera;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.opera.WeekReportBean;
import cn.zendarel.garnet_data.bean.opera.control.OperSortControl;

import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.uem.amberio.UEMAgent;

/**
 * Renders one system's last-week and this-week percentages with a rise, decline or flat marker.
 */
public class WeekReportHolder implements ItemRenderer<WeekReportBean> {
    private TextView nameView;
    private TextView lastWeekView;
    private TextView thisWeekView;
    private ImageView changeImageView;

    private WeekReportBean data;
    private ItemClickListener<WeekReportBean> listener;
    private int mPosition;
    private OperSortControl sortControl;
    private Context mContext;

    public WeekReportHolder(Context context, ItemClickListener listener, OperSortControl sortControl) {
        this.listener = listener;
        this.sortControl = sortControl;
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_adapter_item_week_report_data;
    }

    @Override
    public void initView(View view) {
        nameView = (TextView) view.findViewById(R.id.sol_oper_tv_item_name);
        lastWeekView = (TextView) view.findViewById(R.id.sol_oper_tv_item_last_week);
        thisWeekView = (TextView) view.findViewById(R.id.sol_oper_tv_item_this_week);
        changeImageView = (ImageView) view.findViewById(R.id.sol_opert_img_item_change);
        // The root click only reports to UEMAgent; no item callback is wired here.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
            }
        });
    }

    @Override
    public void setUp() {

    }

    @Override
    public void bindData(final WeekReportBean item, int position) {
        this.data = item;
        this.mPosition = position;
        nameView.setText(item.getSystemName());
        lastWeekView.setText(MiguDataUtil.toPercent(item.getLastWeek()));
        thisWeekView.setText(MiguDataUtil.toPercent(item.getThisWeek()));
        // Change code 1 is a rise (red), 2 a decline (green), 3 flat (common colour). Any other
        // value leaves the colour and icon from the previous bind.
        switch (item.getChange()) {
            case 1:
                thisWeekView.setTextColor(mContext.getResources().getColor(R.color.sol_oper_this_week_red));
                changeImageView.setImageResource(R.mipmap.sol_icon_oper_rise);
                break;
            case 2:
                thisWeekView.setTextColor(mContext.getResources().getColor(R.color.sol_oper_this_week_green));
                changeImageView.setImageResource(R.mipmap.sol_icon_oper_decline);
                break;
            case 3:
                thisWeekView.setTextColor(mContext.getResources().getColor(R.color.sol_text_common));
                changeImageView.setImageResource(R.mipmap.sol_icon_oper_flat);
                break;
        }

        int colorId = R.color.sol_text_prominent;
        // Runs after the change switch and touches only lastWeekView, so it never overrides this
        // week's trend colour. Other sort indexes leave lastWeekView's colour unchanged.
        if (sortControl.sortIndex == 0) {
            lastWeekView.setTextColor(mContext.getResources().getColor(colorId));
        }
    }
}
