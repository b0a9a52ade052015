/*
 * Shows the courses of one category as a grid under a horizontal row of category tabs, and keeps
 * the selected tab and the list position in step. requestData fetches categories and their grouped
 * courses for the stored user and the category id given to newInstance. bindData turns the reply
 * into tab entities and one flat row list and hands both to the view. Scrolling selects the tab of
 * the first visible row, and tapping a tab scrolls the list to that category. shouldSyncTab,
 * tabClickable and currentTabIndex are the shared state that stops those two paths from overriding
 * each other; tapping a course opens its detail screen, and praise-count events from the event bus
 * are passed to the view.
 */
package com.zendarel.train.mvp.course_category;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.MyTabEntity;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.train.http.Category;
import com.zendarel.train.http.CategoryCourse;
import com.zendarel.train.http.Course;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.train.http.TrainSecondLeverBean;
import com.zendarel.train.mvp.course_multi_detail.CourseMultiDetailPresenter;
import com.zendarel.train.utils.TrainEvent;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CourseCategoryPresenter extends LazyFragmentPresenter<CourseCategoryView> implements MultiItemTypeAdapter.OnItemClickListener {
    /**
     * Also used as the argument key that holds the category id.
     */
    public static final String TAG = CourseCategoryPresenter.class.getSimpleName();
    /**
     * When true, scrolling moves the tab selection to follow the list. A tab tap clears it so its
     * own scroll is not overridden, and the next idle scroll state sets it back.
     */
    private boolean shouldSyncTab = true;
    /**
     * False from a tab tap until the list next reaches the idle scroll state, so taps made during
     * that scroll are ignored.
     */
    private boolean tabClickable = true;
    private List<MyTabEntity> tabEntities;
    private List<Category> categoryList;
    /**
     * Flat rows shown by the view: for each category, one row followed by its courses. Positions
     * here match the adapter positions that the scroll listeners and onItemClick receive.
     */
    private List<Course> courseList;
    private int defaultTabIndex = 0;
    private Subscription subscription2;
    private int defaultPageNumber = 1;
    /**
     * Index into categoryList and tabEntities of the tab currently treated as selected.
     */
    private int currentTabIndex = 0;
    private List<CategoryCourse> categoryCourseList;
    private int courseIndexOffset;
    private HashMap<String, Integer> categoryIndexMap;
    private LoadingDialog loadingDialog;
    private String firstTabName;
    /**
     * A category id restored from saved state; when it is set, bindData selects the tab with that
     * id.
     */
    private String bossIndexKey;
    private List<Course> allCourses;

    /**
     * Builds the fragment with the category id under the TAG key, which requestData reads back,
     * and the first tab name under "first_tab_name".
     */
    public static CourseCategoryPresenter newInstance(String categoryId, String firstTabName) {
        CourseCategoryPresenter fragment = new CourseCategoryPresenter();
        Bundle bundle = new Bundle();
        bundle.putString(TAG, categoryId);
        bundle.putString("first_tab_name", firstTabName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public CourseCategoryView createView() {
        return new CourseCategoryViewImpl();
    }

    /**
     * Creates the collections, restores firstTabName and bossIndexKey only when saved state
     * exists, and wires the scroll and refresh listeners. No data is requested here; that waits
     * for onFirstVisible.
     */
    @Override
    public void initData(Bundle savedInstanceState, Bundle bundle) {
        categoryIndexMap = new HashMap<>();
        allCourses = new ArrayList<>();
        categoryCourseList = new ArrayList<>();

        if (savedInstanceState != null) {
            firstTabName = savedInstanceState.getString("first_tab_name");
            bossIndexKey = savedInstanceState.getString("boss_index_key");
        }

        loadingDialog = new LoadingDialog(getContext(), R.style.sol_LoadingDialog);
        mView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs when a scroll comes to rest, whether it started from a finger or from a tab
                // tap. Tab taps are re-enabled whether or not the first visible row is valid.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int end = manager.findLastVisibleItemPosition();
                    if (end >= manager.getItemCount() - 1) {
                    }
                    if (manager != null) {
                        int firstPosition = manager.findFirstVisibleItemPosition();
                        // When there are no rows yet or the first position is out of range, the
                        // handler only unlocks the tabs.
                        if (courseList == null || firstPosition < 0 || firstPosition >= courseList.size()) {
                            tabClickable = true;
                            return;
                        }
                        Course course = courseList.get(firstPosition);
                        String firstCategoryId = course.getCategoryId();
                        tabClickable = true;
                        // With sync on, the tab is redrawn only if the first visible row's
                        // category is the one already at currentTabIndex.
                        if (shouldSyncTab) {
                            for (int i = 0; i < categoryList.size(); i++) {
                                if (TextUtils.equals(firstCategoryId, categoryList.get(i).getCategoryId())) {
                                    if (currentTabIndex == i) {
                                        mView.setCurrentTab(i);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Sync was off, so this idle state ends a scroll started by a tab tap.
                            // The tapped tab is selected again, and then following the list
                            // resumes.
                            selectTab(currentTabIndex);
                            mView.setCurrentTab(currentTabIndex);
                            shouldSyncTab = true;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (manager != null && shouldSyncTab) {
                    int firstPosition = manager.findFirstVisibleItemPosition();
                    manager.findLastVisibleItemPosition();
                    if (courseList == null || firstPosition < 0 || firstPosition >= courseList.size()) {
                        return;
                    }
                    Course course = courseList.get(firstPosition);
                    String categoryId = course.getCategoryId();
                    for (int i = 0; i < categoryList.size(); i++) {
                        if (TextUtils.equals(categoryId, categoryList.get(i).getCategoryId())) {
                            if (currentTabIndex != i) {
                                selectTab(i);
                                mView.setCurrentTab(i);
                                currentTabIndex = i;
                            }
                        }
                    }
                }
            }
        });

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                requestData();
            }
        });
    }

    /**
     * Unchecks every tab entity, then checks the one at index; an index outside tabEntities makes
     * get throw.
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabEntities.size(); i++) {
            tabEntities.get(i).setChecked(false);
        }
        MyTabEntity tabEntity = tabEntities.get(index);
        tabEntity.setChecked(true);
    }

    @Override
    public void onFirstVisible() {
        // Loads data on the first show and listens to the app event bus on the main thread. Only a
        // TrainEvent with code 4 is acted on, and its message, course id and position go to the
        // view. onDestroy releases the subscription.
        requestData();
        subscription2 = EventBusManager.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof TrainEvent) {
                    TrainEvent msgEvent = (TrainEvent) event;
                    if (4 == msgEvent.getCode()) {
                        mView.updatePraiseCount(msgEvent.getMsg(), msgEvent.getCourseId(), msgEvent.getPos());
                    }
                }
            }
        });
    }

    /**
     * Also the retry action of the empty view. Shows the dialog only while the activity is alive,
     * then queries with the stored raw user name and the category id argument. The reply goes to
     * onDataLoaded on success and to onLoadError on failure.
     */
    private void requestData() {
        if (loadingDialog != null && getActivity() != null && !getActivity().isFinishing()) {
            loadingDialog.show();
        }
        mView.setEmptyViewVisible(false);
        TrainRepo.api()
                .getCategoryAndCourse(InstanceCache.getOrCreate(getContext(), "file_main").getString("ACC_USER_NAME_RAW"), getArguments().getString(TAG))
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(bean -> onDataLoaded(bean), e -> onLoadError(e));
    }

    private void onDataLoaded(TrainSecondLeverBean response) {
        bindData(response);
        if (loadingDialog != null && getActivity() != null && !getActivity().isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Logs the failure and resets the inherited mFirstLoad flag. It then dismisses the dialog and
     * shows the empty view in a state chosen by whether the network is connected.
     */
    private void onLoadError(Throwable throwable) {
        Logs.logI("TEST", "requestSecondLeversAndList============= " + throwable.getMessage());
        mFirstLoad = false;
        if (loadingDialog != null && getActivity() != null && !getActivity().isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        mView.setEmptyViewVisible(true);
        mView.setLoadingState(NetworkUtils2.isNetworkConnected(getContext()));
    }

    /**
     * Rebuilds the tabs and rows from a reply. categoryList supplies the tabs in order: the tab at
     * defaultTabIndex starts checked, and its click event is emitted at once. categoryCourseList
     * supplies the rows.
     */
    private void bindData(TrainSecondLeverBean data) {
        categoryList = data.getCategoryList();
        tabEntities = new ArrayList<>();
        for (int i = 0; i < categoryList.size(); i++) {
            MyTabEntity tabEntity = new MyTabEntity(categoryList.get(i).getCategoryName(), i);
            if (i == defaultTabIndex) {
                tabEntity.setChecked(true);
                emitTabClickEvent(categoryList.get(defaultTabIndex).getCategoryName());
            }
            tabEntities.add(tabEntity);
        }
        // With no categories, no tab adapter is installed.
        if (tabEntities.size() > 0) {
            mView.showTabs(tabEntities, new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // tab clicks are ignored until the course list has settled again
                    if (tabClickable) {
                        tabClickable = false;
                        // Sync stays on only for tab 0, or for a second tap on the current tab
                        // when it is not 0. For example, with tab 2 current, tapping tab 3 turns
                        // sync off, so onScrolled leaves the tab alone while the list scrolls and
                        // the idle handler turns sync back on.
                        shouldSyncTab = position == 0;
                        if (currentTabIndex != 0 && currentTabIndex == position) {
                            shouldSyncTab = true;
                        }
                        currentTabIndex = position;
                        selectTab(position);
                        mView.setCurrentTab(position);
                        Category category = categoryList.get(position);
                        emitTabClickEvent(category.getCategoryName());
                        // Scrolls to the row index that the loop further down copies onto each
                        // category.
                        mView.scrollToCategory(category.getIndex(), category.getCategoryId(), allCourses);
                    }
                }

                @Override
                public void onItemChildClick(View view, int holderPosition, int position) {

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }

        List<CategoryCourse> categoryCourseList = data.getCategoryCourseList();
        courseList = new ArrayList<>();
        for (int i = 0; categoryCourseList != null && i < categoryCourseList.size(); i++) {
            CategoryCourse categoryCourse = categoryCourseList.get(i);
            // Each category contributes one row built from its own id, name and code, passing
            // courseList.size(), the position that row is about to take. Its courses follow. For
            // example, A with 3 courses and B with 2 gives [A, a0, a1, a2, B, b0, b1], and B's row
            // is passed 4.
            Course category = new Course(categoryCourse.getCategoryId(), categoryCourse.getCategoryName(),
                    categoryCourse.getCategoryCode(), courseList.size(), true, 1, "", "", "",
                    0, 0, 0, "", 0, "", courseIndexOffset);
            courseList.add(category);
            for (int j = 0; categoryCourse.getCourseList()!= null && j < categoryCourse.getCourseList().size(); j++) {
                Course course = categoryCourse.getCourseList().get(j);
                // Each course is stamped with its category id so the scroll listeners can map a
                // row to a tab.
                course.setCategoryId(categoryCourse.getCategoryId());
                // Parity within the category sets the column flag used by the view's padding: a0
                // and a2 are left, a1 is right.
                course.setLeft(j % 2 == 0);
                courseList.add(course);
            }
        }
        if (courseList != null && courseList.size() > 0) {
            // For every row with item type 1 whose category id matches a category, the row's index
            // is copied onto that category; tab taps then scroll there.
            for (int i = 0; i < courseList.size(); i++) {
                for (int j = 0; j < categoryList.size(); j++) {
                    Course course = courseList.get(i);
                    Category category = categoryList.get(j);
                    if (1 == course.getItemType()) {
                        if (TextUtils.equals(course.getCategoryId(), category.getCategoryId())) {
                            category.setIndex(course.getIndex());
                        }
                    }
                }
            }
        } else {
            // An empty row list shows the empty view in its error state, and the empty list is
            // still passed to showCourses below.
            mView.setEmptyViewVisible(true);
            mView.showErrorState();
        }
        // This presenter is the row click listener, so onItemClick receives positions in
        // courseList.
        mView.showCourses(courseList, this);

        // A restored category id selects its matching tab once the rows are shown.
        if (TextUtil.isNotBlank(bossIndexKey) && courseList != null) {
            for (int i = 0; i < categoryList.size(); i++) {
                Category category = categoryList.get(i);
                if (TextUtils.equals(bossIndexKey, category.getCategoryId())) {
                    if (currentTabIndex != i) {
                        selectTab(i);
                        mView.setCurrentTab(i);
                        currentTabIndex = i;
                    }
                }
            }
        }
    }

    /**
     * Opens the detail screen for the tapped row; position must be a valid index into courseList.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (courseList != null && courseList.size() > 0) {
            Course course = courseList.get(position);
            openCourseDetail(view, course, position);
        }
    }

    @Override
    public void onItemChildClick(View view, int holderPosition, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * Starts the detail activity with the course's multi type and the course_id query parameter of
     * its content URL, which is null when absent. It also passes the row position, the cover image
     * and the tapped view's screen bounds.
     */
    private void openCourseDetail(View view, Course course, int position) {
        Uri uri = Uri.parse(course.getContentUrl());
        Intent intent = new Intent(getActivity(), CourseMultiDetailPresenter.class);
        intent.putExtra("train_course_multi_type", course.getMultiCourseType());
        intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", uri.getQueryParameter("course_id"));
        intent.putExtra("LIST_ITEM_POSITION", position);
        intent.putExtra("PRONAME_IMAGE_URL", course.getResearchCover());
        Bundle bundle = buildViewInfo(view);
        intent.putExtra("VIEW_INFO_EXTRA", bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Packs the view's on-screen left and top from getLocationOnScreen, plus its width and height,
     * all in pixels.
     */
    private Bundle buildViewInfo(View view) {
        Bundle viewInfoBundle = new Bundle();
        int[] l = new int[2];
        view.getLocationOnScreen(l);
        viewInfoBundle.putInt("PROPNAME_SCREENLOCATION_LEFT", l[0]);
        viewInfoBundle.putInt("PROPNAME_SCREENLOCATION_TOP", l[1]);
        viewInfoBundle.putInt("PROPNAME_WIDTH", view.getWidth());
        viewInfoBundle.putInt("PROPNAME_HEIGHT", view.getHeight());
        return viewInfoBundle;
    }

    /**
     * Dismisses a showing dialog before the base teardown, then drops the event bus subscription
     * so no praise events reach a destroyed view.
     */
    @Override
    public void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
        if (subscription2 != null) {
            subscription2.unsubscribe();
        }
    }

    // 主要是tab的点击事件
    private void emitTabClickEvent(String secondTabName) {
        // The analytics payload pairs the outer tab name held in firstTabName with the selected
        // tab's name, sent under the train tab click event string.
        Map<String, String> map = new HashMap<>();
        map.put("first_tab", firstTabName);
        map.put("second_tab", secondTabName);
        AndroidUtils.emitAmberEvent(getString(R.string.sol_event_train_tab_click), map);
    }
}
