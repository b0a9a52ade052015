/*
 * Forwards match-screen requests to the shared WorldCupRequestManager: match info, team praise,
 * recommended videos, view counts, and team and player details. Each call passes the caller's
 * subscriber and the lifecycle field inherited from LifecycleHolder.
 */
package cn.zendarel.worldcup.mvp.match;

import cn.zendarel.worldcup.bean.request.MatchInfoRequest;
import cn.zendarel.worldcup.bean.request.PraiseTeamRequest;
import cn.zendarel.worldcup.request.WorldCupRequestManager;
import cn.zendarel.worldcup.request.WorldCupResultSubscriber;

import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.mvp.LifecycleHolder;

public class MatchPresenter extends LifecycleHolder {

    /**
     * The subject is handed to LifecycleHolder, which supplies the lifecycle field that every
     * method here passes on.
     */
    public MatchPresenter(LifecycleSubject lifecycleSubject) {
        super(lifecycleSubject);
    }


    // 获取比赛点赞信息
    public void loadMatchInfo(MatchInfoRequest request, WorldCupResultSubscriber cb) {
        // Results go only to the given cb; this presenter keeps no state of its own between calls.
        WorldCupRequestManager.getInstance().loadMatchDetail(request,cb,this.lifecycle);
    }

    // 队伍点赞
    public void praiseTeam(PraiseTeamRequest request,WorldCupResultSubscriber cb) {
        WorldCupRequestManager.getInstance().loadPraiseTeam(request,cb,this.lifecycle);
    }

    /**
     * synchronized only serializes calls on this presenter instance while the request is handed
     * off; the paging values are passed through unchecked.
     */
    public synchronized void loadRecommendVideos(int pageSize, int currentPage, int type, int matchesId, WorldCupResultSubscriber cb) {
        WorldCupRequestManager.getInstance().loadRecommendVideos(pageSize, currentPage, type,matchesId, cb, this.lifecycle);
    }

    public void incrementViewTime(String videoId, WorldCupResultSubscriber cb) {
        WorldCupRequestManager.getInstance().loadIncrementViewTime(videoId, cb, this.lifecycle);
    }

    public void loadTeamDetail(String teamId,WorldCupResultSubscriber cb) {
        WorldCupRequestManager.getInstance().loadTeamDetail(teamId,cb,this.lifecycle);
    }

    public void loadPlayerDetail(String playerId,WorldCupResultSubscriber cb) {
        WorldCupRequestManager.getInstance().loadPlayerDetail(playerId,cb,this.lifecycle);
    }



}
