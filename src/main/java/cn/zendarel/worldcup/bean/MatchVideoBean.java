/*
 * One page of recommended videos, with the total count, current page number and page size.
 */
package cn.zendarel.worldcup.bean;

import java.util.ArrayList;

public class MatchVideoBean {

    public ArrayList<RecommendVideo> RecommendVideoList;
    public int count;
    public int currentPage;
    public int pageSize;

}
