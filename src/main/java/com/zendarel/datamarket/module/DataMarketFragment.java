/*
 * Builds the data dashboard screen: a tab strip above a swipeable pager whose pages are chosen
 * from saved boolean preferences. onCreateView inflates the layout only once, calls login, finds
 * the views through init and then fills the pager through setData. Later calls reuse the cached
 * root after detaching it from any old parent. setData builds one list of page fragments, and the
 * adapter, the tab titles and the tab-selection callback all index it by the same position. The
 * lifecycle overrides forward hidden, pause, resume and visibility events to UEMAgent.
 */
package com.zendarel.datamarket.module;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.datamarket.R;
import com.zendarel.datamarket.common.BaseFragment;
import com.zendarel.datamarket.module.tab_addnew.AddNewFragment;
import com.zendarel.datamarket.module.tab_avtive.ActiveFragment;
import com.zendarel.datamarket.module.tab_income.IncomeFragment;
import com.zendarel.datamarket.module.tab_main.MainFragment;
import com.zendarel.datamarket.module.tab_retain.RetainFragment;
import com.zendarel.datamarket.util.LogUtil;
import com.zendarel.datamarket.util.LoginUtil;
import com.zendarel.datamarket.util.SPUtil;
import com.zendarel.datamarket.view.ViewPagerFixed;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据看板首页
 *
 */

public class DataMarketFragment extends Fragment{

    private final static String TAG = "DataMarketFragment";
    /**
     * Root view inflated on the first onCreateView and kept for the life of this fragment
     * instance, so later view creations skip inflation, login and setup.
     */
    private View roorView;
    private ImageView mBackIv;
    private LinearLayout mTitleLayout;
    private TabLayout mTitleTabLayout;
    private ViewPagerFixed mContentContainer;

    private BaseFragment mMainFragment;//综合排行
    private BaseFragment mAddNewFragment;//用户新增
    private BaseFragment mActiveFragment;//用户活跃
    private BaseFragment mRetainFragment;//用户留存
    private BaseFragment mIncomeFragment;//总收入

    /**
     * Tab label views in tab order, filled by setData and read by changeTabTextColor; entry i
     * belongs to tab i and to page i of the pager.
     */
    private List<TextView> mTabTvList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (roorView == null){
            // Inflated with a null parent, so the view is not attached here; whoever receives the
            // returned view attaches it.
            roorView = inflater.inflate(R.layout.dm_fragment_data_market, null);
            LogUtil.d(TAG, "DataMarketFragment.init--start");
            // Called once per cached root, before init and setData, so it runs before any pager
            // page is created.
            LoginUtil.login(getContext(),null);
            init(roorView);
            setData();
            LogUtil.d(TAG, "DataMarketFragment.init--end");
        }

        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
        ViewGroup parent = (ViewGroup) roorView.getParent();
        if (parent != null) {
            parent.removeView(roorView);
        }

        return roorView;
    }

    private void init(View view){
        mTitleLayout = (LinearLayout)view.findViewById(R.id.dm_title_layout);
        mTitleTabLayout = (TabLayout)view.findViewById(R.id.dm_title_tab_layout);
        mContentContainer = (ViewPagerFixed)view.findViewById(R.id.dm_content_container_vp);
        mBackIv = (ImageView)view.findViewById(R.id.dm_back_iv);
        // The back icon reports the click to UEMAgent and then finishes the hosting activity,
        // which leaves the dashboard.
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                getActivity().finish();
            }
        });
    }

    /**
     * The main page is always added first, and each later page is added only when its preference
     * flag is true, so tab positions shift with the enabled flags. Title indexes stay fixed per
     * page kind: with only the income flag set, income becomes tab 1 but still takes title index
     * 4.
     */
    private void setData(){
        //TAB标题
        String[] mainTabTitle = getResources().getStringArray(R.array.main_title);

        // Declared final so the tab listener below can map a tab position back to its fragment in
        // this same list.
        final List<BaseFragment> list = new ArrayList<BaseFragment>();
        mMainFragment = new MainFragment();
        mMainFragment.setFragmentTitle(mainTabTitle[0]);
        list.add(mMainFragment);
        if (SPUtil.getBooleanSp(getContext(), "P_M_ADD_NEW")){
            mAddNewFragment = new AddNewFragment();
            mAddNewFragment.setFragmentTitle(mainTabTitle[1]);
            list.add(mAddNewFragment);
        }
        if (SPUtil.getBooleanSp(getContext(), "P_M_ACTIVE")){
            mActiveFragment = new ActiveFragment();
            mActiveFragment.setFragmentTitle(mainTabTitle[2]);
            list.add(mActiveFragment);
        }

        if (SPUtil.getBooleanSp(getContext(), "P_M_RETAIN")){
            mActiveFragment = new RetainFragment();
            mActiveFragment.setFragmentTitle(mainTabTitle[3]);
            list.add(mActiveFragment);
        }

        if (SPUtil.getBooleanSp(getContext(), "P_M_INCOME")){
            mIncomeFragment = new IncomeFragment();
            mIncomeFragment.setFragmentTitle(mainTabTitle[4]);
            list.add(mIncomeFragment);
        }


        // The adapter gets the same list that the tab loop and the listener use, which keeps page,
        // tab and title positions aligned.
        MainVPAdapter adapter = new MainVPAdapter(getChildFragmentManager(), list);
        mContentContainer.setAdapter(adapter);
        // There are at most five pages, so a limit of 5 keeps every page alive offscreen instead
        // of rebuilding it on each swipe.
        mContentContainer.setOffscreenPageLimit(5);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) in the loop below
        // has a tab for each list index.
        mTitleTabLayout.setupWithViewPager(mContentContainer);
        mTabTvList = new ArrayList<>();
        for(int i = 0; i < list.size(); i++){
            //设置tab样式
            TabLayout.Tab tab = mTitleTabLayout.getTabAt(i);
            // Each tab gets the custom card layout, and its label is saved in mTabTvList so its
            // colour and size can be set directly later.
            tab.setCustomView(R.layout.dm_item_table_card);
            View view = tab.getCustomView();
            // The holder field is overwritten on each pass; only its tvTabName is used, and that
            // is kept in mTabTvList.
            holder = new ViewHolder(view);
            holder.tvTabName.setText(list.get(i).getFragmentTitle());
            mTabTvList.add(holder.tvTabName);
        }

        // Only selection is handled: it restyles the labels and calls OnSelect with the position
        // on the fragment at that position.
        mTitleTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabTextColor(tab.getPosition());
                list.get(tab.getPosition()).OnSelect(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Styles tab 0 as selected at setup, because this listener is attached only after the tabs
        // are built.
        changeTabTextColor(0);
    }

    private ViewHolder holder;

    /**
     * Gives the tab at position the dark colour and the selected size, and every other tab the
     * light colour and the unselected size. The sizes come from dimension resources already
     * converted to pixels, hence COMPLEX_UNIT_PX. A position outside 0 to size-1 leaves every tab
     * in the unselected style.
     */
    private void changeTabTextColor(int position) {
        for(int i = 0; i < mTabTvList.size(); i++){
            if (i == position){
                mTabTvList.get(i).setTextColor(getResources().getColor(R.color.dm_text_color_33));
                mTabTvList.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.dm_main_tab_text_size_selected));
            }else {
                mTabTvList.get(i).setTextColor(getResources().getColor(R.color.dm_text_color_99));
                mTabTvList.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.dm_main_tab_text_size_unselected));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Finds the tab name text view inside one custom tab view.
     */
    class ViewHolder {
        TextView tvTabName;

        public ViewHolder(View view) {
            tvTabName = (TextView) view.findViewById(R.id.dm_tv_tab_name_train);
        }
    }

    //loganalytics start
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each analytics override first runs the superclass method and then reports the same
        // event, with this fragment, to UEMAgent.
        UEMAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        UEMAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UEMAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        UEMAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
    //loganalytics end
}
