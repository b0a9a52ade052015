/*
 * Fills the two sub-lists of each filter tab with selectable entries. For a tab key, position 0
 * holds companies and position 1 holds products. For ACTIVE_CLASS and PAY_TYPE, position 1 holds
 * the entries shown under the display-method label set in BasOptionItemControl. Each setter looks
 * up its FilterOptionItem through the inherited itemControl, turns its input into OptionCpyBean or
 * OptProduct entries, and hands the new list to setDataList. The key strings must match the ids
 * registered in BasOptionItemControl; when getOptionItem returns null the call does nothing.
 */
package cn.zendarel.garnet_data.view.bas.option;

import android.content.Context;
import android.util.AttributeSet;

import cn.zendarel.garnet_data.bean.bas.BasAppData;
import cn.zendarel.garnet_data.bean.bas.news.ActiveItem;
import cn.zendarel.garnet_data.bean.bas.news.CpyBeans;
import cn.zendarel.garnet_data.bean.bas.news.OptProduct;
import cn.zendarel.garnet_data.bean.bas.news.OptionCpyBean;
import cn.zendarel.garnet_data.bean.bas.news.PayItem;

import com.zendarel.impression.view.option.filter_option.FilterOptionView;
import com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem;
import com.zendarel.impression.view.option.filter_option.bean.FilterOptionItem;

import java.util.ArrayList;
import java.util.List;

public class BasFilterOptionView extends FilterOptionView {

    /**
     * Both shorter constructors delegate with null attrs and a zero default style, so every
     * instance goes through the three-argument constructor.
     */
    public BasFilterOptionView(Context context) {
        this(context, null);
    }

    public BasFilterOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasFilterOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Each view gets its own BasOptionItemControl, which supplies the tab keys and the
        // position-0 and position-1 items that the setters below look up.
        super(context, new BasOptionItemControl(context), attrs, defStyleAttr);
    }

    /**
     * 活跃关系
     */
    public void setActiveClassCompanies(List<CpyBeans> companyBeans) {
        String key = "ACTIVE_CLASS";
        int position=0;
        // Position 0 is the company list of the ACTIVE_CLASS tab. A null item means the control
        // has no such entry, and the input is ignored.
        FilterOptionItem item = itemControl.getOptionItem(key,position);
        if (item != null) {
            List<FilterAbstractItem> list = new ArrayList<>();
            // The input list must be non-null whenever the item exists. An empty list still
            // reaches setDataList, just with no entries.
            for (int i = 0; i < companyBeans.size(); i++) {
                CpyBeans cpyBean = companyBeans.get(i);
                // The company name becomes the display text and the company id becomes the id;
                // input order is kept.
                list.add(new OptionCpyBean(cpyBean.getCompanyName(), cpyBean.getCompanyId(), true));
            }
            item.setDataList(list);
        }
    }

    /**
     * 活跃关系
     */
    public void setActiveClassProducts(List<ActiveItem> appBeans) {
        String key = "ACTIVE_CLASS";
        int position=1;
        // Position 1 of ACTIVE_CLASS sits under the display-method label in BasOptionItemControl.
        // Its entries are built from each ActiveItem's app name, app id and company name.
        FilterOptionItem item = itemControl.getOptionItem(key,position);
        if (item != null) {
            List<FilterAbstractItem> list = new ArrayList<>();
            for (int i = 0; i < appBeans.size(); i++) {
                ActiveItem app = appBeans.get(i);
                String appName = app.getAppName();
                String appId = app.getAppId();
                String cpyName = app.getCompanyName();
                list.add(new OptProduct(appName, appId, cpyName, true));
            }
            item.setDataList(list);
        }
    }

    /**
     * 支付方式
     */
    public void setPayTypeCompanies(List<CpyBeans> companyBeans) {
        String key = "PAY_TYPE";
        int position=0;
        // These are the same steps as the ACTIVE_CLASS company setter, applied to the PAY_TYPE
        // tab.
        FilterOptionItem item = itemControl.getOptionItem(key,position);
        if (item != null) {
            List<FilterAbstractItem> list = new ArrayList<>();
            for (int i = 0; i < companyBeans.size(); i++) {
                CpyBeans cpyBean = companyBeans.get(i);
                list.add(new OptionCpyBean(cpyBean.getCompanyName(), cpyBean.getCompanyId(), true));
            }
            item.setDataList(list);
        }
    }

    /**
     * 支付方式
     */
    public void setPayTypeProducts(List<PayItem> appBeans) {
        String key = "PAY_TYPE";
        int position=1;
        // Builds OptProduct entries from PayItem in input order, taking the same three fields as
        // the ActiveItem setter.
        FilterOptionItem item = itemControl.getOptionItem(key,position);
        if (item != null) {
            List<FilterAbstractItem> list = new ArrayList<>();
            for (int i = 0; i < appBeans.size(); i++) {
                PayItem app = appBeans.get(i);
                String appName = app.getAppName();
                String appId = app.getAppId();
                String cpyName = app.getCompanyName();
                list.add(new OptProduct(appName, appId, cpyName, true));
            }
            item.setDataList(list);
        }
    }



    /**
     * 战略指标
     */
    public void setStrategicCompanies(List<String> companyBeans) {
        String key = "STRATEGIC";
        int position=0;
        // Companies arrive as plain strings, so each string serves as both name and id of its
        // OptionCpyBean. For example, a list of two names gives two entries whose id equals their
        // text.
        FilterOptionItem item = itemControl.getOptionItem(key,position);
        if (item != null) {
            List<FilterAbstractItem> list = new ArrayList<>();
            for (int i = 0; i < companyBeans.size(); i++) {
                String cpyBean = companyBeans.get(i);
                list.add(new OptionCpyBean(cpyBean, cpyBean, true));
            }
            item.setDataList(list);
        }
    }


    public void setStrategicProducts(List<BasAppData> appBeans) {
        String key = "STRATEGIC";
        int position=1;
        // BasAppData supplies the company through getCpyName, whereas ActiveItem and PayItem use
        // getCompanyName.
        FilterOptionItem item = itemControl.getOptionItem(key,position);
        if (item != null) {
            List<FilterAbstractItem> list = new ArrayList<>();
            for (int i = 0; i < appBeans.size(); i++) {
                BasAppData app = appBeans.get(i);
                String appName = app.getAppName();
                String appId = app.getAppId();
                String cpyName = app.getCpyName();
                list.add(new OptProduct(appName, appId, cpyName, true));
            }
            item.setDataList(list);
        }
    }


    /**
     * 重点客户
     */
    public void setEmphasisClientCompanies(List<String> companyBeans) {
        String key = "EMPHASIS_CLIENT";
        int position=0;
        // EMPHASIS_CLIENT takes the same inputs as STRATEGIC: plain company strings at position 0
        // and BasAppData products at position 1.
        FilterOptionItem item = itemControl.getOptionItem(key,position);
        if (item != null) {
            List<FilterAbstractItem> list = new ArrayList<>();
            for (int i = 0; i < companyBeans.size(); i++) {
                String cpyBean = companyBeans.get(i);
                list.add(new OptionCpyBean(cpyBean, cpyBean, true));
            }
            item.setDataList(list);
        }
    }

    public void setEmphasisClientProducts(List<BasAppData> appBeans) {
        String key = "EMPHASIS_CLIENT";
        int position=1;
        FilterOptionItem item = itemControl.getOptionItem(key,position);
        if (item != null) {
            List<FilterAbstractItem> list = new ArrayList<>();
            for (int i = 0; i < appBeans.size(); i++) {
                BasAppData app = appBeans.get(i);
                String appName = app.getAppName();
                String appId = app.getAppId();
                String cpyName = app.getCpyName();
                list.add(new OptProduct(appName, appId, cpyName, true));
            }
            item.setDataList(list);
        }
    }


    /**
     * 全口径
     */
    public void setFullCaliberCompanies(List<String> companyBeans) {
        String key = "FULL_CALIBER";
        int position=0;
        // Sets the position-0 list of FULL_CALIBER from plain strings; this class offers no
        // position-1 setter for this key.
        FilterOptionItem item = itemControl.getOptionItem(key,position);
        if (item != null) {
            List<FilterAbstractItem> list = new ArrayList<>();
            for (int i = 0; i < companyBeans.size(); i++) {
                String cpyBean = companyBeans.get(i);
                list.add(new OptionCpyBean(cpyBean, cpyBean, true));
            }
            item.setDataList(list);
        }
    }

    /**
     * 每日数据
     */
    public void setDailyTrendCompanies(List<String> companyBeans) {
        String key = "DAILYTREND";
        int position=0;
        // DAILYTREND is the first key registered in BasOptionItemControl. Its companies are plain
        // strings, each used as both name and id.
        FilterOptionItem item = itemControl.getOptionItem(key,position);
        if (item != null) {
            List<FilterAbstractItem> list = new ArrayList<>();
            for (int i = 0; i < companyBeans.size(); i++) {
                String cpyBean = companyBeans.get(i);
                list.add(new OptionCpyBean(cpyBean, cpyBean, true));
            }
            item.setDataList(list);
        }
    }

    public void setDailyTrendProducts(List<BasAppData> appBeans) {
        String key = "DAILYTREND";
        int position=1;
        // Products come from BasAppData as for STRATEGIC; an unregistered position leaves the call
        // without effect.
        FilterOptionItem item = itemControl.getOptionItem(key,position);
        if (item != null) {
            List<FilterAbstractItem> list = new ArrayList<>();
            for (int i = 0; i < appBeans.size(); i++) {
                BasAppData app = appBeans.get(i);
                String appName = app.getAppName();
                String appId = app.getAppId();
                String cpyName = app.getCpyName();
                list.add(new OptProduct(appName, appId, cpyName, true));
            }
            item.setDataList(list);
        }
    }





}
