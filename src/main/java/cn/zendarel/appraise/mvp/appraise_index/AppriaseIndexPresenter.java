/*
 * Drives an appraisal index screen. On start it fetches the assessment level, which then triggers
 * the project list fetch, and it fetches banner items separately. Projects are sorted by
 * assessment category 1 to 3 into three lists, and each list goes to one of three tab pages. The
 * pager position chooses which list and submitted flag updateStatus inspects to set the vote
 * button state. Score-save events patch the in-memory totals and recompute that state, and a
 * return from the vote screen reloads only the submitted flags.
 */
package cn.zendarel.appraise.mvp.appraise_index;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.zendarel.appraise.AppraiseText;
import cn.zendarel.appraise.adapter.AppraiseTabAdapter;
import cn.zendarel.appraise.bean.AppraiseBannerBean;
import cn.zendarel.appraise.bean.AppraiseIndexListBean;
import cn.zendarel.appraise.bean.AppriaseProjectListRequest;
import cn.zendarel.appraise.bean.Event.SaveScoreEvent;
import cn.zendarel.appraise.http.AppraiseRepo;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.BannerItemBean;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.http.ApiException;
import com.zendarel.impression.http.HttpCallback;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.mvp.presenter.MiguNoSignWithTitleWebPresenter;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.impression.view.banner.BannerViewPager;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * This object is its own page-change, click and banner-item listener, so the view calls back into
 * it for all three.
 */
public class AppriaseIndexPresenter extends MiguBasePresenter implements ViewPager.OnPageChangeListener, View.OnClickListener, BannerViewPager.ItemClickListener {

    /**
     * Zero-based tab index, set from onPageScrolled. It selects the submitted flag, the project
     * list and the title sent to the vote screen, which receives it plus one.
     */
    int currentPage;
    /**
     * One page object per tab, three in all, rebuilt each time distributeProjects runs.
     */
    private List<AppraiseIndexPresenter> fragments;
    private List<BannerItemBean> bannerItems;
    /**
     * Static, so the level returned by the server is shared across instances. It holds 0 until a
     * level fetch succeeds in some instance.
     */
    public static int assessLevel = 0;
    private LoadingDialog loadingDialog;
    /**
     * Matched in onActivityResult to recognise a return from the vote screen.
     */
    private int voteRequestCode = 1001;
    AlertDialog callDialog;
    String[] tabTitles;

    /**
     * Per-tab submitted flags from the latest project response, indexed by currentPage. Stays null
     * until the first response arrives.
     */
    public List<Boolean> submitted;
    /**
     * Projects of categories 1, 2 and 3. The same list objects are put into the tab bundles, and
     * onEventReceived edits their entries in place.
     */
    ArrayList<AppraiseIndexListBean.ProjectListBean> level1Projects = new ArrayList<>();
    ArrayList<AppraiseIndexListBean.ProjectListBean> level2Projects = new ArrayList<>();
    ArrayList<AppraiseIndexListBean.ProjectListBean> level3Projects = new ArrayList<>();
    /**
     * Reused for the reload after a vote; its level is set from assessLevel again before that use.
     */
    AppriaseProjectListRequest projectListRequest;

    // 1: scoring not complete, 2: ready to vote, 3: already submitted
    int status = 1;


    @Override
    public MvpView createView() {
        return createIndexView();
    }

    /**
     * Public and overridable, so a subclass can return another AppraiseIndexView implementation.
     */
    public AppraiseIndexView createIndexView() {
        return new AppraiseIndexViewImpl();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The dialog and listeners are set up before the requests start, because the request
        // callbacks dismiss the dialog and call into the view. loadAssessLevel chains into
        // loadProjects, while loadBanner runs independently.
        loadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        ((AppraiseIndexView) mView).setClickListeners(this);
        bannerItems = new ArrayList<>();
        loadAssessLevel();
        loadBanner();
        // Built with the value assessLevel holds at this moment, since the level fetch above is
        // asynchronous and has not returned yet.
        projectListRequest = new AppriaseProjectListRequest(assessLevel);

    }

    /**
     * Sets state 3 if the current tab is submitted. Otherwise it sets 2, unless the tab's list is
     * empty or holds a votable project whose total score is still -1, which gives 1. Example:
     * projects [canVote, score 80] and [canVote, score -1] give 1; once the second is saved as 70
     * they give 2. Projects with canVote false never hold the state at 1.
     */
    public void updateStatus() {
        if (submitted.get(currentPage)) {
            status = 3;
        } else {
            if (currentPage == 0) {
                status = 2;
                // An empty tab counts as not ready, so its button stays in state 1.
                if (level1Projects.size() == 0)
                    status = 1;
                for (int i = 0; i < level1Projects.size(); i++) {
                    // A total score of -1 marks a project that has not been scored yet.
                    if (level1Projects.get(i).getCanVote() && level1Projects.get(i).getVoteScore().getTotalScore() == -1) {
                        status = 1;
                        break;
                    }
                }
            }
            if (currentPage == 1) {
                status = 2;
                if (level2Projects.size() == 0)
                    status = 1;
                for (int i = 0; i < level2Projects.size(); i++) {
                    if (level2Projects.get(i).getCanVote() && level2Projects.get(i).getVoteScore().getTotalScore() == -1) {
                        status = 1;
                        break;
                    }
                }
            }
            if (currentPage == 2) {
                status = 2;
                if (level3Projects.size() == 0)
                    status = 1;
                for (int i = 0; i < level3Projects.size(); i++) {
                    if (level3Projects.get(i).getCanVote() && level3Projects.get(i).getVoteScore().getTotalScore() == -1) {
                        status = 1;
                        break;
                    }
                }
            }
        }
        ((AppraiseIndexView) mView).updateVoteButton(status);
    }


    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Updated on every scroll callback rather than in onPageSelected, so the button follows
        // the first page currently shown while the user swipes.
        currentPage = position;
        updateStatus();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Fetches banners bound to the lifecycle and turns each into a BannerItemBean of image, title
     * and link. On failure the previous banners stay as they are.
     */
    private void loadBanner() {
        AppraiseRepo.api().getBanner().compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(new HttpCallback<List<AppraiseBannerBean>>() {
                    @Override
                    public void onResult(List<AppraiseBannerBean> response) {
                        // Clearing first keeps a retry from appending duplicates to the shown
                        // banners.
                        bannerItems.clear();
                        for (AppraiseBannerBean bannerBean : response) {
                            BannerItemBean bannerItemBean = new BannerItemBean(bannerBean.getImg(), bannerBean.getTitle(), bannerBean.getLink());
                            bannerItems.add(bannerItemBean);
                        }
                        ((AppraiseIndexView) mView).showBanner(bannerItems, true, AppriaseIndexPresenter.this);
                    }

                    @Override
                    public void onFailure(@NotNull ApiException e) {
                    }
                });
    }

    /**
     * When isSubmitted is true, as on a reload after voting, the tabs and lists are kept. Only the
     * submitted flags are replaced before the button state is recomputed.
     */
    private void loadProjects(AppriaseProjectListRequest request, boolean isSubmitted) {
        AppraiseRepo.api().getIndexProject(request).compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(new HttpCallback<AppraiseIndexListBean>() {
                    @Override
                    public void onResult(AppraiseIndexListBean response) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        ((AppraiseIndexView) mView).setEmptyVisible(false);
                        if (!isSubmitted)
                            distributeProjects(response);
                        // Must be assigned before updateStatus, which reads it for the current
                        // tab.
                        submitted = response.getSubmitted();
                        updateStatus();
                    }

                    @Override
                    public void onFailure(@NotNull ApiException e) {
                        e.printStackTrace();
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        ((AppraiseIndexView) mView).setEmptyVisible(true);
                        // Code 610 gets its own error view. Other failures show a load state that
                        // depends on whether the network is connected.
                        if (e.getCode() == 610) {
                            ((AppraiseIndexView) mView).showErrorState();
                        } else {
                            ((AppraiseIndexView) mView).setLoadState(NetworkUtils2.isNetworkConnected(getApplicationContext()));
                        }
                    }
                });
    }

    /**
     * First step of loading. On success it sets the shared level and the title, then requests
     * projects for that level, so on this path projects load only after the level is known.
     */
    private void loadAssessLevel() {
        AppraiseRepo.api().getAssessLevel().compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(new HttpCallback<AppriaseProjectListRequest>() {
                    @Override
                    public void onResult(AppriaseProjectListRequest response) {
                        applyAssessLevel(response);
                    }

                    // Blanks the title and shows the empty state. The dialog is dismissed here
                    // because the project request, whose callbacks would otherwise dismiss it, is
                    // not made.
                    @Override
                    public void onFailure(@NotNull ApiException e) {
                        ((AppraiseIndexView) mView).setTitle(" ");
                        ((AppraiseIndexView) mView).setEmptyVisible(true);
                        if (e.getCode() == 610) {
                            ((AppraiseIndexView) mView).showErrorState();
                        } else {
                            ((AppraiseIndexView) mView).setLoadState(NetworkUtils2.isNetworkConnected(getApplicationContext()));
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }


                    public void applyAssessLevel(AppriaseProjectListRequest response) {
                        ((AppraiseIndexView) mView).setEmptyVisible(false);
                        assessLevel = response.getAssessLevel();
                        ((AppraiseIndexView) mView).setTitle(AppraiseText.getLevelName(assessLevel));
                        // Writes the level back into the response object, which is then sent as
                        // the project request.
                        response.setAssessLevel(assessLevel);
                        loadProjects(response, false);
                    }
                });
    }

    /**
     * Sorts projects by assessment category into the three lists and gives each tab a bundle with
     * its list under "data" and its submitted flag under "submit". Projects of other categories
     * are not placed in any tab, and a category with no projects leaves its bundle empty. It then
     * builds the tab adapter, selects tab 0 and registers this object for page changes.
     */
    private void distributeProjects(AppraiseIndexListBean response) {
        if (response != null) {
            Bundle bundle1 = new Bundle();
            Bundle bundle2 = new Bundle();
            Bundle bundle3 = new Bundle();
            for (int i = 0; i < response.getProjectList().size(); i++) {
                if (response.getProjectList().get(i).getAssessCategory() == 1) {
                    level1Projects.add(response.getProjectList().get(i));
                    bundle1.putParcelableArrayList("data", level1Projects);
                    // Submitted indexes 0, 1 and 2 pair with categories 1, 2 and 3.
                    bundle1.putBoolean("submit", response.getSubmitted().get(0));
                } else if (response.getProjectList().get(i).getAssessCategory() == 2) {
                    level2Projects.add(response.getProjectList().get(i));
                    bundle2.putParcelableArrayList("data", level2Projects);
                    bundle2.putBoolean("submit", response.getSubmitted().get(1));
                } else if (response.getProjectList().get(i).getAssessCategory() == 3) {
                    level3Projects.add(response.getProjectList().get(i));
                    bundle3.putParcelableArrayList("data", level3Projects);
                    bundle3.putBoolean("submit", response.getSubmitted().get(2));
                }
            }

            fragments = new ArrayList<>();
            // Pages are created in category order, so page i lines up with submitted.get(i) and
            // with the list that updateStatus checks for currentPage i.
            for (int i = 0; i < 3; i++) {
                AppraiseIndexPresenter myAppriaseFragment = new AppraiseIndexPresenter();
                if (i == 0) {
                    myAppriaseFragment.setArguments(bundle1);
                } else if (i == 1) {
                    myAppriaseFragment.setArguments(bundle2);
                } else if (i == 2) {
                    myAppriaseFragment.setArguments(bundle3);
                }

                fragments.add(myAppriaseFragment);
            }

            // The titles are also indexed by currentPage in onClick, so the array is read at
            // positions 0 to 2.
            tabTitles = getResources().getStringArray(R.array.sol_appriase_index);
            ((AppraiseIndexView) mView).showTabs(tabTitles, new AppraiseTabAdapter(getSupportFragmentManager(), fragments, tabTitles));
            ((AppraiseIndexView) mView).setCurrentTab(0);
            ((AppraiseIndexView) mView).addOnPageChangeListener(this);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the vote screen with the submitted result triggers a reload. Passing
        // true keeps the local lists and scores and refreshes just the flags, which moves that tab
        // to state 3.
        if (resultCode == VotePresenter.RESULT_SUBMITTED && requestCode == voteRequestCode) {
            ((AppraiseIndexView) mView).showVoteSuccess();
            projectListRequest.setAssessLevel(assessLevel);
            loadProjects(projectListRequest, true);

        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if (v.getId() == R.id.sol_btn_appriase_index_vote) {
            // State 1 stops here with a toast asking the user to finish scoring every project.
            // Otherwise the next screen gets the tab title and a one-based id, so tab 0 sends 1.
            if (status == 1) {
                ToastUtils.show(this, "请先完成所有项目评分", 1);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString(VotePresenter.TITLE_EXTRA, tabTitles[currentPage]);
                bundle.putInt(VotePresenter.ID_EXTRA, currentPage + 1);
                if (status == 2) {
                    // Started for a result so that onActivityResult can detect the submission.
                    ActivityNavigator.startActivityForResult(VotePresenter.class, this, bundle, voteRequestCode);

                } else if (status == 3) {
                    ActivityNavigator.startActivity(VoteResultPresenter.class,this,bundle);
                }
            }
        } else if (v.getId() == R.id.sol_tv_btn_refresh_error_empty) {
            // Retry reruns the whole chain, from the level through the projects, and reloads the
            // banners.
            loadAssessLevel();
            loadBanner();
        } else if (v.getId() == R.id.sol_appraise_tel) {
            showCallDialog();
        }
    }

    /**
     * Builds a dialog whose text view opens the phone dialer with a fixed number filled in. The
     * dialer does not place the call by itself.
     */
    private void showCallDialog() {
        callDialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.sol_dialog_appriase, null);
        TextView tv_call = (TextView) view.findViewById(R.id.sol_appriase_tel);
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri date = Uri.parse("tel:12300000000");
                intent.setData(date);
                startActivity(intent);
            }
        });
        callDialog.setView(view);
        callDialog.show();

        // The window size is applied after show(): 150 dp tall and 220 dp wide, converted to
        // pixels.
        WindowManager.LayoutParams attributes = callDialog.getWindow().getAttributes();
        attributes.height = AndroidUtils.dp2px(150);
        attributes.width = AndroidUtils.dp2px(220);
        callDialog.getWindow().setAttributes(attributes);
    }

    /**
     * Only links starting with "http" open, in a web screen with a fixed rules-notice title; any
     * other link is ignored. The guard skips clicks while no banners are loaded.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (bannerItems != null && bannerItems.size() > 0) {
            String url = bannerItems.get(position).getBannerContentUrl();
            if (url.startsWith("http")) {
                Bundle bundle = new Bundle();
                bundle.putString("migu_web_url", url);
                bundle.putString("migu_web_title", "评奖规则公示");
                bundle.putBoolean("with_title", true);
                ActivityNavigator.startActivity(MiguNoSignWithTitleWebPresenter.class, this, bundle);
            }
        }
    }

    /**
     * A SaveScoreEvent copies the saved total score onto the project with the same id in the list
     * for the event's category, then recomputes the button state. Any exception raised along the
     * way is printed and not rethrown.
     */
    @Override
    public void onEventReceived(Object event) {
        super.onEventReceived(event);
        try {
            if (event instanceof SaveScoreEvent) {
                if (((SaveScoreEvent) event).appraiseSubmitScoreRequest.getAssessCategory() == 1) {
                    for (int i = 0; i < level1Projects.size(); i++) {
                        // The loop does not stop at the first match, so every entry with that
                        // project id is updated.
                        if (level1Projects.get(i).getProjectId() == (((SaveScoreEvent) event).appraiseSubmitScoreRequest.getProjectId())) {
                            level1Projects.get(i).getVoteScore().setTotalScore(((SaveScoreEvent) event).appraiseSubmitScoreRequest.getTotalScore());
                        }
                    }
                } else if (((SaveScoreEvent) event).appraiseSubmitScoreRequest.getAssessCategory() == 2) {
                    for (int i = 0; i < level2Projects.size(); i++) {
                        if (level2Projects.get(i).getProjectId() == (((SaveScoreEvent) event).appraiseSubmitScoreRequest.getProjectId())) {
                            level2Projects.get(i).getVoteScore().setTotalScore(((SaveScoreEvent) event).appraiseSubmitScoreRequest.getTotalScore());
                        }
                    }
                } else if (((SaveScoreEvent) event).appraiseSubmitScoreRequest.getAssessCategory() == 3) {
                    for (int i = 0; i < level3Projects.size(); i++) {
                        if (level3Projects.get(i).getProjectId() == (((SaveScoreEvent) event).appraiseSubmitScoreRequest.getProjectId())) {
                            level3Projects.get(i).getVoteScore().setTotalScore(((SaveScoreEvent) event).appraiseSubmitScoreRequest.getTotalScore());
                        }
                    }
                }
                updateStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
