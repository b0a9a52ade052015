/*
 * Holds a fixed table from scheme URL strings to fully qualified class names, built once when the
 * lazily created single instance is first requested, and answers lookups by exact string match.
 * Only names are stored and no class is loaded or checked here, so a misspelled value shows up
 * only where a caller uses it.
 */
package com.zendarel.impression;

import java.util.HashMap;
import java.util.Map;

public class SchemeRouter {
    private static SchemeRouter instance;
    /**
     * Keys must stay unique, because a second put with the same URL replaces the earlier class
     * name without warning.
     */
    private Map<String, String> routes;

    /**
     * The first call builds the instance and its table; later calls return that same object.
     */
    public static SchemeRouter getInstance() {
        if (null == instance) {
            instance = new SchemeRouter();
        }
        return instance;
    }

    private SchemeRouter() {
        init();
    }

    private void init() {
        routes = new HashMap<>();
        routes.put("scheme://qtds.login", "com.zendarel.impression.mvp.presenter.LoginPresenter");
        routes.put("scheme://impress.main", "com.zendarel.impression.mvp.presenter.MainPresenter");

        // Values can name classes in other packages, and because they are held as text those
        // classes are not needed to build this table.
        routes.put("scheme://qtds.main", "cn.zendarel.garnet_data.mvp.dats.presenter.DatsIndexAllPresenter");
        routes.put("scheme://bas.index", "cn.zendarel.garnet_data.mvp.bas.presenter.news.BasTabListPresenter");
        routes.put("scheme://udpg.index", "cn.zendarel.garnet_data.mvp.amber.presenter.UIndexPresenterV2");
        routes.put("scheme://oper.index", "cn.zendarel.garnet_data.mvp.opera.presenter.OperIndexPresenter");
        routes.put("scheme://bas2.index", "cn.zendarel.garnet_data.mvp.bas.presenter.second.BasSecondIndexPresenter");
        routes.put("scheme://auto_dats.index", "cn.zendarel.garnet_data.mvp.dats.presenter.auto_dats.AutoDatsIndexPresenter");
        routes.put("scheme://user_center.index", "cn.zendarel.garnet_data.mvp.bas.presenter.user_center.UserCenterPresenter");
        // 大观平台
        routes.put("scheme://frequency_count.index", "cn.zendarel.daguan.migudaguan.mvp.presenter.FrequencyTableActivity");
        routes.put("scheme://severity_count.index", "cn.zendarel.daguan.migudaguan.mvp.presenter.SeverityTableActivity");
        routes.put("scheme://interval_count.index", "cn.zendarel.daguan.migudaguan.mvp.presenter.IntervalTableActivity");
        routes.put("scheme://terminal_count.index", "cn.zendarel.daguan.migudaguan.mvp.presenter.TerminalTableActivity");
        routes.put("scheme://user_distribution.index", "cn.zendarel.daguan.migudaguan.mvp.presenter.UserDistributionActivity");
        routes.put("scheme://board_table.index", "cn.zendarel.daguan.migudaguan.mvp.presenter.BoardTableActivity");
        routes.put("scheme://crawler_ability.index", "cn.zendarel.daguan.migudaguan.mvp.presenter.CrawlerActivity");
        routes.put("scheme://interest_daily.index", "cn.zendarel.daguan.migudaguan.mvp.presenter.InterestDailyActivity");

        routes.put("scheme://video.uploaded", "com.zendarel.video.mvp.presenter.UploadedVideoPresenter");

        /** 视频培训 **/

        routes.put("scheme://course.center", "com.zendarel.train.mvp.presenter.CourseCenterPresenter");
    }

    /**
     * Returns null for any URL not in the table, including one that differs only in case, a
     * trailing slash or added query text, since HashMap.get compares whole strings.
     */
    public String getPresenterName(String schemeUrl) {
        return routes.get(schemeUrl);
    }
}
