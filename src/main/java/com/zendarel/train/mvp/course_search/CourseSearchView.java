/*
 * Backs the course search screen: initView looks up every widget, and the setters then install
 * adapters and listeners supplied by a presenter. Four panels share the screen (history, quick
 * search, results with load-more, and an empty view), and each show method makes one of them
 * visible and hides the rest. Typing flows through the TextWatcher callbacks: onTextChanged
 * updates the cancel/search label, the clear icon and hasText, then afterTextChanged passes the
 * keyword, or null when blank, to the SearchListener and brings back the history panel on blank
 * input. initView must run before any other method, since every widget field is null until then.
 */
package com.zendarel.train.mvp.course_search;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.ExpendGridView;
import com.zendarel.impression.view.LastInputEditText;
import com.zendarel.uem.amberio.UEMAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CourseSearchView implements TextWatcher, CourseSearchUi {

    private LastInputEditText searchEditText;
    private ImageView clearIcon;
    private TextView cancelOrSearchText;
    /**
     * Records whether the field was empty as of the last onTextChanged; hasInput returns it.
     */
    private boolean hasText;
    private RelativeLayout historyTitleLayout;
    private RelativeLayout historyLayout;
    private ExpendGridView historyGrid,restHistoryGrid,restLabelGrid;
    private RecyclerView hotRecommendRecycler,searchResultRecycler;
    private LinearLayout hotRecommendLayout;
    private ImageView deleteHistoryIcon;
    private ImageView showRestHistoryIcon;
    private EmptyErrorView emptyView;
    private NestedScrollView searchScrollView;
    private RecyclerView quickSearchRecycler;
    private NestedScrollView quickSearchScrollView;
    private ExpendGridView restQuickGrid;
    private Context mContext;
    /**
     * May stay null; afterTextChanged checks it before each call.
     */
    private SearchListener searchListener;
    private SmartRefreshLayout refreshLayout;

    public CourseSearchView(Context context) {
        this.mContext = context;
    }

    /**
     * The keyword is the field text when it is non-blank, otherwise null.
     */
    public interface SearchListener {
        void onKeywordChanged(String keyword);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_train_search;
    }

    /**
     * The ids looked up here must exist in the layout from getLayoutId, or the casts and later
     * calls fail.
     */
    @Override
    public void initView(View view) {
        searchEditText = (LastInputEditText) view.findViewById(R.id.sol_edit_text_search);
        // With this object as watcher, every edit, whether typed or set through setKeyword, runs
        // onTextChanged and then afterTextChanged.
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field makes the cursor visible again; UEMAgent.onClick receives the
                // tapped view first.
                UEMAgent.onClick(v);
                showCursor(v);
            }
        });
        clearIcon = (ImageView) view.findViewById(R.id.sol_iv_white_clear);
        cancelOrSearchText = (TextView) view.findViewById(R.id.sol_tv_search_or_cancel);
        // The button starts as cancel with hasText false, the same state onTextChanged sets for an
        // empty field.
        cancelOrSearchText.setText(R.string.sol_cancel);
        hasText = false;
        historyTitleLayout = (RelativeLayout) view.findViewById(R.id.sol_rl_search_history_title);
        historyLayout = (RelativeLayout) view.findViewById(R.id.sol_rl_search_history);
        historyGrid = (ExpendGridView) view.findViewById(R.id.sol_gv_search_history);
        restHistoryGrid = (ExpendGridView) view.findViewById(R.id.sol_gv_rest_search_history);
        restLabelGrid = (ExpendGridView) view.findViewById(R.id.sol_gv_rest_search_label);
        hotRecommendRecycler = (RecyclerView) view.findViewById(R.id.sol_rcv_hot_recommend);
        hotRecommendLayout =(LinearLayout)view.findViewById(R.id.ll_hot_recommend);
        deleteHistoryIcon = (ImageView)view.findViewById(R.id.sol_iv_delete_history);
        showRestHistoryIcon = (ImageView)view.findViewById(R.id.sol_iv_show_rest_history);
        quickSearchRecycler =(RecyclerView)view.findViewById(R.id.sol_rcv_quick_search);
        searchScrollView =(NestedScrollView)view.findViewById(R.id.sol_nsv_search);
        searchResultRecycler =(RecyclerView)view.findViewById(R.id.sol_rcv_search_result);
        refreshLayout =(SmartRefreshLayout)view.findViewById(R.id.sol_srl_search_result);
        emptyView = (EmptyErrorView)view.findViewById(R.id.sol_search_empty_view);
        quickSearchScrollView = (NestedScrollView)view.findViewById(R.id.sol_nsv_quick_NestedScrollView);
        restQuickGrid = (ExpendGridView)view.findViewById(R.id.sol_gv_rest_search_quick);
        // Pull-to-refresh is turned off, so the results layout only offers load-more, whose
        // listener comes from setRefreshListener.
        refreshLayout.setEnableRefresh(false);
        // FullyLinearLayoutManager makes the hot recommendation list measure to the height of all
        // its rows, and nested scrolling is off so the list does not scroll on its own.
        hotRecommendRecycler.setLayoutManager(new FullyLinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        hotRecommendRecycler.setNestedScrollingEnabled(false);
        quickSearchRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        searchResultRecycler.setLayoutManager(new LinearLayoutManager(mContext));

    }

    private void showCursor(View v){
        searchEditText.setCursorVisible(true);
    }

    @Override
    public String getKeyword(){
        // Returns the raw field text, which can be empty or whitespace; callers decide whether it
        // is usable.
        return searchEditText.getText().toString();
    }

    @Override
    public void setHotRecommendAdapter(RecyclerView.Adapter adapter) {
        hotRecommendRecycler.setAdapter(adapter);
    }

    @Override
    public void setQuickSearchAdapter(RecyclerView.Adapter adapter) {
        quickSearchRecycler.setAdapter(adapter);
    }

    @Override
    public void setSearchResultAdapter(RecyclerView.Adapter adapter) {
        searchResultRecycler.setAdapter(adapter);
    }

    /**
     * Not declared in CourseSearchUi; afterTextChanged calls it when the text is blank or no
     * listener is set.
     */
    public void showSearchHistory(){
        searchScrollView.setVisibility(View.VISIBLE);
        quickSearchScrollView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showQuickSearch(){
        searchScrollView.setVisibility(View.GONE);
        quickSearchScrollView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showSearchResult(){
        searchScrollView.setVisibility(View.GONE);
        quickSearchScrollView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView(int state){
        searchScrollView.setVisibility(View.GONE);
        quickSearchScrollView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        emptyView.setNodataStr("没找到你要的课程");
        emptyView.setState(3);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRefreshListener(com.scwang.smartrefresh.layout.listener.OnLoadmoreListener listener) {
        // The load-more listener is the only pull action on the results, since initView disabled
        // refresh.
        refreshLayout.setOnLoadmoreListener(listener);
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public RecyclerView getSearchResultRecycler() {
        return searchResultRecycler;
    }

    @Override
    public void setHistoryItemClickListener(AdapterView.OnItemClickListener clickListener) {
        historyGrid.setOnItemClickListener(clickListener);
    }

    @Override
    public void setRestHistoryItemClickListener(AdapterView.OnItemClickListener clickListener) {
        restHistoryGrid.setOnItemClickListener(clickListener);
    }

    @Override
    public void setRestLabelItemClickListener(AdapterView.OnItemClickListener clickListener) {
        restLabelGrid.setOnItemClickListener(clickListener);
    }

    @Override
    public void setRestQuickItemClickListener(AdapterView.OnItemClickListener clickListener) {
        restQuickGrid.setOnItemClickListener(clickListener);
    }

    @Override
    public void setHistoryAdapter(ListAdapter adapter) {
        historyGrid.setAdapter(adapter);
    }

    @Override
    public void setRestHistoryAdapter(ListAdapter adapter) {
        restHistoryGrid.setAdapter(adapter);
    }

    @Override
    public void setRestLabelAdapter(ListAdapter adapter) {
        restLabelGrid.setAdapter(adapter);
    }

    @Override
    public void setRestQuickAdapter(ListAdapter adapter) {
        restQuickGrid.setAdapter(adapter);
    }

    @Override
    public void setHistoryVisibility(int visibility) {
        // Title and grid are toggled together, so the history header never shows without its grid.
        historyTitleLayout.setVisibility(visibility);
        historyLayout.setVisibility(visibility);
    }

    @Override
    public void setShowRestHistoryVisibility(int visibility) {
        showRestHistoryIcon.setVisibility(visibility);
    }

    @Override
    public void setHotRecommendVisibility(int visibility) {
        hotRecommendLayout.setVisibility(visibility);
    }

    @Override
    public void setRestHistoryVisibility(int visibility) {
        restHistoryGrid.setVisibility(visibility);
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        // One listener serves all four views, so it must tell them apart by the clicked view, for
        // example by its id.
        cancelOrSearchText.setOnClickListener(clickListener);
        deleteHistoryIcon.setOnClickListener(clickListener);
        showRestHistoryIcon.setOnClickListener(clickListener);
        clearIcon.setOnClickListener(clickListener);
    }

    @Override
    public boolean hasInput() {
        // Reflects the last onTextChanged call, not a fresh read of the field.
        return hasText;
    }

    @Override
    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text switches the button back to cancel and hides the clear icon; any text turns
        // the button into search and shows the clear icon. Android calls this before
        // afterTextChanged, so hasText is already current when the listener runs.
        if (TextUtil.isEmpty(s.toString())) {
            cancelOrSearchText.setText(R.string.sol_cancel);
            hasText = false;
            clearIcon.setVisibility(View.GONE);
        } else {
            cancelOrSearchText.setText(R.string.sol_search);
            clearIcon.setVisibility(View.VISIBLE);
            hasText = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A non-blank keyword goes to the listener. Blank text, or a missing listener, falls to
        // the else branch, which shows the history panel and sends null only if a listener exists.
        // With no listener set, even typed text brings the history panel back.
        if (TextUtil.isNotBlank(s.toString()) && searchListener !=null){
            searchListener.onKeywordChanged(s.toString());
        }else {
            showSearchHistory();
            if (searchListener != null) {
                searchListener.onKeywordChanged(null);
            }
        }
    }

    @Override
    public void setKeyword(String keyword){
        // setText goes through the registered watcher, so this also updates the button and the
        // clear icon and notifies the listener.
        searchEditText.setText(keyword);
    }

    @Override
    public EditText getSearchEditText(){
        // Returns the live field, so callers can attach their own listeners or change focus
        // directly.
        return searchEditText;
    }
}
