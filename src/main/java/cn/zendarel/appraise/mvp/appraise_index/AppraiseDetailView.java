/*
 * Declares what a project detail screen must offer its presenter: video playback and teardown, the
 * project's text and related documents, a score breakdown, a vote-state switch, and one click
 * listener for the vote control.
 */
package cn.zendarel.appraise.mvp.appraise_index;

import android.view.View;

import cn.zendarel.appraise.bean.AppriaseProjectDetailBean;
import cn.zendarel.appraise.bean.VoteScoreBean;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.gsyvideoplayer.bean.VideoBean;
import com.zendarel.gsyvideoplayer.view.CommGSYVideoView;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;

import java.util.List;

public interface AppraiseDetailView extends MvpView {
    CommGSYVideoView getVideoPlayer();

    void showVoteScore(VoteScoreBean bean);

    void playVideoList(List<VideoBean> videoList);

    void showRelatedDocuments(List<AppriaseProjectDetailBean.DocumentListBean> documentImageList, MultiItemTypeAdapter.OnItemClickListener itemClickListener);

    void showProjectDetail(AppriaseProjectDetailBean bean);

    /**
     * The implementation reads the argument as a state code from 1 to 4, whatever the parameter is
     * called.
     */
    void updateVoteState(int viewTypePosition);

    void releaseVideo();

    void setOnClickListener(View.OnClickListener onClickListener);
}
