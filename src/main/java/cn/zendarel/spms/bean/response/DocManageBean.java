/*
 * Groups document entries into three lists: forPrivate, forProject and forPublic.
 */
package cn.zendarel.spms.bean.response;

import java.util.List;

public class DocManageBean {
    public List<DocFirstListBean> forPrivate;
    public List<DocFirstListBean> forProject;
    public List<DocFirstListBean> forPublic;
}
