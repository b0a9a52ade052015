/*
 * Keeps the choices for a data filter as lists of BaseOptionBean: companies, products, platforms,
 * calibers, time ranges and analysis types. Time and analysis choices are fixed at construction,
 * and the other lists are filled from a server query in loadOptions. Products are held twice:
 * every product sits in productOptions, and selectedProductOptions holds those whose parent
 * company passes a filter. refreshSelectedProducts rebuilds that subset after initAll, confirm and
 * commitOptions. save writes companies, platforms, calibers and products as JSON to an
 * InstanceCache, and restory rebuilds those four lists from it.
 */
package cn.zendarel.garnet_data.view.amber.option.control;

import android.content.Context;

import cn.zendarel.garnet_data.bean.amber.AppInfo;
import cn.zendarel.garnet_data.bean.amber.Caliber;
import cn.zendarel.garnet_data.bean.amber.Company;
import cn.zendarel.garnet_data.bean.amber.Platform;
import cn.zendarel.garnet_data.bean.amber.container.FilterContainer;
import cn.zendarel.garnet_data.mvp.amber.model.QueryModel;
import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.view.amber.option.control.bean.AnalyzeTypeBean;
import cn.zendarel.garnet_data.view.amber.option.control.bean.BaseOptionBean;
import cn.zendarel.garnet_data.view.amber.option.control.bean.CommonBean;
import cn.zendarel.garnet_data.view.amber.option.control.bean.CpyOptionBean;
import cn.zendarel.garnet_data.view.amber.option.control.bean.KJBean;
import cn.zendarel.garnet_data.view.amber.option.control.bean.PlatformBean;
import cn.zendarel.garnet_data.view.amber.option.control.bean.ProductOptionBean;
import cn.zendarel.garnet_data.view.amber.option.control.bean.TimeOptionBean;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.solution.ApplicationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionControl {
    /**
     * Filled by setCompanies or restory. The selected flag of these beans decides which products
     * setProducts marks as selected, and isTempSelected decides which products
     * refreshSelectedProducts keeps.
     */
    private List<BaseOptionBean> companyOptions = new ArrayList<>();

    private List<BaseOptionBean> productOptions = new ArrayList<>();//所有的product

    /**
     * Holds the same bean objects as productOptions, not copies, so a change made to a bean
     * through either list shows in both.
     */
    private List<BaseOptionBean> selectedProductOptions = new ArrayList<>();//公司过滤后的product

    private List<BaseOptionBean> platformOptions = new ArrayList<>();

    private List<BaseOptionBean> timeOptions = new ArrayList<>();

    private List<BaseOptionBean> analyzeTypeOptions = new ArrayList<>();

    private List<BaseOptionBean> caliberOptions = new ArrayList<>();

    public OptionControl(Context context) {
        init(context);
    }

    /**
     * Called only from the constructor, so the cleared lists are already empty there. Time entries
     * get ids 0 to 3, each with a third argument of 1, 7, 14 or 30.
     */
    private void init(Context context) {
        companyOptions.clear();
        platformOptions.clear();
        caliberOptions.clear();

        timeOptions.clear();
        timeOptions.add(new TimeOptionBean(0, context.getResources().getString(R.string.sol_udpg_timelong_yesterday), 1));
        timeOptions.add(new TimeOptionBean(1, context.getResources().getString(R.string.sol_udpg_timelong_latest7), 7));
        timeOptions.add(new TimeOptionBean(2, context.getResources().getString(R.string.sol_udpg_timelong_latest14), 14));
        timeOptions.add(new TimeOptionBean(3, context.getResources().getString(R.string.sol_udpg_timelong_latest30), 30));
        // Preselecting the first entry lets getSelectedTimeOption return a non-null bean before
        // any choice is made. analyzeTypeOptions does the same with its first entry below.
        timeOptions.get(0).selected = true;

        analyzeTypeOptions.clear();
        analyzeTypeOptions.add(new AnalyzeTypeBean(0, context.getResources().getString(R.string.sol_udpg_option_datatype_survey)));
        analyzeTypeOptions.add(new AnalyzeTypeBean(1, context.getResources().getString(R.string.sol_udpg_option_datatype_version)));
        analyzeTypeOptions.add(new AnalyzeTypeBean(2, context.getResources().getString(R.string.sol_udpg_option_datatype_user)));
        analyzeTypeOptions.add(new AnalyzeTypeBean(3, context.getResources().getString(R.string.sol_udpg_option_datatype_action)));
        analyzeTypeOptions.add(new AnalyzeTypeBean(4, context.getResources().getString(R.string.sol_udpg_option_datatype_device)));
        analyzeTypeOptions.add(new AnalyzeTypeBean(5, context.getResources().getString(R.string.sol_udpg2_option_datatype_abnormal)));
        analyzeTypeOptions.get(0).selected = true;
    }

    // ==== 以下为对开放的接口 ====

    public void setCompanies(List<Company> cpys) {
        // A null list leaves the current companies as they are; a non-null list replaces them.
        // setProducts reads the selected companies, so it must run after this method, as
        // loadOptions does.
        if (cpys != null) {
            companyOptions.clear();
            for (int i = 0; i < cpys.size(); i++) {
                Company c = cpys.get(i);
                companyOptions.add(new CpyOptionBean(c.id, c.name, true));
            }
        }
    }

    public void setPlatforms(List<Platform> platforms) {
        if (platforms != null) {
            platformOptions.clear();
            for (int i = 0; i < platforms.size(); i++) {
                Platform cpy = platforms.get(i);
                // Platform type 0 is preselected, and any other type is preselected only when it
                // is the sole entry. With types [0,1,2], only 0 is selected; with [3], 3 is
                // selected. With [1,2], none is selected and getSelectedPlatform returns null.
                boolean selected = cpy.type == 0 ? true : platforms.size() == 1;
                PlatformBean bean = new PlatformBean(cpy.type, cpy.name);
                bean.selected = selected;
                platformOptions.add(bean);
            }
        }
    }

    /**
     * The list is not cleared first, so each call appends to the calibers already held.
     */
    public void setCalibers(List<Caliber> caliberList) {
        if (caliberList != null) {
            for (int i = 0; i < caliberList.size(); i++) {
                Caliber kj = caliberList.get(i);
                // caliberId 2 is the default, and a single caliber is always preselected. With ids
                // [1,2], only 2 is selected; with [4], 4 is selected.
                boolean selected = kj.caliberId == 2 ? true : caliberList.size() == 1;
                KJBean bean = new KJBean(kj.caliberId, kj.caliberName);
                bean.selected = selected;
                caliberOptions.add(bean);
            }
        }
    }

    /**
     * Both product lists are cleared even when products is null. Each key is parsed as a company
     * id with Integer.parseInt, and a non-numeric key throws NumberFormatException to the caller.
     * Example: with selected company 5 and map {"5":[a,b],"7":[c]}, productOptions gets a, b and c
     * in map iteration order. selectedProductOptions gets only a and b, built with true, while c
     * is built with false.
     */
    public void setProducts(Map<String, List<AppInfo>> products) {
        productOptions.clear();
        selectedProductOptions.clear();
        if (products != null) {
            Map<Integer, BaseOptionBean> cpyProductMap = new HashMap<>();
            List<BaseOptionBean> selectedCpys = getSelectedCompanies();
            for (int i = 0; i < selectedCpys.size(); i++) {
                cpyProductMap.put(selectedCpys.get(i).getId(), selectedCpys.get(i));
            }
            Set<String> keys = products.keySet();
            for (String key : keys) {
                List<AppInfo> infos = products.get(key);
                if (infos != null) {
                    BaseOptionBean cpy = cpyProductMap.get(Integer.parseInt(key));
                    boolean selected = false;
                    if (cpy != null && cpy.selected) {
                        selected = true;
                    }
                    List<BaseOptionBean> newList = new ArrayList<>();
                    for (int i = 0; i < infos.size(); i++) {
                        AppInfo app = infos.get(i);
                        ProductOptionBean product = new ProductOptionBean(app.id, app.name, selected);
                        // Parent comes from AppInfo.companyId, not from the map key.
                        // refreshSelectedProducts matches on this parent, so a product filed under
                        // one key keeps following its own companyId.
                        product.setParent(app.companyId);
                        newList.add(product);
                    }

                    productOptions.addAll(newList);
                    if (selected) {
                        selectedProductOptions.addAll(newList);
                    }

                }
            }
        }
    }

    /**
     * Uses each company's isTempSelected, not the selected field that setProducts reads. Products
     * are kept whatever their own state is; getSelectedProducts later filters them by selected.
     * The block locks on the list object itself.
     */
    public void refreshSelectedProducts() {
        synchronized (selectedProductOptions) {
            selectedProductOptions.clear();
            Map<Integer, BaseOptionBean> cpyProductMap = new HashMap<>();
            List<BaseOptionBean> selectedCpys = getCompanyList();
            for (int i = 0; i < selectedCpys.size(); i++) {
                if (selectedCpys.get(i).isTempSelected()) {
                    cpyProductMap.put(selectedCpys.get(i).getId(), selectedCpys.get(i));
                }
            }

            for (int i = 0; i < productOptions.size(); i++) {
                BaseOptionBean b = productOptions.get(i);
                // Example: if company 5 is temp-selected and company 7 is not, only products whose
                // parent is 5 stay. A product whose parent matches no company is dropped.
                if (cpyProductMap.get(b.getParent()) != null) {
                    selectedProductOptions.add(b);
                }
            }
        }
    }

    /**
     * init is called on every bean in every list. The product subset is rebuilt after company and
     * product beans have been reset, so it follows the companies' state after init.
     */
    public void initAll() {
        for (int i = 0; i < platformOptions.size(); i++) {
            platformOptions.get(i).init();
        }

        for (int i = 0; i < caliberOptions.size(); i++) {
            caliberOptions.get(i).init();
        }

        for (int i = 0; i < companyOptions.size(); i++) {
            companyOptions.get(i).init();
        }

        for (int i = 0; i < productOptions.size(); i++) {
            productOptions.get(i).init();
        }

        refreshSelectedProducts();

        for (int i = 0; i < timeOptions.size(); i++) {
            timeOptions.get(i).init();
        }

        for (int i = 0; i < analyzeTypeOptions.size(); i++) {
            analyzeTypeOptions.get(i).init();
        }
    }

    /**
     * Same bean objects sit in both product lists, so products in the subset have commit called
     * twice. The subset is rebuilt only after the company commits, so it reflects the committed
     * companies.
     */
    public void confirm() {
        for (int i = 0; i < platformOptions.size(); i++) {
            platformOptions.get(i).commit();
        }

        for (int i = 0; i < caliberOptions.size(); i++) {
            caliberOptions.get(i).commit();
        }

        for (int i = 0; i < companyOptions.size(); i++) {
            companyOptions.get(i).commit();
        }

        for (int i = 0; i < productOptions.size(); i++) {
            productOptions.get(i).commit();
        }
        for (int i = 0; i < selectedProductOptions.size(); i++) {
            selectedProductOptions.get(i).commit();
        }

        refreshSelectedProducts();

        for (int i = 0; i < timeOptions.size(); i++) {
            timeOptions.get(i).commit();
        }
        for (int i = 0; i < analyzeTypeOptions.size(); i++) {
            analyzeTypeOptions.get(i).commit();
        }
    }

    /**
     * Splits confirm in two: true commits platforms, calibers, companies and products and rebuilds
     * the product subset, while false commits only time and analysis types. Calling it with both
     * values covers what confirm does.
     */
    public void commitOptions(boolean used) {
        if (used) {
            for (int i = 0; i < platformOptions.size(); i++) {
                platformOptions.get(i).commit();
            }

            for (int i = 0; i < caliberOptions.size(); i++) {
                caliberOptions.get(i).commit();
            }
            for (int i = 0; i < companyOptions.size(); i++) {
                companyOptions.get(i).commit();
            }
            for (int i = 0; i < productOptions.size(); i++) {
                productOptions.get(i).commit();
            }
            for (int i = 0; i < selectedProductOptions.size(); i++) {
                selectedProductOptions.get(i).commit();
            }
            refreshSelectedProducts();
        } else {
            for (int i = 0; i < timeOptions.size(); i++) {
                timeOptions.get(i).commit();
            }
            for (int i = 0; i < analyzeTypeOptions.size(); i++) {
                analyzeTypeOptions.get(i).commit();
            }
        }
    }

    /**
     * These getters return the live lists, not copies, so a caller that adds, removes or reorders
     * entries changes this controller's state.
     */
    public List<BaseOptionBean> getCompanyList() {
        return companyOptions;
    }

    public List<BaseOptionBean> getSelectedProductList() {
        return selectedProductOptions;
    }

    public List<BaseOptionBean> getProducts() {
        return productOptions;
    }

    public List<BaseOptionBean> getPlatforms() {
        return platformOptions;
    }

    public List<BaseOptionBean> getCalibers() {
        return caliberOptions;
    }

    public List<BaseOptionBean> getTimeOptions() {
        return timeOptions;
    }

    public List<BaseOptionBean> getAnalyzeTypes() {
        return analyzeTypeOptions;
    }

    /**
     * Returns a new list of companies whose selected field is true, in their stored order; it is
     * empty when none is selected.
     */
    public List<BaseOptionBean> getSelectedCompanies() {
        List<BaseOptionBean> companies = new ArrayList<>();
        if (companyOptions != null) {
            BaseOptionBean b;
            for (int i = 0; i < companyOptions.size(); i++) {
                b = companyOptions.get(i);
                if (b.selected) {
                    companies.add(b);
                }
            }
        }

        return companies;
    }

    /**
     * A product is returned only if it passed the last company filter in refreshSelectedProducts
     * and its own selected field is true.
     */
    public List<BaseOptionBean> getSelectedProducts() {
        List<BaseOptionBean> products = new ArrayList<>();
        if (selectedProductOptions != null) {
            BaseOptionBean b;
            for (int i = 0; i < selectedProductOptions.size(); i++) {
                b = selectedProductOptions.get(i);
                if (b.selected) {
                    products.add(b);
                }
            }
        }

        return products;
    }

    /**
     * Returns the first selected platform, or null when none is. The time and analysis lookups
     * below follow the same first-match rule, though their lists start with entry 0 selected.
     */
    public BaseOptionBean getSelectedPlatform() {
        if (platformOptions != null) {
            BaseOptionBean b;
            for (int i = 0; i < platformOptions.size(); i++) {
                b = platformOptions.get(i);
                if (b.selected) {
                    return b;
                }
            }
        }
        return null;
    }

    public BaseOptionBean getSelectedTimeOption() {
        if (timeOptions != null) {
            BaseOptionBean b;
            for (int i = 0; i < timeOptions.size(); i++) {
                b = timeOptions.get(i);
                if (b.selected) {
                    return b;
                }
            }
        }
        return null;
    }

    public BaseOptionBean getSelectedAnalyzeType() {
        if (analyzeTypeOptions != null) {
            BaseOptionBean b;
            for (int i = 0; i < analyzeTypeOptions.size(); i++) {
                b = analyzeTypeOptions.get(i);
                if (b.selected) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Time and analysis type choices are not written. The cache write is the last step, so any
     * exception before it is logged and nothing is stored.
     */
    public void save() {
        try {
            JSONObject data = new JSONObject();
            JSONArray array = new JSONArray();
            List<BaseOptionBean> cpys = getCompanyList();
            if (cpys != null) {
                for (int i = 0; i < cpys.size(); i++) {
                    array.put(cpys.get(i).toJson());
                }
            }
            data.put("cpys", array);

            array = new JSONArray();
            List<BaseOptionBean> platforms = getPlatforms();
            if (platforms != null) {
                for (int i = 0; i < platforms.size(); i++) {
                    array.put(platforms.get(i).toJson());
                }
            }
            data.put("platform", array);

            array = new JSONArray();
            List<BaseOptionBean> caliber = getCalibers();
            if (caliber != null) {
                for (int i = 0; i < caliber.size(); i++) {
                    array.put(caliber.get(i).toJson());
                }
            }
            data.put("kj", array);

            array = new JSONArray();
            List<BaseOptionBean> products = getProducts();
            if (products != null) {
                for (int i = 0; i < products.size(); i++) {
                    array.put(products.get(i).toJson());
                }
            }
            data.put("products", array);

            // restory reads the same cache name and key, so both sides must change together.
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_udpg")
                    .putString("optionControl", data.toString());
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    /**
     * The four lists are cleared before reading. A parse failure leaves them partly filled and
     * returns false, while no stored data returns true with empty lists. selectedProductOptions is
     * not touched here, so it keeps old entries until refreshSelectedProducts runs.
     */
    public boolean restory() {
        boolean ok = true;
        companyOptions.clear();
        platformOptions.clear();
        caliberOptions.clear();
        productOptions.clear();
        try {
            String data = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_udpg")
                    .getString("optionControl");
            if (data != null) {
                BaseOptionBean bean;
                JSONObject option = new JSONObject(data);
                JSONArray cpys = option.getJSONArray("cpys");
                for (int i = 0; i < cpys.length(); i++) {
                    bean = parseBean(cpys.getJSONObject(i));
                    // Every restored company is marked selected, because parseBean reads only
                    // display, id and parent.
                    bean.selected = true;
                    companyOptions.add(bean);
                }

                JSONArray platform = option.getJSONArray("platform");
                for (int i = 0; i < platform.length(); i++) {
                    bean = parseBean(platform.getJSONObject(i));
                    // Uses the same default rule as setPlatforms, with the stored id in place of
                    // the platform type that setPlatforms passes as the id. Saved ids [0,2] select
                    // only 0.
                    if (bean.id == 0) {
                        bean.selected = true;
                    } else if (platform.length() == 1) {
                        bean.selected = true;
                    }
                    platformOptions.add(bean);
                }

                JSONArray kj = option.getJSONArray("kj");
                for (int i = 0; i < kj.length(); i++) {
                    bean = parseBean(kj.getJSONObject(i));
                    // Uses the same caliber default as setCalibers: id 2, or the sole entry.
                    if (bean.id == 2) {
                        bean.selected = true;
                    } else if (kj.length() == 1) {
                        bean.selected = true;
                    }
                    caliberOptions.add(bean);
                }

                JSONArray products = option.getJSONArray("products");
                JSONObject obj = null;
                for (int i = 0; i < products.length(); i++) {
                    obj = products.getJSONObject(i);
                    // Products get their parent back through parseBean, but no selection is set on
                    // them here.
                    productOptions.add(parseBean(obj));
                }
            }
        } catch (Exception e) {
            Logs.logE(e);
            ok = false;
        }
        return ok;
    }

    /**
     * Each object needs the display, id and parent keys, or getString and getInt throw
     * JSONException, which makes restory return false. Every bean is rebuilt as a CommonBean,
     * whatever its saved type was.
     */
    private BaseOptionBean parseBean(JSONObject obj) throws JSONException {
        String display = obj.getString("display");
        int id = obj.getInt("id");
        int parent = obj.getInt("parent");
        CommonBean bean = new CommonBean(id, display);
        bean.parent = parent;
        return bean;
    }

    /**
     * Replaced on every loadOptions call before any data arrives, so until the query succeeds it
     * holds an instance with only time and analysis options.
     */
    public static OptionControl instance;

    public static void loadOptions(LifecycleSubject lifecycle, final LoadCallback callback) {
        final OptionControl target = new OptionControl(ApplicationService.getService().getApplication());
        instance = target;
        QueryModel model = new QueryModel(lifecycle);
        model.queryInfo(new ResultSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                // The query result is cast to FilterContainer before it is applied.
                applyContainer((FilterContainer) o);
            }

            @Override
            public void handleWaitProgress(boolean showing) {
                super.handleWaitProgress(showing);
                // onStart fires only when the progress indicator is shown, not when it is hidden.
                if (showing) {
                    callback.onStart();
                }
            }

            @Override
            public void onError(HttpError error) {
                // Only onFail is called here; super.onError is not.
                callback.onFail();
            }

            // Companies are set before products because setProducts reads the selected companies.
            // When data is null, neither onLoaded nor onFail is called. The options are saved
            // before onLoaded hands the instance over.
            protected void applyContainer(FilterContainer data) {
                if (data != null) {
                    if (data.caliber != null) {
                        target.setCalibers(data.caliber);
                    }

                    if (data.company != null) {
                        target.setCompanies(data.company);
                    }
                    if (data.platform != null) {
                        target.setPlatforms(data.platform);
                    }
                    if (data.appinfo != null) {
                        target.setProducts(data.appinfo);
                    }
                    target.save();
                    callback.onLoaded(target);
                }
            }
        });
    }

    /**
     * loadOptions calls onStart when its progress indicator is shown, onLoaded with the filled and
     * saved instance, and onFail on an HTTP error.
     */
    public interface LoadCallback {
        /**
         * 加载选项成功
         */
        void onLoaded(OptionControl oc);

        void onFail();

        void onStart();
    }
}
