/*
 * Renders one row of a ranked health-score list. initView must run before bindData, because it
 * finds the three TextViews that bindData fills. bindData keeps the bean and position, then shows
 * the app name, a 1-based rank and the score. A click on the row root is reported to UEMAgent and
 * then passed to the constructor's callback together with whatever bean and position were bound
 * last.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.bas.second.HealthDataBean;

import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

public class HealthScoreItemBinder implements View.OnClickListener, ItemRenderer<HealthDataBean> {
    private Context mContext;
    /**
     * item位置
     */
    private int mPosition;
    /**
     * 当前对象
     */
    private HealthDataBean healthData;
    /**
     * 排行序号
     */
    private TextView healthScoreView;

    private ItemRenderer.ItemClickListener<HealthDataBean> callback;
    /**
     * 名称
     */
    private TextView clientNameView;
    /**
     * 评分
     */
    private TextView scoreView;

    /**
     * The listener is called on every row click without a null check, so callers must pass a
     * non-null one.
     */
    public HealthScoreItemBinder(Context context, ItemRenderer.ItemClickListener listener) {
        this.callback = listener;
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_adapter_item_healthy_score_data;
    }

    @Override
    public void initView(View root) {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 点击监控埋点 */
                UEMAgent.onClick(v);
                // The fields are read at click time, so a reused row reports the item it shows
                // now, not the item it showed when it was created.
                callback.onItemClick(healthData, mPosition);
            }
        });
        healthScoreView = root.findViewById(R.id.sol_tv_healthy_score);
        clientNameView = root.findViewById(R.id.sol_tv_client_name);
        scoreView = root.findViewById(R.id.sol_tv_score);
    }

    @Override
    public void setUp() {
    }

    @Override
    public void bindData(HealthDataBean data, int position) {
        healthData = data;
        mPosition = position;
        clientNameView.setText(healthData.getAppName());
        // The rank is the list position plus one, so position 0 shows "1". Appending "" makes this
        // a String; an int would be read by setText as a resource id.
        healthScoreView.setText((position + 1) + "");
        scoreView.setText(healthData.getHealthScore()+"");

    }

    /**
     * This only reports the click to UEMAgent. Item clicks reach the callback through the listener
     * set in initView.
     */
    @Override
    public void onClick(View v) {
        /** 点击监控埋点 */
        UEMAgent.onClick(v);
    }

}
