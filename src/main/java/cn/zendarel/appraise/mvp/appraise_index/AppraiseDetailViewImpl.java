/*
 * Binds a project detail layout to views looked up once in initView, then fills them when a
 * presenter asks. Playback goes through the AppraiseVideoView field. getVideoPlayer exposes it,
 * and releaseVideo tears it down together with all players held by GSYVideoManager. The project
 * text, a horizontal strip of related documents and the score breakdown are each filled by their
 * own method. updateVoteState decides which of the vote bar and the score panels are visible.
 * initView must run before any other method, because every view field starts out null.
 */
package cn.zendarel.appraise.mvp.appraise_index;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendarel.appraise.AppraiseText;
import cn.zendarel.appraise.AppraiseVideoView;
import cn.zendarel.appraise.bean.AppriaseProjectDetailBean;
import cn.zendarel.appraise.bean.VoteScoreBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zendarel.frame.view.RelativePercent;
import com.zendarel.gsyvideoplayer.bean.VideoBean;
import com.zendarel.gsyvideoplayer.view.CommGSYVideoView;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.view.ExpandableLayout;
import com.zendarel.impression.view.widgets.RoundImageView;
import com.zendarel.train.view.FlexLayout;
import com.zendarel.train.wrapper.BaseRecyclerAdapter;
import com.zendarel.train.wrapper.CommonViewHolder;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

public class AppraiseDetailViewImpl implements AppraiseDetailView {
    RecyclerView relatedRecyclerView;
    Button voteButton;
    AppraiseVideoView videoView;
    /**
     * Holds the content view of the most recently bound document item; convert overwrites it on
     * each bind.
     */
    RelativePercent itemContentView;

    ExpandableLayout descriptionLayout;//描述
    FlexLayout labelLayout;//标签
    LinearLayout bottomContainer;
    RelativeLayout scoreLayout; //总分

    TextView titleText;
    TextView categoryText;
    TextView perfectDegreeText; //完善度
    TextView strategicText; //战略性
    TextView creativityText; //创新性
    TextView contributionText; //贡献性
    TextView autonomyText; //自主型
    TextView totalScoreText;

    /**
     * Returns the same AppraiseVideoView as getVideoView, typed as the player base class.
     */
    @Override
    public CommGSYVideoView getVideoPlayer() {
        return getVideoView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_acitivity_appraise_detail;
    }

    @Override
    public void initView(View v) {
        // Each lookup fills a field used by the show and update methods; an ID absent from the
        // layout named by getLayoutId leaves its field null.
        videoView = v.findViewById(R.id.sol_video_comm_gsy_view);
        titleText = v.findViewById(R.id.sol_tv_title_appraise_detail);
        labelLayout = v.findViewById(R.id.sol_fl_label_appraise_detail);
        categoryText = v.findViewById(R.id.sol_tv_appraise_category);
        descriptionLayout = v.findViewById(R.id.sol_el_desc_appraise_detail);
        relatedRecyclerView = v.findViewById(R.id.sol_rv_relevance_appraise_detail);
        voteButton = v.findViewById(R.id.sol_btn_appriase_index_vote);
        bottomContainer = v.findViewById(R.id.sol_ll_info_detail_bottom_container);
        perfectDegreeText = v.findViewById(R.id.sol_appriase_perfect_degree);
        strategicText = v.findViewById(R.id.sol_appriase_strategic);
        creativityText = v.findViewById(R.id.sol_appriase_creativity);
        contributionText = v.findViewById(R.id.sol_appriase_contribution);
        autonomyText = v.findViewById(R.id.sol_appriase_autonomy);
        totalScoreText = v.findViewById(R.id.sol_tv_appriase_score);
        scoreLayout = v.findViewById(R.id.sol_rl_appraise_score);

    }

    public AppraiseVideoView getVideoView() {
        return videoView;
    }

    @Override
    public void releaseVideo() {
        // Resets the player, drops its callbacks and releases it, then releases all videos held by
        // GSYVideoManager, so teardown also reaches players outside this view.
        videoView.onVideoReset();
        videoView.setVideoAllCallBack(null);
        videoView.release();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void playVideoList(List<VideoBean> videoList) {
        // A null or empty list leaves the player as it was; otherwise the first video's name
        // becomes the title and playback data starts at index 0.
        if (videoList != null && videoList.size() > 0) {
            videoView.getCurrentPlayer().clearThumbImageView();
            videoView.setVideoData(videoList, false, videoList.get(0).getName(), 0);
            videoView.getTvVideoDataSize().setText("流量播放");
        }
    }

    @Override
    public void showProjectDetail(AppriaseProjectDetailBean bean) {
        titleText.setText(bean.getProjectName());
        List<String> labels = new ArrayList<>();
        // The label row always shows exactly one label, the unit name.
        labels.add(bean.getUnitName());
        labelLayout.setLabels(labels);
        descriptionLayout.setText(bean.getProjectBrief());
        // AppraiseText turns the numeric category into display text.
        categoryText.setText(AppraiseText.getCategoryName(bean.getAssessCategory()));
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Only the vote button receives this listener.
        voteButton.setOnClickListener(listener);
    }

    @Override
    public void showRelatedDocuments(List<AppriaseProjectDetailBean.DocumentListBean> documentImageList, MultiItemTypeAdapter.OnItemClickListener itemClickListener) {
        // The layout manager and adapter are rebuilt on every call, so a second call replaces the
        // previous list entirely.
        this.relatedRecyclerView.setLayoutManager(new LinearLayoutManager(this.relatedRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<AppriaseProjectDetailBean.DocumentListBean>(this.relatedRecyclerView.getContext(), R.layout.sol_item_rv_profile_recommend_detail, documentImageList) {
            @Override
            protected void convert(final CommonViewHolder viewHolder, AppriaseProjectDetailBean.DocumentListBean item, int position) {
                itemContentView = viewHolder.getView(R.id.sol_item_profile_recommend_content);
                ViewGroup.LayoutParams layoutParams = itemContentView.getLayoutParams();
                // Fixes each item's width at 130 dp, converted to pixels, whatever width the item
                // layout declares.
                layoutParams.width = AndroidUtils.dp2px(130);
                itemContentView.setLayoutParams(layoutParams);

                final RoundImageView imageView = viewHolder.getView(R.id.sol_riv_item_profile_title_recommend_detail);
                // Loads the cover through the application context, so the request is not tied to
                // an activity lifecycle. A placeholder shows until the image arrives, and both
                // original and transformed images are kept in the disk cache.
                Glide.with(relatedRecyclerView.getContext().getApplicationContext()).load(item.getDocCoverUrl()).placeholder(R.mipmap.sol_ic_migu_image_holder).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imageView);
                viewHolder.setText(R.id.sol_tv_item_profile_article_recommend_detail, item.getDocName());
                // The video hint icon in the item layout is hidden for every document entry.
                viewHolder.getView(R.id.sol_iv_hint_video_course).setVisibility(View.GONE);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        if (itemClickListener != null) {
                            // Uses getAdapterPosition at click time rather than the bound
                            // position, so the index stays right if items move after binding. With
                            // a null listener the click is only reported to UEMAgent.
                            itemClickListener.onItemClick(imageView, viewHolder, viewHolder.getAdapterPosition());
                        }
                    }
                });
            }
        };
        this.relatedRecyclerView.setAdapter(adapter);
    }

    @Override
    public void updateVoteState(int state) {
        // On screens narrower than 720, as measured by AndroidUtils, the button text drops to size
        // 16. Nothing here sets it back to a larger size.
        if(AndroidUtils.getScreenWidthByContext(voteButton.getContext())<720){
            voteButton.setTextSize(16);
        }
        // Codes outside 1 to 4 change nothing except the text size. Cases 2 and 4 each set text,
        // color and background together, so switching between them fully restyles the button.
        switch (state) {
            case 1: //隐藏底部按钮和评分
                bottomContainer.setVisibility(View.GONE);
                totalScoreText.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.GONE);
                break;
            case 2: //规避，不能打分
                totalScoreText.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
                voteButton.setTextColor(voteButton.getResources().getColor(R.color.sol_text_font_99));
                voteButton.setText("根据规避原则，您不能给该项目打分");
                voteButton.setBackground(voteButton.getResources().getDrawable(R.drawable.sol_appriase_commit_btn_gray_bg));
                break;
            case 3: //显示评分
                bottomContainer.setVisibility(View.GONE);
                totalScoreText.setVisibility(View.VISIBLE);
                scoreLayout.setVisibility(View.VISIBLE);
                break;
            case 4: //可以打分
                bottomContainer.setVisibility(View.VISIBLE);
                voteButton.setText("评分");
                totalScoreText.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.GONE);
                voteButton.setTextColor(voteButton.getResources().getColor(R.color.sol_white));
                voteButton.setBackground(voteButton.getResources().getDrawable(R.drawable.sol_appriase_commit_btn_red_bg));
                break;
        }
    }

    @Override
    public void showVoteScore(VoteScoreBean bean) {
        //设置完善度
        perfectDegreeText.setText("完善度：" + bean.getPerfectDegree());
        //设置战略性
        strategicText.setText("战略性：" + bean.getStrategic());
        //设置创新性
        creativityText.setText("创新性：" + bean.getCreativity());
        //设置贡献性
        contributionText.setText("贡献性：" + bean.getContribution());
        //设置自主型
        autonomyText.setText("自主性：" + bean.getAutonomy());
        //设置评分（总分）
        String str = "评分明细 (总分：" + bean.getTotalScore() + "分)";
        // Span offsets are counted from the fixed prefix. Characters 0 to 4 are the title and a
        // space and keep the default size. Characters 5 to 8 are the opening bracket and the
        // label, and the score starts at index 9. dp2px is needed because the one-argument
        // AbsoluteSizeSpan takes pixels.
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new AbsoluteSizeSpan(AndroidUtils.dp2px(15)), 5, 9, 0);
        // The score span covers the digits plus the unit character after them. For a total of 85
        // the text is 13 characters long. Indices 5 to 9 are the bracketed label at 15 dp, 9 to 12
        // hold "85" and the unit at 18 dp in red, and 12 to 13 is the closing bracket at 15 dp.
        spannableString.setSpan(new AbsoluteSizeSpan(AndroidUtils.dp2px(18)), 9, String.valueOf(bean.getTotalScore()).length() + 1 + 9, 0);//设置字号
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6B5E")), 9, String.valueOf(bean.getTotalScore()).length() + 1 + 9, 0);//设置字体颜色
        // Starts where the red span ends, so it covers only the closing bracket. String.valueOf
        // gives the same digits that the concatenation above produced, so the offsets line up.
        spannableString.setSpan(new AbsoluteSizeSpan(AndroidUtils.dp2px(15)), String.valueOf(bean.getTotalScore()).length() + 1 + 9, String.valueOf(bean.getTotalScore()).length() + 1 + 10, 0);
        totalScoreText.setText(spannableString);
    }
}
