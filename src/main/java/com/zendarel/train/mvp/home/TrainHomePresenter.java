/*
 * Runs the training home screen. When the fragment first becomes visible, it fetches the user's
 * first-level course categories and puts a local home entry in front of them. It then builds one
 * child fragment per entry and hands the fragments and the list to the view as tabs. Optional
 * arguments pick which category tab opens first and pass a second-level key to that tab's
 * fragment. Clicks on the back, empty and search views are routed by view id, and the study-time
 * upload service is started when data is initialised.
 */
package com.zendarel.train.mvp.home;

import android.os.Bundle;
import android.view.View;

import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.train.adapter.CategoryPagerAdapter;
import com.zendarel.train.http.TrainFirstLeverBean;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.train.mvp.course_category.CourseCategoryPresenter;
import com.zendarel.train.mvp.course_choice.CourseChoicePresenter;
import com.zendarel.train.mvp.course_search.CourseSearchPresenter;
import com.zendarel.train.utils.UploadStudyTimeService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class TrainHomePresenter extends LazyFragmentPresenter<TrainHomeView> {

    @Override
    protected String getPageName() {
        return "培训";
    }

    @Override
    public TrainHomeView createView() {
        return new TrainHomeViewImpl();
    }

    /**
     * courseIndex is compared with each category code to choose the tab to open. secondIndex is
     * forwarded only to the fragment of the matching tab.
     */
    private String courseIndex;
    private String secondIndex;

    @Override
    public void initData(Bundle arguments, Bundle savedInstanceState) {
        // Argument keys pick the first tab and its second-level index in buildTabs; without
        // arguments both stay null and the home tab is shown.
        if (arguments != null) {
            courseIndex = arguments.getString("course_index_key");
            secondIndex = arguments.getString("second_index_key");
        }


        // Each click is reported to UEMAgent before it is routed by view id, so routing changes
        // belong in handleClick.
        mView.setOnClickListener(view -> {
            UEMAgent.onClick(view);
            handleClick(view);
        });

        /**
         * 上报课程学习时长
         */
        UploadStudyTimeService.start(getContext());
    }

    private void handleClick(View view) {
        int id = view.getId();
        if (id == R.id.sol_iv_report_back) {
            // The activity is finished only while the fragment is still attached.
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == R.id.sol_eev_course_train_home) {
            loadCategories();
        } else if (id == R.id.sol_iv_train_search) {
            //搜索
            ActivityNavigator.startActivity(CourseSearchPresenter.class, this);
        }
    }

    @Override
    public void onFirstVisible() {
        // Categories are loaded lazily on first visibility rather than in initData.
        loadCategories();
    }

    /**
     * load course categories.
     */
    private void loadCategories() {
        // The empty view is hidden before each request, so a retry clears the previous error or
        // empty state.
        mView.setEmptyViewVisible(false);
        // The request is keyed by the raw user name stored in the "file_main" cache and goes
        // through the presenter's lifecycle binding. On success it builds the tabs; on failure it
        // shows the error view.
        TrainRepo
                .api()
                .getPrimaryCategory(InstanceCache.getOrCreate(getContext(), "file_main").getString("ACC_USER_NAME_RAW"))
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe((list) -> onCategoriesLoaded(list), (e) -> onLoadError(e));
    }


    private void onCategoriesLoaded(List list) {
        buildTabs(list);
    }

    /**
     * 加载问题，显示empty view
     *
     * @param ignore
     */
    private void onLoadError(Throwable ignore) {
        mView.setEmptyViewVisible(true);
        // The error state shown depends on whether the device is connected at the moment the
        // request fails.
        mView.setEmptyViewState(NetworkUtils2.isNetworkConnected(getContext()));
    }

    private void buildTabs(List<TrainFirstLeverBean> list) {
        // For an empty or null result, the empty state is shown but building continues, so the
        // home tab still appears. A null list is replaced with a new list so the home entry can be
        // added.
        if (list == null || list.size() <= 0) {
            mView.setEmptyViewVisible(true);
            mView.showEmpty();
            if (list == null) {
                list = new ArrayList<>();
            }
        } else {
            mView.setEmptyViewVisible(false);
        }

        TrainFirstLeverBean firstHomeChild = new TrainFirstLeverBean("", "首页", "", "", "", 0, "", "", "", "", "", "");
        // The home entry is inserted into the received list itself. Tab positions therefore equal
        // list indices, and every category moves up by one.
        list.add(0, firstHomeChild);

        int selectPosition = 0;
        final List<LazyFragmentPresenter> fragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TrainFirstLeverBean trainFirstLeverBean = list.get(i);
            // Position 0 is always the home page. Its scroll events are forwarded to the view,
            // which drives the toolbar shadow.
            if (i == 0) {
                CourseChoicePresenter courseChoicePresenter = CourseChoicePresenter.newInstance(trainFirstLeverBean.getCategoryCode());
                courseChoicePresenter.setScrollCallback(new CourseChoicePresenter.ScrollCallback() {
                    @Override
                    public void onScrolled(int dx, int dy) {
                        mView.onScrolled(dx, dy);
                    }
                });
                fragments.add(courseChoicePresenter);
            } else {
                CourseCategoryPresenter presenter = CourseCategoryPresenter.newInstance(trainFirstLeverBean.getCategoryCode(), list.get(i).getCategoryDesc());
                // For example, with the server list [A, B] the list becomes [home, A, B]. If
                // courseIndex equals B's code, selectPosition is 2 and only B's fragment receives
                // "boss_index_key". When no code matches, selectPosition stays 0.
                if (TextUtil.isNotBlank(courseIndex) && courseIndex.equals(list.get(i).getCategoryCode())) {
                    selectPosition = i;
                    if (TextUtil.isNotBlank(secondIndex)) {
                        Bundle arg = new Bundle();
                        arg.putString("boss_index_key", secondIndex);
                        presenter.setArguments(arg);
                    }
                }
                fragments.add(presenter);
            }
        }
        // The fragments and the list are in the same order, one fragment per entry.
        final CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), fragments, list);
        mView.showTabs(list, pagerAdapter);

        // The pager jumps only when an index was passed; otherwise it keeps its default first
        // page.
        if (TextUtil.isNotBlank(courseIndex)) {
            mView.getViewPager().setCurrentItem(selectPosition);
        }
    }

}
