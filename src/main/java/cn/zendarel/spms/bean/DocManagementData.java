/*
 * Pairs a group header name with its list of first-level document entries; the constructor keeps
 * both references as passed, so a null list stays null.
 */
package cn.zendarel.spms.bean;

import cn.zendarel.spms.bean.response.DocFirstListBean;

import java.util.List;

/**
 * 文档管理adapter数据
 */

public class DocManagementData {

    public String groupName;

    public List<DocFirstListBean> childList;

    public DocManagementData(String groupName, List<DocFirstListBean> childList) {
        this.groupName = groupName;
        this.childList = childList;
    }
}
