/*
 * Renders one recycler row of a health score breakdown, showing a type, a type name and a score.
 * getLayoutId and initView supply the layout and look up the three text views, and bindData then
 * fills them. Position 0 gets the highlighted style, and all other rows get dark text and show
 * their type.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.bas.second.HealthDetailLineDataBean;

import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;

public class HealthyScoreDetailAdapter implements ItemRenderer<HealthDetailLineDataBean> {

    private TextView typeView;
    private TextView typeNameView;
    private TextView scoreView;
    /**
     * The last bound position and bean are kept, but only bindData reads them.
     */
    private int mPosition;
    private Context mContext;
    private HealthDetailLineDataBean detail;

    public HealthyScoreDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_adapter_item_healthy_score_detail_data;
    }

    @Override
    public void initView(View view) {
        scoreView = (TextView) view.findViewById(R.id.sol_tv_healthy_score);
        typeNameView = (TextView) view.findViewById(R.id.sol_tv_healthy_data);
        typeView = (TextView) view.findViewById(R.id.sol_tv_healthy_no);
    }

    @Override
    public void setUp() {

    }

    @Override
    public void bindData(HealthDetailLineDataBean detail, int position) {
        this.detail = detail;
        this.mPosition = position;
        // The first row is highlighted and shows no type
        if (mPosition == 0) {
            typeNameView.setText(this.detail.getTypeName());
            // The score is shown with String.valueOf, with no further formatting.
            scoreView.setText(String.valueOf(this.detail.getScore()));

            typeNameView.setTextColor(Color.parseColor("#56B7F0"));
            scoreView.setTextColor(Color.parseColor("#56B7F0"));

            typeView.setText("");
        } else {
            typeNameView.setText(this.detail.getTypeName());
            scoreView.setText(String.valueOf(this.detail.getScore()));

            // This colour string includes the alpha, FF, so the grey is fully opaque.
            typeNameView.setTextColor(Color.parseColor("#FF333333"));
            scoreView.setTextColor(Color.parseColor("#FF333333"));
            typeView.setText(this.detail.getType());
        }
    }
}
