/*
 * Paged response of sensitive-word items with a version number. Besides the list it carries paging
 * counters (numPerPage, pageCount, pageNum, rowsCount, startIndex) and a skip flag, all with plain
 * accessors.
 */
package com.easemob.easeui.model;

import java.util.ArrayList;

public class SensitiveWordsResponce {
    /**
     * Starts empty, so getList is non-null unless setList stores null.
     */
    ArrayList<SensitiveWordItem> list = new ArrayList<>();
    int numPerPage;
    int pageCount;
    int pageNum;
    int rowsCount;
    boolean skip;
    int startIndex;
    /**
     * A long, the same type that EasePreferenceManager uses for the stored sensitive version.
     */
    long version;

    public ArrayList<SensitiveWordItem> getList() {
        return list;
    }

    public void setList(ArrayList<SensitiveWordItem> list) {
        this.list = list;
    }

    public int getNumPerPage() {
        return numPerPage;
    }

    public void setNumPerPage(int numPerPage) {
        this.numPerPage = numPerPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getRowsCount() {
        return rowsCount;
    }

    public void setRowsCount(int rowsCount) {
        this.rowsCount = rowsCount;
    }

    public boolean isSkip() {
        return skip;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
