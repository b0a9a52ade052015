/*
 * Builds the contact home screen as one flat list of organization rows read from the local contact
 * database. onCreateView inflates the layout, creates the row list and its adapter, then wires the
 * views. Every onResume, and every return from hidden, rebuilds the rows through loadData.
 * loadData empties the shared list, appends the user's own organizations and then every top-level
 * organization with its children, and finally shows the list and refreshes the adapter. Rows use
 * type 2 for a divider, 0 for a section header and 1 for an organization entry carrying its id.
 */
package cn.zenbevo.cmss.mcoa.contact.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.statistics.StatisticsHelper;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.contact.R;
import cn.zenbevo.cmss.mcoa.contact.adapter.ContactHomeListAdapter;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactHomeListInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactOrganizationInfo;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.ContactSearchActivity;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

/**
 * 联系人主界面Fragment
 */
public class ContactHomeFragment extends ContactBaseFragment {

    private FrameLayout mContactHomeLayout;

    private RecyclerView mContactRecyclerView;

    /**
     * Row list shared with mAdapter; loadData clears and refills this same instance, so the
     * adapter sees the new rows once it is notified.
     */
    private ArrayList<ContactHomeListInfo> mContactHomeListData;

    private ContactHomeListAdapter mAdapter;

    /**
     * Result of the last loadMyOrg query, replaced on each reload.
     */
    private ArrayList<ContactOrganizationInfo> mMyOrgans;

    private ImageView mSearchImageView;

    /**
     * 取消选择按钮，主界面中隐藏
     */
    private TextView mCancelSelect;

    /**
     * 加载进度条
     */
    private LinearLayout mLoadProgress;

    /**
     * 水印图片
     */
    private FrameLayout mWaterLayer;

    private static final int CONTACT_LOAD_SUCCESS = 1;

    private static final int CONTACT_LOAD_PROGRESS = 2;

    /**
     * Stores param1 in the arguments under the key "args1".
     */
    public static ContactHomeFragment newInstance(String param1) {
        ContactHomeFragment fragment = new ContactHomeFragment();
        Bundle args = new Bundle();
        args.putString("args1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    public ContactHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, since the framework adds the returned view
        // itself.
        mContactHomeLayout = (FrameLayout) inflater.inflate(R.layout.fragment_contact_home, container, false);

        // initVariables must run first because initViews hands mAdapter to the RecyclerView.
        initVariables();
        initViews();

        return mContactHomeLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database on each resume, so changes made on other screens appear when
        // the user comes back here.
        updateContact();
        StatisticsHelper.getInstance().fragmentPageOnResume(this, "办公");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().fragmentPageOnPause(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only reloads when the fragment becomes visible again; hiding it does nothing beyond the
        // base class reporting.
        if (!hidden)
            updateContact();
    }

    private void updateContact() {
        loadData();
    }

    private void initVariables() {
        mContactHomeListData = new ArrayList<>();
        mAdapter = new ContactHomeListAdapter(getActivity(), mContactHomeListData);
    }

    private void initViews() {
        mWaterLayer = (FrameLayout) mContactHomeLayout.findViewById(R.id.fl_water_layer);
        mSearchImageView = (ImageView) mContactHomeLayout.findViewById(R.id.iv_contact_search);
        mContactRecyclerView = (RecyclerView) mContactHomeLayout.findViewById(R.id.rv_contact_first_level);
        mSearchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                Intent intent = new Intent(getActivity(), ContactSearchActivity.class);
                startActivity(intent);
            }
        });
        mCancelSelect = (TextView) mContactHomeLayout.findViewById(R.id.tv_cancel_select);
        mCancelSelect.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mContactRecyclerView.setLayoutManager(layoutManager);
        mContactRecyclerView.setAdapter(mAdapter);

        mLoadProgress = (LinearLayout) mContactHomeLayout.findViewById(R.id.ll_load_progress);
        addWaterMarkView();
    }

    private void addWaterMarkView(){
        try {
            // Inflated with a null parent, so layout parameters declared on the watermark's root
            // are ignored and addView gives it the frame's defaults; any failure is printed and
            // the screen stays usable without the watermark.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_contact_watermark, null);
            mWaterLayer.addView(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches between the progress bar and the list: CONTACT_LOAD_PROGRESS shows the bar and
     * hides the list, CONTACT_LOAD_SUCCESS does the reverse and refreshes the adapter, and any
     * other value changes nothing. The null check skips all work while the views have not been
     * found yet.
     */
    private void changeLoadStatus(int loadStatus) {
        if (mLoadProgress != null && mContactRecyclerView != null) {
            switch (loadStatus) {
                case CONTACT_LOAD_PROGRESS:
                    mLoadProgress.setVisibility(View.VISIBLE);
                    mContactRecyclerView.setVisibility(View.GONE);
                    break;
                case CONTACT_LOAD_SUCCESS:
                    mLoadProgress.setVisibility(View.GONE);
                    mContactRecyclerView.setVisibility(View.VISIBLE);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    private void loadData() {
        // Clearing first keeps repeated resumes from stacking duplicate rows.
        mContactHomeListData.clear();
        // This order fixes the screen layout: the user's own organizations come above the full
        // organization tree.
        loadMyOrg();
        loadOtherOrg();
        if (mContactHomeListData != null) {
            // The lifecycle callbacks call this on the UI thread, where runOnUiThread runs the
            // action at once, so the list is shown before loadData returns.
            getActivity().runOnUiThread (new Runnable(){
                @Override
                public void run() {
                    ContactHomeFragment.this.changeLoadStatus(CONTACT_LOAD_SUCCESS);
                }
            });
        }
    }

    private void loadMyOrg() {

        String userId = getUserId();
        if(userId == ""){
            return;
        }
        // Looks up the logged-in employee; without a record or a department name, the
        // my-organizations section is left out entirely, divider included.
        ContactEmployeeInfo myEmpInfo =
                ContactSqlLiteProcessor.getInstance().getEmployeeById(userId);

        if(myEmpInfo == null || myEmpInfo.getDepartmentName() == null){
            return;
        }
        // Queries by the employee's id; an empty result also drops the whole section.
        mMyOrgans =
                ContactSqlLiteProcessor.getInstance().getMyOrganizationsById(myEmpInfo.getId());
        if (mMyOrgans == null || mMyOrgans.size() == 0) {
            return;
        }
        // Example: two organizations yield four rows here: a divider, the header, then one type 1
        // row per organization with its org id.
        addListDivider();
        ContactHomeListInfo myDepInfo = new ContactHomeListInfo();
        myDepInfo.setName("我的部门");
        myDepInfo.setType(0);
        mContactHomeListData.add(myDepInfo);
        for (ContactOrganizationInfo orgInfo : mMyOrgans) {
            ContactHomeListInfo childInfo = new ContactHomeListInfo();
            childInfo.setName(orgInfo.getOrgName());
            childInfo.setType(1);
            childInfo.setOrgId(orgInfo.getId());
            mContactHomeListData.add(childInfo);
        }
    }

    private void addListDivider() {
        ContactHomeListInfo listInfo = new ContactHomeListInfo();
        listInfo.setType(2);
        mContactHomeListData.add(listInfo);
    }

    /**
     * Appends a divider, then for each organization whose parent id is 0 a header row followed by
     * its direct children as type 1 rows. One extra query runs per top-level organization.
     * Example: two top-level entries, the first with three children and the second with none, add
     * six rows: divider, header, three children, header.
     */
    private void loadOtherOrg() {
        ArrayList<ContactOrganizationInfo> allTopLevelOrg =
                ContactSqlLiteProcessor.getInstance().getOrganizationByParentId(0);
        if (allTopLevelOrg == null || allTopLevelOrg.size() == 0) {
            return;
        }
        addListDivider();
        for (ContactOrganizationInfo parentOrgInfo : allTopLevelOrg) {
            ContactHomeListInfo parentDepInfo = new ContactHomeListInfo();
            parentDepInfo.setName(parentOrgInfo.getOrgName());
            parentDepInfo.setType(0);
            mContactHomeListData.add(parentDepInfo);
            ArrayList<ContactOrganizationInfo> subOrg =
                    ContactSqlLiteProcessor.getInstance().getOrganizationByParentId(parentOrgInfo.getId());
            if (subOrg == null || subOrg.size() == 0) {
                continue;
            }
            for (ContactOrganizationInfo orgInfo : subOrg) {
                ContactHomeListInfo childInfo = new ContactHomeListInfo();
                childInfo.setName(orgInfo.getOrgName());
                childInfo.setType(1);
                childInfo.setOrgId(orgInfo.getId());
                mContactHomeListData.add(childInfo);
            }
        }
    }

    /**
     * Reads the value saved under "userId" through SPUtils, with an empty string as the default.
     */
    private String getUserId() {
        return (String) SPUtils.get(getActivity(), "userId", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null){
            return;
        }
        data.getParcelableArrayListExtra("select_contact_result");
    }
}
