/*
 * Drives a course search screen: initData wires adapters and listeners into the view, loads hot
 * recommendations and the stored search history, and focuses the search field with the soft
 * keyboard after a 500 ms delay. Typing sends a quick-search request whose course and label
 * suggestions are shown, while an empty field or a search in progress shows the history again.
 * Every full search goes through search(), which moves the keyword to the front of the history
 * stored as JSON, posts a paged request of 20 items and appends the returned courses to
 * searchResults. The fields pageIndex and keyword carry the current query from a new search, which
 * resets to page 1, into load-more calls, which advance it.
 */
package com.zendarel.train.mvp.course_search;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.StatusBarUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;
import com.zendarel.train.adapter.HotRecommendAdapter;
import com.zendarel.train.adapter.QuickSearchAdapter;
import com.zendarel.train.adapter.SearchHistoryAdapter;
import com.zendarel.train.adapter.SearchResultAdapter;
import com.zendarel.train.bean.HotRecommendBean;
import com.zendarel.train.bean.QuickSearchAllBean;
import com.zendarel.train.bean.SearchHistoryBean;
import com.zendarel.train.bean.SearchResultBean;
import com.zendarel.train.bean.SearchResultListBean;
import com.zendarel.train.bean.request.QuickSearchReq;
import com.zendarel.train.bean.request.SearchReq;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.train.mvp.course_label.LabelSearchPresenter;
import com.zendarel.train.mvp.course_multi_detail.CourseMultiDetailPresenter;
import com.zendarel.uem.amberio.UEMAgent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class CourseSearchPresenter extends MiguBasePresenter<CourseSearchUi>
        implements View.OnClickListener, TextView.OnEditorActionListener, HotRecommendAdapter.OnHotRecommendClickListener, QuickSearchAdapter.OnQuickSearchClickListener, SearchResultAdapter.OnSearchResultClickListener, CourseSearchView.SearchListener, OnLoadmoreListener {
    /**
     * In-memory search history, newest first. It is persisted as JSON under key_search_history in
     * the file_main cache. loadSearchHistory may replace this list with the one parsed from the
     * cache. The 12 is only the starting capacity; the list itself is not capped here, though at
     * most 12 entries are displayed.
     */
    private List<SearchHistoryBean> searchHistory = new ArrayList<>(12);

    private HotRecommendAdapter hotAdapter;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Holds history entries 8 to 11, which stay hidden until the expand icon is clicked.
     */
    private SearchHistoryAdapter historyMoreAdapter;
    private List<String> quickCourseNames;
    /**
     * Labels returned with the last full search that had any; they back labelResultAdapter and the
     * label click handler.
     */
    private List<SearchHistoryBean> labelHistory;
    /**
     * Labels from the last quick-search response; they back quickLabelAdapter and
     * onLabelResultItemClick.
     */
    private List<SearchHistoryBean> quickLabelList;
    private QuickSearchAdapter quickCourseAdapter;
    private SearchHistoryAdapter labelResultAdapter;
    private SearchHistoryAdapter quickLabelAdapter;

    private SearchResultAdapter resultAdapter;
    /**
     * Courses accumulated over all pages of the current query. search() clears it for page 1, and
     * each response appends to it.
     */
    private List<SearchResultBean> searchResults = new ArrayList<>();

    private LoadingDialog mLoadingDialog;

    /**
     * Read once in initData and sent with every hot, quick and full search request.
     */
    private String userName;
    /**
     * 1-based page of the current query. It is reset to 1 for a new keyword and incremented by
     * onLoadmore.
     */
    private int pageIndex;
    /**
     * Last searched keyword; onLoadmore reuses it to fetch the next page.
     */
    private String keyword;
    /**
     * True from the moment search() sends a request until its result or error handler runs. During
     * that window onKeywordChanged shows history instead of sending a quick search.
     */
    private boolean searching;

    @Override
    public CourseSearchUi createView() {
        return new CourseSearchView(this);
    }

    @Override
    public void initData(Bundle bundle) {
        // Tints the status bar before anything else is set up.
        StatusBarUtil.setColor(this,getResources().getColor(R.color.sol_style_color) , 0);
        mView.setClickListener(this);
        mLoadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        // Must run before loadHotRecommend below, because that request sends userName.
        userName = InstanceCache.getOrCreate(this, "file_main").getString("ACC_USER_NAME_RAW");

        hotAdapter = new HotRecommendAdapter();
        mView.setHotRecommendAdapter(hotAdapter);
        hotAdapter.setOnItemClickListener(this);

        // The request is sent only after hotAdapter exists and is attached, because its callback
        // fills that adapter.
        loadHotRecommend();

        historyAdapter = new SearchHistoryAdapter(this);
        historyMoreAdapter = new SearchHistoryAdapter(this);

        mView.setHistoryAdapter(historyAdapter);
        mView.setRestHistoryAdapter(historyMoreAdapter);

        // Both history adapters must exist first, because showSearchHistory fills them and their
        // view slots.
        loadSearchHistory();

        //标签搜索
        labelHistory = new ArrayList<>();
        // These lists are created before the click listeners below, which index into them.
        quickLabelList = new ArrayList<>();

        labelResultAdapter = new SearchHistoryAdapter(this);
        quickLabelAdapter = new SearchHistoryAdapter(this);

        mView.setSearchListener(this);

        mView.setHistoryItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Each list click is reported to UEMAgent before it is handled.
                UEMAgent.onItemClick(this, parent, view, position, id);

                onHistoryItemClick(parent, view, position, id);
            }
        });

        mView.setRestHistoryItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                UEMAgent.onItemClick(this, parent, view, position, id);

                onMoreHistoryItemClick(parent, view, position, id);
            }
        });
        mView.setRestLabelItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                UEMAgent.onItemClick(this, parent, view, position, id);

                onLabelHistoryItemClick(parent, view, position, id);
            }
        });
        mView.setRestQuickItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                UEMAgent.onItemClick(this, parent, view, position, id);

                // The quick-label list is backed by quickLabelList, so clicks go to
                // onLabelResultItemClick rather than the label-history handler.
                onLabelResultItemClick(parent, view, position, id);
            }
        });

        //快速讲座搜索
        quickCourseAdapter = new QuickSearchAdapter();
        quickCourseAdapter.setListener(this);
        mView.setQuickSearchAdapter(quickCourseAdapter);

        //课程搜索结果列表
        resultAdapter = new SearchResultAdapter();
        resultAdapter.setListener(this);
        mView.setSearchResultAdapter(resultAdapter);
        mView.setRefreshListener(this);

        mView.getSearchEditText().setOnEditorActionListener(this);

        //延迟启动
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        showSearchInput();
                    }
                });
    }

    private void onHistoryItemClick(AdapterView parent, View view, int position, long id) {
        pageIndex = 1;
        // The visible history list shows entries 0 to 7, so position maps directly to an index.
        keyword = searchHistory.get(position).history;
        search(keyword, pageIndex, null);
    }

    private void onMoreHistoryItemClick(AdapterView parent, View view, int position, long id) {
        pageIndex = 1;
        // The expanded list starts at history index 8. Position 2, for example, reads
        // searchHistory[10].
        keyword = searchHistory.get(position + 8).history;
        search(keyword, pageIndex, null);
    }

    private void onLabelHistoryItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, LabelSearchPresenter.class);
        // Opens the label search screen with the tapped label under the curse_label extra. The
        // quick-label handler below uses the same key.
        intent.putExtra("curse_label", labelHistory.get(position).history);
        startActivity(intent);
    }
    private void onLabelResultItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, LabelSearchPresenter.class);
        intent.putExtra("curse_label", quickLabelList.get(position).history);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to the
        // finishing activity.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    //加载热门推荐
    private void loadHotRecommend() {
        // The subscription is tied to the presenter lifecycle through
        // NetworkHelper.bindToLifecycle. Results fill the hot list, and errors go to
        // onHotRecommendError.
        TrainRepo.api().getHotRecommend(userName)
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(hotRecommendBeans -> showHotRecommend(hotRecommendBeans),
                        throwable -> onHotRecommendError(throwable));
    }

    private void showHotRecommend(List<HotRecommendBean> beans) {
        // A null or empty list takes the empty-view path and leaves the adapter unchanged.
        if (beans == null || beans.size() == 0) {
            mView.showEmptyView(0);
            return;
        }

        hotAdapter.setList(beans);
        hotAdapter.notifyDataSetChanged();
        mView.setHotRecommendVisibility(0);
    }

    private void onHotRecommendError(Throwable throwable) {
        mView.setHotRecommendVisibility(8);
    }

    private void showSearchInput() {
        mView.getSearchEditText().setFocusable(true);
        mView.getSearchEditText().setFocusableInTouchMode(true);
        mView.getSearchEditText().requestFocus();
        AndroidUtils.showSoftInput(this, mView.getSearchEditText());
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int id = v.getId();
        // The same button either searches or cancels. If the field has text it starts a new search
        // at page 1; otherwise it hides the keyboard and closes the screen.
        if (id == R.id.sol_tv_search_or_cancel) {
            if (mView.hasInput()) {
                AndroidUtils.hideSoftInput(this, mView.getSearchEditText());
                pageIndex = 1;
                keyword = mView.getKeyword();
                search(keyword, pageIndex, null);
            } else {
                AndroidUtils.hideSoftInput(this, mView.getSearchEditText());
                finish();
            }
        } else if (id == R.id.sol_iv_show_rest_history) {
            // Swaps the expand icon for the hidden list of history entries 8 to 11.
            mView.setShowRestHistoryVisibility(View.GONE);
            mView.setRestHistoryVisibility(View.VISIBLE);
        } else if (id == R.id.sol_iv_delete_history) {
            if (searchHistory != null) {
                searchHistory.clear();
            }

            // Writes an empty string rather than an empty JSON array. loadSearchHistory treats an
            // empty value as having no history.
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").putString("key_search_history", "");
            historyAdapter.setList(null);
            historyMoreAdapter.setList(null);
            historyAdapter.notifyDataSetChanged();
            historyMoreAdapter.notifyDataSetChanged();
            mView.setHistoryVisibility(View.GONE);
        } else if (id == R.id.sol_iv_white_clear) {
            mView.setKeyword("");
        }
    }

    @Override
    public void onItemClick(HotRecommendBean hotRecommendBean) {
        AndroidUtils.hideSoftInput(this, mView.getSearchEditText());
        pageIndex = 1;
        keyword = hotRecommendBean.name;
        search(hotRecommendBean.name, pageIndex, null);
    }

    private void search(String keyword, int pageIndex, RefreshLayout refreshLayout) {
        // The adapter keyword is set before the empty check, so it is updated even when no request
        // is sent.
        resultAdapter.setKeyword(keyword);
        if (TextUtil.isEmpty(keyword)) {
            return;
        }

        // The flag is raised before mView.setKeyword, so any keyword change reported by that call
        // falls into onKeywordChanged's history branch instead of sending a quick search.
        searching = true;
        mView.setKeyword(keyword);
        // Each search is recorded in history, including load-more calls, where the existing entry
        // just moves back to the front.
        saveSearchHistory(keyword);

        // A non-null refreshLayout means the call came from onLoadmore; a new search passes null.
        if (refreshLayout != null) {
            refreshLayout.setEnableAutoLoadmore(true);
        }

        // Only a new query clears the list. Later pages are appended to it in handleSearchResult.
        if (pageIndex == 1 && searchResults != null) {
            searchResults.clear();
        }

        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }

        // The page size is 20, the same number handleSearchResult uses to decide whether another
        // page exists.
        SearchReq searchReq = new SearchReq(userName, keyword, pageIndex, 20);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(searchReq));

        // Load-more is switched back on for every request, because an earlier short page may have
        // switched it off.
        mView.getRefreshLayout().setEnableLoadmore(true);

        TrainRepo.api().searchResult(requestBody)
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(resultBeans -> handleSearchResult(refreshLayout, resultBeans),
                        throwable -> handleSearchError(refreshLayout, throwable));
    }

    /**
     * Runs on success. It clears the busy state first so the keyboard-change path works normally
     * again, then updates the list.
     */
    private void handleSearchResult(RefreshLayout refreshLayout, SearchResultListBean resultBeans) {
        searching = false;
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        if (refreshLayout != null) {
            refreshLayout.finishLoadmore();
        }

        // Shows the empty view only when both labels and courses are empty. In that case the
        // accumulated results and labels are left as they were.
        if(resultBeans.getLables().size() == 0 && resultBeans.getCourses().size() == 0){
            mView.showEmptyView(0);
        }else{
            // A page with fewer than 20 courses is taken as the last one. With 45 matches, pages 1
            // and 2 return 20 each and page 3 returns 5, so load-more turns off after page 3.
            if(resultBeans.getCourses().size() < 20){
                mView.getRefreshLayout().setEnableLoadmore(false);
            }

            searchResults.addAll(resultBeans.getCourses());
            resultAdapter.setList(searchResults);
            resultAdapter.notifyDataSetChanged();
            mView.showSearchResult();
            // Both the refresh layout and the recycler are scrolled to the top on every response,
            // including load-more pages.
            mView.getRefreshLayout().scrollTo(0, 0);
            mView.getSearchResultRecycler().scrollToPosition(0);
            mView.getSearchEditText().setCursorVisible(true);
            // Labels are rebuilt only when the response carries some. Otherwise the previous label
            // list and adapter stay in place.
            if(resultBeans.getLables() != null && resultBeans.getLables().size() > 0){
                labelHistory.clear();
                for(int i = 0; i < resultBeans.getLables().size() ; ++i){
                    labelHistory.add(new SearchHistoryBean(resultBeans.getLables().get(i)));
                }
                labelResultAdapter.setList(labelHistory);
                mView.setRestLabelAdapter(labelResultAdapter);
            }
        }
    }

    private void handleSearchError(RefreshLayout refreshLayout, Throwable throwable) {
        searching = false;
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        // Every failure shows the empty view, whether it was a new search or a load-more.
        mView.showEmptyView(0);

        // For a load-more, the page counter is rolled back so the next onLoadmore asks for the
        // same page again. For example, a failure on page 3 returns pageIndex to 2, and the next
        // call requests 3.
        if (refreshLayout != null) {
            pageIndex--;
            refreshLayout.finishLoadmore();
        }

        mView.getSearchEditText().setCursorVisible(true);
    }

    private void loadSearchHistory(){
        String jsonHistory = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").getString("key_search_history");
        if(TextUtil.isEmpty(jsonHistory)){
            showSearchHistory(null);
        }else{
            // Replaces the initial list with the parsed one. Later saves and clicks then work on
            // this new list.
            searchHistory = new Gson().fromJson(jsonHistory, new TypeToken<List<SearchHistoryBean>>(){}.getType());
            showSearchHistory(searchHistory);
        }
    }

    private void showSearchHistory(List<SearchHistoryBean> history){
        // Both null and empty hide the history section.
        if(history == null || history.size() == 0){
            mView.setHistoryVisibility(View.GONE);
            return;
        }

        // Up to 8 entries fit in the main list, and the expand icon stays hidden.
        if(history.size() <= 8){
            historyAdapter.setList(history);
            mView.setShowRestHistoryVisibility(View.GONE);
        }else{
            List<SearchHistoryBean> shownHistory = new ArrayList<>();
            List<SearchHistoryBean> restHistory = new ArrayList<>();

            for (int i = 0; i < 8; i++){
                shownHistory.add(history.get(i));
            }

            // At most 4 more entries (indices 8 to 11) go to the expanded list. With 15 entries, 8
            // are shown, 4 are expandable, and entries 12 to 14 are not displayed.
            if(history.size() > 12){
                for(int i = 8; i < 12; i++){
                    restHistory.add(history.get(i));
                }
            }else{
                for(int i = 8; i < history.size(); i++){
                    restHistory.add(history.get(i));
                }
            }

            historyAdapter.setList(shownHistory);
            historyMoreAdapter.setList(restHistory);
            historyMoreAdapter.notifyDataSetChanged();

            mView.setShowRestHistoryVisibility(View.VISIBLE);
            // The expanded list starts collapsed every time history is shown again, even if the
            // user had opened it.
            mView.setRestHistoryVisibility(View.GONE);
        }
        historyAdapter.notifyDataSetChanged();
        mView.setHistoryVisibility(View.VISIBLE);
    }

    private void saveSearchHistory(String history) {
        // An existing keyword moves to the front. Removing during the for-each is only safe
        // because the loop returns right after. A new keyword is inserted at index 0. Either way
        // the whole list is rewritten to the cache.
        for(SearchHistoryBean bean : searchHistory){
            if(bean.history.equals(history)){
                searchHistory.remove(bean);
                searchHistory.add(0, bean);
                InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").putString("key_search_history", new Gson().toJson(searchHistory));
                return;
            }
        }
        searchHistory.add(0, new SearchHistoryBean(history));

        String jsonHistory = new Gson().toJson(searchHistory);

        InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").putString("key_search_history", jsonHistory);
    }

    @Override
    public void onKeywordChanged(String text) {
        // An empty field, or a change made while a search is in progress, shows history and sends
        // no quick search.
        if(TextUtil.isEmpty(text) || searching){
            showSearchHistory(searchHistory);
            return;
        }

        QuickSearchReq quickSearchReq = new QuickSearchReq(userName, text);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(quickSearchReq));

        TrainRepo.api().quickSearch(requestBody)
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(quickSearchAllBean -> handleQuickSearchResult(quickSearchAllBean),
                        throwable -> handleQuickSearchError(throwable));
    }

    private void handleQuickSearchResult(QuickSearchAllBean quickSearchAllBean){
        // Course suggestions are always replaced, and the current field text is passed so the
        // adapter can use it for each item.
        quickCourseNames = quickSearchAllBean.courseNames;
        quickCourseAdapter.setKeyword(mView.getKeyword());
        quickCourseAdapter.setList(quickCourseNames);
        quickCourseAdapter.notifyDataSetChanged();
        mView.showQuickSearch();

        // Label suggestions are rebuilt when present and cleared otherwise, so stale labels from
        // an earlier keyword are not shown.
        if(quickSearchAllBean.labelNames != null && quickSearchAllBean.labelNames.size() > 0){
            quickLabelList.clear();
            for(int i = 0; i < quickSearchAllBean.labelNames.size(); ++i){
                quickLabelList.add(new SearchHistoryBean(quickSearchAllBean.labelNames.get(i)));
            }
            quickLabelAdapter.setList(quickLabelList);
            quickLabelAdapter.notifyDataSetChanged();
            mView.setRestQuickAdapter(quickLabelAdapter);
        }else{
            quickLabelAdapter.setList(null);
            quickLabelAdapter.notifyDataSetChanged();
        }
    }

    private void handleQuickSearchError(Throwable throwable){
        // Shows the error text, clears the label suggestions and keeps the quick-search panel
        // visible. Course suggestions from the previous response are left as they were.
        showMessage(this, throwable.getMessage());
        quickLabelAdapter.setList(null);
        quickLabelAdapter.notifyDataSetChanged();
        mView.showQuickSearch();
    }

    @Override
    public void onQuickSearchItemClick(String keyword) {
        AndroidUtils.hideSoftInput(this, mView.getSearchEditText());
        pageIndex = 1;
        this.keyword = keyword;
        search(keyword, pageIndex, null);
    }

    @Override
    public void onSearchResultClick(SearchResultBean searchResultBean) {
        Intent intent = new Intent(this, CourseMultiDetailPresenter.class);
        // The detail screen receives the course id, its multi type and a from-search flag. The
        // position extra is added only when fileSort is present.
        intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", searchResultBean.courseId);
        intent.putExtra("train_course_multi_type", searchResultBean.multiCourseType);
        intent.putExtra("train_is_from_search", true);
        if (searchResultBean.fileSort != null) {
            intent.putExtra("train_course_pos", searchResultBean.fileSort);
        }
        startActivity(intent);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The counter is advanced before the request. handleSearchError decrements it again if the
        // request fails.
        pageIndex++;
        search(keyword, pageIndex, refreshLayout);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action with non-empty text starts a new search at page 1.
        if(actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtil.isEmpty(mView.getSearchEditText().getText().toString())){
            AndroidUtils.hideSoftInput(this, mView.getSearchEditText());
            pageIndex = 1;
            keyword = mView.getSearchEditText().getText().toString();
            search(keyword, pageIndex, null);
        }
        // Returns false in every case, so the event is never reported as consumed.
        return false;
    }
}
