/*
 * Renders one row of a business-requirement order list as an ItemRenderer. initView must run
 * first: it caches the row's views and records the status label's original text colors and
 * background. bindData then fills the text fields, turns the bean's button list into icon-labelled
 * entries for an AutoChangeLineView, and tints the status label by status name. Row clicks go to
 * the ItemClickListener, and clicks on action buttons go to the OnButtonClickListener.
 */
package cn.zendarel.spms.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.spms.bean.response.BusinessOrderListRpBean;

import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.AutoChangeLineBean;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.widgets.AutoChangeLineView;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class BusinessRequirementHolder implements ItemRenderer
        <BusinessOrderListRpBean.ResultBean> {

    private Context context;
    private TextView titleView;
    private TextView projectView, creatorView, timeView, priorityView, dealerView, statusView;
    private LinearLayout container;
    private View divider;
    /**
     * Recorded by initView before any binding changes the label. A recycled row whose status
     * matches no known name is reset to these values.
     */
    private ColorStateList defaultStatusColors;
    private Drawable defaultStatusBackground;
    private AutoChangeLineView handlerContainer;
    /**
     * May be null. Button clicks are dropped in that case.
     */
    private OnButtonClickListener buttonListener;
    private ItemRenderer.ItemClickListener<BusinessOrderListRpBean.ResultBean> listener;


    /**
     * The raw ItemClickListener is stored in a typed field without a check, so the caller must
     * pass a listener for BusinessOrderListRpBean.ResultBean items.
     */
    public BusinessRequirementHolder(Context context, ItemRenderer.ItemClickListener listener, OnButtonClickListener buttonListener) {
        this.context = context;
        this.listener = listener;
        this.buttonListener = buttonListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_item_business_requirement_list;
    }

    /**
     * itemIndex is the adapter position of the row, and position is the index reported by the
     * AutoChangeLineView for the tapped button.
     */
    public interface OnButtonClickListener {
        void onButtonClick(int itemIndex, int position, String buttonName);
    }

    @Override
    public void initView(View itemView) {
        titleView = (TextView) itemView.findViewById(R.id.sol_business_requirement_title);
        projectView = (TextView) itemView.findViewById(R.id.sol_business_requirement_projection);
        creatorView = (TextView) itemView.findViewById(R.id.sol_business_requirement_creator);
        timeView = (TextView) itemView.findViewById(R.id.sol_business_requirement_time);
        priorityView = (TextView) itemView.findViewById(R.id.sol_business_requirement_priority);
        dealerView = (TextView) itemView.findViewById(R.id.sol_business_requirement_dealer);
        statusView = (TextView) itemView.findViewById(R.id.sol_business_requirement_status);
        // Read before any bindData call so that the layout's own styling is what later gets
        // restored.
        defaultStatusColors = statusView.getTextColors();
        defaultStatusBackground = statusView.getBackground();
        divider = itemView.findViewById(R.id.sol_view_btn_divider);
        container = (LinearLayout) itemView.findViewById(R.id.sol_ll_item_business_requirement_container);
        // Hidden by default. bindData shows it only when the row has at least one button.
        divider.setVisibility(View.GONE);

        handlerContainer = (AutoChangeLineView) itemView.findViewById(R.id.sol_aclv_handler_container);
    }

    @Override
    public void setUp() {

    }

    @Override
    public void bindData(final BusinessOrderListRpBean.ResultBean bean, final int position) {

        // The status label is shown only for beans that report isAll(). Otherwise it takes no
        // space.
        if (bean.isAll()) {
            statusView.setVisibility(View.VISIBLE);
        }else{
            statusView.setVisibility(View.GONE);
        }

        titleView.setText(bean.getRequire_title());
        // getString puts "--" in place of an empty value, so a missing project name shows as
        // "关联项目:--".
        projectView.setText("关联项目:" + getString(bean.getProject_name()));
        creatorView.setText("创建人:" + getString(bean.getCreate_user_name()));
        timeView.setText("创建时间:" + getString(bean.getCreate_time()));
        dealerView.setText("处理人:" + getString(bean.getCurr_proc_user_name()));
        // A priority rank of 0 shows "--". For example, a rank of 3 shows as "优先级:3".
        priorityView.setText("优先级:" + (bean.getPriority_rank() == 0 ? "--" : "" + bean.getPriority_rank()));
        statusView.setText(getString(bean.getCurr_status_name()));

        // A null or empty button list hides both the button row and its divider, so a recycled row
        // does not keep the buttons of an earlier bean.
        if (bean.getButtonList() == null || bean.getButtonList().size() == 0) {
            handlerContainer.setVisibility(View.GONE);

            divider.setVisibility(View.GONE);
        } else {
            List<AutoChangeLineBean> list = new ArrayList<>();
            for (int i = 0; i < bean.getButtonList().size(); i++) {
                AutoChangeLineBean lineBean = new AutoChangeLineBean();
                lineBean.name = bean.getButtonList().get(i).getName();
                // An icon id of 0 means the name matched no case. showLeftDrawable is then false,
                // so a button such as "通过" gets its icon and an unrecognised name shows only text.
                lineBean.leftDrawableId = getButtonIcon(bean.getButtonList().get(i).getName());
                lineBean.showLeftDrawable = getButtonIcon(bean.getButtonList().get(i).getName()) != 0;
                list.add(lineBean);
            }
            handlerContainer.setView(list);
            divider.setVisibility(View.VISIBLE);
            handlerContainer.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind so that the anonymous class captures this
            // bind's row position.
            handlerContainer.setOnAutoChangeLineViewListener(new AutoChangeLineView.OnItemClickListener() {
                @Override
                public void onItemClick(String name, int position1) {
                    if (buttonListener != null)
                        buttonListener.onButtonClick(position, position1, name);
                }
            });
        }

        // Every branch sets both the text color and the background, because a recycled view may
        // still carry the tint of another status. Only "拒绝" and "关闭" also replace the label text,
        // with "已拒绝" and "已关闭". Other statuses keep the name set above.
        if ("待排期".equals(bean.getCurr_status_name()) || "待审批".equals(bean.getCurr_status_name()) || "待完善".equals(bean.getCurr_status_name())) {
            statusView.setTextColor(context.getResources().getColor(R.color.sol_host_orange));
            statusView.setBackground(context.getResources().getDrawable(R.drawable.sol_shape_host_allocation_orange));
        } else if ("开发中".equals(bean.getCurr_status_name()) || "已上线".equals(bean.getCurr_status_name()) || "已排期".equals(bean.getCurr_status_name())) {
            statusView.setTextColor(context.getResources().getColor(R.color.sol_host_blue));
            statusView.setBackground(context.getResources().getDrawable(R.drawable.sol_shape_host_allocation_blue));
        } else if ("拒绝".equals(bean.getCurr_status_name())) {
            statusView.setText("已拒绝");
            statusView.setTextColor(context.getResources().getColor(R.color.sol_host_red));
            statusView.setBackground(context.getResources().getDrawable(R.drawable.sol_shape_host_allocation_red));
        } else if ("关闭".equals(bean.getCurr_status_name())) {
            statusView.setText("已关闭");
            statusView.setBackground(context.getResources().getDrawable(R.drawable.sol_shape_host_allocation_gray));
            statusView.setTextColor(context.getResources().getColor(R.color.sol_host_gray));
        } else {
            statusView.setTextColor(defaultStatusColors);
            statusView.setBackground(defaultStatusBackground);
        }
        // Set again on each bind so the click reports the current bean and position.
        // UEMAgent.onClick is called before the listener is forwarded to, and a null listener is
        // skipped.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                if (listener != null) {
                    listener.onItemClick(bean, position);
                }
            }
        });
    }

    /**
     * Maps an action button name to its mipmap resource id, or 0 for any other name. Prefixing ""
     * turns a null name into "null", which matches no case, so the switch never receives null.
     */
    private int getButtonIcon(String buttonName) {
        int resId = 0;
        switch ("" + buttonName) {
            case "通过":
                resId = R.mipmap.sol_business_requirement_agree;
                break;
            case "拒绝":
                resId = R.mipmap.sol_business_requirement_refuse;
                break;
            case "待完善":
                resId = R.mipmap.sol_business_requirement_perfected;
                break;
            case "开发":
                resId = R.mipmap.sol_business_requirement_develop;
                break;
            case "上线":
                resId = R.mipmap.sol_business_requirement_launch;
                break;
            case "验收通过":
                resId = R.mipmap.sol_business_requirement_pass;
                break;
            case "关闭":
                resId = R.mipmap.sol_business_requirement_close;
                break;
            case "重新打开":
                resId = R.mipmap.sol_business_requirement_reopen;
                break;
            case "排期":
                resId = R.mipmap.sol_business_requirement_schedule;
                break;
            case "转交":
                resId = R.mipmap.sol_business_requirement_transmit;
                break;
        }

        return resId;
    }

    /**
     * Puts "--" in place of a value that TextUtil.isEmpty reports as empty, so every field shows a
     * placeholder rather than a blank.
     */
    private String getString(String string) {
        return TextUtil.isEmpty(string) ? "--" : string;
    }
}
