/*
 * Runs the course choice home page as a lazily loaded fragment presenter. On first visibility it
 * requests the banners, and only a successful banner load starts the recommended-course and notice
 * requests; each request is bound to the fragment lifecycle. A shared loading dialog is shown
 * before the banner request unless the static MainPresenter.firstLoading flag is set, and the
 * callbacks that end the chain dismiss it. A failure switches the view to its error state, whose
 * refresh button restarts the chain from the banners. Banner and course-item clicks lead to
 * openCourseDetail or a titled web page, bus events update praise counts and start or stop the
 * notice marquee, and scroll changes go to an optional ScrollCallback.
 */
package com.zendarel.train.mvp.course_choice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.http.ApiException;
import com.zendarel.impression.http.HttpCallback;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.bean.BannerItemBean;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.event.FinishLoadingEvent;
import com.zendarel.impression.mvp.presenter.MainPresenter;
import com.zendarel.impression.mvp.presenter.MiguNoSignWithTitleWebPresenter;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.banner.BannerViewPager;
import com.zendarel.train.bean.event.NoticeEvent;
import com.zendarel.train.http.ColumnCourseBean;
import com.zendarel.train.http.Notice;
import com.zendarel.train.http.RecommendAndSelectBean;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.train.mvp.course_multi_detail.CourseMultiDetailPresenter;
import com.zendarel.train.utils.TrainEvent;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CourseChoicePresenter extends LazyFragmentPresenter<CourseChoiceView> implements NestedScrollView.OnScrollChangeListener, View.OnClickListener, BannerViewPager.ItemClickListener {

    /**
     * TAG is also the key under which newInstance stores the title in the arguments bundle.
     */
    public static final String TAG = CourseChoicePresenter.class.getSimpleName();

    /**
     * Stores the title in the arguments bundle under TAG before the fragment is handed out.
     */
    public static CourseChoicePresenter newInstance(String title) {
        CourseChoicePresenter fragment = new CourseChoicePresenter();
        Bundle args = new Bundle();
        args.putString(TAG, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created in initData and set to null in onDestroy only if it was showing then. Every show or
     * dismiss call first checks for null and for a live, non-finishing activity.
     */
    private LoadingDialog loadingDialog;

    /**
     * Opened in onFirstVisible and kept so that onDestroy can cancel it.
     */
    private Subscription eventSubscription;

    @Override
    protected String getPageName() {
        return "首页";
    }

    @Override
    public CourseChoiceView createView() {
        return new CourseChoiceViewImpl();
    }

    @Override
    public void initData(Bundle extra, Bundle ext) {
        loadingDialog = new LoadingDialog(getContext(), R.style.sol_LoadingDialog);
        mView.setOnClickListener(this);
        mView.setOnScrollChangeListener(this);
    }

    @Override
    public void onFirstVisible() {
        // Starts the banner, recommend and notice chain, then listens on the global bus. Events
        // are observed on the main thread so the view can be touched directly, and only a
        // TrainEvent with code 4 is handled.
        loadBannerCourses();
        eventSubscription = EventBusManager.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof TrainEvent) {
                            TrainEvent event = (TrainEvent) o;
                            if (4 == event.getCode()) {
                                // The null check covers events that arrive once the view is gone,
                                // since the bus subscription lasts until onDestroy.
                                if (mView != null) mView.updatePraiseCount(event.getMsg(), event.getCourseId(), event.getPos());
                            }
                        }
                    }
                });
    }


    /**
     * Runs only after a successful banner load. The content is cached in noticeContent so that a
     * later NoticeEvent can restart the marquee without a new request.
     */
    private void loadNotice() {
        TrainRepo.api().getNotice().compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(this::showNotice2, this::onNoticeFailed);
    }

    private void showNotice2(Notice notice) {
        mView.showNotice(notice);
        noticeContent = notice.getContent();
    }
    /**
     * A failure hides the notice bar and clears the cache, so a later NoticeEvent start also
     * leaves the bar hidden.
     */
    private void onNoticeFailed(Throwable e) {
        mView.showNotice(null);
        noticeContent = null;
    }

    /**
     * Set from outside through setScrollCallback; while it is null, scroll changes are dropped.
     */
    private ScrollCallback scrollCallback;
    private String noticeContent;

    /**
     * Starts the load chain and is used both on first visibility and by the error view's refresh
     * click. While MainPresenter.firstLoading is true no dialog is shown, and onFinish posts
     * FinishLoadingEvent instead. The error view is hidden first, so a retry does not keep showing
     * the old error while it loads.
     */
    private void loadBannerCourses() {
        if (!MainPresenter.firstLoading && loadingDialog != null && getActivity() != null && !getActivity().isFinishing()){
            loadingDialog.show();
        }
        mView.setErrorVisible(false);
        TrainRepo.api().getBannerCourse().compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(new HttpCallback<List<BannerItemBean>>() {
                    @Override
                    public void onResult(List<BannerItemBean> bannerItemBeans) {
                        showBanners(bannerItemBeans);
                        loadRecommendCourses();    // 第一个请求完成后请求第二个。
                        loadNotice();
                    }

                    @Override
                    public void onFailure(@NotNull ApiException m) {
                        // A banner failure ends the chain: the recommended list and the notice are
                        // never requested. The error view's state depends on whether the network
                        // is connected at that moment.
                        Logs.logI("TEST","requestBanner============= "+m.getMessage());
                        mFirstLoad = false;
                        if (loadingDialog != null && getActivity() != null && !getActivity().isFinishing() && loadingDialog.isShowing()) loadingDialog.dismiss();
                        mView.setErrorVisible(true);
                        mView.setErrorState(NetworkUtils2.isNetworkConnected(getContext()));
                    }

                    @Override
                    public void onFinish() {
                        // On the app's first load the dialog was never shown, so
                        // FinishLoadingEvent is posted and the static flag is cleared, which makes
                        // every later load use the dialog. Otherwise the dialog is dismissed here;
                        // the isShowing check leaves an already dismissed dialog alone.
                        if (MainPresenter.firstLoading){
                            EventBusManager.getInstance().post(new FinishLoadingEvent());
                            MainPresenter.firstLoading = false;
                        }else {
                            if (loadingDialog != null && getActivity() != null && !getActivity().isFinishing() && loadingDialog.isShowing()) loadingDialog.dismiss();
                        }
                    }
                });
    }

    private void loadRecommendCourses() {
        // The value stored under "ACC_USER_NAME_RAW" in the "file_main" cache is sent as the
        // request parameter.
        TrainRepo.api().
                getRecommendUpdatedCourses(InstanceCache.getOrCreate(getContext(), "file_main").getString("ACC_USER_NAME_RAW"))
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(this::onRecommendLoaded, this::onRecommendFailed);
    }

    /**
     * Binds the columns, then closes the dialog, which can stay open across both the banner and
     * recommend requests.
     */
    private void onRecommendLoaded(List<ColumnCourseBean> columnCourseBeans) {
        bindCourseColumns(columnCourseBeans);
        if (loadingDialog != null && getActivity() != null && !getActivity().isFinishing() && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /**
     * Follows the banner failure path: the dialog is closed and the error view is shown. Banners
     * that were already shown stay in place.
     */
    private void onRecommendFailed(Throwable e) {
        Logs.logI("TEST","requestCourse============= "+e.getMessage());
        mFirstLoad = false;
        if (loadingDialog != null && getActivity() != null && !getActivity().isFinishing() && loadingDialog.isShowing()) loadingDialog.dismiss();
        mView.setErrorVisible(true);
        mView.setErrorState(NetworkUtils2.isNetworkConnected(getContext()));
    }

    /**
     * Holds the last non-empty banner list; banner clicks look up their URL in it by position.
     */
    private List<BannerItemBean> banners;

    private void showBanners(List<BannerItemBean> banners) {
        // A null or empty list is ignored, so the banners on screen and this field keep their
        // earlier values.
        if (banners != null && banners.size()>0){
            this.banners = banners;
            mView.showBanners(banners, true, this);
        }
    }

    /**
     * 解析数据并填充view内容
     */
    private void bindCourseColumns(List<ColumnCourseBean> columnCourseBeans) {
        // A column whose id equals "A" goes to the recommended row, and every other column goes to
        // the latest list. With several non-"A" columns, each later showLatest call sets a new
        // adapter over the previous one.
        if (columnCourseBeans != null) {
            for (int i = 0; i < columnCourseBeans.size(); i++) {
                final ColumnCourseBean column = columnCourseBeans.get(i);
                if (TextUtils.equals("A", column.getColumnId())) {
                    mView.showRecommend(column, new MultiItemTypeAdapter.OnItemClickListener(){
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            // The final column captured here maps the clicked adapter position
                            // back to its bean.
                            RecommendAndSelectBean recommend = column.getResearchList().get(position);
                            openCourseDetail(view, recommend.getContentUrl(), recommend.getResearchCover(), position, recommend.getResearchType(), recommend.getMultiCourseType());
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            return false;
                        }

                        @Override
                        public void onItemChildClick(View view, int position,int id) {

                        }
                    });
                } else {
                    mView.showLatest(column, new MultiItemTypeAdapter.OnItemClickListener(){
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            RecommendAndSelectBean latest = column.getResearchList().get(position);
                            openCourseDetail(view, latest.getContentUrl(), latest.getResearchCover(), position, latest.getResearchType(), latest.getMultiCourseType());
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            return false;
                        }

                        @Override
                        public void onItemChildClick(View view, int position,int id) {

                        }
                    });
                }
            }
            // An empty list still ends up here and only hides the error view. A null list instead
            // shows the error view in its empty state.
            mView.setErrorVisible(false);
        } else {
            mView.setErrorVisible(true);
            mView.showEmpty();
        }
    }

    /**
     * Builds the extras for CourseMultiDetailPresenter, taking the course id from the "course_id"
     * query parameter of contentUrl; for example, "...?course_id=12" puts "12" in
     * TRAIN_COURSE_FIRST_CATEGORY_ID.
     */
    private void openCourseDetail(View view, String contentUrl, String cover, int pos, int courseType, int multiCourseType) {
        Uri uri = Uri.parse(contentUrl);
        String categoryId = "";
        if (0 == courseType && !TextUtils.isEmpty(uri.getQueryParameter("course_type"))) {
            try {
                categoryId = uri.getQueryParameter("course_type");
                Integer.valueOf(categoryId);
            } catch (Exception ex) {
                Logs.logI("ChoiceCourseFragment",ex.getMessage());
            }
        }
        Intent intent = new Intent(getActivity(), CourseMultiDetailPresenter.class);
        intent.putExtra("train_course_multi_type", multiCourseType);
        intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", uri.getQueryParameter("course_id"));
        intent.putExtra("LIST_ITEM_POSITION", pos);
        intent.putExtra("PRONAME_IMAGE_URL", cover);
        // Banner clicks pass a null view and are started through the fragment without bounds. List
        // clicks are started through the activity, and the bounds of the cover image go along
        // under VIEW_INFO_EXTRA.
        if (view == null) startActivity(intent);
        else {
            Bundle bd = buildViewInfoBundle(view);
            intent.putExtra("VIEW_INFO_EXTRA", bd);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        loadBannerCourses();
    }

    private Bundle buildViewInfoBundle(View view) {
        // Stores the view's on-screen position and its size in pixels. For example, a 300x200 view
        // at (24, 480) gives left 24, top 480, width 300 and height 200.
        Bundle bundle = new Bundle();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        bundle.putInt("PROPNAME_SCREENLOCATION_LEFT", location[0]);
        bundle.putInt("PROPNAME_SCREENLOCATION_TOP", location[1]);
        bundle.putInt("PROPNAME_WIDTH", view.getWidth());
        bundle.putInt("PROPNAME_HEIGHT", view.getHeight());
        return bundle;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy, and the bus subscription is cancelled
        // after it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
        if (eventSubscription != null) eventSubscription.unsubscribe();
    }

    @Override
    public void onItemClick(View view, int position) {
        // A URL starting with "http", which also matches "https", opens in the titled web page.
        // Any other value is treated as a course link and opened with course type 0, multi type
        // -1, no view bounds and an empty cover.
        if (banners != null && banners.size() > 0) {
            String url = banners.get(position).getBannerContentUrl();
            if (url.startsWith("http")){
                Bundle b = new Bundle();
                b.putString("migu_web_url", url);
                b.putBoolean("with_title", true);
                ActivityNavigator.startActivity(MiguNoSignWithTitleWebPresenter.class, this, b);
            }else {
                openCourseDetail(null, url, "", position, 0,-1);
            }
        }
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
        // Only the vertical offsets are passed on; the horizontal ones are dropped.
        if (scrollCallback != null) scrollCallback.onScrolled(y, oldY);
    }

    /**
     * Receives the current and previous vertical scroll offsets of the page's NestedScrollView.
     */
    public interface ScrollCallback {
        void onScrolled(int currY, int oldY);
    }

    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    @Override
    public void onEventReceived(Object evt) {
        super.onEventReceived(evt);
        if (evt instanceof NoticeEvent) {
            if (((NoticeEvent) evt).isStart) {     // 开始展示通知
                if (TextUtil.isNotBlank(noticeContent)) mView.provideResources().setNoticeText(noticeContent);
                else mView.showNotice(null);
            } else {
                mView.provideResources().stop();
            }
        }
    }
}
