/*
 * Implements the detail screen by binding views from one layout in initView and handing them to
 * the presenter. initView must run before any other method, because every setter and getter here
 * works on fields that only it assigns. Bottom actions become AutoChangeLineBean items whose icon
 * comes from a fixed name-to-drawable table. Names outside that table get no icon.
 */
package cn.zendarel.spms.mvp.spms_business.detail_page;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.spms.bean.response.BusinessOrderDetailRpBean;

import com.zendarel.impression.R;
import com.zendarel.impression.bean.AutoChangeLineBean;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.widgets.AutoChangeLineView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 诉求业务详情实现类
 */
public class BusinessRequirementDetailViewImpl implements BusinessRequirementDetailView {
    private ExpandableListView expandableListView;
    private TextView bottomLeftText;
    private TextView bottomCenterText;
    private TextView bottomRightText;
    private View bottomFirstView;
    private View bottomSecondView;
    private ImageView backToTopButton;
    private EmptyErrorView emptyErrorView;
    private AutoChangeLineView autoChangeLineView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_business_requirement_detail;
    }

    @Override
    public void initView(View view) {
        expandableListView = view.findViewById(R.id.sol_elv_business_requirement_detail);
        bottomLeftText = view.findViewById(R.id.sol_tv_order_detail_bottom_left);
        bottomCenterText = view.findViewById(R.id.sol_tv_order_detail_bottom_center);
        bottomRightText = view.findViewById(R.id.sol_tv_order_detail_bottom_right);
        bottomFirstView = view.findViewById(R.id.sol_view_order_detail_bottom_first);
        bottomSecondView = view.findViewById(R.id.sol_view_order_detail_bottom_second);
        backToTopButton = view.findViewById(R.id.sol_img_business_requirement_detail_back_to_top);
        emptyErrorView = view.findViewById(R.id.sol_emp_business_requirement_detail);
        // Sets the empty view's no-data text from a string resource, once, while the views are
        // first bound.
        emptyErrorView.setNodataStr(emptyErrorView.getContext().getResources().getString(R.string.sol_no_chart_data));
        autoChangeLineView = view.findViewById(R.id.sol_aclv_business_requirement_detail_bottom);
    }

    @Override
    public void showBottomButtons(List<BusinessOrderDetailRpBean.ButtonListBean> mButtonList, AutoChangeLineView.OnItemClickListener listener) {
        autoChangeLineView.setVisibility(View.VISIBLE);
        // A new list is built on each call and passed whole to setView.
        List<AutoChangeLineBean> mDataList = new ArrayList<>();
        for (int i = 0; i < mButtonList.size(); i++) {
            AutoChangeLineBean bean = new AutoChangeLineBean();
            bean.name = mButtonList.get(i).getName();
            // An icon id of 0 is the table's "no icon" value. For a null name or any name outside
            // the ten cases, showLeftDrawable becomes false and the button shows text only.
            bean.leftDrawableId = getButtonIconId(mButtonList.get(i).getName());
            bean.showLeftDrawable = getButtonIconId(mButtonList.get(i).getName()) != 0;
            mDataList.add(bean);
        }
        autoChangeLineView.setView(mDataList);
        autoChangeLineView.setVisibility(View.VISIBLE);
        autoChangeLineView.setOnAutoChangeLineViewListener(listener);

    }

    @Override
    public void setBottomVisible(boolean visible) {
        if (visible) {
            autoChangeLineView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the row gives up its layout space while hidden.
            autoChangeLineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAdapter(BaseExpandableListAdapter adapter) {
        expandableListView.setAdapter(adapter);
    }

    @Override
    public void addHeaderView(View view) {
        expandableListView.addHeaderView(view);
    }

    @Override
    public void setOnClickListeners(View.OnClickListener listener) {
        // One listener serves the back-to-top image and all three bottom texts, so it must tell
        // them apart by the clicked view.
        backToTopButton.setOnClickListener(listener);
        bottomLeftText.setOnClickListener(listener);
        bottomCenterText.setOnClickListener(listener);
        bottomRightText.setOnClickListener(listener);
    }

    @Override
    public ExpandableListView getExpandableListView() {
        return expandableListView;
    }

    @Override
    public EmptyErrorView getEmptyErrorView() {
        return emptyErrorView;
    }
    /**
     * 根据按钮名字获取图标
     * @param name 按钮名字
     * @return 资源id
     */
    private int getButtonIconId(String name) {
        // A null name returns 0 before the switch, because switching on a null String throws
        // NullPointerException.
        if (name == null) {
            return 0;
        }
        switch (name) {
            case "转交":
                return R.mipmap.sol_business_requirement_transmit;
            case "排期":
                return R.mipmap.sol_business_requirement_schedule;
            case "重新打开":
                return R.mipmap.sol_business_requirement_reopen;
            case "关闭":
                return R.mipmap.sol_business_requirement_close;
            case "验收通过":
                return R.mipmap.sol_business_requirement_pass;
            case "上线":
                return R.mipmap.sol_business_requirement_launch;
            case "开发":
                return R.mipmap.sol_business_requirement_develop;
            case "待完善":
                return R.mipmap.sol_business_requirement_perfected;
            case "拒绝":
                return R.mipmap.sol_business_requirement_refuse;
            case "通过":
                return R.mipmap.sol_business_requirement_agree;
            // Unknown names map to 0, which showBottomButtons reads as "hide the left icon".
            default:
                return 0;
        }
    }
}
