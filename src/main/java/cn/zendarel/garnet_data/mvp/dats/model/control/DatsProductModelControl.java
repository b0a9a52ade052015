/*
 * Mutable holder for the current product selection: a product name, product, company and module
 * ids, and two product lists. Both parse methods are empty, so nothing is read from JSON or a
 * Cursor, and every field stays null until its setter is called.
 */
package cn.zendarel.garnet_data.mvp.dats.model.control;

import android.database.Cursor;

import cn.zendarel.garnet_data.bean.dats.index.DatsProductBean;

import com.zendarel.impression.bean.Entity;

import java.util.List;

import org.json.JSONObject;

/**
 * DatsProductModelControl
 **/
public class DatsProductModelControl extends Entity {

    /**
     * Nothing here checks that this name matches productId; each value is set independently.
     */
    private String mCurrentProductName;
    private String productId;
    private String companyId;
    private String moduleId;
    /**
     * The setters keep the caller's list as given, without copying, so later changes to that list
     * show through the getters.
     */
    private List<DatsProductBean> productList;
    /**
     * Kept separate from productList, and like it filled only through its setter.
     */
    private List<DatsProductBean> otherProductList;

    /**
     * Left empty, so a parse call on this class changes no state.
     */
    @Override
    public void parse(JSONObject jsonObject) {
    }

    @Override
    public void parse(Cursor cursor) {
    }

    /**
     * setCurrentProductName
     *
     * @param name
     */
    public void setCurrentProductName(String name) {
        mCurrentProductName = name;
    }

    public String getCurrentProductName() { return mCurrentProductName; }

    /**
     * setProductId
     *
     * @param productId 产品ID
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * getProductId
     */
    public String getProductId() {
        return productId;
    }

    /**
     * setCompanyId
     *
     * @param companyId
     */
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * getCompanyId
     */
    public String getCompanyId() {
        return companyId;
    }

    /**
     * setModuleId
     *
     * @param moduleId
     */
    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * getModuleId
     */
    public String getModuleId() {
        return moduleId;
    }

    /**
     * setProductList
     *
     * @param productList
     */
    public void setProductList(List<DatsProductBean> productList) {
        this.productList = productList;
    }

    /**
     * getProductList
     */
    public List<DatsProductBean> getProductList() {
        return productList;
    }

    /**
     * setOtherProductList
     *
     * @param otherProductList
     */
    public void setOtherProductList(List<DatsProductBean> otherProductList) {
        this.otherProductList = otherProductList;
    }

    /**
     * getOtherProductList
     */
    public List<DatsProductBean> getOtherProductList() {
        return otherProductList;
    }

}
