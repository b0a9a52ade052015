package cn.zendarel.spms.bean.request;

public class BannerListRequest {
    /**
     * required	type	int	含义	1-首页，2-文库	默认1
     */
    public int type;
    /**
     * The numeric paging fields start at 0 and the strings start null until set.
     */
    public int pageNo;
    public String orderby;
    public int pageSize;
    public String dirby;
}
