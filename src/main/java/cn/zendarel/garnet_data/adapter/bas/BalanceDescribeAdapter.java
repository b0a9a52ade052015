/*
 * Renders one balance-description row in a list. getLayoutId supplies the row layout, initView
 * looks up the title and content views once, and bindData fills them from each bean. initView must
 * run before bindData, because bindData writes through the cached views.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.bas.second.BalanceDescribeDataBean;

import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;

public class BalanceDescribeAdapter implements ItemRenderer<BalanceDescribeDataBean> {
    private Context mContext;
    private TextView titleView;
    private TextView contentView;
    private BalanceDescribeDataBean data;

    public BalanceDescribeAdapter(Context context){
        this.mContext = context;
    }
    @Override
    public int getLayoutId() {
        return R.layout.sol_adapter_item_balance_describe_data;
    }

    @Override
    public void initView(View view) {
        titleView = (TextView) view.findViewById(R.id.sol_tv_balance_describe_title);
        contentView = (TextView) view.findViewById(R.id.sol_tv_balance_describe_content);
    }

    @Override
    public void setUp() {

    }

    @Override
    public void bindData(BalanceDescribeDataBean item, int position) {
        // The bean is kept in a field, and the next two lines read it back from there.
        this.data = item;
        titleView.setText(data.getTitle());
        contentView.setText(data.getContent());
    }
}
