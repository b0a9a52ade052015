package com.zendarel.datamarket.bean;

import java.io.Serializable;

/**
 * 筛选条件请求参数：一个筛选项的编码和所选值
 */
public class FilterParamBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private String value;

    public FilterParamBean(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
