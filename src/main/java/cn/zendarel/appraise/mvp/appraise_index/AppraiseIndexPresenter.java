/*
 * Presents one page of the appraisal project list. It takes the projects and a submitted flag from
 * the launch extras, then shows the projects or an empty state. Tapping a project opens a detail
 * screen for it. Score and submit events update the shared projectList in place and refresh the
 * matching rows. The submitted flag those events set is passed to every detail screen launched
 * afterwards.
 */
package cn.zendarel.appraise.mvp.appraise_index;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.appraise.adapter.ProjectListAdapter;
import cn.zendarel.appraise.bean.AppraiseIndexListBean;
import cn.zendarel.appraise.bean.Event.SaveScoreEvent;
import cn.zendarel.appraise.bean.Event.SubmitEvent;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

public class AppraiseIndexPresenter extends LazyFragmentPresenter implements View.OnClickListener, ProjectListAdapter.ProjectItemClickListener {
    /**
     * Request code used when starting the detail screen for a result.
     */
    public static int REQUEST_CODE_DETAIL = 1002;
    //列表数据
    private ArrayList<AppraiseIndexListBean.ProjectListBean> projectList = new ArrayList<>();
    /**
     * Sent to every detail screen opened afterwards; it starts from the extras and a matching
     * submit event turns it on.
     */
    private boolean submitted = false;

    @Override
    public MvpView createView() {
        return createAppraiseIndexView();
    }

    @Override
    protected String getPageName() {
        return "";
    }

    public AppraiseIndexListView createAppraiseIndexView() {
        return new AppraiseIndexListViewImpl();
    }

    @Override
    public void initData(Bundle extras, Bundle savedInstanceState) {
        ((AppraiseIndexListView) mView).setRetryClickListener(this);
        // Extras must be non-null. A missing list key leaves projectList null, which takes the
        // empty branch below.
        projectList = extras.getParcelableArrayList("data");
        submitted = extras.getBoolean("submit");
        if (projectList != null && projectList.size() > 0) {
            ((AppraiseIndexListView) mView).setEmptyVisible(false);
            ((AppraiseIndexListView) mView).showProjectList(projectList, this);
        } else {
            ((AppraiseIndexListView) mView).setEmptyVisible(true);
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
    }

    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        // Every value comes from the tapped item, so position must index projectList in the same
        // order the adapter shows it.
        bundle.putInt(AppraiseDetailPresenter.DATA_ID, projectList.get(position).getProjectId());//项目id
        bundle.putInt(AppraiseDetailPresenter.EXTRA_ASSESS_CATEGORY, projectList.get(position).getAssessCategory());//分类
        bundle.putBoolean(AppraiseDetailPresenter.EXTRA_CAN_VOTE, projectList.get(position).getCanVote());//是否可投票
        bundle.putParcelable(AppraiseDetailPresenter.EXTRA_APPRAISE_SCORE, projectList.get(position).getVoteScore());
        bundle.putBoolean(AppraiseDetailPresenter.EXTRA_SUBMIT, submitted);
        ActivityNavigator.startActivityForResult(AppraiseDetailPresenter.class, this, bundle, REQUEST_CODE_DETAIL);
    }

    @Override
    public void onEventReceived(Object event) {
        super.onEventReceived(event);
        try {
            if (event instanceof SaveScoreEvent) {//detail打分回传
                for (int i = 0; i < projectList.size(); i++) {
                    // An item matches only when both its category and its project id equal the
                    // request's. Each match gets the six score fields copied into its vote score,
                    // and its row is redrawn.
                    if (projectList.get(i).getAssessCategory() == ((SaveScoreEvent) event).appraiseSubmitScoreRequest.getAssessCategory() && projectList.get(i).getProjectId() == ((SaveScoreEvent) event).appraiseSubmitScoreRequest.getProjectId()) {
                        projectList.get(i).getVoteScore().setTotalScore(((SaveScoreEvent) event).appraiseSubmitScoreRequest.getTotalScore());
                        projectList.get(i).getVoteScore().setPerfectDegree(((SaveScoreEvent) event).appraiseSubmitScoreRequest.getPerfectDegree());
                        projectList.get(i).getVoteScore().setStrategic(((SaveScoreEvent) event).appraiseSubmitScoreRequest.getStrategic());
                        projectList.get(i).getVoteScore().setCreativity(((SaveScoreEvent) event).appraiseSubmitScoreRequest.getCreativity());
                        projectList.get(i).getVoteScore().setContribution(((SaveScoreEvent) event).appraiseSubmitScoreRequest.getContribution());
                        projectList.get(i).getVoteScore().setAutonomy(((SaveScoreEvent) event).appraiseSubmitScoreRequest.getAutonomy());
                        ((AppraiseIndexListView) mView).notifyItemChanged(i);
                    }
                }
            } else if (event instanceof SubmitEvent) {
                for (int i = 0; i < projectList.size(); i++) {
                    // The flag turns on if any item shares the event's category, and nothing here
                    // turns it off again.
                    if (projectList.get(i).getAssessCategory() == ((SubmitEvent) event).assessCategory) {
                        submitted = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
