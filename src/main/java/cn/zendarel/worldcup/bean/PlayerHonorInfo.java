/*
 * Holds one honour entry, a competition name with its remark lines, both set once by the
 * constructor.
 */
package cn.zendarel.worldcup.bean;

import java.util.List;

public class PlayerHonorInfo {

    public String honorMatchName;

    public List<String> honorRemark;

    public PlayerHonorInfo(String honorMatchName, List<String> honorRemark) {
        this.honorMatchName = honorMatchName;
        this.honorRemark = honorRemark;
    }
}
