package cn.zendarel.spms.bean.response;

import java.io.Serializable;

/**
 * The product a trouble belongs to.
 */
public class CmdbProduct implements Serializable {
    private String productName;

    public String getProductName() {
        return productName;
    }
}
