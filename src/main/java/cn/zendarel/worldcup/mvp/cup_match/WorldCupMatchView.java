/*
 * Builds and drives the screen for a single match. It has a header with teams, scores, kickoff
 * text and an action button, three tabs that switch between two video lists and a home/guest/draw
 * vote panel, and a floating alert card over the list. The presenter supplies the Context, the
 * resources and the refresh and load-more listeners, and it pushes data in through the setters.
 * User actions go back out through the listener given to setOnClickListener and through
 * MatchInteractionListener. initView must run before any other method, because every widget field
 * is looked up there and stays null until then. Shared state is small: type holds the selected
 * tab, matchStatus holds the last button status, and scrollOffset holds the scroll distance that
 * drives showAlert and hideAlert.
 */
package cn.zendarel.worldcup.mvp.cup_match;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendarel.worldcup.view.RuleDialog;
import cn.zendarel.worldcup.view.WorldCupGuessView;
import cn.zendarel.worldcup.view.WorldCupMatchRefreshHeader;
import cn.zendarel.worldcup.view.WorldCupRefreshFooter;
import cn.zendarel.worldcup.widget.CompareRateView;

import com.bumptech.glide.Glide;
import com.zendarel.frame.log.Logs;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.widgets.CircleImageView;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Implements the presenter-facing CupMatchView contract and also acts as the click listener for
 * the three tab headers that initView registers.
 */
public class WorldCupMatchView implements CupMatchView, View.OnClickListener {
    /**
     * Percentage bars inside the home and guest vote rows. They are filled in by showSupportCounts
     * together with the draw bar.
     */
    private WorldCupGuessView guessViewHome;
    private WorldCupGuessView guessViewGuest;

    /**
     * Callbacks from this view to its owner for tab and vote changes. Nothing is sent while no
     * listener is set.
     */
    public interface MatchInteractionListener {
        /**
         * inProgress is true when the last-game tab is picked and false for the AI tab. The vote
         * tab never calls this.
         */
        void onHighlightChanged(boolean inProgress);

        /**
         * position is 0 for the home row, 1 for the guest row and 2 for the draw row. These differ
         * from the 1/3/2 codes that showSupportedResult reads.
         */
        void onSupportSelected(int position);
    }

    /**
     * Used as the Context for the layout manager and Glide, and for every resource lookup.
     * initView also casts it to the refresh and load-more listeners.
     */
    private WorldCupMatchPresenter presenter;
    private RecyclerView rvMatchVideo;
    private ImageView ivEmptyBack;
    private TextView tvMatchTime;
    private CircleImageView ivHomeTeam;
    private CircleImageView ivGuestTeam;
    private TextView tvHomeTeamName;
    private TextView tvGuestTeamName;
    private TextView tvHomeScore;
    private TextView tvGuestScore;
    private TextView tvMatchInfo;
    private Button btnMatch;
    private TextView tvVs;
    private ImageView ivLikeHome;
    private ImageView ivLikeGuest;
    private LinearLayout llMatchInfo;
    private CompareRateView compareRateView;
    private SmartRefreshLayout srlMatchVideo;
    private TextView tvLastGameHighlight;
    private TextView tvAiHighlight;
    private TextView tvGuessHighlight;
    private TextView tvNotBegin;
    private LinearLayout llVideoSwitch;
    private EmptyErrorView matchInfoEmptyView;
    private TextView tvLikeCountLeft;
    private TextView tvLikeCountRight;
    private EmptyErrorView videoEmptyView;
    private RelativeLayout rlPageEmpty;
    private EmptyErrorView pageInfoEmptyView;
    /**
     * Running sum of vertical scroll deltas since the alert was last shown or hidden. The list's
     * scroll listener compares it with the touch slop.
     */
    private int scrollOffset;
    private ImageView ivBack;
    private WorldCupMatchRefreshHeader refreshHeader;
    private WorldCupRefreshFooter refreshFooter;
    /**
     * Last status passed to setMatchStatus, read back by getMatchStatus.
     */
    private int matchStatus;
    private CardView cvAlertFloat;
    private TextView tvAlertText;
    private LinearLayout llHomeTeam, llGuestTeam;
    /**
     * Fade-in and fade-out for cvAlertFloat, created once by initAnimations and reused for every
     * show and hide.
     */
    private Animation alertShowAnim, alertHideAnim;
    private View vLastGameHighlight, vAiHighlight, vGuessHighlight;
    /**
     * Selected tab: 1 is last-game videos, 2 is AI videos, 3 is voting. Because it starts at 2, a
     * first tap on the AI tab does nothing. Every tab switch skips all work when the tapped tab is
     * already selected.
     */
    private int type = 2;
    private View guessContainer, guessContentCont;
    private View vSupportA, vSupportB, vSupportC;
    private ImageView ivSupportHomeIcon, ivSupportGuestIcon;
    private TextView tvSupportGuestLabel;
    private TextView tvSupportHomeCount, tvSupportGuestCount, tvSupportDrawCount;
    private TextView tvSupportTotal;
    private TextView tvSupportHomeLabel, tvSupportDrawLabel;
    private CheckBox cbSupportHome, cbSupportGuest, cbSupportDraw;
    private TextView tvRule;
    private EmptyErrorView guessEmptyView;
    /**
     * Set by setListener and may be null. Every use checks for that before calling it.
     */
    private MatchInteractionListener listener;
    /**
     * Kickoff text that setKickText shows in place of tvVs.
     */
    private TextView tvMatchKick;

    /**
     * Only stores the presenter; no widget exists until initView runs.
     */
    public WorldCupMatchView(WorldCupMatchPresenter worldCupMatchActivity) {
        this.presenter = worldCupMatchActivity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_world_cup_match;
    }

    @Override
    public void initView(View rootView) {
        // Every widget is looked up from the inflated layout. All other methods assume this has
        // run.
        rlPageEmpty = (RelativeLayout) rootView.findViewById(R.id.sol_rl_page_empty);
        guessContainer = rootView.findViewById(R.id.sol_guess_cont);
        pageInfoEmptyView = (EmptyErrorView) rootView.findViewById(R.id.sol_page_info_empty);
        ivEmptyBack = (ImageView) rootView.findViewById(R.id.sol_empty_back);
        llMatchInfo = (LinearLayout) rootView.findViewById(R.id.sol_ll_match_info);
        ivBack = (ImageView) rootView.findViewById(R.id.sol_iv_back);
        tvMatchTime = (TextView) rootView.findViewById(R.id.sol_tv_match_time);
        ivHomeTeam = (CircleImageView) rootView.findViewById(R.id.sol_iv_home_team);
        ivGuestTeam = (CircleImageView) rootView.findViewById(R.id.sol_iv_guest_team);
        tvHomeTeamName = (TextView) rootView.findViewById(R.id.sol_tv_home_team_name);
        tvGuestTeamName = (TextView) rootView.findViewById(R.id.sol_tv_guest_team_name);
        tvHomeScore = (TextView) rootView.findViewById(R.id.sol_tv_home_team_score);
        tvGuestScore = (TextView) rootView.findViewById(R.id.sol_tv_guest_team_score);
        tvVs = (TextView) rootView.findViewById(R.id.sol_tv_match_vs);
        tvMatchInfo = (TextView) rootView.findViewById(R.id.sol_match_info);
        btnMatch = (Button) rootView.findViewById(R.id.sol_btn_match);
        ivLikeHome = (ImageView) rootView.findViewById(R.id.sol_like_home_team);
        ivLikeGuest = (ImageView) rootView.findViewById(R.id.sol_like_guest_team);
        tvLastGameHighlight = (TextView) rootView.findViewById(R.id.sol_tv_last_game_highlight);
        tvAiHighlight = (TextView) rootView.findViewById(R.id.sol_tv_ai_highlight);
        tvGuessHighlight = (TextView) rootView.findViewById(R.id.sol_tv_guess_highlight);

        vLastGameHighlight = rootView.findViewById(R.id.sol_v_last_game_highlight);
        vAiHighlight = rootView.findViewById(R.id.sol_v_ai_highlight);
        vGuessHighlight = rootView.findViewById(R.id.sol_v_guess_highlight);

        compareRateView = (CompareRateView) rootView.findViewById(R.id.sol_like_team);
        // The rate bar's divider width comes from DisplayUtil.dip2px with 3.0f, using the
        // application context rather than the presenter.
        compareRateView.setDivideWidth(DisplayUtil.dip2px(ApplicationService.getService().getApplication(), 3.0f));
        srlMatchVideo = (SmartRefreshLayout) rootView.findViewById(R.id.sol_srl_match_video);
        // Both casts throw ClassCastException here unless the presenter implements the
        // SmartRefresh refresh and load-more listener interfaces.
        srlMatchVideo.setOnRefreshListener((OnRefreshListener) presenter);
        srlMatchVideo.setOnLoadmoreListener((com.scwang.smartrefresh.layout.listener.OnLoadmoreListener) presenter);
        refreshHeader = (WorldCupMatchRefreshHeader) rootView.findViewById(R.id.sol_ch_world_cup_match);
        refreshFooter = (WorldCupRefreshFooter) rootView.findViewById(R.id.sol_cf_world_cup_match);
        // The header and footer come from the layout and are attached to the refresh layout
        // explicitly.
        srlMatchVideo.setRefreshHeader(refreshHeader);
        srlMatchVideo.setRefreshFooter(refreshFooter);
        rvMatchVideo = (RecyclerView) rootView.findViewById(R.id.sol_rv_match_video);
        // The presenter is also the Context for the list's vertical layout manager.
        rvMatchVideo.setLayoutManager(new LinearLayoutManager(presenter));
        tvNotBegin = (TextView) rootView.findViewById(R.id.sol_world_cup_game_not_begin_tv);
        llVideoSwitch = (LinearLayout) rootView.findViewById(R.id.sol_ll_video_switch);
        matchInfoEmptyView = (EmptyErrorView) rootView.findViewById(R.id.sol_match_info_empty);
        tvLikeCountLeft = (TextView) rootView.findViewById(R.id.sol_like_count_left_tv);
        tvLikeCountRight = (TextView) rootView.findViewById(R.id.sol_like_count_right_tv);
        videoEmptyView = (EmptyErrorView) rootView.findViewById(R.id.sol_video_empty_view);

        cvAlertFloat = (CardView) rootView.findViewById(R.id.sol_alert_float_cont);
        tvAlertText = (TextView) rootView.findViewById(R.id.sol_alert_float_tv);

        // Sets up the vote panel. After it, the three tab header layouts are wired to send their
        // taps to onClick.
        initGuessViews(rootView);

        ((LinearLayout) rootView.findViewById(R.id.sol_ll_last_game_highlight)).setOnClickListener(this);
        ((LinearLayout) rootView.findViewById(R.id.sol_ll_ai_highlight)).setOnClickListener(this);
        ((LinearLayout) rootView.findViewById(R.id.sol_ll_guess_highlight)).setOnClickListener(this);
        // The fades must exist before the scroll listener below can call showAlert or hideAlert,
        // which pass them to startAlertAnimation.
        initAnimations();

        // Scrolling up by more than the touch slop shows the alert, and scrolling down by more
        // than it hides the alert.
        rvMatchVideo.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The threshold is tested before the current dy is added, so a crossing takes
                // effect on the next scroll event. Example with a slop of 8 and dy of 5 per event:
                // the offset goes 0, 5, 10. On the third event 10 > 8 hides the alert, resets the
                // offset to 0 and then adds that event's 5.
                if (scrollOffset < -ViewConfiguration.getTouchSlop()) {
                    showAlert();
                    // The reset means the user must scroll past the slop again in one direction
                    // before the next show or hide.
                    scrollOffset = 0;
                } else if (scrollOffset > ViewConfiguration.getTouchSlop()) {
                    hideAlert();
                    scrollOffset = 0;
                }
                // Same as dy != 0, so horizontal-only events leave the offset unchanged.
                if (dy > 0 || dy < 0) {
                    scrollOffset += dy;
                }
            }
        });
    }

    /**
     * The three vote rows share one child layout (A is home, B is guest, C is draw). Each child
     * lookup is therefore made through its row view rather than the root.
     */
    private void initGuessViews(View rootView) {
        guessContentCont = rootView.findViewById(R.id.sol_guess_content_cont);
        guessEmptyView = (EmptyErrorView) rootView.findViewById(R.id.sol_gess_Empt);
        tvSupportTotal = (TextView) rootView.findViewById(R.id.sol_support_all_acount_tv);

        vSupportA = rootView.findViewById(R.id.sol_support_view_a);
        vSupportB = rootView.findViewById(R.id.sol_support_view_b);
        vSupportC = rootView.findViewById(R.id.sol_support_view_c);
        // The vote empty view gets its no-data and retry images only here. setGuessEmpty later
        // changes only its state, visibility and retry listener.
        guessEmptyView.setmEmptyDrawable(presenter.getResources().getDrawable(R.mipmap.sol_icon_world_cup_no_data));
        guessEmptyView.setmNetErrorDrawable(presenter.getResources().getDrawable(R.mipmap.sol_icon_world_cup_retry));
        guessEmptyView.setmServiceErrorDrawable(presenter.getResources().getDrawable(R.mipmap.sol_icon_world_cup_retry));

        llHomeTeam = (LinearLayout) rootView.findViewById(R.id.sol_ll_home_team);

        llGuestTeam = (LinearLayout) rootView.findViewById(R.id.sol_ll_guest_team);

        // Looked up through vSupportA, not rootView, because the same IDs repeat in every row.
        cbSupportHome = (CheckBox) vSupportA.findViewById(R.id.sol_support_rbt);
        ivSupportHomeIcon = (ImageView) vSupportA.findViewById(R.id.sol_wdcp_gq);
        tvSupportHomeLabel = (TextView) vSupportA.findViewById(R.id.sol_wdcp_tv);
        tvSupportHomeCount = (TextView) vSupportA.findViewById(R.id.sol_support_cont_tv);
        guessViewHome = (WorldCupGuessView) vSupportA.findViewById(R.id.sol_support_gusv);
        guessViewHome.setTextSizeDp(14);

        // The home and guest rows show a team icon that showGuessTeamIcons loads later. The draw
        // row's icon is never looked up here.
        ivSupportHomeIcon.setVisibility(View.VISIBLE);
        tvSupportHomeCount.setBackgroundColor(0xFF5BA5F5);
        guessViewHome.setColor(0xFF0863C5);
        cbSupportHome.setBackgroundResource(R.drawable.sol_worldcup_selector_support_a);
        // If the color state list cannot be loaded, applyTextColor logs the error and the box
        // keeps its current text color.
        applyTextColor(cbSupportHome, R.color.sol_worldcup_selector_support_a_tv);
        tvSupportHomeLabel.setText("主胜");


        // Any check change, even an uncheck, disables all three boxes through disableSupport. The
        // listener hears only a check, and gets index 0.
        cbSupportHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked && listener != null) {
                    listener.onSupportSelected(0);
                }
                disableSupport();
            }
        });

        cbSupportGuest = (CheckBox) vSupportB.findViewById(R.id.sol_support_rbt);
        ivSupportGuestIcon = (ImageView) vSupportB.findViewById(R.id.sol_wdcp_gq);
        tvSupportGuestLabel = (TextView) vSupportB.findViewById(R.id.sol_wdcp_tv);
        tvSupportGuestCount = (TextView) vSupportB.findViewById(R.id.sol_support_cont_tv);
        guessViewGuest = (WorldCupGuessView) vSupportB.findViewById(R.id.sol_support_gusv);

        ivSupportGuestIcon.setVisibility(View.VISIBLE);
        tvSupportGuestCount.setBackgroundColor(0xFFFB757E);
        guessViewGuest.setColor(0xFFCE2B36);
        cbSupportGuest.setBackgroundResource(R.drawable.sol_worldcup_selector_support_b);
        applyTextColor(cbSupportGuest, R.color.sol_worldcup_selector_support_b_tv);
        tvSupportGuestLabel.setText("客胜");
        guessViewGuest.setTextSizeDp(14);
        // Same flow as the home row, reporting index 1.
        cbSupportGuest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked && listener != null) {
                    listener.onSupportSelected(1);
                }
                disableSupport();
            }
        });

        cbSupportDraw = (CheckBox) vSupportC.findViewById(R.id.sol_support_rbt);
        tvSupportDrawLabel = (TextView) vSupportC.findViewById(R.id.sol_wdcp_tv);
        tvSupportDrawCount = (TextView) vSupportC.findViewById(R.id.sol_support_cont_tv);
        guessViewDraw = (WorldCupGuessView) vSupportC.findViewById(R.id.sol_support_gusv);
        tvSupportDrawCount.setBackgroundColor(0xFF929399);
        guessViewDraw.setColor(0xFF656670);
        cbSupportDraw.setBackgroundResource(R.drawable.sol_worldcup_selector_support_c);
        applyTextColor(cbSupportDraw, R.color.sol_worldcup_selector_support_c_tv);
        tvSupportDrawLabel.setText("平局");
        guessViewDraw.setTextSizeDp(14);
        // Same flow again, reporting index 2.
        cbSupportDraw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked && listener != null) {
                    listener.onSupportSelected(2);
                }
                disableSupport();
            }
        });
        tvRule = (TextView) rootView.findViewById(R.id.sol_gc_rule_tv);
        // Each tap builds and shows a new RuleDialog from the tapped view's context.
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                RuleDialog ruleDialog = new RuleDialog(v.getContext());
                ruleDialog.show();
            }
        });
        tvMatchKick = (TextView) rootView.findViewById(R.id.sol_tv_match_kick);
    }

    /**
     * 设置页面数据加载状态
     *
     * @param isContentScene 是否展示正常内容；若否，则展示空页面
     * @param state          空页面状态
     */
    @Override
    public void setPageState(boolean isContentScene, int state) {
        // Page-level switch: true hides the empty container and shows the match info block, false
        // does the reverse.
        rlPageEmpty.setVisibility(isContentScene ? View.GONE : View.VISIBLE);
        llMatchInfo.setVisibility(isContentScene ? View.VISIBLE : View.GONE);

        pageInfoEmptyView.setState(state);
        pageInfoEmptyView.setVisibility(isContentScene ? View.GONE : View.VISIBLE);
        // State 3 gets the no-data image and state 4 the retry image, applied after setState. Any
        // other state keeps the images the view already has.
        if (state == 3) {
            pageInfoEmptyView.setmEmptyDrawable(presenter.getResources().getDrawable(R.mipmap.sol_icon_world_cup_no_data));
        } else if (state == 4) {
            pageInfoEmptyView.setmNetErrorDrawable(presenter.getResources().getDrawable(R.mipmap.sol_icon_world_cup_retry));
        }
    }

    /**
     * Two 800 ms alpha fades with fillAfter, so the final opacity holds until the end callbacks
     * clear the animation and set the real visibility.
     */
    public void initAnimations() {
        alertShowAnim = new AlphaAnimation(0.0f, 1.0f);
        alertHideAnim = new AlphaAnimation(1.0f, 0.0f);
        alertShowAnim.setDuration(800);
        alertShowAnim.setFillAfter(true);
        alertHideAnim.setDuration(800);
        alertHideAnim.setFillAfter(true);
        alertShowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible at the start so the fade-in can be seen even when showAlert started
                // it from GONE.
                cvAlertFloat.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing drops the held fill state, so from then on visibility alone keeps the
                // card shown.
                cvAlertFloat.clearAnimation();
                cvAlertFloat.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        alertHideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The card must be visible while it fades out. The end callback then sets it to
                // GONE, which is the state showAlert checks before fading back in.
                cvAlertFloat.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the fade-out the card becomes GONE, which both showAlert and hideAlert
                // read.
                cvAlertFloat.clearAnimation();
                cvAlertFloat.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 设置点击事件监听器
     *
     * @param listener OnClickListener
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // One listener receives taps from both back buttons, the match button, both like buttons,
        // the alert card and both team blocks. It has to tell them apart by view ID.
        ivBack.setOnClickListener(listener);
        ivEmptyBack.setOnClickListener(listener);
        btnMatch.setOnClickListener(listener);
        ivLikeHome.setOnClickListener(listener);
        ivLikeGuest.setOnClickListener(listener);
        cvAlertFloat.setOnClickListener(listener);
        llHomeTeam.setOnClickListener(listener);
        llGuestTeam.setOnClickListener(listener);
    }

    /**
     * 赛程页时间
     *
     * @param time 时间值
     */
    @Override
    public void setMatchTime(String time) {
        tvMatchTime.setText(time);
    }

    /**
     * 赛程页主队头像
     *
     * @param homeIcon logo url
     */
    @Override
    public void setHomeTeamIcon(String homeIcon) {
        // Glide loads the logo into the round image and uses the default country image if the load
        // fails. setGuestTeamIcon does the same for the guest.
        Glide.with(presenter).load(homeIcon).error(R.mipmap.sol_icon_default_country).into(ivHomeTeam);
    }

    /**
     * 赛程页客队头像
     *
     * @param awayIcon logo url
     */
    @Override
    public void setGuestTeamIcon(String awayIcon) {
        Glide.with(presenter).load(awayIcon).error(R.mipmap.sol_icon_default_country).into(ivGuestTeam);
    }

    /**
     * 主队名称
     */
    @Override
    public void setHomeTeamName(String homeName) {
        tvHomeTeamName.setText(homeName);
    }

    /**
     * 客队名称
     */
    @Override
    public void setGuestTeamName(String guestName) {
        tvGuestTeamName.setText(guestName);
    }

    /**
     * 主队得分，为空时隐藏
     *
     * @param homeScore 主队得分
     */
    @Override
    public void setHomeScore(String homeScore) {
        // TextUtil.isEmpty decides whether to hide the score. A hidden view keeps its previous
        // text.
        if (TextUtil.isEmpty(homeScore)) {
            tvHomeScore.setVisibility(View.GONE);
        } else {
            tvHomeScore.setVisibility(View.VISIBLE);
            tvHomeScore.setText(homeScore);
        }
    }

    /**
     * 客队得分，为空时隐藏
     *
     * @param guestScore 客队得分
     */
    @Override
    public void setGuestScore(String guestScore) {
        if (TextUtil.isEmpty(guestScore)) {
            tvGuestScore.setVisibility(View.GONE);
        } else {
            tvGuestScore.setVisibility(View.VISIBLE);
            tvGuestScore.setText(guestScore);
        }
    }

    @Override
    public void scrollVideosToTop() {
        // Jumps straight to the first item without a smooth scroll.
        rvMatchVideo.scrollToPosition(0);
    }

    /**
     * 设置对阵中间的文案
     *
     * @param isSure 为true时显示“-”，否则显示“VS”
     */
    @Override
    public void setVsText(boolean isSure) {
        if (isSure) {
            tvVs.setText("-");
        } else {
            tvVs.setText("VS");
        }
    }

    /**
     * 设置比赛信息文案
     *
     * @param watchWay 比赛信息
     */
    @Override
    public void setMatchInfoText(String watchWay) {
        tvMatchInfo.setText(watchWay);
    }

    /**
     * 根据比赛状态设置按钮
     *
     * @param matchStatus 比赛状态
     */
    @Override
    public void setMatchStatus(int matchStatus) {
        // Re-enabled first because case 4 disables the button; without this, a later status would
        // leave it disabled.
        btnMatch.setEnabled(true);
        // Case 0 and any unknown value show the order text in white. Cases 1 and 4 use the dimmer
        // white80 color.
        switch (matchStatus) {
            case 0:
                //未开始
                btnMatch.setTextColor(presenter.getResources().getColor(
                        R.color.sol_white));
                btnMatch.setText(presenter.getResources().getString(R.string.sol_world_cup_order));
                break;
            case 1:
                //已预约
                btnMatch.setTextColor(presenter.getResources().getColor(
                        R.color.sol_white80));
                btnMatch.setText(presenter.getResources().getString(R.string.sol_world_cup_ordered));
                break;
            case 2:
                //直播中
                btnMatch.setTextColor(presenter.getResources().getColor(
                        R.color.sol_white));
                btnMatch.setText(presenter.getResources().getString(R.string.sol_world_cup_live));
                break;
            case 3:
                //可回看
                btnMatch.setTextColor(presenter.getResources().getColor(
                        R.color.sol_white));
                btnMatch.setText(presenter.getResources().getString(R.string.sol_world_cup_playback));
                break;
            case 4:
                //已结束
                btnMatch.setTextColor(presenter.getResources().getColor(
                        R.color.sol_white80));
                btnMatch.setText(presenter.getResources().getString(R.string.sol_world_cup_over));
                btnMatch.setEnabled(false);
                break;
            default:
                btnMatch.setTextColor(presenter.getResources().getColor(
                        R.color.sol_white));
                btnMatch.setText(presenter.getResources().getString(R.string.sol_world_cup_order));
                break;
        }
        // Stored only after the button update, for getMatchStatus.
        this.matchStatus = matchStatus;
    }

    @Override
    public void setHomeLiked(boolean bool) {
        // Either like setter disables both like buttons. Once any like state is shown, neither
        // team can be liked again from this view.
        ivLikeHome.setImageResource(
                bool ? R.mipmap.sol_icon_like_home_team : R.mipmap.sol_icon_default_like_home_team);
        ivLikeHome.setEnabled(false);
        ivLikeGuest.setEnabled(false);
    }

    @Override
    public void setGuestLiked(boolean bool) {
        ivLikeGuest.setImageResource(
                bool ? R.mipmap.sol_icon_like_guest_team : R.mipmap.sol_icon_default_like_guest_team);
        ivLikeHome.setEnabled(false);
        ivLikeGuest.setEnabled(false);
    }

    @Override
    public void setListener(MatchInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        rvMatchVideo.setAdapter(adapter);
    }

    @Override
    public void setNotBeginVisible(boolean show) {
        // Swaps the not-started message with the video refresh layout.
        if (show) {
            tvNotBegin.setVisibility(View.VISIBLE);
            srlMatchVideo.setVisibility(View.GONE);
        } else {
            tvNotBegin.setVisibility(View.GONE);
            srlMatchVideo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTeamUndecided(boolean show) {
        // true shows the undecided-teams text with the no-data image in the match-info empty view
        // and hides the video refresh layout. The tab bar stays visible in both branches.
        if (show) {
            matchInfoEmptyView.setmEmptyDrawable(presenter.getResources().getDrawable(R.mipmap.sol_icon_world_cup_no_data));
            matchInfoEmptyView.setNodataStr(presenter.getResources().getString(R.string.sol_world_cup_country_no_sure));
            matchInfoEmptyView.setState(3);
            matchInfoEmptyView.setVisibility(View.VISIBLE);
            llVideoSwitch.setVisibility(View.VISIBLE);
            srlMatchVideo.setVisibility(View.GONE);
        } else {
            matchInfoEmptyView.setVisibility(View.GONE);
            llVideoSwitch.setVisibility(View.VISIBLE);
            srlMatchVideo.setVisibility(View.VISIBLE);
            // The false branch also hides the vote content, which leaves the video list as the
            // visible panel.
            guessContentCont.setVisibility(View.GONE);
        }
    }

    /**
     * 点赞
     *
     * @param likeHomeTeam  主队点赞值
     * @param likeGuestTeam 客队点赞值
     */
    @Override
    public void setLikeCounts(int likeHomeTeam, int likeGuestTeam) {
        // The rate view gets the raw counts, and the two labels show them as plain integers.
        compareRateView.setCounts(likeHomeTeam, likeGuestTeam);
        tvLikeCountLeft.setText(String.valueOf(likeHomeTeam));
        tvLikeCountRight.setText(String.valueOf(likeGuestTeam));
    }

    @Override
    public void setVideoLoadState(boolean isContentScene, int state) {
        // As in setPageState, state 3 sets the no-data image and text and state 4 sets the retry
        // image. Here isContentScene true shows the empty view and hides the list, and false shows
        // the list and hides the empty view.
        if (state == 3) {
            videoEmptyView.setmEmptyDrawable(presenter.getResources().getDrawable(R.mipmap.sol_icon_world_cup_no_data));
            videoEmptyView.setNodataStr(presenter.getResources().getString(R.string.sol_world_cup_no_data));
        } else if (state == 4) {
            videoEmptyView.setmNetErrorDrawable(presenter.getResources().getDrawable(R.mipmap.sol_icon_world_cup_retry));
        }
        videoEmptyView.setState(state);
        videoEmptyView.setVisibility(isContentScene ? View.VISIBLE : View.GONE);
        rvMatchVideo.setVisibility(isContentScene ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setMatchInfoState(boolean isContentScene, int state) {
        // Same image rules as setVideoLoadState. isContentScene true shows the empty view and
        // hides both the tab bar and the refresh layout, and false reverses all three.
        if (state == 3) {
            matchInfoEmptyView.setmEmptyDrawable(presenter.getResources().getDrawable(R.mipmap.sol_icon_world_cup_no_data));
        } else if (state == 4) {
            matchInfoEmptyView.setmNetErrorDrawable(presenter.getResources().getDrawable(R.mipmap.sol_icon_world_cup_retry));
        }
        matchInfoEmptyView.setState(state);
        matchInfoEmptyView.setVisibility(isContentScene ? View.VISIBLE : View.GONE);
        llVideoSwitch.setVisibility(isContentScene ? View.GONE : View.VISIBLE);
        srlMatchVideo.setVisibility(isContentScene ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setRetryListener(View.OnClickListener onClickListener) {
        // The retry listener goes only to the page-level empty view. The video and match-info
        // empty views get none from this method.
        pageInfoEmptyView.setRefreshClickListener(onClickListener);
    }

    @Override
    public void hideNotBegin() {
        // Same as setNotBeginVisible(false): hides the message and shows the refresh layout.
        setNotBeginVisible(false);
    }

    @Override
    public void setTipVisible(boolean visible) {
        // Sets the card's visibility directly, with neither fade.
        cvAlertFloat.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        // Returns the refresh layout whose refresh and load-more listeners initView set to the
        // presenter.
        return srlMatchVideo;
    }

    @Override
    public void setAlertText(String alertText) {
        // The text is set first because showAlert does nothing while the text is empty.
        tvAlertText.setText(alertText);
        showAlert();
    }

    /**
     * 展示浮动提示
     */
    @Override
    public void showAlert() {
        // A GONE card with text fades in. A card with text in any other state, including one mid
        // fade-out, has its animation cleared and is forced VISIBLE. An empty text does nothing.
        if (!TextUtil.isEmpty(tvAlertText.getText().toString()) && cvAlertFloat.getVisibility() == View.GONE) {
            startAlertAnimation(alertShowAnim);
        } else if (!TextUtil.isEmpty(tvAlertText.getText().toString())) {
            cvAlertFloat.clearAnimation();
            cvAlertFloat.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideAlert() {
        // Fades out only a VISIBLE card that has text. A card that is GONE or INVISIBLE, or has
        // empty text, is left alone.
        if (!TextUtil.isEmpty(tvAlertText.getText().toString()) && cvAlertFloat.getVisibility() == View.VISIBLE) {
            startAlertAnimation(alertHideAnim);
        }
    }

    /**
     * 开始浮动tip动画
     *
     * @param anim 要执行的动画
     */
    public void startAlertAnimation(final Animation anim) {
        // Any running fade is cleared first. The new fade then starts from a Runnable posted to a
        // Handler on the calling thread's Looper, so it runs on a later pass of that thread's
        // message queue. new Handler() throws if the calling thread has no Looper.
        cvAlertFloat.clearAnimation();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                cvAlertFloat.startAnimation(anim);
            }
        });
    }

    /**
     * 加载竞猜区主队、客队图标
     */
    @Override
    public void showGuessTeamIcons(Context context, String homeName, String homeIcon, String guestName, String guestIcon) {
        // Unlike the header logos, these loads set no error image. The name parameters are not
        // read.
        Glide.with(context).load(homeIcon).into(ivSupportHomeIcon);
        Glide.with(context).load(guestIcon).into(ivSupportGuestIcon);
    }

    @Override
    public void showSupportCounts(int homeVotes, int awayVotes, int drawVotes) {
        // Each percentage is a float division truncated by the int cast. Example: 1, 1 and 1 votes
        // give a total of 3 and 33 each, summing to 99. Home 2, guest 1 and draw 0 give 66, 33 and
        // 0.
        int total = homeVotes + awayVotes + drawVotes;

        tvSupportHomeCount.setText(String.valueOf(homeVotes) + "人");
        tvSupportGuestCount.setText(String.valueOf(awayVotes) + "人");
        tvSupportDrawCount.setText(String.valueOf(drawVotes) + "人");
        tvSupportTotal.setText(String.valueOf(total) + "人参与");
        // A zero total is replaced by 1 to avoid division by zero. All counts are then 0, so every
        // bar reads 0.
        int totalReal = total == 0 ? 1 : total;
        guessViewGuest.setPercent((int) (awayVotes * 100.0f / totalReal));
        guessViewDraw.setPercent((int) (drawVotes * 100.0f / totalReal));
        if (homeVotes > 0) {
            guessViewHome.setPercent((int) (homeVotes * 100.0f / totalReal));
        } else {
            guessViewHome.setPercent(0);
        }
    }

    @Override
    public void setSupportVisibility(int visibility) {
        // Only the draw row is toggled; this class never hides the home or guest rows.
        vSupportC.setVisibility(visibility);
    }

    @Override
    public void setGuessEmpty(boolean isAlert, int state, View.OnClickListener onClickListener) {
        // isAlert true shows the empty view in place of the vote content. The retry listener is
        // replaced on every call.
        guessEmptyView.setState(state);
        if (isAlert) {
            guessContentCont.setVisibility(View.GONE);
            guessEmptyView.setVisibility(View.VISIBLE);
        } else {
            guessContentCont.setVisibility(View.VISIBLE);
            guessEmptyView.setVisibility(View.GONE);
        }
        guessEmptyView.setRefreshClickListener(onClickListener);
    }

    /**
     * 置灰checkbox
     */
    @Override
    public void disableSupport() {
        // No method in this class enables the boxes again, so once disabled they stay disabled for
        // this view.
        cbSupportHome.setEnabled(false);
        cbSupportGuest.setEnabled(false);
        cbSupportDraw.setEnabled(false);
    }

    @Override
    public void showSupportedResult(int selected) {
        // The codes here are 1 for home, 3 for guest and 2 for draw; any other value changes
        // nothing. The row's listener is removed before setChecked, because setChecked fires
        // OnCheckedChangeListener, which would report a new vote to MatchInteractionListener.
        if (selected == 1) {
            cbSupportHome.setOnCheckedChangeListener(null);
            cbSupportHome.setChecked(true);
            // Only the checked box is relabeled; the other two keep their text but are disabled as
            // well.
            cbSupportHome.setText("已支持");
            disableSupport();
        } else if (selected == 3) {
            cbSupportGuest.setOnCheckedChangeListener(null);
            cbSupportGuest.setChecked(true);
            cbSupportGuest.setText("已支持");
            disableSupport();
        } else if (selected == 2) {
            cbSupportDraw.setOnCheckedChangeListener(null);
            cbSupportDraw.setChecked(true);
            cbSupportDraw.setText("已支持");
            disableSupport();
        }
    }

    @Override
    public int getMatchStatus() {
        // This returns the status last passed to setMatchStatus, and stays 0 until
        // that has been called.
        return matchStatus;
    }

    @Override
    public void setKickText(String message) {
        // A blank message restores the VS label. Otherwise the kickoff text takes its place.
        if (TextUtil.isNotBlank(message)) {
            tvMatchKick.setVisibility(View.VISIBLE);
            tvMatchKick.setText(message);
            tvVs.setVisibility(View.GONE);
        } else {
            tvVs.setVisibility(View.VISIBLE);
            tvMatchKick.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVideoList() {
        // Shows the refresh layout and hides the vote content without changing type or the tab
        // highlights.
        srlMatchVideo.setVisibility(View.VISIBLE);
        guessContentCont.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        // Only the three tab headers registered in initView send taps here. Other IDs are ignored.
        int id = view.getId();
        if (id == R.id.sol_ll_last_game_highlight) {
            // Repeated taps on the tab that is already selected do nothing.
            if (type != 1) {
                type = 1;
                tvLastGameHighlight.setTextColor(presenter.getResources().getColor(
                        R.color.sol_text_prominent));
                tvAiHighlight.setTextColor(presenter.getResources().getColor(
                        R.color.sol_text_font_99));
                tvGuessHighlight.setTextColor(presenter.getResources().getColor(
                        R.color.sol_text_font_99));

                vLastGameHighlight.setVisibility(View.VISIBLE);
                vAiHighlight.setVisibility(View.GONE);
                vGuessHighlight.setVisibility(View.GONE);
                // Hides the vote panel and shows the refresh layout, the reverse of switchToGuess.
                guessContainer.setVisibility(View.GONE);

                if (listener != null) {
                    // true marks the last-game tab; switchToAiHighlight sends false.
                    listener.onHighlightChanged(true);
                }
                srlMatchVideo.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.sol_ll_ai_highlight) {
            switchToAiHighlight();
        } else if (id == R.id.sol_ll_guess_highlight) {
            switchToGuess();
        }
    }

    /**
     * 切换到AI集锦
     */
    public void switchToAiHighlight() {
        // Mirrors the last-game branch in onClick, with the AI tab highlighted and its indicator
        // shown.
        if (type != 2) {
            type = 2;
            tvLastGameHighlight.setTextColor(presenter.getResources().getColor(
                    R.color.sol_text_font_99));
            tvAiHighlight.setTextColor(presenter.getResources().getColor(
                    R.color.sol_text_prominent));
            tvGuessHighlight.setTextColor(presenter.getResources().getColor(
                    R.color.sol_text_font_99));

            vLastGameHighlight.setVisibility(View.GONE);
            vAiHighlight.setVisibility(View.VISIBLE);
            vGuessHighlight.setVisibility(View.GONE);
            guessContainer.setVisibility(View.GONE);

            if (listener != null) {
                listener.onHighlightChanged(false);
            }
            srlMatchVideo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void switchToGuess() {
        if (type != 3) {
            type = 3;
            // The presenter is asked to refresh the vote data before the panel is shown, once for
            // each switch into this tab.
            presenter.refreshGuessView();
            tvLastGameHighlight.setTextColor(presenter.getResources().getColor(
                    R.color.sol_text_font_99));
            tvAiHighlight.setTextColor(presenter.getResources().getColor(
                    R.color.sol_text_font_99));
            tvGuessHighlight.setTextColor(presenter.getResources().getColor(
                    R.color.sol_text_prominent));

            vLastGameHighlight.setVisibility(View.GONE);
            vAiHighlight.setVisibility(View.GONE);
            vGuessHighlight.setVisibility(View.VISIBLE);
            srlMatchVideo.setVisibility(View.GONE);
            guessContainer.setVisibility(View.VISIBLE);
            // The float alert is hidden without animation. A later showAlert sees GONE and
            // fades it back in.
            cvAlertFloat.setVisibility(View.GONE);
        }
    }

    /**
     * The draw row's percentage bar, assigned in initGuessViews along with the home and guest
     * bars.
     */
    private WorldCupGuessView guessViewDraw;

    /**
     * Loads the color state list from the box's own resources. Any exception is logged and the box
     * keeps its current text color.
     */
    public void applyTextColor(CheckBox cb, int resId) {
        try {
            ColorStateList color = cb.getResources().getColorStateList(resId);
            if (color != null) {
                cb.setTextColor(color);
            }
        } catch (Exception e) {
            Logs.logE(e);
        }
    }
}
