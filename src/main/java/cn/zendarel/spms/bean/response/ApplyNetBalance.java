/*
 * Groups one load-balance detail record with its list of host entries, both plain references set
 * and read through accessors. The class is Serializable, and both referenced types implement
 * Serializable as well.
 */
package cn.zendarel.spms.bean.response;

import java.io.Serializable;
import java.util.List;

public class ApplyNetBalance implements Serializable {


    private List<ApplyNetBalanceHost> applyNetBalanceHostList;

    public List<ApplyNetBalanceHost> getApplyNetBalanceHostList() {
        return applyNetBalanceHostList;
    }

    public void setApplyNetBalanceHostList(List<ApplyNetBalanceHost> applyNetBalanceHostList) {
        this.applyNetBalanceHostList = applyNetBalanceHostList;
    }

    public ApplyNetBalanceDetail getApplyNetBalance() {
        return applyNetBalance;
    }

    public void setApplyNetBalance(ApplyNetBalanceDetail applyNetBalance) {
        this.applyNetBalance = applyNetBalance;
    }

    private ApplyNetBalanceDetail applyNetBalance;
}
