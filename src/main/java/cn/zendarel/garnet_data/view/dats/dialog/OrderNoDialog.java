/*
 * Shows a bottom-anchored dialog listing orders to choose from. The constructor sets the content
 * view and builds the list immediately, so the order list, the current order number and the
 * listener must be ready before construction. Tapping a row marks only that bean as temporarily
 * selected, reports its id, name and time to the listener and refreshes the list, while the dialog
 * stays open. Tapping the root layout or outside the dialog dismisses it.
 */
package cn.zendarel.garnet_data.view.dats.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.zendarel.garnet_data.view.dats.adapter.DatsOrderAdapter;

import com.zendarel.frame.log.Logs;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.DatsOrderBean;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

/**
 * <p>描述：工单选择栏弹出的弹框</p>
 */
public class OrderNoDialog extends Dialog implements View.OnClickListener{
    private RelativeLayout allLayout;
    private ListView mListView;
    //数据集合、选择的监听、子父通信元素
    private List<DatsOrderBean> orderList;
    private DatsOrderAdapter.OrderSelectListener selectListener;
    private String orderNo;
    private Context mContext;
    public OrderNoDialog(Context context, List<DatsOrderBean> orderList, String orderNo, DatsOrderAdapter.OrderSelectListener selectListener) {
        super(context, R.style.sol_order_no_dialog);
        this.mContext = context;
        // The list is shared by reference, so selection flags set on its beans are visible to the
        // caller.
        this.orderList = orderList;
        this.selectListener = selectListener;
        this.orderNo = orderNo;
        setContentView(R.layout.sol_dialog_order_no);
        initView();
    }

    protected void initView() {
        allLayout = (RelativeLayout)findViewById(R.id.sol_all_layout);
        mListView = (ListView)findViewById(R.id.sol_order_list_view);
        //适配器
        final DatsOrderAdapter adapter = new DatsOrderAdapter(mContext, orderList, orderNo, selectListener);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UEMAgent.onItemClick(this, parent, view, position, id);
                try {
                    // All flags are cleared before one is set, so at most one bean is marked. Any
                    // exception is logged, and the list is still refreshed because the notify call
                    // sits outside the try.
                    DatsOrderBean bean = orderList.get(position);
                    for (int i = 0; i < orderList.size(); i++) {
                        orderList.get(i).setTempSelected(false);
                    }
                    bean.setTempSelected(true);
                    if (null != selectListener) {
                        selectListener.onOrderSelected(bean.orderId, bean.orderName, bean.orderTime);
                    }

                } catch (Exception e) {
                    Logs.logE(e);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Full screen width and three quarters of the screen height; for example, a height of 1920
        // px gives 1440 px.
        int width = AndroidUtils.getScreenWidthByContext(getContext());
        int mHeight = AndroidUtils.getScreenHeightByContext(getContext());
        FrameLayout.LayoutParams allParams = new FrameLayout.LayoutParams(width, (int) (mHeight / 4f * 3));
        allLayout.setLayoutParams(allParams);
        allLayout.setOnClickListener(this);
        // A touch outside the window cancels the dialog.
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        // Anchors the window at the bottom and applies the show-up animation style.
        dialogWindow.setGravity(Gravity.BOTTOM); //弹出的动画的样式
        dialogWindow.setWindowAnimations(R.style.sol_dialog_show_up_anim);
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        // The root layout is the only view registered with this listener, so this branch is what
        // dismisses the dialog.
        if (v.getId() == R.id.sol_all_layout){  //点击关闭
            dismiss();
        }
    }
}
