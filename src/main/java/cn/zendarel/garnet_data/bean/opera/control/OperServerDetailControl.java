/*
 * Builds the list of grouping titles offered for a product's server detail view and reports which
 * one is selected. The constructor stores the product id and fills the list once. Id 0 gets
 * business system, region, brand and physical model titles, id 1 gets brand and device
 * description, and any other id gets an empty list. Setting a new product id later does not
 * rebuild the list. getServerDetail scans the list for the first selected title.
 */
package cn.zendarel.garnet_data.bean.opera.control;

import android.content.Context;

import cn.zendarel.garnet_data.bean.opera.ServerDetailTitleBean;

import com.zendarel.impression.R;
import com.zendarel.impression.view.option.OptionItem;

import java.util.ArrayList;
import java.util.List;

public class OperServerDetailControl {

    private List<ServerDetailTitleBean> serverDetailTitleBeanList = new ArrayList<>();
    private String mCurrentProductName;
    private int mCurrentProductId;

    // 产品服务器编号参数
    public static final String OPT1_IDS_BIZSYSTEM = "bizSystem";
    /**
     * These keys are spelled exactly like fields of ServerTypeDetailBean, such as region, csBrand
     * and deviceDesc.
     */
    public static final String OPT1_IDS_GROUPBY_REGION = "region";
    public static final String OPT1_IDS_CSBRAND = "csBrand";
    public static final String OPT1_IDS_PHYSICALMODEL = "physicalModel";
    public static final String OPT1_IDS_DEVICEDESC = "deviceDesc";


    public OperServerDetailControl(Context mContext, int mCurrentProductId) {
        this.mCurrentProductId = mCurrentProductId;
        init(mContext, mCurrentProductId);
    }

    private void init(Context mContext, int mCurrentProductId) {
        serverDetailTitleBeanList.clear();

        switch (mCurrentProductId) {
            case 0:
                // Title ids run from 0 in list order, so each id equals the item's position. For
                // example, the brand title is id 2 for product 0 but id 0 for product 1.
                serverDetailTitleBeanList.add(new ServerDetailTitleBean(0, mContext.getResources().getString(R.string.sol_oper_server_title_bizSystem)));
                serverDetailTitleBeanList.add(new ServerDetailTitleBean(1, mContext.getResources().getString(R.string.sol_oper_server_title_region)));
                serverDetailTitleBeanList.add(new ServerDetailTitleBean(2, mContext.getResources().getString(R.string.sol_oper_server_title_csBrand)));
                serverDetailTitleBeanList.add(new ServerDetailTitleBean(3, mContext.getResources().getString(R.string.sol_oper_server_title_physicalModel)));
                break;
            case 1:
                serverDetailTitleBeanList.add(new ServerDetailTitleBean(0, mContext.getResources().getString(R.string.sol_oper_server_title_csBrand)));
                serverDetailTitleBeanList.add(new ServerDetailTitleBean(1, mContext.getResources().getString(R.string.sol_oper_server_title_deviceDesc)));
                break;
            default:
                break;
        }
    }


    /**
     * Returns the first item whose selected flag is set. It returns null when none is selected,
     * when the list is empty, or when a null list was set. init marks no title, so the result
     * stays null until something sets a flag.
     */
    public OptionItem getServerDetail() {
        OptionItem optionItem;
        if (serverDetailTitleBeanList != null) {
            for (int j = 0; j < serverDetailTitleBeanList.size(); j++) {
                optionItem = serverDetailTitleBeanList.get(j);
                if (optionItem.selected) {
                    return optionItem;
                }
            }
        }
        return null;
    }

    public List<ServerDetailTitleBean> getServerDetailBean() {
        return serverDetailTitleBeanList;
    }

    /**
     * Replaces the list reference with the caller's list as is, which may be null; getServerDetail
     * guards against that.
     */
    public void setServerDetailBeen(List<ServerDetailTitleBean> serverDetailBeen) {
        this.serverDetailTitleBeanList = serverDetailBeen;
    }

    public String getmCurrentProductName() {
        return mCurrentProductName;
    }

    public void setmCurrentProductName(String mCurrentProductName) {
        this.mCurrentProductName = mCurrentProductName;
    }

    public int getCurrentProductId() {
        return mCurrentProductId;
    }

    public void setCurrentProductId(int mCurrentProductId) {
        this.mCurrentProductId = mCurrentProductId;
    }
}
