/*
 * Holds an indicator's display name, an int resource id and an Android-local string, all set
 * together by the constructor and each replaceable through its own plain setter.
 */
package com.zendarel.impression.bean;

public class SolutionIndexInfo {

    private String indexName; // 指标名称

    private int indexResourceId;

    private String androidNative; // android本地

    /**
     * All three values are stored as given, with no null or range checks.
     */
    public SolutionIndexInfo(String indexName, int indexResourceId, String androidNative) {
        // Calls Object's constructor, which the compiler would otherwise insert anyway.
        super();
        this.indexName = indexName;
        this.indexResourceId = indexResourceId;
        this.androidNative = androidNative;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public int getIndexResourceId() {
        return indexResourceId;
    }

    public void setIndexResourceId(int indexResourceId) {
        this.indexResourceId = indexResourceId;
    }

    public String getAndroidNative() {
        return androidNative;
    }

    public void setAndroidNative(String androidNative) {
        this.androidNative = androidNative;
    }
}
