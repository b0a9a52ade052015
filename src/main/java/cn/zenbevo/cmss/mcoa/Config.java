package cn.zenbevo.cmss.mcoa;

/**
 * 服务器相关的配置写在这里。
 * 作为一个通用模块，不要和具体业务沾边，使用静态方法返回每个服务器的URL，全面屏蔽服务器的实现。
 */
public class Config {

    /**
     * 统一网关相关常量。
     */
    public final static String LOGIN_SERVICE_DOMAIN = "http://login.example:";


    // 统一网关相关信息
    public static final String SSO_IP = "203.0.113.10";
    public static final String SSO_PORT = "8089";
    public static final String SSO_PATH = "sysso";

    public static final String MCOA_PLATFORM_IP = "203.0.113.10";
    public static final String MCOA_PLATFORM_PORT = "8089";
    public static final String MCOA_PLATFORM_PATH = "moap";

    public static final String DOCUMENT_IP = "203.0.113.10";
    public static final String DOCUMENT_PORT = "8089";
    public static final String DOCUMENT_PATH = "mobileoa";

    public static final String MOMENT_IP = "203.0.113.10";
    public static final String MOMENT_PORT = "8091";
    public static final String MOMENT_PATH = "mgweb";

    public static final String COMMUNITY_IP = "203.0.113.10";
    public static final String COMMUNITY_PORT = "8091";
    public static final String COMMUNITY_PATH = "mec-webapp";

    public static final String NEWS_IP = "203.0.113.10";
    public static final String NEWS_PORT = "8091";
    public static final String NEWS_PATH = "mgapp";

    public static final String TODO_IP = "203.0.113.10";
    public static final String TODO_PORT = "8089";
    public static final String TODO_PATH = "pending";

    public static final String CLOUD_NOTE_IP = "";
    public static final String CLOUD_NOTE_PORT = "";
    public static final String CLOUD_NOTE_PATH = "";

    public final static String PROTOCOL = "http";
    public final static String PROTOCOL_SSL = "https";

    public static String getSSOBaseUrl() {
        String baseUrl = PROTOCOL + "://" + SSO_IP;
        if(SSO_PORT != null && !"".equals(SSO_PORT)){
            baseUrl = baseUrl + ":" + SSO_PORT;
        }
        baseUrl = System.getProperty("moa.server", baseUrl);
        baseUrl += "/" + SSO_PATH;
        return baseUrl;
    }

    public static String getToDoBaseUrl() {
        String baseUrl = PROTOCOL + "://" + TODO_IP;
        if(TODO_PORT != null && !"".equals(TODO_PORT)){
            baseUrl = baseUrl + ":" + TODO_PORT;
        }
        baseUrl = System.getProperty("moa.server", baseUrl);
        baseUrl += "/" + TODO_PATH;
        return baseUrl;
    }

    public static String getMCOAPlatformBaseUrl() {
        String baseUrl = PROTOCOL + "://" + MCOA_PLATFORM_IP;
        if(MCOA_PLATFORM_PORT != null && !"".equals(MCOA_PLATFORM_PORT)){
            baseUrl = baseUrl + ":" + MCOA_PLATFORM_PORT;
        }
        baseUrl = System.getProperty("moa.server", baseUrl);
        baseUrl += "/" + MCOA_PLATFORM_PATH;
        return baseUrl;
    }

    public static String getDocumentBaseUrl() {
        String baseUrl = PROTOCOL + "://" + DOCUMENT_IP;
        if(DOCUMENT_PORT != null && !"".equals(DOCUMENT_PORT)){
            baseUrl = baseUrl + ":" + DOCUMENT_PORT;
        }
        baseUrl = System.getProperty("moa.server", baseUrl);
        baseUrl += "/" + DOCUMENT_PATH;
        return baseUrl;
    }
    public static String getMomentBaseUrl() {
        String baseUrl = PROTOCOL + "://" + MOMENT_IP;
        if(MOMENT_PORT != null && !"".equals(MOMENT_PORT)){
            baseUrl = baseUrl + ":" + MOMENT_PORT;
        }
        baseUrl = System.getProperty("moa.server", baseUrl);
        baseUrl += "/" + MOMENT_PATH;
        return baseUrl;
    }

    public static String getCommunityBaseUrl() {
        String baseUrl = PROTOCOL + "://" + COMMUNITY_IP;
        if(COMMUNITY_PORT != null && !"".equals(COMMUNITY_PORT)){
            baseUrl = baseUrl + ":" + COMMUNITY_PORT;
        }
        baseUrl = System.getProperty("moa.server", baseUrl);
        baseUrl += "/" + COMMUNITY_PATH;
        return baseUrl;
    }

    public static String getCommunityStServiceUrl() {
        String baseUrl = PROTOCOL + "://" + COMMUNITY_IP;
        if(COMMUNITY_PORT != null && !"".equals(COMMUNITY_PORT)){
            baseUrl = baseUrl + ":" + COMMUNITY_PORT;
        }
        baseUrl = System.getProperty("moa.server", baseUrl);
        baseUrl += "/mesc-service/cxf/jaxrs/user/getall";
        return baseUrl;
    }

    public static String getNewAndNoticeBaseUrl() {
        String baseUrl = PROTOCOL + "://" + NEWS_IP;
        if(NEWS_PORT != null && !"".equals(NEWS_PORT)){
            baseUrl = baseUrl + ":" + NEWS_PORT;
        }
        baseUrl = System.getProperty("moa.server", baseUrl);
        baseUrl += "/" + MOMENT_PATH;
        return baseUrl;
    }

    public static String getNewsBaseUrl() {
        String baseUrl = PROTOCOL + "://" + NEWS_IP;
        if(NEWS_PORT != null && !"".equals(NEWS_PORT)){
            baseUrl = baseUrl + ":" + NEWS_PORT;
        }
        baseUrl = System.getProperty("moa.server", baseUrl);
        baseUrl += "/" + NEWS_PATH;
        return baseUrl;
    }

    public static String getCloudNoteBaseUrl() {
        String baseUrl = PROTOCOL + "://" + CLOUD_NOTE_IP;
        if(CLOUD_NOTE_PORT != null && !"".equals(CLOUD_NOTE_PORT)){
            baseUrl = baseUrl + ":" + CLOUD_NOTE_PORT;
        }
        baseUrl = System.getProperty("moa.server", baseUrl);
        baseUrl += "/" + CLOUD_NOTE_PATH;
        return baseUrl;
    }
}
