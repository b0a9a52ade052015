/*
 * One group standings block: the group name, its score rows and a knockout picture.
 */
package cn.zendarel.worldcup.bean;

import cn.zendarel.worldcup.bean.response.WorldCupScoreListBean;

import java.util.List;

public class WorldCupScoreBean {

    public String groupName;

    public List<WorldCupScoreListBean> groupValue;

    public String knockoutPicture;
}
