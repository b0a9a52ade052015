/*
 * Renders one operation-order row. The `listType` given at construction selects the tag icon and
 * the array of status names once, before any bind. `bindData` fills the user, business system,
 * creation time and status text. Type 1 indexes the status names with an offset and colours the
 * status, while the other types index directly. For type-4 orders with status 3, and only when
 * locking is enabled, a lock button shows the lock state and forwards clicks to
 * `OnLockClickListener` while the order is unlocked. Row clicks go to the `ItemClickListener`, and
 * `initView` must run before `bindData`.
 */
package cn.zendarel.spms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.spms.bean.response.OperationSheetInfo;

import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OperationOrderItem implements ItemRenderer<OperationSheetInfo> {
    private Context mContext;
    private OnLockClickListener listener;
    private ViewGroup containerView;
    private ImageView iconView;
    private TextView nameView;
    private TextView typeView;
    private TextView timeView;
    private TextView stateView;
    private TextView systemView;
    private TextView lockView;

    private ItemClickListener<OperationSheetInfo> clickListener;
    private int listType = 0;
    /**
     * Both `iconRes` and `stateNames` are set only by `initByListType`. For list types other than
     * 1, 4, 5 and 9, `stateNames` stays null and `iconRes` stays 0.
     */
    private int iconRes;

    private OperationSheetInfo info;
    private String[] stateNames;

    /**
     * Turns the lock button on or off for the whole list; the button also needs type 4 and status
     * 3.
     */
    private boolean lockEnabled;

    public void setListener(OnLockClickListener listener) {
        this.listener = listener;
    }

    public OperationOrderItem(Context context, ItemClickListener clickListener, int listType, boolean lockEnabled) {
        this.mContext = context;
        this.clickListener = clickListener;
        this.listType = listType;
        this.lockEnabled = lockEnabled;
        // Called after `mContext` is assigned, because the status arrays are loaded from the
        // context's resources.
        initByListType(this.listType);

    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_item_operation_order_list;
    }

    @Override
    public void initView(View view) {
        iconView = (ImageView) view.findViewById(R.id.sol_btn_item_operation_list);
        nameView = (TextView) view.findViewById(R.id.sol_tv_item_operation_list_name);
        typeView = (TextView) view.findViewById(R.id.sol_tv_item_operation_list_type);
        timeView = (TextView) view.findViewById(R.id.sol_tv_item_operation_list_time);
        stateView = (TextView) view.findViewById(R.id.sol_tv_item_operation_list_state);
        systemView = (TextView) view.findViewById(R.id.sol_tv_item_operation_list_system);
        containerView = (ViewGroup) view.findViewById(R.id.sol_ll_item_operation_container);
        lockView = (TextView) view.findViewById(R.id.sol_tv_item_operation_lock);
        // Hidden when the view is created; only `updateLockButton` can make it visible again.
        lockView.setVisibility(View.GONE);
    }

    @Override
    public void setUp() {

    }

    @Override
    public void bindData(final OperationSheetInfo data, final int position) {
        info = data;
        iconView.setImageResource(iconRes);
        typeView.setText(AndroidUtils.getString(info.getUserName()));
        // Fills the system-name format string with the business system name, or "--" when that
        // name is empty.
        systemView.setText(String.format(mContext.getResources().getString(R.string.sol_operation_order_system_name), getString(info.getBizSystemName())));
        // `createDate` is read as epoch milliseconds and shown to the minute.
        timeView.setText(AndroidUtils.getString(formatDate(info.getCreateDate())));

        // For listType 1, the status name is stateNames[statusId + 2]: statusId 0 gives index 2
        // and -2 gives index 0. The length - 2 guard keeps the index in bounds. statusId values
        // below -2 other than -9, or out of bounds, show empty.
        if (listType == 1) {
            // Cleared first, so any status id the checks below do not match leaves the text empty.
            stateView.setText("");
            //statusId 为 -9 时为草稿箱，其余按 statusId + 2 取状态名
            if (info.getStatusId() < stateNames.length - 2) {
                if (info.getStatusId() == -9) {
                    stateView.setText("草稿箱");
                } else if (info.getStatusId() + 2 >= 0) {
                    stateView.setText(stateNames[info.getStatusId() + 2]);
                }
            }
            // Status texts equal to `stateNames` entries 0, 2 or 12 (status ids -2, 0 and 10) are
            // red. Everything else, including drafts and empty text, is orange.
            if (stateView.getText().equals(stateNames[2])||stateView.getText().equals(stateNames[0])|| stateView .getText().equals(stateNames[12])){
                stateView.setTextColor(mContext.getResources().getColor(R.color.sol_text_red));
            }else{
                stateView.setTextColor(mContext.getResources().getColor(R.color.sol_text_orange));
            }

        } else {
            // Other list types index stateNames directly. statusId -1 shows "已完成", other negative
            // values show empty, and values at or above the length show empty.
            if (info.getStatusId() < stateNames.length) {
                stateView.setText(getStateText(info.getStatusId()));
            } else {
                stateView.setText("");
            }
        }
        // The lock button is used only for type-4 orders in status 3 with locking enabled; every
        // other row hides it.
        if(listType == 4 && info.getStatusId() == 3 && lockEnabled){
            updateLockButton(data);
            lockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    // A click does nothing while the order is locked, even though the button is
                    // still visible in that state.
                    if (listener != null && !data.getOrderIsLocked()) {
                        listener.onLockClick(data, position);
                    }
                }
            });

        } else {
            lockView.setVisibility(View.GONE);
        }
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                if (clickListener != null) {
                    clickListener.onItemClick(data, position);
                }
            }
        });

    }

    private String getString(String value) {

        return TextUtil.isEmpty(value) ? "--" : value;
    }

    private String getStateText(int statusId) {
        // A missing or empty status array yields empty text for every status id.
        if (stateNames == null || stateNames.length == 0) {
            return "";
        }
        // For example, with 5 names a status id of 4 gives `stateNames[4]` and -1 gives "已完成"; any
        // other id gives empty text.
        if (statusId >= 0 && statusId <= stateNames.length - 1) {
            return stateNames[statusId];
        } else if (statusId == -1) {//-1 显示已完成
            return "已完成";
        } else {
            return "";
        }

    }

    private String formatDate(long date) {
        // A new formatter is built on each call, using the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").
                format(new Date(date));
    }

    private void initByListType(int type) {
        switch (type) {
            case 1:
                // 主机申请
                iconRes = R.mipmap.sol_tag_zjsq;
                stateNames = mContext.getResources().getStringArray(R.array.sol_operation_order_host_application);
                break;
            case 5:
                // 程序
                iconRes = R.mipmap.sol_tag_cxbg;
                stateNames = mContext.getResources().getStringArray(R.array.sol_operation_order_program_status_id);
                break;
            case 9:
                // 故障
                iconRes = R.mipmap.sol_tag_gzgd;
                stateNames = mContext.getResources().getStringArray(R.array.sol_operation_order_trouble_status_id);
                break;
            case 4:
                // 网络
                iconRes = R.mipmap.sol_tag_wlbg;
                stateNames = mContext.getResources().getStringArray(R.array.sol_operation_order_net_status_id);
                break;
        }
    }

    //更新锁的状态
    private void updateLockButton(OperationSheetInfo info) {
        lockView.setVisibility(View.GONE);
        if (info.getOrderIsLocked()) {
            lockView.setVisibility(View.VISIBLE);
            lockView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sol_lock_small_gray, 0, 0, 0);
            lockView.setBackground(mContext.getResources().getDrawable(R.drawable.sol_bg_null));
            lockView.setTextColor(mContext.getResources().getColor(R.color.sol_host_gray));
            lockView.setText(mContext.getResources().getString(R.string.sol_opera_order_locked));
        } else if (info.isCanLock() && !info.isCurrLocker()) {
            lockView.setVisibility(View.VISIBLE);
            lockView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sol_lock_small_blue, 0, 0, 0);
            lockView.setBackground(mContext.getResources().getDrawable(R.drawable.sol_bg_border_blue_4));
            lockView.setTextColor(mContext.getResources().getColor(R.color.sol_host_blue));
            lockView.setText(mContext.getResources().getString(R.string.sol_opera_order_lock));
        } else if (!info.isCanLock() && info.isCurrLocker()) {
            lockView.setVisibility(View.VISIBLE);
            lockView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sol_lock_small_orange, 0, 0, 0);
            lockView.setBackground(mContext.getResources().getDrawable(R.drawable.sol_bg_border_orange_4));
            lockView.setTextColor(mContext.getResources().getColor(R.color.sol_host_orange));
            lockView.setText(mContext.getResources().getString(R.string.sol_opera_order_unlock));
        }
    }

    /**
     * Callback for clicks on the lock button, with the order and its row position.
     */
    public interface OnLockClickListener {
        void onLockClick(OperationSheetInfo info,int position);
    }
}
