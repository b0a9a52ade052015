/*
 * Runs a contact picker with three views: a home list of organization rows read from the local
 * contact database, a search overlay that queries employees by typed text, and stacked fragments
 * for sub-organizations and frequent contacts or groups. The fragments and adapters report picks
 * back through the SelectContactListener callbacks. onCreate reads the single-pick flag, builds
 * adapters over shared lists, wires the views and listeners, then fills the home list. Picked
 * employees collect in one list; finishing, backing out of the home list, or any pick in single
 * mode packs them into the result intent and closes the activity. Back first closes the search
 * overlay, then steps back through a stack of fragment keys, and finally shows the home list
 * again.
 */
package cn.zenbevo.cmss.mcoa.contact.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenbevo.cmss.mcoa.contact.R;
import cn.zenbevo.cmss.mcoa.contact.adapter.SelectGroupHomeAdapter;
import cn.zenbevo.cmss.mcoa.contact.adapter.SelectSubListAdapter;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactHomeListInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactOrganizationInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactSubListInfo;
import cn.zenbevo.cmss.mcoa.contact.listener.SelectContactListener;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;
import cn.zenbevo.cmss.mcoa.contact.ui.fragment.FreContactSelectFragment;
import cn.zenbevo.cmss.mcoa.contact.ui.fragment.FreGroupSelectFragment;
import cn.zenbevo.cmss.mcoa.contact.ui.fragment.SubSelectFragmentContact;
import cn.zenbevo.cmss.mcoa.model.SelectedEmp;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * [通讯录选人]
 */
public class SelectContactActivity extends ContactBaseActivity implements View.OnClickListener,
        SelectContactListener {
    /**
     * Extra key under which setResult stores the list of SelectedEmp parcels.
     */
    public static final String SELECT_CONTACT_RESULT = "select_contact_result";
    /**
     * Result code sent with every result intent built by setResult.
     */
    public static final int SELECT_CONTACT_CODE = 1009;
    /**
     * Boolean intent extra; when true the count bar is hidden and the first pick ends the
     * activity.
     */
    public static final String SINGLE = "single";
    private boolean mIsSingle;
    private FrameLayout mSearchLayout;
    private LinearLayout mSearchNoResult;
    private RecyclerView mRecyclerView;
    private RecyclerView mSearchRecyclerView;
    private TextView mCount;
    private TextView mFinish;
    private LinearLayout mSelectedLayout;
    /**
     * Picks in order of arrival; add appends without checking for duplicates.
     */
    private ArrayList<ContactEmployeeInfo> mSelectedEmployees = new ArrayList<>();
    private SelectGroupHomeAdapter mAdapter;
    private SelectSubListAdapter mSearchSelectAdapter;
    /**
     * Backing list shared with mAdapter. The loaders here use row types 0 for titles, 1 for
     * organizations carrying an org id, 2 for dividers, and 3 and 4 for the frequent contact and
     * frequent group entries.
     */
    private ArrayList<ContactHomeListInfo> mContactHomeListData;
    /**
     * Sub-organization fragments keyed by the id passed to enterSubSelectFragment, so reopening
     * the same id reuses its fragment instead of adding another.
     */
    private HashMap<Integer, Fragment> mHistoryFragment = new HashMap<>();
    /**
     * Stack of non-zero fragmentIndex values pushed by enterSubSelectFragment and popped by Back.
     */
    private ArrayList<Integer> mHistoryIndex = new ArrayList<>();
    private FreGroupSelectFragment mFreGroupFragment;
    private FreContactSelectFragment mFreContactFragment;
    /**
     * Fragment last shown; hideAll hides it before another view takes its place.
     */
    private Fragment mCurrentFragment;
    /**
     * True while the search overlay is visible; it makes enterSearchSelect and hideSearchSelect
     * act only once per toggle.
     */
    private boolean mIsSearch = false;
    private EditText mSearchInput;
    /**
     * Shared with mSearchSelectAdapter, so search refills it in place and only needs a notify.
     */
    private ArrayList<ContactSubListInfo> mSearchResult = new ArrayList<>();
    private ImageView mSearchClear;
    /**
     * Organizations of the logged-in user, filled by loadMyOrg; it stays null if that load finds
     * no employee, which isMyOrgans treats as owning none.
     */
    private ArrayList<ContactOrganizationInfo> mMyOrgans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_select);
        // The order matters: initViews reads mIsSingle, it sets the adapters built in
        // initVariables, and loadData calls updateCount, which needs mCount from initViews.
        getIntentData();
        initVariables();
        initViews();
        initEvent();
        loadData();
    }

    private void getIntentData() {
        mIsSingle = getIntent().getBooleanExtra(SINGLE, false);
    }

    private void initVariables() {
        mContactHomeListData = new ArrayList<>();
        mAdapter = new SelectGroupHomeAdapter(this, mContactHomeListData, this);
        mSearchSelectAdapter = new SelectSubListAdapter(this, 0, mSearchResult, this);
    }

    private void initViews() {
        findViewById(R.id.iv_contact_select_search).setOnClickListener(this);
        findViewById(R.id.iv_back_select_contact).setOnClickListener(this);
        mCount = (TextView) findViewById(R.id.tv_selected_count);
        mFinish = (TextView) findViewById(R.id.tv_select_finish);
        mSelectedLayout = (LinearLayout) findViewById(R.id.ll_contact_selected);
        // In single mode there is no count or finish button, since add returns the result on the
        // first pick.
        mSelectedLayout.setVisibility(mIsSingle ? View.GONE : View.VISIBLE);
        mFinish.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_select_contact_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mSearchLayout = (FrameLayout) findViewById(R.id.fl_search_layout);
        mSearchRecyclerView = (RecyclerView) findViewById(R.id.rv_select_search_list);
        LinearLayoutManager searchLinearlayoutManager = new LinearLayoutManager(this);
        mSearchRecyclerView.setLayoutManager(searchLinearlayoutManager);
        mSearchRecyclerView.setAdapter(mSearchSelectAdapter);
        findViewById(R.id.iv_back_search_select).setOnClickListener(this);
        mSearchClear = (ImageView) findViewById(R.id.iv_search_select_clear);
        // The listener set in initEvent later replaces this one, so this button's clicks go to
        // that listener.
        mSearchClear.setOnClickListener(this);
        mSearchInput = (EditText) findViewById(R.id.et_search_select_input);
        mSearchNoResult = (LinearLayout) findViewById(R.id.ll_search_no_result);

    }

    private void initEvent() {
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke reruns the database query with the trimmed text and refreshes the
                // list synchronously.
                if (s.length() > 0) {
                    search(s.toString().trim());
                    mSearchClear.setVisibility(View.VISIBLE);
                } else {
                    // Emptying the text only hides the clear button; the last results stay in
                    // mSearchResult until cleared elsewhere.
                    endSearch();
                    mSearchClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // setText("") fires onTextChanged with empty text first, which hides the clear
                // button; the results are then cleared and redrawn.
                mSearchInput.setText("");
                mSearchResult.clear();
                mSearchSelectAdapter.notifyDataSetChanged();
            }
        });
    }

    private void endSearch() {

    }

    private void search(String queryString) {
        // Cleared first so that a query with no matches leaves an empty list behind the no-result
        // view.
        mSearchResult.clear();
        List<ContactEmployeeInfo> employeeInfoList = ContactSqlLiteProcessor.getInstance().queryTargetContact(queryString);
        if (employeeInfoList == null
                || employeeInfoList.size() == 0) {
            // 提示
            mSearchNoResult.setVisibility(View.VISIBLE);
            mSearchRecyclerView.setVisibility(View.GONE);
        } else {
            mSearchRecyclerView.setVisibility(View.VISIBLE);
            mSearchNoResult.setVisibility(View.GONE);
            for (ContactEmployeeInfo employeeInfo : employeeInfoList) {
                ContactSubListInfo subListInfo = new ContactSubListInfo();
                // Each employee is wrapped as a type-1 sub-list row so the sub-list adapter can
                // show it.
                subListInfo.setType(1);
                subListInfo.setEmp(employeeInfo);
                mSearchResult.add(subListInfo);
            }
        }
        mSearchSelectAdapter.notifyDataSetChanged();
    }


    private void loadData() {
        updateCount();
        if (getLoginUserId() != "") {
            // loadMyOrg must run first: loadOtherOrg filters hidden organizations through
            // isMyOrgans, which reads the mMyOrgans that loadMyOrg fills.
            loadMyOrg();
            loadOtherOrg();
            // One notify after both loaders have appended all their rows.
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadFrequentContact() {
        addListDivider();
        ContactHomeListInfo homeListInfo = new ContactHomeListInfo();
        homeListInfo.setType(3);
        mContactHomeListData.add(homeListInfo);
    }

    private void loadFrequentGroup() {
        addListDivider();
        ContactHomeListInfo homeListInfo = new ContactHomeListInfo();
        homeListInfo.setType(4);
        mContactHomeListData.add(homeListInfo);
    }

    private void loadMyOrg() {
        String user_id = getLoginUserId();
        if (user_id != ""){
            ContactEmployeeInfo myEmp = ContactSqlLiteProcessor.getInstance().getEmployeeById(String.valueOf(user_id));
            // Without a matching employee or department name, no "my department" section is added
            // and mMyOrgans stays null.
            if (myEmp != null && myEmp.getDepartmentName() != null) {
                addListDivider();
                ContactHomeListInfo homeListInfo = new ContactHomeListInfo();
                homeListInfo.setName("我的部门");
                homeListInfo.setType(0);
                mContactHomeListData.add(homeListInfo);
                // Each of the user's organizations follows the title as a type-1 row carrying its
                // org id.
                mMyOrgans = ContactSqlLiteProcessor.getInstance().getMyOrganizationsById(myEmp.getId());
                for (ContactOrganizationInfo myOrg : mMyOrgans) {
                    ContactHomeListInfo homeListInfo2 = new ContactHomeListInfo();
                    homeListInfo2.setName(myOrg.getOrgName());
                    homeListInfo2.setType(1);
                    homeListInfo2.setOrgId(myOrg.getId());
                    mContactHomeListData.add(homeListInfo2);
                }
            }
        }
    }

    private void loadOtherOrg() {
        addListDivider();
        // Roots are the organizations whose parent id is 0; each gets a type-0 title row followed
        // by its listed children.
        ArrayList<ContactOrganizationInfo> rootOrgan = ContactSqlLiteProcessor.getInstance().getOrganizationByParentId(0);
        // With no roots the home list ends with the divider just added.
        if (rootOrgan == null || rootOrgan.size() == 0) return;
        for (ContactOrganizationInfo root : rootOrgan) {
            ContactHomeListInfo homeListTitle = new ContactHomeListInfo();
            homeListTitle.setName(root.getOrgName());
            homeListTitle.setType(0);
            mContactHomeListData.add(homeListTitle);
            ArrayList<ContactOrganizationInfo> organizationInfos = ContactSqlLiteProcessor.getInstance().getOrganizationByParentId(root.getId());
            if (organizationInfos != null && organizationInfos.size() != 0) {
                for (ContactOrganizationInfo organizationInfo : organizationInfos) {
                    // A child with a show flag of 0 is always listed; any other flag lists it only
                    // if it is one of the user's own organizations. Example: flag 1 with its id in
                    // mMyOrgans is listed, flag 1 with mMyOrgans null is skipped.
                    if (organizationInfo.getShowFlag() !=0 && !isMyOrgans(organizationInfo)){
                        continue;
                    }
                    ContactHomeListInfo homeListInfo = new ContactHomeListInfo();
                    homeListInfo.setName(organizationInfo.getOrgName());
                    homeListInfo.setType(1);
                    homeListInfo.setOrgId(organizationInfo.getId());
                    mContactHomeListData.add(homeListInfo);
                }
            } else {
                // A root with no child organizations gets only its title row, and the loop moves
                // on to later roots.
                continue;
            }
        }
    }

    private void addListDivider() {
        ContactHomeListInfo homeDivider = new ContactHomeListInfo();
        homeDivider.setType(2);
        mContactHomeListData.add(homeDivider);
    }

    private boolean isMyOrgans(ContactOrganizationInfo organizationInfo) {
        // 未加载到本人部门时，没有任何部门属于本人
        if (mMyOrgans == null) {
            return false;
        }
        for (ContactOrganizationInfo myOrgan : mMyOrgans) {
            // Matches on organization id alone, by linear scan of the user's organizations.
            if (myOrgan.getId() == organizationInfo.getId()){
                return true;
            }
        }
        return false;
    }

    private void enterSearchSelect() {
        if (!mIsSearch) {
            mSearchLayout.setVisibility(View.VISIBLE);
            // Clearing the input fires onTextChanged with empty text, which hides the clear button
            // before the overlay is used.
            mSearchInput.setText("");
            mSearchInput.setFocusable(true);
            mSearchInput.setFocusableInTouchMode(true);
            mSearchInput.requestFocus();
            // The keyboard opens after a delay, while mIsSearch is already set below.
            showKeyboard();
            mIsSearch = true;
        }
    }

    private void hideSearchSelect() {
        if (mIsSearch) {
            // The keyboard is hidden before the overlay goes; the typed text stays until the next
            // enterSearchSelect clears it.
            hideKeyboard();
            mSearchResult.clear();
            mSearchSelectAdapter.notifyDataSetChanged();
            mSearchLayout.setVisibility(View.GONE);
            mIsSearch = false;
        }
    }

    @Override
    public void enterSubSelectFragment(int fragmentIndex, int id) {
        // The home list and the current fragment are hidden before the target is shown.
        hideAll();
        // An index of 0 is not pushed, so Back from that fragment falls back to the previous stack
        // entry or the home list.
        if (fragmentIndex != 0) {
            mHistoryIndex.add(fragmentIndex);
        }
        // 根据id获得对应的fragment对象
        // 检查是否存在，存在则直接显示；不存在则新建并添加到fragment历史记录中
        if (!mHistoryFragment.containsKey(id)) {
            SubSelectFragmentContact fragmentContact = SubSelectFragmentContact.newInstance(id);
            fragmentContact.setListener(this);
            addSubSelectFragment(id, fragmentContact);
            updateCurrentFragment(fragmentContact);
        } else {
            Fragment fragment = mHistoryFragment.get(id);
            showFragment(fragment);
        }
    }

    @Override
    public void enterFreContactSelectFragment() {
        // This fragment is created and added once, then only shown again; it is never pushed on
        // mHistoryIndex.
        hideAll();
        if (mFreContactFragment == null) {
            mFreContactFragment = FreContactSelectFragment.newInstance();
            mFreContactFragment.setListener(this);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.ll_select_fragment_container, mFreContactFragment);
            fragmentTransaction.show(mFreContactFragment);
            fragmentTransaction.commit();
        } else {
            showFragment(mFreContactFragment);
        }
        // Set as current in both branches so the next hideAll hides it.
        updateCurrentFragment(mFreContactFragment);
    }

    @Override
    public void enterFreGroupSelectFragment() {
        hideAll();
        if (mFreGroupFragment == null) {
            mFreGroupFragment = FreGroupSelectFragment.newInstance();
            mFreGroupFragment.setListener(this);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.ll_select_fragment_container, mFreGroupFragment);
            fragmentTransaction.show(mFreGroupFragment);
            fragmentTransaction.commit();
        } else {
            showFragment(mFreGroupFragment);
        }
        updateCurrentFragment(mFreGroupFragment);
    }

    @Override
    public void add(ContactEmployeeInfo employeeInfo) {
        mSelectedEmployees.add(employeeInfo);
        // In single mode the first pick ends the activity with a one-element result.
        if (mIsSingle) {
            // 如果为单选，则选择完成后将user列表返回调用页面
            setResult();
        }
    }

    @Override
    public void remove(ContactEmployeeInfo employeeInfo) {
        // Removes the first element equal to the argument; if none matches, the list is unchanged.
        mSelectedEmployees.remove(employeeInfo);
    }

    @Override
    public void updateCount() {
        // Fills the select_contact_count format string with the number of picks.
        mCount.setText(String.format(getString(R.string.select_contact_count), mSelectedEmployees.size()));
    }

    @Override
    public boolean isSingle() {
        return mIsSingle;
    }

    private void addSubSelectFragment(int fragmentIndex, Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Adding the fragment without a hide shows it; the map entry lets later calls reuse it.
        fragmentTransaction.add(R.id.ll_select_fragment_container, fragment);
        fragmentTransaction.commit();
        mHistoryFragment.put(fragmentIndex, fragment);
    }

    private void hideAll() {
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            mRecyclerView.setVisibility(View.GONE);
        }
        hideFragment(mCurrentFragment);
    }

    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            // Marks the fragment current so the next hideAll or Back hides it.
            updateCurrentFragment(fragment);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.show(fragment);
            fragmentTransaction.commit();
        }
    }

    private void hideFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.hide(fragment);
            fragmentTransaction.commit();
        }
    }

    private void updateCurrentFragment(Fragment fragment) {
        mCurrentFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity only closes through setResult,
        // which returns the selection instead of cancelling.
        Back();
    }

    private void Back() {
        // 如果展示的是searchlayout，只隐藏searchlayout
        if (mIsSearch) {
            hideSearchSelect();
        }
        // 如果展示的是rv，则执行退出操作
        else if (mRecyclerView.getVisibility() == View.VISIBLE) {
            // Backing out of the home list returns the current selection.
            setResult();
        }
        // 展示的是某个fragment
        else {
            // 隐藏当前的fragment
            if (mCurrentFragment != null) {
                hideFragment(mCurrentFragment);
            }
            // 判断是否有历史记录
            if (mHistoryIndex.isEmpty()) {
                // 没有历史记录，展示通讯录首页
                if (mRecyclerView.getVisibility() == View.GONE) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                // 有历史记录，展示历史记录最后一个fragment对象
                Fragment fragment = mHistoryFragment.get(mHistoryIndex.remove(mHistoryIndex.size() - 1));
                // showFragment does nothing if the key has no fragment, leaving only the hidden
                // views.
                showFragment(fragment);
            }
        }
    }


    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back_select_contact) {
            // 点击返回(首页)
            onBackPressed();
        } else if (id == R.id.iv_contact_select_search) {
            // 点击展开搜索
            enterSearchSelect();
        } else if (id == R.id.tv_select_finish) {
            // 点击确认
            setResult();
        } else if (id == R.id.iv_back_search_select) {
            // Closes the overlay but keeps the current fragment or home list beneath it.
            hideSearchSelect();
        }
    }

    /**
     * Every pick becomes a SelectedEmp with only id, email and name; an empty selection still
     * returns an empty list and finishes.
     */
    private void setResult() {
        Intent intent = new Intent();
        ArrayList<SelectedEmp> selectedEmps = new ArrayList<>();
        for (ContactEmployeeInfo employeeInfo : mSelectedEmployees) {
            SelectedEmp selectedEmp = new SelectedEmp();
            selectedEmp.id = employeeInfo.getId();
            selectedEmp.email = employeeInfo.getEmail();
            selectedEmp.name = employeeInfo.getName();
            selectedEmps.add(selectedEmp);
        }
        intent.putParcelableArrayListExtra(SELECT_CONTACT_RESULT, selectedEmps);
        // Calls the platform setResult(int, Intent), not this no-argument method.
        setResult(SELECT_CONTACT_CODE, intent);
        finish();
    }

    private void showKeyboard() {
        // The 300 ms delay gives the focus request in enterSearchSelect time to take effect. The
        // task runs once on the Timer's own thread, and the timer is cancelled once it has run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The input manager is looked up when the task runs, after the delay.
                InputMethodManager inputMethodManager = (InputMethodManager) mSearchInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mSearchInput, InputMethodManager.SHOW_FORCED);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                timer.cancel();
            }
        }, 300);
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) mSearchInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
        // Flags of 0 hide the keyboard however it was opened.
        inputMethodManager.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);
    }
}
