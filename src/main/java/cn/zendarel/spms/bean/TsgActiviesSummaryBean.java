package cn.zendarel.spms.bean;

import java.util.List;

public class TsgActiviesSummaryBean {
    /** "pageNo": 0,
     "pageSize": 0,
     "sortFields": "string",
     "rowSrt": 0,
     "rowEnd": 0,
     "counts": 0,
     "pages": 0 */

    public TsgActiviesSummaryPage basePage;
    /**
     * Stays null unless assigned, so check it before iterating.
     */
    public List<TsgActiviesSummaryResult> result;
}
