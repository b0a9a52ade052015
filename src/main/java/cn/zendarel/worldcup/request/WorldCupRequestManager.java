/*
 * Creates one shared request manager on first use, builds the WorldCupApi implementation through
 * its HttpService base, and offers one load method per endpoint. Each load method takes the
 * Observable from the api and hands it, with the caller's Subscriber and LifecycleSubject, to the
 * base class's subscribeWithLifecycle. The overrides configure the base service: a cache directory
 * name, a cookie store kept under its own name, a 60-second write timeout, and the HTTPS choice of
 * the environment's auth server.
 */
package cn.zendarel.worldcup.request;

import android.content.Context;

import cn.zendarel.data_month_port.api.ReportClient;
import cn.zendarel.worldcup.bean.request.AppointmentRequest;
import cn.zendarel.worldcup.bean.request.GuessReques;
import cn.zendarel.worldcup.bean.request.MatchInfoRequest;
import cn.zendarel.worldcup.bean.request.PraiseTeamRequest;

import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.http.CookieHolder;
import com.zendarel.impression.http.HttpService;
import com.zendarel.impression.environment.EnvCenter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.CookieJar;

import rx.Observable;
import rx.Subscriber;

public class WorldCupRequestManager extends HttpService<WorldCupApi> {
    /**
     * The field is volatile so that a thread passing the first, unlocked null check sees a fully
     * constructed instance.
     */
    private static volatile WorldCupRequestManager instance;
    private WorldCupApi api;
    /**
     * Static final, so the URL is read once when the class is initialized. A later change of
     * environment does not reach the api that was already built.
     */
    private static final String baseUrl = EnvCenter.serverAddress().getAuth().url();

    private WorldCupRequestManager() {
        // The api is created once here and reused by every load method.
        api = createService(WorldCupApi.class, baseUrl);
    }

    public static WorldCupRequestManager getInstance() {
        if (instance == null) {
            synchronized (ReportClient.class) {
                // This second check stops two threads that both passed the first check from each
                // building an instance.
                if (instance == null) {
                    instance = new WorldCupRequestManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getCacheDirName() {
        return "worldcup";
    }

    @Override
    public CookieJar getCustomCookieJar(Context context) {
        try {
            // cookieHolder is a field of the base class. It is created on the first call and
            // reused afterward, stored under its own name so that these cookies stay apart from
            // those of other services.
            if (cookieHolder == null) {
                cookieHolder = new CookieHolder(context, "WORLD_CUP_COOKIES");
            }
            return cookieHolder.getCookieJar();
        } catch (Exception e) {
            // Any failure is logged, and the method then returns null instead of a cookie jar.
            Logs.logE(e);
        }
        return null;
    }

    @Override
    protected long getWriteTimeout() {
        // The value is in milliseconds: 60000 is 60 seconds.
        return 60000L;
    }

    @Override
    protected <T> void subscribeWithSchedulers(Observable<T> observable, Subscriber<T> subscriber) {
        super.subscribeWithSchedulers(observable, subscriber);
    }

    @Override
    public boolean isHttps() {
        // Unlike baseUrl, this is read from the environment on every call.
        return EnvCenter.serverAddress().getAuth().isHttps();
    }

    /**
     * 赛事列表
     */
    public void loadMatchesList(String account, int type, int matchesType, Subscriber subscriber, LifecycleSubject
            subject) {
        // type is passed into the api's matches_type slot and matchesType into its type slot,
        // following the api method's parameter order.
        subscribeWithLifecycle(api.getMatchesList(account, type, matchesType), subscriber, subject);
    }

    public void loadMatchPointRank(int matchType, Subscriber subscriber, LifecycleSubject subject) {
        subscribeWithLifecycle(api.getMatchPointRank(matchType), subscriber, subject);
    }

    public void loadShooterRank(int matchType, Subscriber subscriber, LifecycleSubject subject) {
        subscribeWithLifecycle(api.getShooterRank(matchType), subscriber, subject);
    }

    public void loadAssistorRank(int matchType, Subscriber subscriber, LifecycleSubject subject) {
        subscribeWithLifecycle(api.getAssistorRank(matchType), subscriber, subject);
    }

    public void loadMatchDetail(MatchInfoRequest matchInfoRequest, Subscriber subscriber, LifecycleSubject subject) {
        subscribeWithLifecycle(api.getMatchesDetailById(matchInfoRequest), subscriber, subject);
    }

    public void loadMarkMatch(AppointmentRequest matchMarkeRequest, Subscriber subscriber, LifecycleSubject subject) {
        subscribeWithLifecycle(api.markMatch(matchMarkeRequest), subscriber, subject);
    }

    public void loadCancelMarkedMatch(AppointmentRequest matchMarkeRequest, Subscriber subscriber, LifecycleSubject
            subject) {
        subscribeWithLifecycle(api.cancelMatchMarked(matchMarkeRequest), subscriber, subject);
    }


    public void loadPraiseTeam(PraiseTeamRequest praiseTeamRequest, Subscriber subscriber, LifecycleSubject
            subject) {
        subscribeWithLifecycle(api.updatePraiseNumber(praiseTeamRequest), subscriber, subject);
    }

    public void loadRecommendVideos(int pageSize, int currentPage, int type, int matchesId, Subscriber
            subscriber, LifecycleSubject subject) {
        // The capacity is sized for the four entries. Each number is sent as decimal text, so
        // pageSize 10 and currentPage 1 go out as pageSize=10 and currentPage=1. HashMap order is
        // unspecified, so the order of the parameters in the URL can vary.
        Map<String, String> map = new HashMap<>(4);
        map.put("pageSize", "" + pageSize);
        map.put("currentPage", "" + currentPage);
        map.put("type", "" + type);
        map.put("matchesId", "" + matchesId);
        subscribeWithLifecycle(api.getRecommendVideo(map), subscriber, subject);
    }

    public void loadGuessMatchInfo(GuessReques guessReques, Subscriber subscriber, LifecycleSubject
            subject) {
        subscribeWithLifecycle(api.getGuessMatchInfo(guessReques), subscriber, subject);
    }

    public void loadAddGuessMatch(GuessReques guessReques, Subscriber subscriber, LifecycleSubject
            subject) {
        subscribeWithLifecycle(api.addGuessMatch(guessReques), subscriber, subject);
    }

    public void loadIncrementViewTime(String videoId, Subscriber subscriber, LifecycleSubject subject) {
        subscribeWithLifecycle(api.incrementViewTime(videoId), subscriber, subject);
    }

    public void loadTeamDetail(String teamId, Subscriber subscriber, LifecycleSubject subject) {
        subscribeWithLifecycle(api.getTeamDetail(teamId), subscriber, subject);
    }

    public void loadPlayerDetail(String playerId, Subscriber subscriber, LifecycleSubject subject) {
        subscribeWithLifecycle(api.getPlayerDetail(playerId), subscriber, subject);
    }
}
