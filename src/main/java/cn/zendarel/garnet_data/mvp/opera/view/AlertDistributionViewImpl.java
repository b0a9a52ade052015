/*
 * Binds the alert distribution layout to AlertDistributionView: initView looks up the option
 * header, the fixed table and the watermark image once, and every later call forwards to one of
 * those widgets. The presenter wires listeners, the title and the table adapter through these
 * forwards, and Glide fills the watermark image.
 */
package cn.zendarel.garnet_data.mvp.opera.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zendarel.impression.R;
import com.zendarel.impression.view.fix_table.FixItemClickListener;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.impression.view.option.one_item_option.OneItemOptionHeader;
import com.zendarel.impression.view.option.one_item_option.OptionItemListener;

public class AlertDistributionViewImpl implements AlertDistributionView {
    private FixTableView tableView;
    private RecyclerView recyclerView;
    private OneItemOptionHeader optionHeader;
    private ImageView waterImage;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_oper_alert_distribution;
    }

    @Override
    public void initView(View v) {
        optionHeader = (OneItemOptionHeader) v.findViewById(R.id.sol_oper_ad_options);
        tableView = (FixTableView) v.findViewById(R.id.sol_alert_scroll_panel);
        waterImage = (ImageView) v.findViewById(R.id.sol_recl_waterIv); //背景水印图
        recyclerView = (RecyclerView) v.findViewById(R.id.sol_rcv);
    }

    @Override
    public void setOnOptionItemListener(OptionItemListener listener) {
        optionHeader.setOnOptionItemListener(listener);
    }

    @Override
    public void setTitle(String title) {
        optionHeader.setTitleTv(title);
    }

    @Override
    public void setTableAdapter(FixTableAdapter adapter) {
        tableView.setAdapter(adapter);
    }

    @Override
    public void setOnItemClickListener(FixItemClickListener listener) {
        tableView.setOnItemClickListener(listener);
    }

    @Override
    public void loadImage(Context context, String url) {
        Glide.with(context)
                .load(url)
                .into(waterImage);
    }

    @Override
    public boolean isOptionHeaderReady() {
        return optionHeader.dismissPopup();
    }
}
