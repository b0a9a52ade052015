/*
 * Holds the names shared by the work module's content provider and its event bus. DataBase builds
 * the provider authority from the running application's package name and derives one content URI
 * per table from it. It also lists the column names used in those tables, while RxBus holds one
 * event key.
 */
package cn.zenbevo.cmss.mcoa.work.bean;

import android.net.Uri;

import cn.zenbevo.cmss.mcoa.work.module.WorkModule;

public class WorkConstants {

  public static class DataBase {
    /**
     * This is evaluated when DataBase is first loaded. WorkModule's instance must therefore
     * already have its application set before any of these constants are touched, or class
     * initialization fails.
     */
    public static String AUTHORITY =
        WorkModule.getInstance().mApplication.getPackageName() + ".provider";
    /**
     * This sits after AUTHORITY and before the table URIs because static fields initialize in text
     * order. Moving it below them would build those URIs before it has a value.
     */
    private static Uri AUTHORITY_URI =
        Uri.parse("content://" + DataBase.AUTHORITY);
    public static final String TABLE_ALLAPP = "tb_all_app";              //全部应用列表
    public static final String TABLE_WORK_CENTER = "tb_work_center";     //工作中心列表
    public static final String TABLE_WORK_CENTER_HTML_RESOURCE_VERSION =
        "tb_work_center_html_resource_version";                          //工作中心列表模块信息表
    public static final String TABLE_WORK_CENTER_ADDED = "tb_work_center_added";                    //工作中心-我的应用
    public static final String TABLE_WORK_CENTER_ALL = "tb_work_center_all";//工作中心-全部应用
    public static final String TABLE_WORK_CENTER_CMCC_BANNER = "tb_work_center_cmcc_banner";//工作中心-cmcc四川banner


    public static final Uri ALLAPP_URL =
        Uri.withAppendedPath(AUTHORITY_URI , TABLE_ALLAPP);
    public static final Uri WORK_CENTER_URL =
        Uri.withAppendedPath(AUTHORITY_URI , TABLE_WORK_CENTER);
    public static final Uri WORK_CENTER_HTML_VERSION =
        Uri.withAppendedPath(AUTHORITY_URI , TABLE_WORK_CENTER_HTML_RESOURCE_VERSION);
    public static final Uri WORK_CENTER_ADDED_URL =
        Uri.withAppendedPath(AUTHORITY_URI , TABLE_WORK_CENTER_ADDED);
    public static final Uri WORK_CENTER_ALL_URL =
        Uri.withAppendedPath(AUTHORITY_URI , TABLE_WORK_CENTER_ALL);
    public static final Uri WORK_CENTER_CMCC_BANNER_URL =
        Uri.withAppendedPath(AUTHORITY_URI , TABLE_WORK_CENTER_CMCC_BANNER);

    /**
     * These are the column names used against the tables above. Queries match on these string
     * values, so changing a value changes which column is looked up.
     */
    public static final String ID = "id";                                    //主键
    public static final String CLIENT_TYPE = "client_type";
    public static final String ADDED_STATUS = "added_status";                //已添加
    public static final String ANDROID_NATIVE = "android_native";            //原生
    public static final String PIC_DESCRIPTION = "pic_description";          //图片描述
    public static final String PIC_NAME = "pic_name";                        //图片名称
    public static final String PIC_URL = "pic_url";                          //图片连接
    public static final String LINK_URL = "link_url";                        //模块连接
    public static final String RESOURCE_URL = "resource_url";                //资源包连接
    public static final String RESOURCE_DOWNLOAD_PATH = "resource_download_path";
    public static final String HTML_RESOURCE_VERSION = "html_resource_version";
    public static final String ST_SERVICE_URL = "st_service_url";
    public static final String HOME_URL = "home_url";
    public static final String LOCAL_HOME_URL = "local_home_url";
    public static final String USER_NAME = "user_name";
    public static final String LOGIN_URL = "login_url";
    public static final String SSO_STATUS = "sso_status";


    public static final String APP_CODE = "app_code";
    public static final String APP_ID = "app_id";
    public static final String APP_LOGO = "app_logo";
    public static final String APP_NAME = "app_name";
    public static final String APP_STATUS = "app_status";
    public static final String IS_ADD = "is_add";

    public static final String LOGO = "logo";
    public static final String SORT = "sort";
    public static final String IS_AUTHENTICATION = "isAuthentication";




  }

  public static class RxBus {
    /**
     * Key string used with RxBus for a tab position.
     */
    public static final String TAB_POSITION = "tab_position";
  }
}
