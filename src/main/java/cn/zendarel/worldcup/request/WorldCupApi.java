/*
 * GET methods send their arguments as query parameters, and POST methods serialize a request
 * object as the body. The methods marked with a Cache-Control: no-cache header ask any HTTP cache
 * to revalidate instead of reusing a stored response. The methods without it may be served from
 * the cache that the manager configures.
 */
package cn.zendarel.worldcup.request;

import cn.zendarel.worldcup.bean.GuessInfo;
import cn.zendarel.worldcup.bean.MatchVideoBean;
import cn.zendarel.worldcup.bean.PlayerInfo;
import cn.zendarel.worldcup.bean.ShootAndAssists;
import cn.zendarel.worldcup.bean.TeamInfo;
import cn.zendarel.worldcup.bean.WorldCupScoreBean;
import cn.zendarel.worldcup.bean.request.AppointmentRequest;
import cn.zendarel.worldcup.bean.request.GuessReques;
import cn.zendarel.worldcup.bean.request.MatchInfoRequest;
import cn.zendarel.worldcup.bean.request.PraiseTeamRequest;
import cn.zendarel.worldcup.bean.response.MatchInfoBean;
import cn.zendarel.worldcup.bean.response.WorldCupMatchesListBean;

import com.zendarel.frame.http.bean.HttpResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit endpoints for the world cup module. Every call returns an HttpResult wrapped in an Observable,
 * and WorldCupRequestManager builds it against its baseUrl.
 */
public interface WorldCupApi {
    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path. The
     * other paths start with "/" and resolve from the host root, dropping any path in the base
     * URL.
     */
    @GET("worldCup/incrViewTime")
    Observable<HttpResult<Object>> incrementViewTime(@Query("videoId") String videoId);

    /**
     * 获取球队详情
     *
     * @param teamId 球队id
     * @return Observable<HttpResult<TeamInfo>>
     */
    @GET("/worldCup/getTeamDetail")
    Observable<HttpResult<TeamInfo>> getTeamDetail(@Query("teamId") String teamId);

    /**
     * 获取球员详细
     *
     * @param playerId 球员id
     * @return 球员详细
     */
    @GET("/worldCup/getPlayerDetail")
    Observable<HttpResult<PlayerInfo>> getPlayerDetail(@Query("playerId") String playerId);

    /**
     * 比赛
     */
    @Headers("Cache-Control: no-cache")
    @POST("/worldCup/markMatch")
    Observable<HttpResult<Object>> markMatch(@Body AppointmentRequest matchRequest);

    /**
     * Unlike the detail and mark calls, this POST carries no no-cache header.
     */
    @POST("/worldCup/getGuessMatchInfo")
    Observable<HttpResult<GuessInfo>> getGuessMatchInfo(@Body GuessReques requests);

    @Headers("Cache-Control: no-cache")
    @POST("/worldCup/getMatchesDetailById")
    Observable<HttpResult<MatchInfoBean>> getMatchesDetailById(@Body MatchInfoRequest matchRequest);

    @Headers("Cache-Control: no-cache")
    @POST("/worldCup/updatePraiseNumber")
    Observable<HttpResult<Object>> updatePraiseNumber(@Body PraiseTeamRequest requestBody);

    /**
     * The second argument is sent as matches_type and the third as type, in this parameter order.
     */
    @GET("/worldCup/getMatchesList")
    @Headers("Cache-Control: no-cache")
    Observable<HttpResult<List<WorldCupMatchesListBean>>> getMatchesList(@Query("account") String account, @Query
            ("matches_type") int matchType, @Query("type") int type);


    /**
     * 取消预约
     */
    @Headers("Cache-Control: no-cache")
    @POST("/worldCup/cancelMatchMarked")
    Observable<HttpResult<Object>> cancelMatchMarked(@Body AppointmentRequest matchRequest);

    @POST("/worldCup/addGuessMatch")
    Observable<HttpResult<Object>> addGuessMatch(@Body GuessReques requests);

    /**
     * The three rank endpoints take the same matches_type value and differ only in path and result
     * type.
     */
    @GET("/worldCup/matchPointRank")
    @Headers("Cache-Control: no-cache")
    Observable<HttpResult<List<WorldCupScoreBean>>> getMatchPointRank(@Query("matches_type") int matchType);

    @GET("/worldCup/shooterRank")
    @Headers("Cache-Control: no-cache")
    Observable<HttpResult<List<ShootAndAssists>>> getShooterRank(@Query("matches_type") int matchType);

    @GET("/worldCup/assistorRank")
    @Headers("Cache-Control: no-cache")
    Observable<HttpResult<List<ShootAndAssists>>> getAssistorRank(@Query("matches_type") int matchType);

    /**
     * Each map entry becomes one query parameter. loadRecommendVideos builds the map from its
     * numeric arguments.
     */
    @GET("/worldCup/getRecommendVideo")
    Observable<HttpResult<MatchVideoBean>> getRecommendVideo(@QueryMap Map<String, String> map);
}
