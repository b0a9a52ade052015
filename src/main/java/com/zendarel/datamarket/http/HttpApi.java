/*
 * Holds the HTTP constants HttpUtil uses (timeout, body media types) and builds endpoint URLs from
 * a base chosen by an environment code. getBaseUrl picks the base on every call, so a code set
 * through setEnvironmentHttp affects all URLs built afterwards; the one instance is created
 * eagerly.
 */
package com.zendarel.datamarket.http;

import okhttp3.MediaType;

public class HttpApi {
    public static final int TIMEOUT_TIME = 60;   // 超时时间（秒）
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType FORM_CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    public static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    /**
     * When the moa.server system property is set, all three bases resolve to that server plus
     * /bvreport, so the environment code no longer changes the host; the property is read once, at
     * class load.
     */
    private static final String BASE_URL_OFFICIAL = System.getProperty("moa.server", "https://203.0.113.10:10000") + "/bvreport";    // 正式网
    private static final String BASE_URL_TEST = System.getProperty("moa.server", "https://203.0.113.11:10002") + "/bvreport";            // 测试网
    private static final String BASE_URL_DEV = System.getProperty("moa.server", "https://203.0.113.12:10003") + "/bvreport";  // 开发网

    public static final String TLS = "TLS";
    public static final String X509 = "X.509";
    public static final String SSL = "SSL";
    // TODO: 修改环境信息，打包一定要检验！
    /**
     * 正式版——101，
     * 开发版——103，
     * 测试版——102
     */
    private int ENVIRONMENT_HTTP = 101;


    private static HttpApi instance = new HttpApi();

    private HttpApi() {
    }

    public static HttpApi getInstance() {
        return instance;
    }


    /*
    url相关
     */


    public String getMainDataUrl() {
        return getBaseUrl() + "/report/homePage";
    }

    public String getBannerDataUrl() {
        // These report URLs end in "reportId=", so callers append the report id themselves.
        return getBaseUrl() + "/report/lastData?reportId=";
    }

    public String getDemensionUrl() {
        return getBaseUrl() + "/report/listFilter?reportId=";
    }

    public String getChartDataUrl() {
        return getBaseUrl() + "/report/getChartData?reportId=";
    }

    public String getTableDataUrl() {
        return getBaseUrl() + "/report/listData?reportId=";
    }

    public String postLoginUrl() {
        return getBaseUrl() + "/authority/loginForApp";
    }

    public String getBaseUrl() {
        // Any code other than 101, 102 or 103 leaves the empty string, so URLs become bare paths
        // such as /report/homePage.
        String url = "";
        if (ENVIRONMENT_HTTP == 102) {
            url = BASE_URL_TEST;

        } else if (ENVIRONMENT_HTTP == 101) {
            url = BASE_URL_OFFICIAL;

        } else if (ENVIRONMENT_HTTP == 103) {
            url = BASE_URL_DEV;
        }
        return url;
    }


    /**
     * Accepts any int without a check; it takes effect on the next getBaseUrl call.
     */
    public void setEnvironmentHttp(int environmentHttp) {
        this.ENVIRONMENT_HTTP = environmentHttp;
    }

    public int getENVIRONMENT_HTTP() {
        return ENVIRONMENT_HTTP;
    }


}
