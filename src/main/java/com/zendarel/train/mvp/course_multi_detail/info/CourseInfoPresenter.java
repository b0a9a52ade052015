/*
 * Drives the course-content tab of the multi-detail screen. It reads the course detail and current
 * index from fragment arguments, renders the title, labels, like state and recommended courses
 * through CourseInfoView, and routes taps. A like or unlike disables the button, posts the change
 * to the server, and re-enables it when the request ends; on success the count is updated and a
 * TrainEvent is posted. Label taps open a label search, recommendation taps open another
 * multi-detail screen, and the PDF button opens a reader for the last-watched file.
 */
package com.zendarel.train.mvp.course_multi_detail.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.callback.LikeStateListener;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.view.widgets.LikeButton;
import com.zendarel.train.bean.CourseMultiDetailBean;
import com.zendarel.train.bean.CourseMultiMainBean;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.train.mvp.course_label.LabelSearchPresenter;
import com.zendarel.train.mvp.course_multi_detail.CourseMultiDetailPresenter;
import com.zendarel.train.mvp.course_pdf.PDFReadPresenter;
import com.zendarel.train.utils.TrainEvent;
import com.zendarel.train.view.FlexLayout;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;

/**
 * 说明:课程多媒体详情-课程内容
 */
public class CourseInfoPresenter extends LazyFragmentPresenter<CourseInfoView>
        implements View.OnClickListener {

    /**
     * Also the argument key under which newInstance stores the template id; initData reads other
     * keys, not this one.
     */
    public static final String TAG = CourseInfoPresenter.class.getSimpleName();

    private CourseMultiDetailBean courseDetail;
    private String courseTitle = "";
    private String mCourseId;
    private CourseInfoCallback callback;
    /**
     * Pager position forwarded to the PDF reader, set by setCurrentIndex or from the current_index
     * argument.
     */
    private int currentIndex;

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * The bundle built here holds only the template id. Unless more arguments are added later,
     * initData finds no info_data and refreshView takes the empty-state path.
     */
    public static CourseInfoPresenter newInstance(String templateId) {
        CourseInfoPresenter fragment = new CourseInfoPresenter();
        Bundle bundle = new Bundle();
        bundle.putString(TAG, templateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public CourseInfoView createView() {
        return new CourseInfoViewImpl();
    }

    @Override
    public void initData(Bundle bundle, Bundle savedInstanceState) {
        // With no arguments refreshView is never called, so neither content nor the empty state is
        // shown, although listeners are still attached below.
        if (bundle != null) {
            currentIndex = bundle.getInt("current_index", 0);
            courseDetail = bundle.getParcelable("info_data");
            if (courseDetail != null) {
                // mCourseId stays null when no detail is passed, and postLikeStatus sends it as it
                // is.
                mCourseId = courseDetail.courseBriefIntroduction.courseId;
            }
            refreshView();
        }

        // Each toggle disables the button first, so a second tap cannot start another request
        // while one is pending. postLikeStatus re-enables it on success and on error.
        mView.setListeners(this, new LikeStateListener() {
            @Override
            public void onLiked(LikeButton likeButton) {
                mView.setLikeEnabled(false);
                postLikeStatus(likeButton, true);
            }

            @Override
            public void onUnliked(LikeButton likeButton) {
                mView.setLikeEnabled(false);
                postLikeStatus(likeButton, false);
            }
        });
        //设置标签点击事件
        mView.getLabelLayout().setOnFlexLabelClickedListener(new FlexLayout.OnFlexLabelClickedListener() {
            @Override
            public void onLabelClicked(View v, int pos) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LabelSearchPresenter.class);
                // pos indexes the same labelsList that showCourseInfo gave to the label layout, so
                // the positions line up.
                intent.putExtra("curse_label", courseDetail.courseBriefIntroduction.labelsList.get(pos));
                startActivity(intent);
            }
        });
    }

    private void refreshView() {
        // A null detail shows the empty state and skips all rendering below.
        if (courseDetail == null) {
            mView.setEmptyVisible(true);
            mView.showEmptyState();
            return;
        }
        mView.setEmptyVisible(false);
        //多媒体详情
        mView.showCourseInfo(courseTitle, courseDetail);
        int courseType = courseDetail.courseBriefIntroduction.courseType;
        // Course types 3, 4 and 5 show the bottom bar that holds the PDF start button; every other
        // type hides it.
        if (courseType == 5 || courseType == 3 || courseType == 4) {
            mView.setBottomVisible(true);
            //PDF
        } else {
            mView.setBottomVisible(false);
        }
        //课程相关
        mView.showRecommendCourses(courseDetail.courseRecommendCourse, new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                CourseMultiDetailBean.CourseRecommendCourse data = courseDetail.courseRecommendCourse.get(position);
                // The target course id comes from the course_id query parameter, so a contentUrl
                // ending in ?course_id=42 passes "42". A missing parameter passes null.
                Uri contentUri = Uri.parse(data.contentUrl);
                Intent intent = new Intent(view.getContext(), CourseMultiDetailPresenter.class);
                intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", contentUri.getQueryParameter("course_id"));
                intent.putExtra("PRONAME_IMAGE_URL", data.researchCover);
                intent.putExtra("TRAIN_COURSE_THIRD_CATEGORY_ID", 1);
                // The host is notified before the new screen starts.
                if (callback != null) callback.onRecommendClicked();
                startActivity(intent);
            }

            @Override
            public void onItemViewClick(View view, int viewType, int position) {

            }
        });
    }

    private void postLikeStatus(final LikeButton likeButton, final boolean isLiked) {
        // Sends the raw user name cached under file_main, the course id, and "0" for a like or "1"
        // for an unlike.
        TrainRepo.api().postLikeInfo(
                InstanceCache.getOrCreate(getActivity(), "file_main").getString("ACC_USER_NAME_RAW"),
                mCourseId,
                isLiked ? "0" : "1")
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(response -> onLikeSuccess(isLiked, likeButton, response),
                        t -> {
                            // Without this the button would stay disabled after a failed request.
                            // The error itself is dropped by onLikeError.
                            mView.setLikeEnabled(true);
                            onLikeError(t);
                        });
    }

    /**
     * Updates the count before posting, and updateLikeState rewrites the button's tag. The event
     * therefore carries the new count as text: a tag of 7 and a like send "8". The list position
     * comes from the launching intent, or 0 if it is absent.
     */
    private void onLikeSuccess(final boolean isLiked, final LikeButton likeButton,
                               Object response) {
        mView.setLikeEnabled(true);
        mView.updateLikeState(isLiked);
        EventBusManager.getInstance().post(new TrainEvent(4,getActivity().getIntent().getIntExtra("LIST_ITEM_POSITION",0),likeButton.getTag().toString(),mCourseId));
    }

    private static void onLikeError(Throwable t) {
        // errors are ignored
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if (v.getId() == R.id.sol_btn_info_detail_pdf_start) {
            Intent pdfIntent = new Intent(getActivity(), PDFReadPresenter.class);
            // Only the first entry marked lastWatch is sent; if none is marked, the tap does
            // nothing. The reader is started for a result with request code 0.
            for (int i = 0; i < courseDetail.getPrimaryList().size(); i++) {
                if (courseDetail.getPrimaryList().get(i).lastWatch) {
                    CourseMultiMainBean bean = courseDetail.getPrimaryList().get(i);
                    pdfIntent.putExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", currentIndex);
                    pdfIntent.putExtra("TRAIN_COURSE_FORTH_CATEGORY_ID", bean.maxLength);//页数
                    pdfIntent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", bean.fileId);
                    pdfIntent.putExtra("train_course_id", mCourseId);
                    pdfIntent.putExtra("TRAIN_COURSE_MAME", bean.fileName);
                    pdfIntent.putExtra("TRAIN_COURSE_THIRD_CATEGORY_ID", bean.filePath);
                    pdfIntent.putExtra("TRAIN_COURSE_DISPLAY_MODE", bean.displayMode);
                    startActivityForResult(pdfIntent, 0);
                    break;
                }
            }
        }
    }

    public void setCallback(CourseInfoCallback callback) {
        this.callback = callback;
    }

    /**
     * Lets the host learn that a recommended course was opened. It is called only from the
     * recommendation click handler, and only when set.
     */
    public interface CourseInfoCallback {
        void onRecommendClicked();
    }

}
