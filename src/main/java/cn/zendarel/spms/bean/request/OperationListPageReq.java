/*
 * Describes one page request of an operation list, by page number, page size, list type and
 * work-order type.
 */
package cn.zendarel.spms.bean.request;

public class OperationListPageReq {
    public int currentPage;
    public int pageSize;
    public int listType;
    public int workOrderType;

    /**
     * The class has no setters, but its fields are public, so they can still be changed after
     * construction.
     */
    public OperationListPageReq(int currentPage, int pageSize, int listType, int workOrderType) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.listType = listType;
        this.workOrderType = workOrderType;
    }
    /**
     * Each getter returns its field unchanged; the class does no range checks, so a zero or
     * negative page value passes through as given.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getListType() {
        return listType;
    }

    public int getWorkOrderType() {
        return workOrderType;
    }
}
