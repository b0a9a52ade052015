/*
 * Renders one list row of server business data from an OperAppData item: the business system name,
 * the physical and virtual server counts, and the person liable. initView must run before
 * bindData, because bindData writes into the views it finds and restores the text colours it
 * records. The OperSortControl is held by reference and read on every bind, so a change to
 * sortIndex shows only when rows are rebound. Only a click on the line view reaches the item
 * listener; a click on the rest of the row is only reported to UEMAgent.
 */
package cn.zendarel.garnet_data.adapter.opera;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.opera.control.OperSortControl;
import cn.zendarel.garnet_data.bean.opera.request.OperAppData;

import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.uem.amberio.UEMAgent;

public class ServerDetailHolder implements ItemRenderer<OperAppData> {
    private TextView nameView;
    private TextView phyCountView;
    private TextView virCountView;
    private TextView personView;
    private View lineView;
    /**
     * Original colours of phyCountView, applied to both count views when the highlight is removed,
     * so virCountView also gets phyCountView's layout colours.
     */
    private ColorStateList defaultCountColors;

    private OperAppData data;
    private ItemClickListener<OperAppData> listener;
    private int mPosition;
    private OperSortControl sortControl;
    private Context mContext;

    public ServerDetailHolder(Context context, ItemClickListener listener, OperSortControl sortControl) {
        this.listener = listener;
        this.sortControl = sortControl;
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_adapter_item_system_server_detail_data;
    }

    @Override
    public void initView(View view) {
        nameView = (TextView) view.findViewById(R.id.sol_oper_tv_item_system_name);
        phyCountView = (TextView) view.findViewById(R.id.sol_oper_tv_item_system_phy_count);
        virCountView = (TextView) view.findViewById(R.id.sol_oper_tv_item_system_vir_count);
        // Read here, before bindData ever calls setTextColor, so this holds the layout's own
        // colours; reading it after a highlighted bind would capture the highlight instead.
        defaultCountColors = phyCountView.getTextColors();
        personView = (TextView) view.findViewById(R.id.sol_oper_tv_item_system_person);
        lineView = view.findViewById(R.id.sol_ll_line);
        // A tap on the whole row is only passed to UEMAgent; the item listener is attached to
        // lineView in bindData.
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
    public void bindData(OperAppData item, int position) {
        data = item;
        mPosition = position;
        // getServerBiz() is called for each field and must not return null. The counts become
        // strings by concatenation with "", so a count never reaches formatText as null.
        nameView.setText(formatText(item.getServerBiz().bizSystem));
        phyCountView.setText(formatText(item.getServerBiz().physicalNum + ""));
        virCountView.setText(formatText(item.getServerBiz().virtualNum + ""));
        personView.setText(formatText(item.getServerBiz().personLiable));

        int colorId = R.color.sol_text_prominent;
        // Counts are highlighted only when sort index 0 is active. Other indexes restore the
        // layout's original text colour.
        if (sortControl.sortIndex == 0) {
            phyCountView.setTextColor(mContext.getResources().getColor(colorId));
            virCountView.setTextColor(mContext.getResources().getColor(colorId));
        } else {
            phyCountView.setTextColor(defaultCountColors);
            virCountView.setTextColor(defaultCountColors);
        }
        // A new listener is set on every bind and captures this bind's item and position. A view
        // first bound at position 3 and recycled to position 7 therefore reports 7.
        lineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                listener.onItemClick(item, position);
            }
        });
    }

    /**
     * Returns the placeholder string resource for null or empty text and the text unchanged
     * otherwise; the null test runs first, so TextUtil.isEmpty never sees null.
     */
    private String formatText(String text) {
        if (null == text || TextUtil.isEmpty(text)) {
            return mContext.getString(R.string.sol_oper_str_data_null);
        } else {
            return text;
        }
    }

}
