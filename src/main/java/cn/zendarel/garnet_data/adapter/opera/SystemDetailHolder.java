/*
 * Renders one list row holding a system name and a system count taken from an OperAppData item.
 * initView must run before bindData, because bindData writes into the views it finds and restores
 * the count colour it records. The shared OperSortControl is read on every bind to decide whether
 * the count is highlighted. Only the line view forwards the item and its position to the listener.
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

public class SystemDetailHolder implements ItemRenderer<OperAppData> {
    private TextView nameView;
    private TextView countView;
    /**
     * Captured in initView before any setTextColor call, so it holds the layout's colours and
     * bindData can return to them after a highlighted bind.
     */
    private ColorStateList countDefaultColors;
    private View lineView;

    private OperAppData data;
    private ItemClickListener<OperAppData> listener;
    private int mPosition;
    private OperSortControl sortControl;
    private Context mContext;

    public SystemDetailHolder(Context context, ItemClickListener listener, OperSortControl sortControl) {
        this.listener = listener;
        this.sortControl = sortControl;
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_adapter_item_system_detail_data;
    }

    @Override
    public void initView(View view) {
        nameView = (TextView) view.findViewById(R.id.sol_oper_tv_item_system_name);
        countView = (TextView) view.findViewById(R.id.sol_oper_tv_item_system_count);
        countDefaultColors = countView.getTextColors();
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
        nameView.setText(formatText(item.getSystemName()));
        // The count is turned into a string by concatenation, so it is never null when it reaches
        // formatText.
        countView.setText(formatText(item.getSystemCount() + ""));
        int colorId = R.color.sol_text_prominent;
        // The count is highlighted only when sort index 0 is active. Other indexes restore the
        // layout's original text colour.
        if (sortControl.sortIndex == 0) {
            countView.setTextColor(mContext.getResources().getColor(colorId));
        } else {
            countView.setTextColor(countDefaultColors);
        }
        // The listener is replaced on each bind, so a recycled view reports the item and position
        // of its latest bind.
        lineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                listener.onItemClick(item, position);
            }
        });
    }

    /**
     * Null or empty text becomes the placeholder string resource; the null test runs first, so
     * TextUtil.isEmpty never sees null.
     */
    private String formatText(String text) {
        if (null == text || TextUtil.isEmpty(text)) {
            return mContext.getString(R.string.sol_oper_str_data_null);
        } else {
            return text;
        }
    }

}
