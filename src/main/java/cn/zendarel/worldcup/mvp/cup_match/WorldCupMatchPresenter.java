/*
 * Drives a football match detail screen. At start it builds a request from the logged-in account
 * and the match passed in the intent, loads the match info and binds scores, times, team names,
 * likes and the action button state into the view. Two recommended-video lists, type 1 (AI) and
 * type 2 (last game), are kept in separate fields with their own page counters, and listType
 * decides which one paging, refresh and taps act on. After the first non-empty video page, a
 * one-thread executor posts a page-1 reload every minute until onDestroy. Clicks send likes, book
 * or cancel reminders, open playback or team pages, and submit guesses, each through an
 * asynchronous subscriber that updates the view.
 */
package cn.zendarel.worldcup.mvp.cup_match;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.zendarel.worldcup.adapter.MatchVideoAdapter;
import cn.zendarel.worldcup.bean.AppointmentNoti;
import cn.zendarel.worldcup.bean.GuessInfo;
import cn.zendarel.worldcup.bean.MatchVideoBean;
import cn.zendarel.worldcup.bean.RecommendVideo;
import cn.zendarel.worldcup.bean.request.AppointmentRequest;
import cn.zendarel.worldcup.bean.request.GuessReques;
import cn.zendarel.worldcup.bean.request.MatchInfoRequest;
import cn.zendarel.worldcup.bean.request.PraiseTeamRequest;
import cn.zendarel.worldcup.bean.response.MatchInfoBean;
import cn.zendarel.worldcup.bean.response.WorldCupMatchesListBean;
import cn.zendarel.worldcup.mvp.cup_team.FootballTeamInfoPresenter;
import cn.zendarel.worldcup.mvp.cup_video.WorldCupVideoPlayerPresenter;
import cn.zendarel.worldcup.mvp.match.MatchPresenter;
import cn.zendarel.worldcup.request.WorldCupRequestManager;
import cn.zendarel.worldcup.request.WorldCupResultSubscriber;
import cn.zendarel.worldcup.service.WorldCupService;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.UserInfo;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The view's click and interaction callbacks, the adapter's item taps and the refresh layout's
 * pull and load-more callbacks all land here, so this presenter holds all paging and list state
 * itself.
 */
public class WorldCupMatchPresenter extends MiguBasePresenter<CupMatchView>
        implements View.OnClickListener, MatchVideoAdapter.OnItemClickListener,
        WorldCupMatchView.MatchInteractionListener, OnLoadmoreListener, OnRefreshListener {

    /**
     * Match summary read from the intent extra; initArguments finishes the screen when it is null,
     * and the reminder callbacks later read its date, start time and team names.
     */
    private WorldCupMatchesListBean matchListBean;
    /**
     * Copied from matchListBean in initArguments and sent with every match, video, like, reminder
     * and guess request.
     */
    private int matchesId;
    /**
     * Built in initArguments with the lifecycle; carries the match info, video page, like and
     * view-count requests.
     */
    private MatchPresenter requestModel;
    /**
     * Set only when a non-null match info arrives; the like and team-page clicks read its team ids
     * and like counts, so they depend on that load having succeeded.
     */
    private MatchInfoBean matchInfo;
    private MatchVideoAdapter videoAdapter;
    /**
     * Single worker thread that runs the blocking auto-refresh loop, so its one-minute sleeps stay
     * off the UI thread.
     */
    private ExecutorService refreshExecutor;
    /**
     * 1 selects the AI list with aiPage, 2 the last-game list with mPage; the auto-refresh loop
     * reads it each round.
     */
    private int listType = 1;
    /**
     * Set when the server reports a praised team or a like succeeds; praiseTeam refuses further
     * likes once it is true.
     */
    private boolean hasPraised;
    /**
     * Both keeps startAutoRefresh from submitting a second loop and is the loop's exit condition;
     * onDestroy clears it.
     */
    private boolean autoRefreshing = false;
    /**
     * Page counter for the type 2 list, reset to 1 by match info loads and pulls to refresh.
     */
    private int mPage;
    /**
     * Page counter for the type 1 list, reset to 1 by match info loads, pulls to refresh and
     * successful auto-refreshes.
     */
    private int aiPage;
    private LoadingDialog mLoadingDialog;
    /**
     * Read from the intent; when true the screen opens on the guess tab, and the first switch to
     * type 2 reloads page 1 once and then clears it.
     */
    private boolean isLottery;
    /**
     * Stays null when initArguments calls finish, which makes initData return before any request
     * is made.
     */
    private MatchInfoRequest matchInfoRequest;
    private boolean isPaused=false;
    /**
     * Guess counts and the user's pick; null until fetchGuessInfo succeeds, and onSupportSelected
     * ignores taps while it is null.
     */
    private GuessInfo guessInfo;

    /**
     * Delegates to createModel, which builds a WorldCupMatchView wired back to this presenter as
     * its listener.
     */
    @Override
    public CupMatchView createView() {
        return createModel();
    }

    public CupMatchView createModel() {
        return new WorldCupMatchView(this);
    }



    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run first: it creates mLoadingDialog, requestModel and the adapter that
        // loadMatchInfo and the video loads use.
        initArguments();
        // the activity is already finishing when there is no account or match
        if (matchInfoRequest == null) {
            return;
        }
        loadMatchInfo();
        // The retry button re-runs the whole match info load, which in turn reloads the first page
        // of videos.
        mView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                onRetryClick(v);
            }
        });
        mView.setTeamUndecided(false);
        // The executor must exist before startAutoRefresh submits to it; that happens only after a
        // video page succeeds.
        refreshExecutor = Executors.newFixedThreadPool(1);
        if(isLottery){
            mView.switchToGuess();
        }

    }

    private void onRetryClick(View v) {
        loadMatchInfo();
    }

    private void initArguments() {
        // Extras may be missing; matchListBean then stays null and the else branch below finishes
        // the screen.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            matchListBean = args.getParcelable("intent_match_detail_info");
            isLottery = args.getBoolean("intent_is_lottery",false);
        }
        String loginAccount = ApplicationService.getService().getUserInfo().loginAccount;

        //if the login account is empty ,the user has not logined return directly
        if (!TextUtil.isEmpty(loginAccount) && matchListBean != null) {
            matchInfoRequest = new MatchInfoRequest();
            matchInfoRequest.account = loginAccount;
            this.matchesId = matchListBean.getMatchesId();
            matchInfoRequest.matchesId = matchesId;
            // Listeners, loading dialog, adapter and request model are wired only on this path, so
            // a finished screen never gets them.
            mView.setOnClickListener(this);
            mView.setListener(this);
            mLoadingDialog = new LoadingDialog(this);
            videoAdapter = new MatchVideoAdapter(this);
            videoAdapter.setOnItemClickListener(this);
            mView.setAdapter(videoAdapter);
            requestModel = new MatchPresenter(lifecycle);
        } else {
            finish();
        }
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    public boolean isTranslucentStateBar() {
        return true;
    }

    /**
     * Shows the loading dialog, requests the match info and binds the result; both the success and
     * the error callbacks dismiss the dialog.
     */
    private void loadMatchInfo() {
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }

        requestModel.loadMatchInfo(matchInfoRequest, new WorldCupResultSubscriber() {

            @Override
            protected void onSuccess(Object resp) {
                bindMatchInfo((MatchInfoBean) resp);
            }

            @Override
            public void onError(HttpError error) {
                mLoadingDialog.dismiss();
                // Errors pass state 4 to both page and match-info state, while an empty response
                // below passes 3.
                mView.setPageState(false, 4);
                mView.setMatchInfoState(true, 4);
            }

            protected void bindMatchInfo(MatchInfoBean resp) {
                mLoadingDialog.dismiss();
                if (resp == null) {
                    mView.setPageState(false, 3);
                    mView.setMatchInfoState(true, 3);
                } else {
                    mView.setPageState(true, 3);
                    matchInfo = resp;
                    mView.setMatchInfoState(false, 3);
                    // Status 1 sets the button to 1 when already marked (a click cancels the
                    // reminder) and to 0 otherwise (a click books one).
                    if (resp.status == 1) {
                        if (resp.marked) {
                            mView.setMatchStatus(1);
                        } else {
                            mView.setMatchStatus(0);
                        }
                        mView.setMatchTime(resp.matchesDate + " " + resp.matchesStartTime + " \u89c6\u9891\u76f4\u64ad");
                        mView.setVsText(false);
                        // The match counts as undecided only when both team names pass
                        // TextUtil.hasNumber; one such name alone is not enough.
                        if (TextUtil.hasNumber(resp.hteamName) && TextUtil.hasNumber(resp.vteamName)) {
                            mView.setTeamUndecided(true);
                        } else {
                            mView.setTeamUndecided(false);
                        }

                    } else if (resp.status == 2) {
                        mView.hideNotBegin();
                        mView.setMatchStatus(2);
                        mView.setMatchTime("\u6bd4\u8d5b\u4e2d");
                        // Scores are shown only when both goal numbers are non-null; otherwise the
                        // plain vs text is kept.
                        if (resp.hteamGoalNumber != null && resp.vteamGoalNumber != null) {
                               mView.setVsText(true);
                            mView.setHomeScore(String.valueOf(resp.hteamGoalNumber));
                            mView.setGuestScore(String.valueOf(resp.vteamGoalNumber));
                        } else {
                            mView.setVsText(false);
                        }

                    } else if (resp.status == 3) {
                        mView.hideNotBegin();
                        // The computed end time is used when getMatchOverTime returns a non-empty
                        // array, reading its first two elements; otherwise the raw date and start
                        // time are shown.
                        String[] time = AndroidUtils.getMatchOverTime(resp.matchesDate, resp.matchesStartTime);
                        if (time == null || time.length == 0) {
                            mView.setMatchTime(resp.matchesDate + " " + resp.matchesStartTime +
                                    " \u5df2\u7ed3\u675f");
                        }else{
                            mView.setMatchTime(time[0] + " " + time[1] +
                                    " \u5df2\u7ed3\u675f");
                        }
                        // An empty playback address gives state 4, which the click switch treats
                        // as no action; otherwise state 3 opens the replay.
                        if(TextUtil.isEmpty(resp.playBackAddress)){
                            mView.setMatchStatus(4);
                        }else{
                            mView.setMatchStatus(3);
                        }
                        if (resp.hteamGoalNumber != null && resp.vteamGoalNumber != null) {
                            mView.setVsText(true);
                            mView.setHomeScore(String.valueOf(resp.hteamGoalNumber));
                            mView.setGuestScore(String.valueOf(resp.vteamGoalNumber));
                        } else {
                            mView.setVsText(false);
                        }
                    }
                    mView.setHomeTeamIcon(resp.hteamPicturePath);
                    mView.setHomeTeamName(resp.hteamName);
                    mView.setGuestTeamIcon(resp.vteamPicturePath);
                    mView.setGuestTeamName(resp.vteamName);
                    mView.setMatchInfoText(resp.fieldNumber);
                    //has praised this team.
                    if (resp.praiseTeamId != null) {
                        // If praiseTeamId matches neither team id, nothing is marked and
                        // hasPraised keeps its value.
                        if (resp.hteamId.equals(resp.praiseTeamId)) {
                            mView.setHomeLiked(true);
                            hasPraised = true;
                        } else if (resp.vteamId.equals(resp.praiseTeamId)) {
                            mView.setGuestLiked(true);
                            hasPraised = true;
                        }
                    }
                    mView.setLikeCounts(resp.hteamPraiseNumber, resp.vteamPraiseNumber);
                    // Both page counters are reset and the type forced to 1 before page 1 is
                    // loaded with refresh on and no layout to finish.
                    mPage = 1;
                    aiPage = 1;
                    Log.i(TAG, "onSuccess: mIsLottery======="+isLottery);
                    listType = 1;
                    loadVideos(listType, 1, null, true);
                    if(mLoadingDialog.isShowing()){
                        mLoadingDialog.dismiss();
                    }

                    Map<String, String> messageInfo = new HashMap<String, String>();
                    messageInfo.put("host", resp.hteamName);
                    messageInfo.put("guest", resp.vteamName);
                    AndroidUtils.emitAmberEvent("worldcup_game_click", messageInfo);

                    // Penalty text appears only when the two penalty counts sum above zero, for
                    // example 4 and 3 are passed to the format string in that order.
                    if(resp.homePenalties+resp.awayPenalties>0){
                        mView.setKickText(String.format(getString(R.string.sol_worldcup_detail_kick),resp.homePenalties,resp.awayPenalties));
                    }else{
                        mView.setKickText(null);
                    }
                }
            }
        });
    }

    /**
     * Fetches pages of 10 videos; refresh true replaces the stored list of the given type, false
     * replaces on page 1 and appends otherwise. refreshLayout is null for loads not started by a
     * pull, so there is nothing to finish.
     */
    private void loadVideos(final int type, final int page, final RefreshLayout refreshLayout, final boolean refresh) {
        requestModel.loadRecommendVideos(10, page,
                type, matchesId, new WorldCupResultSubscriber() {
                    @Override
                    protected void onSuccess(Object o) {
                        handleVideos((MatchVideoBean) o);
                    }

                    @Override
                    public void onError(HttpError error) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        if (refresh && refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        } else if (!refresh && refreshLayout != null) {
                            refreshLayout.finishLoadmore();
                        }
                        mView.getRefreshLayout().setEnableLoadmore(false);
                        mView.setVideoLoadState(true, 3);
                        // Only a failed first page sets the default alert text; failed later pages
                        // just disable load-more.
                        if (page == 1) {
                            showDefaultEmptyText();
                        }
                    }

                    protected void handleVideos(MatchVideoBean response) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        // A first page with no videos shows the empty state, ends any pull or
                        // load-more and disables further loading.
                        if (page == 1 && (response == null
                                || response.RecommendVideoList == null
                                || response.RecommendVideoList.size() == 0)) {
                            mView.setVideoLoadState(true, 3);
                            if (refresh && refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            } else if (!refresh && refreshLayout != null) {
                                refreshLayout.finishLoadmore();
                            }
                            mView.getRefreshLayout().setEnableLoadmore(false);
                            showDefaultEmptyText();
                        } else {
                            mView.getRefreshLayout().setEnableLoadmore(true);
                            // An empty later page means the list is exhausted; the flag is chosen
                            // by the current listType field, not the type argument.
                            if (response == null || response.RecommendVideoList == null
                                    || response.RecommendVideoList.size() == 0) {
                                //no more data
                                if (listType == 1) {
                                    aiListEmpty = true;
                                }else if(listType==2){
                                    lastGameListEmpty=true;
                                }
                                mView.getRefreshLayout().finishLoadmore();
                                if (page == 1) {
                                    showDefaultEmptyText();
                                }
                            } else {
                                mView.setVideoLoadState(false, 0);
                                // Refresh drops the previous list contents and stores the response
                                // list for that type, then binds it to the adapter.
                                if (refresh) {
                                    if (type == 2) {
                                        if (lastGameVideos != null && lastGameVideos.size() > 0) {
                                            lastGameVideos.clear();
                                        }
                                        lastGameVideos = response.RecommendVideoList;
                                        videoAdapter.setVideos(lastGameVideos);
                                    } else if (type == 1) {
                                        if (aiVideos != null && aiVideos.size() > 0) {
                                            aiVideos.clear();
                                        }
                                        aiVideos = response.RecommendVideoList;
                                        videoAdapter.setVideos(aiVideos);
                                    }
                                    mView.getRefreshLayout().setEnableLoadmore(true);
                                    mView.getRefreshLayout().finishRefresh();
                                } else {
                                    // For load-more, page 1 replaces the list and any later page
                                    // is appended; for example page 3 adds its 10 items after the
                                    // 20 already held.
                                    if (type == 2) {
                                        if (page == 1) {
                                            lastGameVideos = response.RecommendVideoList;
                                        } else {
                                            lastGameVideos.addAll(response.RecommendVideoList);
                                        }
                                        videoAdapter.setVideos(lastGameVideos);
                                    } else if (type == 1) {
                                        if (page == 1) {
                                            aiVideos = response.RecommendVideoList;
                                        } else {
                                            aiVideos.addAll(response.RecommendVideoList);
                                        }
                                        videoAdapter.setVideos(aiVideos);
                                    }
                                }
                                videoAdapter.notifyDataSetChanged();
                                if (refresh && refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                } else if (!refresh && refreshLayout != null) {
                                    refreshLayout.finishLoadmore();
                                }
                                // Only the first successful non-empty page starts the loop; the
                                // flag stays true afterwards, so later pages skip this.
                                if (!autoRefreshing) {
                                    startAutoRefresh();
                                }
                                if (page == 1) {
                                    showDefaultEmptyText();
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Sets the alert text from a string resource; skipped when the view is null.
     */
    private void showDefaultEmptyText() {
        if (mView != null) {
            mView.setAlertText(getResources().getString(R.string.sol_float_yl_video));
        }
    }

    private void startAutoRefresh() {
        // The flag is set before submitting, so a second successful page cannot submit another
        // loop.
        autoRefreshing = true;
        refreshExecutor.submit(() -> autoRefreshLoop());
    }

    /**
     * Every 60,000 ms posts a page-1 reload of whatever listType is current at that moment. An
     * interrupt, such as shutdownNow in onDestroy, clears the flag and ends the loop.
     */
    private void autoRefreshLoop(){
        while (autoRefreshing) {
            try {
                postRefresh(this.listType);
                Thread.sleep(1000 * 60);
            } catch (InterruptedException e) {
                e.printStackTrace();
                autoRefreshing = false;
            }
        }
    }

    private synchronized void postRefresh( final int type) {
            // Hops to the UI thread because refreshLatestVideos touches the view and the adapter.
            runOnUiThread(()-> {
                refreshLatestVideos(type);
            });
     }

    /**
     * Reloads page 1 of the given type. An empty response with an empty local list changes
     * nothing; with a non-empty local list it sets the load state. Only a non-empty type 1
     * response replaces data; type 2 results are not applied.
     */
    private void refreshLatestVideos(final int type) {

        requestModel.loadRecommendVideos(10, 1,
                type, matchesId, new WorldCupResultSubscriber() {
                    @Override
                    protected void onSuccess(Object o) {
                        handleVideos((MatchVideoBean) o);
                    }

                    @Override
                    public void onError(HttpError error) {
                        if(mView!=null){
                            mView.setVideoLoadState(true, 3);
                        }
                    }

                    protected void handleVideos(MatchVideoBean response) {
                        if (response == null || response.RecommendVideoList == null
                                || response.RecommendVideoList.size() == 0) {
                            if (type == 2) {
                                if (lastGameVideos == null || lastGameVideos.size() == 0) {
                                    return;
                                }
                            } else if (type == 1) {
                                if (aiVideos == null || aiVideos.size() == 0) {
                                    return;
                                }
                            }
                            if (mView != null) {
                                mView.setVideoLoadState(true, 3);
                            }
                        } else {
                            if (type == 1) {
                                // Skips while the screen is paused, so a hidden screen's list is
                                // not replaced. isPaused is set in onPause and cleared in
                                // onResume.
                                if (aiVideos == null || isPaused)
                                    return;
                                Log.i("WorldCupMatchPresenter", "-------refresh AI");
                                // Clears and refills the same list object the adapter holds,
                                // instead of swapping the reference, then resets aiPage so the
                                // next load-more asks for page 2.
                                aiVideos.clear();
                                aiVideos.addAll(response.RecommendVideoList);
                                videoAdapter.setVideos(aiVideos);
                                videoAdapter.notifyDataSetChanged();
                                mView.getRefreshLayout().setEnableLoadmore(true);
                                mView.getRefreshLayout().finishRefresh();
                                aiPage = 1;
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        // Dispatches on the clicked view's id; ids not listed here do nothing.
        int i = v.getId();
        if (i == R.id.sol_empty_back) {
            finish();
        } else if (i == R.id.sol_iv_back) {
            finish();

        }   else if (i == R.id.sol_like_home_team) {
            // Home like is sent with index 0 and guest like with index 1, which praiseTeam uses to
            // pick the count to raise.
            PraiseTeamRequest request = new PraiseTeamRequest();
            request.account = ApplicationService.getService().getUserInfo().loginAccount;
            request.matchesId = matchesId;
            request.teamId = matchInfo.hteamId;
            praiseTeam(request, 0);

        } else if (i == R.id.sol_like_guest_team) {
            PraiseTeamRequest request = new PraiseTeamRequest();
            request.account = ApplicationService.getService().getUserInfo().loginAccount;
            request.matchesId = matchesId;
            request.teamId = matchInfo.vteamId;
            praiseTeam(request, 1);

        } else if (i == R.id.sol_btn_match) {
            // Reads back the button state set in bindMatchInfo or by the reminder callbacks: 0
            // books, 1 cancels, 2 goes to the live app, 3 replays, 4 does nothing.
            switch (mView.getMatchStatus()) {
                case 0:
                    makeAppointment();
                    break;

                case 1:
                    cancelAppointment();
                    break;
                case 2:
                    // When the app is installed a hint is shown before openOrDownloadApp launches
                    // it; otherwise a message is shown and the web page opened.
                    if (AndroidUtils.isAppInstalled(this, "com.cmcc.cmvideo")) {
                        showHint(this, "\u975e\u5e38\u62b1\u6b49\uff0c\u7531\u4e8e\u7248\u6743\u95ee\u9898\uff0c\u76f4\u64ad\u9700\u8981\u8df3\u8f6c\u5230\u661f\u5149\u5f71\u97f3~");
                        openOrDownloadApp("com.cmcc.cmvideo", "http://m.video.example/wap/resource/worldCup/worldCupLand.jsp",
                                "\u4f60\u8fd8\u6728\u6709\u88c5\u661f\u5149\u5f71\u97f3\uff0c\u8d76\u5feb\u4e0b\u8f7d\u5b89\u88c5\u5427~");
                    } else {
                        showMessage(this, "\u4f60\u8fd8\u6728\u6709\u88c5\u661f\u5149\u5f71\u97f3\uff0c\u8d76\u5feb\u4e0b\u8f7d\u5b89\u88c5\u5427~");
                        AndroidUtils.openWebView(this, "http://m.video.example/wap/resource/worldCup/worldCupLand.jsp");
                    }
                    break;
                case 3:
                    // play back the finished match
                    Bundle args = new Bundle();
                    // The playback address goes through AndroidUtils.urlFormat, and the title
                    // joins both team names with a fixed suffix.
                    args.putString("video_url",
                            AndroidUtils.urlFormat(matchInfo.playBackAddress));
                    args.putString("video_title",
                            matchInfo.hteamName + "VS" + matchInfo.vteamName
                                    + "\u4e16\u754c\u676f\u6bd4\u8d5b\u56de\u653e");
                    ActivityNavigator.startActivity(WorldCupVideoPlayerPresenter.class, this, args);
                    break;
                default:
                    break;
            }

        } else if (i == R.id.sol_alert_float_cont) {
            openOrDownloadApp("com.cmcc.cmvideo", "http://m.video.example/wap/resource/worldCup/worldCupLand.jsp",
                    "\u4f60\u8fd8\u6728\u6709\u88c5\u661f\u5149\u5f71\u97f3\uff0c\u8d76\u5feb\u4e0b\u8f7d\u5b89\u88c5\u5427~");

        } else if (i == R.id.sol_ll_home_team) {
            Bundle bundle = new Bundle();
            // Team ids go to the team screen as strings under team_id.
            bundle.putString("team_id", String.valueOf(matchInfo.hteamId));
            ActivityNavigator.startActivity(FootballTeamInfoPresenter.class, this, bundle);

        } else if (i == R.id.sol_ll_guest_team) {
            Bundle bundle1 = new Bundle();
            bundle1.putString("team_id", String.valueOf(matchInfo.vteamId));
            ActivityNavigator.startActivity(FootballTeamInfoPresenter.class, this, bundle1);
        } else if (i == R.id.sol_ll_ai_highlight) {
            // Tab rows reload the current page number of that type with refresh on, so the stored
            // list is replaced by that one page.
            listType=1;
            loadVideos(listType,aiPage,null,true);
        } else if (i == R.id.sol_ll_last_game_highlight) {
            listType=2;
            loadVideos(listType,mPage,null,true);
        }
    }

    /**
     * Launches the installed package, or shows msg and opens url in a web view when it is missing.
     */
    private void openOrDownloadApp(String packageName, String url, String msg){
        if (AndroidUtils.isAppInstalled(this, packageName)) {
            AndroidUtils.startApk(this, packageName);
        } else {
            showMessage(this, msg);
            AndroidUtils.openWebView(this, url);
        }
    }

    /**
     * i is 0 for home and 1 for guest. On success the counts come from matchInfo plus one, for
     * example 10 and 7 become 11 and 7 for a home like; matchInfo itself is not updated.
     */
    private void praiseTeam(PraiseTeamRequest request, int i) {
        // Local guard only: no request is sent once a like is known, and a short toast is shown
        // instead.
        if (hasPraised) {
            ToastUtils.showShortToast(this, "\u4f60\u5df2\u7ecf\u652f\u6301\u8fc7\u4e86");
            return;
        }
        if(!mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }
        requestModel.praiseTeam(request,
                new WorldCupResultSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object t) {
                        mLoadingDialog.dismiss();
                        hasPraised = true;
                        if (i == 0) {
                            mView.setLikeCounts(matchInfo.hteamPraiseNumber + 1,
                                    matchInfo.vteamPraiseNumber);
                            mView.setHomeLiked(true);
                            mView.setGuestLiked(false);
                        } else if (i == 1) {
                            mView.setLikeCounts(matchInfo.hteamPraiseNumber,
                                    matchInfo.vteamPraiseNumber + 1);
                            mView.setGuestLiked(true);
                            mView.setHomeLiked(false);
                        }


                    }

                    @Override
                    public void onError(HttpError error) {
                        mLoadingDialog.dismiss();
                        // Failures show the server's error message and leave hasPraised unchanged,
                        // so the user can try again.
                        showMessage(WorldCupMatchPresenter.this, error.getMessage());
                    }
                });

    }

    /**
     * Cancels the reminder for this match.
     */
    private void cancelAppointment() {
        AppointmentRequest request = new AppointmentRequest();
        // The account is set only when user info is available; the match id is always set.
        UserInfo userInfo = ApplicationService.getService().getUserInfo();
        if(userInfo!=null){
            request.setAccount(userInfo.loginAccount);
        }
        request.setMatchesId(matchesId);

        WorldCupRequestManager.getInstance().loadCancelMarkedMatch(request, new WorldCupResultSubscriber<Object>() {
            @Override
            public void onError(HttpError error) {
                ToastUtils.showShortToast(getApplicationContext(),
                        WorldCupMatchPresenter.this.getString(R.string.sol_world_cup_cancel_appoint_failed));
            }

            @Override
            protected void onSuccess(Object t) {
                // The notice is built from the intent's match summary, not from the loaded
                // matchInfo.
                AppointmentNoti noti = new AppointmentNoti();
                noti.setMatchId(matchesId);
                noti.setDay(matchListBean.getMatchesDate());
                noti.setTime(matchListBean.getMatchesStartTime());
                noti.setHteamName(matchListBean.getHteamName());
                noti.setVteamName(matchListBean.getVteamName());
                // cancel appointment.
                noti.setType(2);
                EventBusManager.getInstance().post(noti);
                // update the button state.
                mView.setMatchStatus(0);
                //cancel notification service.
                Intent intent = new Intent(getApplicationContext(), WorldCupService.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", noti);
                // The same type 2 is sent to WorldCupService as the extra type and inside the
                // notice.
                bundle.putInt("type", 2);
                intent.putExtras(bundle);
                startService(intent);
            }
        }, lifecycle);
    }

    /**
     * Books a reminder for this match.
     */
    private void makeAppointment() {
        // Mirrors cancelAppointment, but calls the mark endpoint and uses type 1 for the event and
        // the service.
        AppointmentRequest request = new AppointmentRequest();
        UserInfo userInfo = ApplicationService.getService().getUserInfo();
        if(userInfo!=null){
            request.setAccount(userInfo.loginAccount);
        }
        request.setMatchesId(matchesId);

        WorldCupRequestManager.getInstance().loadMarkMatch(request, new WorldCupResultSubscriber<Object>() {
            @Override
            public void onError(HttpError error) {
                ToastUtils.showShortToast(getApplicationContext(),
                        WorldCupMatchPresenter.this.getString(R.string.sol_world_cup_appoint_failed));
            }

            @Override
            protected void onSuccess(Object t) {
                AppointmentNoti noti = new AppointmentNoti();
                noti.setMatchId(matchesId);
                noti.setDay(matchListBean.getMatchesDate());
                noti.setTime(matchListBean.getMatchesStartTime());
                noti.setHteamName(matchListBean.getHteamName());
                noti.setVteamName(matchListBean.getVteamName());
                // Type 1 marks a booking, as opposed to 2 for a cancel.
                noti.setType(1);
                EventBusManager.getInstance().post(noti);
                // update the button state.
                mView.setMatchStatus(1);
                //start notification service.
                Intent intent = new Intent(getApplicationContext(), WorldCupService.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", noti);
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                startService(intent);
            }

            // Opening dismisses a showing dialog and shows it again, or creates one when missing;
            // closing only dismisses a showing dialog.
            @Override
            public void handleWaitProgress(boolean isOpen) {
                super.handleWaitProgress(isOpen);
                if (isOpen) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    } else if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog(WorldCupMatchPresenter.this);
                    }
                    mLoadingDialog.show();
                } else {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            }
        }, lifecycle);
    }

    /***
     * lastGameVideos list.
     */
    private ArrayList<RecommendVideo> lastGameVideos;

    /***
     * aiVideos list.
     */
    private ArrayList<RecommendVideo> aiVideos;
    /**
     * Set when a later type 1 page comes back empty; onHighlightChanged reads it together with
     * lastGameListEmpty.
     */
    private boolean aiListEmpty;
    /**
     * Set when a later type 2 page comes back empty.
     */
    private boolean lastGameListEmpty;
    /**
     * Switches between the AI highlights and the last game highlights.
     */
    @Override
    public void onHighlightChanged(boolean isSelected) {
        mView.getRefreshLayout().setEnableLoadmore(true);
        // true selects the last-game list (type 2), false the AI list (type 1).
        if (isSelected) {
            listType=2;
            // The lottery entry loads page 1 once; clearing the flag makes later switches use the
            // cached list.
            if(isLottery){
                loadVideos(listType,1,null,true);
                isLottery=false;
            }else{
                // When the AI list was exhausted but the last-game list was not, the load-more
                // finished state is reset for this list.
                if(aiListEmpty&&!lastGameListEmpty){
                    mView.getRefreshLayout().setLoadmoreFinished(false);
                }
                mView.setTipVisible(false);
                mView.setVideoLoadState(false,3);
                // An empty cached list only shows the load state; no request is made here.
                if (lastGameVideos==null||lastGameVideos.size()==0) {
                    mView.setVideoLoadState(true,3);
                }else{
                    videoAdapter.setVideos(lastGameVideos);
                    videoAdapter.notifyDataSetChanged();
                }
                mView.showVideoList();
            }

        } else{
            listType=1;
            mView.setTipVisible(false);
            // An empty AI cache scrolls to the top and loads page 1 again; a filled cache is just
            // rebound to the adapter.
            if(aiVideos==null||aiVideos.size()==0){
                aiPage=1;
                mView.scrollVideosToTop();
                mView.getRefreshLayout().scrollTo(0,0);
                mView.getRefreshLayout().setLoadmoreFinished(false);
                loadVideos(listType,aiPage,null,true);
            }else{
                mView.setVideoLoadState(false,3);
                videoAdapter.setVideos(aiVideos);
                videoAdapter.notifyDataSetChanged();
            }
            mView.showVideoList();
        }
    }

    /**
     * Records a guess: 0 home win, 1 away win, 2 draw.
     */
    @Override
    public void onSupportSelected(int position) {
        // Taps are ignored until guess info has loaded.
        if (guessInfo != null) {
            switch (position) {
                case 0:
                    guessInfo.setHteamCount(guessInfo.getHteamCount() + 1);
                    // submitGuess must come before bindGuessInfo. It stores the result on
                    // guessInfo, and bindGuessInfo reads it for showSupportedResult. The count is bumped
                    // locally and is not reloaded from the server.
                    submitGuess(1);
                    bindGuessInfo();
                    break;
                case 1:
                    guessInfo.setVteamCount(guessInfo.getVteamCount() + 1);
                    // Position 1 is the away win, sent as result 3; position 2 is the draw, sent
                    // as result 2.
                    submitGuess(3);
                    bindGuessInfo();
                    break;
                case 2:
                    guessInfo.setDrawCount(guessInfo.getDrawCount() + 1);
                    submitGuess(2);
                    bindGuessInfo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the guess: 1 home win, 2 draw, 3 away win.
     */
    private void submitGuess(int result) {
        // Both callbacks are empty, so a failed request leaves the locally raised count and the
        // stored result in place.
        GuessReques request = new GuessReques();
        request.setAccount(matchInfoRequest.account);
        request.setMatchesId(matchesId);
        request.setMatchResult(result);
        // The result is stored on guessInfo before the request is sent, whatever its outcome.
        guessInfo.setMatchResult(result);

        WorldCupRequestManager.getInstance().loadAddGuessMatch(request, new WorldCupResultSubscriber<Object>() {
            @Override
            public void onError(HttpError error) {
            }

            @Override
            protected void onSuccess(Object t) {
            }
        }, lifecycle);
    }

    /**
     * Disables the support buttons, then loads the guess info once or rebinds what is already
     * held.
     */
    protected void refreshGuessView() {
        mView.disableSupport();
        if (guessInfo == null) {
            fetchGuessInfo();
        } else {
            bindGuessInfo();
        }
    }

    private void bindGuessInfo() {
        if (guessInfo != null) {
            // Type 2 hides the support bar, any other type shows it.
            mView.setSupportVisibility(guessInfo.getType() != 2 ? View.VISIBLE : View.GONE);
            // Team names and pictures come from guessInfo, not from matchInfo.
            mView.showGuessTeamIcons(this, guessInfo.getHteamName(), guessInfo.getHteamPicturePath(),
                    guessInfo.getVteamName(),
                    guessInfo.getVteamPicturePath());
            mView.showSupportCounts(guessInfo.getHteamCount(), guessInfo.getVteamCount(),
                    guessInfo.getDrawCount());
            // A null result means no guess has been made yet, so no pick is highlighted.
            if (guessInfo.getMatchResult() != null) {
                mView.showSupportedResult(guessInfo.getMatchResult());
            }
        }
    }

    /**
     * Loads the guess info for this match.
     */
    private void fetchGuessInfo() {
        // State 1 while loading; success sets state 0 and errors go through showNetworkError.
        mView.setGuessEmpty(false, 1, null);
        mView.setTipVisible(false);
        GuessReques request = new GuessReques();
        request.setMatchesId(matchesId);
        request.setAccount(matchInfoRequest.account);

        WorldCupRequestManager.getInstance().loadGuessMatchInfo(request, new WorldCupResultSubscriber<GuessInfo>() {

            @Override
            public void onError(HttpError error) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showNetworkError();
            }

            @Override
            protected void onSuccess(GuessInfo resp) {
                bindGuess(resp);
            }

            protected void bindGuess(GuessInfo resp) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // The loaded info replaces any held guessInfo, including counts raised locally.
                guessInfo = resp;
                bindGuessInfo();
                mView.setGuessEmpty(false, 0, null);
            }
        }, lifecycle);
    }

    private void showNetworkError() {
        // State 4 when the device has no network, 2 when it has one and the request still failed;
        // the retry handler fetches again.
        int viewState = !NetworkUtils2.isNetworkConnected(
                ApplicationService.getService().getApplication()) ?
                4 : 2;
        mView.setGuessEmpty(true, viewState, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                fetchGuessInfo();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets the current type's page to 1; page stays 0 if listType is neither 1 nor 2.
        int page=0;
        if(listType==1){
            aiPage=1;
            page=aiPage;
        }else if(listType==2){
            mPage=1;
            page=mPage;
        }
        loadVideos(listType,page,refreshLayout,true);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        int page=0;
        if(listType==1){
            // For example aiPage 2 becomes 3 and page 3 is requested with refresh off, so it is
            // appended.
            aiPage++;
            page=aiPage;
        }else if(listType==2){
            // With no type 2 list yet the count starts at 1; otherwise it advances, for example 2
            // becomes 3.
            mPage = lastGameVideos == null ? 1 : mPage + 1;
            page=mPage;
        }
        loadVideos(listType,page,refreshLayout,false);
    }

    /**
     * Opens the player at the tapped video.
     */
    @Override
    public boolean onItemClick(int position, View view) {
        // Passes the whole current list and the tapped position to the player, then reports a view
        // for that video; the result of that report is not handled and false is returned.
        Bundle bundle=new Bundle();
        bundle.putInt("video_pos",position);
        String videoId="";
        if(listType==2){
            bundle.putParcelableArrayList("video_data",lastGameVideos);
            videoId=lastGameVideos.get(position).videoId;
        }else if(listType==1){
            bundle.putParcelableArrayList("video_data",aiVideos);
            videoId=aiVideos.get(position).videoId;
        }
        ActivityNavigator.startActivity(WorldCupVideoPlayerPresenter.class, this,bundle);
        requestModel.incrementViewTime(videoId, new WorldCupResultSubscriber<Object>(){
            @Override
            protected void onSuccess(Object o) {

            }

            @Override
            public void onError(HttpError error) {

            }
        });
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here and in onRestart, so auto-refresh can again replace the AI list.
        isPaused=false;
        mView.showAlert();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isPaused=false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes refreshLatestVideos skip type 1 updates while the screen is not in front.
        isPaused=true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag and shutdownNow's interrupt of the sleeping thread together end the
        // loop; the executor reference is then dropped.
        autoRefreshing = false;
        if(refreshExecutor!=null){
            refreshExecutor.shutdownNow();
        }
        refreshExecutor = null;
    }
}
