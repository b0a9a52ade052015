/*
 * Binds the system detail layout: initView finds the option header, the fixed table, a list panel
 * and the watermark image, and the three interface methods forward to the header and the table.
 */
package cn.zendarel.garnet_data.mvp.opera.view;

import android.view.View;
import android.widget.ImageView;

import com.zendarel.impression.R;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.impression.view.option.one_item_option.OneItemOptionHeader;
import com.zendarel.impression.view.option.one_item_option.OptionItemListener;

public class SystemDetailViewImpl implements SystemDetailView {
    private OneItemOptionHeader optionHeader;
    private FixTableView tableView;
    private View listPanel;
    private ImageView waterImage;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_oper_system_detial;
    }

    /**
     * Must run before the other interface methods, whose fields are null until these lookups.
     */
    @Override
    public void initView(View v) {
        optionHeader = (OneItemOptionHeader) v.findViewById(R.id.sol_server_header);
        waterImage = (ImageView) v.findViewById(R.id.sol_recl_waterIv); //背景水印图
        tableView = (FixTableView) v.findViewById(R.id.sol_scrollPanel);
        listPanel = v.findViewById(R.id.sol_list_panel);
    }

    /**
     * The flag is forwarded as given; its effect on the scroll position is decided inside
     * FixTableView.setAdapterAndReset.
     */
    @Override
    public void setTableAdapter(FixTableAdapter adapter, boolean isResetScroll) {
        tableView.setAdapterAndReset(adapter,isResetScroll);
    }

    @Override
    public void setTitle(String title) {
        optionHeader.setTitleTv(title);
    }

    @Override
    public void setOnOptionItemListener(OptionItemListener listener) {
        optionHeader.setOnOptionItemListener(listener);
    }

}
