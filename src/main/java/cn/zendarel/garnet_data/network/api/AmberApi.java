package cn.zendarel.garnet_data.network.api;

import cn.zendarel.garnet_data.bean.amber.container.AbnormalAyzContainer;
import cn.zendarel.garnet_data.bean.amber.container.ActionAsyContainer;
import cn.zendarel.garnet_data.bean.amber.container.AppSurveyContainer;
import cn.zendarel.garnet_data.bean.amber.container.FilterContainer;
import cn.zendarel.garnet_data.bean.amber.container.GeneralContainer;
import cn.zendarel.garnet_data.bean.amber.container.GeneralListContainer;
import cn.zendarel.garnet_data.bean.amber.container.TerminalContainer;
import cn.zendarel.garnet_data.bean.amber.container.UserAsyContainer;
import cn.zendarel.garnet_data.bean.amber.container.VersionAsyContainer;

import com.zendarel.frame.http.bean.HttpResult;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import rx.Observable;

/** The user-experience (amber) data calls; the tag of each call goes along as a header. */
public interface AmberApi {
    @GET("amber/index")
    Observable<HttpResult<GeneralContainer>> queryIndex(@Header("tag") String tag);

    @GET("amber/queryInfo")
    Observable<HttpResult<FilterContainer>> queryInfo(@Header("tag") String tag);

    @GET("amber/generals")
    Observable<HttpResult<GeneralListContainer>> queryGenerals(@Header("tag") String tag, @Query("parent") String parent,
            @Query("condition") String condition, @Query("appinfoId") String appinfoId, @Query("time") String time);

    @GET("amber/general")
    Observable<HttpResult<AppSurveyContainer>> reportGeneral(@Header("tag") String tag, @Query("logfileid") String logfileid,
            @Query("logfiletime") String logfiletime, @Query("logstr") String logstr);

    @GET("amber/abnormal")
    Observable<HttpResult<AbnormalAyzContainer>> reportAbnormal(@Header("tag") String tag, @Query("logfileid") String logfileid,
            @Query("logfiletime") String logfiletime, @Query("logstr") String logstr);

    @GET("amber/terminal")
    Observable<HttpResult<TerminalContainer>> reportTerminal(@Header("tag") String tag, @Query("logfileid") String logfileid,
            @Query("logfiletime") String logfiletime);

    @GET("amber/versionAnalysis")
    Observable<HttpResult<VersionAsyContainer>> reportVersionAnalysis(@Header("tag") String tag, @Query("logfileid") String logfileid,
            @Query("logfiletime") String logfiletime, @Query("logstr") String logstr);

    @GET("amber/behaviour")
    Observable<HttpResult<ActionAsyContainer>> reportBehaviour(@Header("tag") String tag, @Query("logfileid") String logfileid,
            @Query("logfiletime") String logfiletime, @Query("logstr") String logstr);

    @GET("amber/userGenerals")
    Observable<HttpResult<UserAsyContainer>> reportUserGenerals(@Header("tag") String tag, @Query("logfileid") String logfileid,
            @Query("logfiletime") String logfiletime, @Query("logstr") String logstr);
}
