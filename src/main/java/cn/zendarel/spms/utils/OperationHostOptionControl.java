/*
 * Holds the option list for filtering by operation host, shared through the static instance field
 * that each constructor call overwrites. setHosts rebuilds the list from host beans with the first
 * host preselected, while restory rebuilds it from a JSON string in the app's instance cache.
 * reset and confirm forward to every option's init and commit, and getSelectedOption returns the
 * first option marked selected.
 */
package cn.zendarel.spms.utils;

import android.content.Context;

import cn.zendarel.data_month_port.bean.option.BaseOptionBean;
import cn.zendarel.data_month_port.bean.option.CommonBean;
import cn.zendarel.data_month_port.bean.option.OptionSingleBean;
import cn.zendarel.spms.bean.OptionOperationHost;

import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.solution.ApplicationService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作主机筛选功能的选项数据
 */
public class OperationHostOptionControl {

    /**
     * Points at the most recently constructed control; null until the first construction.
     */
    public static OperationHostOptionControl instance = null;
    private List<BaseOptionBean> options = new ArrayList<>();

    public OperationHostOptionControl(Context context) {
        init(context);
        instance = this;
    }

    private void init(Context context) {
        options.clear();
    }

    /**
     * A null list leaves the current options untouched; otherwise they are replaced. Example:
     * three hosts become options with positions 0, 1 and 2, and only position 0 is selected.
     */
    public void setHosts(List<OptionOperationHost> operationHosts) {
        if (null == operationHosts) {
            return;
        }
        boolean selected;
        options.clear();
        OptionOperationHost operationHost;
        for (int i = 0; i < operationHosts.size(); i++) {
            operationHost = operationHosts.get(i);
            selected = i == 0;
            OptionSingleBean optionSingleBean = new OptionSingleBean(i, operationHost.hostId, operationHost.hostName);
            optionSingleBean.selected = selected;
            options.add(optionSingleBean);
        }
    }

    public interface OptionRestListener {
        void onReset();

        OperationHostOptionControl getControl();

        void onEnableChanged(boolean enable);

        void onSelect(int position);
    }

    public void reset() {
        for (int i = 0; i < options.size(); i++) {
            options.get(i).init();
        }
    }

    public void confirm() {
        for (int i = 0; i < options.size(); i++) {
            options.get(i).commit();
        }
    }

    public List<BaseOptionBean> getOptions() {
        return options;
    }

    /**
     * Returns the first selected option in list order, or null when none is selected or the list
     * is empty.
     */
    public BaseOptionBean getSelectedOption() {
        if (options != null) {
            for (int i = 0; i < options.size(); i++) {
                BaseOptionBean o = options.get(i);
                if (o.selected) {
                    return o;
                }
            }
        }
        return null;
    }


    /**
     * 恢复缓存数据
     */
    public boolean restory() {
        try {
            options.clear();
            JSONObject json;
            String strJson = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "option_key").getString("option_operation_host_key");
            if (null != strJson) {
                json = new JSONObject(strJson);
                JSONArray arrayOperationHost = json.getJSONArray("option_operation_host");
                for (int i = 0; i < arrayOperationHost.length(); i++) {
                    JSONObject object = arrayOperationHost.getJSONObject(i);
                    options.add(createBean(object));
                }
            }
            return true;
        } catch (Exception e) {
            Logs.logE(e);
        }
        return false;
    }

    /**
     * Each array element needs display, id and parent; a missing or mistyped key throws
     * JSONException, which restory catches.
     */
    private BaseOptionBean createBean(JSONObject object) throws JSONException {
        String label = object.getString("display");
        int id = object.getInt("id");
        int parent = object.getInt("parent");
        CommonBean retOptionBean = new CommonBean(id, label);
        retOptionBean.parent = parent;

        return retOptionBean;
    }
}
