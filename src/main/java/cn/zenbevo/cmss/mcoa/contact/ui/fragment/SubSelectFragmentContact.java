/*
 * Shows the members of one organization in the contact picker: its employees first, then its
 * direct sub-organizations, under a leading divider. The organization id travels through the
 * fragment arguments and is read in onCreateView before the adapter is built, and loadData then
 * fills the list asynchronously. When the contact configuration lists the organization as
 * controlled, the employees of its sub-organizations are merged in, and sub-organizations with a
 * positive orgType can be hidden from the current user.
 */
package cn.zenbevo.cmss.mcoa.contact.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.zenbevo.cmss.mcoa.contact.R;
import cn.zenbevo.cmss.mcoa.contact.adapter.SelectSubListAdapter;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactConfig;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactOrganizationInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactSubListInfo;
import cn.zenbevo.cmss.mcoa.contact.listener.SelectContactListener;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.SelectContactActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 企业联系人选取Fragment
 */
public class SubSelectFragmentContact extends ContactBaseFragment {

    /**
     * Argument key shared by newInstance and decodeArguments.
     */
    private static final String ORG_ID = "orgId";

    private LinearLayout mContactHomeLayout;

    private RecyclerView mRecyclerView;

    private ArrayList<ContactSubListInfo> mContactSubListData;

    private SelectSubListAdapter mAdapter;

    /**
     * Read once per onCreateView; getInt returns 0 when the key is absent.
     */
    private int mOrgId;

    /**
     * Handed to the adapter when it is constructed, so setListener only takes effect if it is
     * called before onCreateView.
     */
    private SelectContactListener mListener;

    public static SubSelectFragmentContact newInstance(int orgId) {
        SubSelectFragmentContact fragment = new SubSelectFragmentContact();
        Bundle args = new Bundle();
        args.putInt(ORG_ID, orgId);
        fragment.setArguments(args);
        return fragment;
    }

    public SubSelectFragmentContact() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContactHomeLayout = (LinearLayout) inflater.inflate(R.layout.fragment_contact_sub_select, container, false);

        // Must come before initVariables, which passes mOrgId to the adapter.
        decodeArguments();
        initVariables();
        initViews();
        loadData();

        return mContactHomeLayout;
    }

    private void decodeArguments() {
        mOrgId = getArguments().getInt(ORG_ID);
    }

    private void initVariables() {
        mContactSubListData = new ArrayList<>();
        mAdapter = new SelectSubListAdapter(getActivity(), mOrgId, mContactSubListData, mListener);
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) mContactHomeLayout.findViewById(R.id.rv_contact_sub_select);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 加载联系人显示列表
     */
    private void loadData() {
        // Database queries run on a worker thread. Appending the rows and the adapter refresh are
        // posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Captured once so that the same activity is used for the cast and for posting
                // back; it must be a SelectContactActivity, or the cast below throws.
                final android.app.Activity activity = getActivity();
                // Org id 0, or a fragment no longer attached, leaves the list completely empty,
                // without even a divider.
                if (mOrgId == 0 || activity == null) {
                    return;
                }
                long start = System.currentTimeMillis();
                ArrayList<ContactEmployeeInfo> subEmployee =
                        ContactSqlLiteProcessor.getInstance().getEmployeeByOrgId(mOrgId);

                ArrayList<ContactOrganizationInfo> subOrganizationList =
                        ContactSqlLiteProcessor.getInstance().getOrganizationByParentId(mOrgId);

                ContactEmployeeInfo ownerEmp = ContactSqlLiteProcessor.getInstance().getEmployeeById
                        (((SelectContactActivity) activity).getLoginUserId());

                ContactConfig controlOrgConfig = ContactSqlLiteProcessor.getInstance().getContactConfig();

                // For a controlled organization, the employees of all direct sub-organizations are
                // fetched in one query and appended to the direct employees.
                if (controlOrgConfig != null && controlOrgConfig.getControllOrg() != null && controlOrgConfig
                        .getControllOrg().inControllOrg != null && controlOrgConfig.getControllOrg()
                        .inControllOrg.contains(mOrgId)) {
                    if (subOrganizationList != null && subOrganizationList.size() > 0) {
                        ArrayList<ContactEmployeeInfo> orgsEmp =
                                ContactSqlLiteProcessor.getInstance().getEmpByOrgs(subOrganizationList);
                        if (orgsEmp != null && orgsEmp.size() > 0) {
                            subEmployee.addAll(orgsEmp);
                        }
                    }
                }

                // Rows are built in a local list so that the adapter's list is only touched on the
                // UI thread.
                final ArrayList<ContactSubListInfo> rows = new ArrayList<>();
                if (subEmployee != null && subEmployee.size() > 0) {
                    for (ContactEmployeeInfo empoInfo : subEmployee) {
                        ContactSubListInfo subListInfo = new ContactSubListInfo();
                        subListInfo.setType(1);
                        subListInfo.setEmp(empoInfo);
                        rows.add(subListInfo);
                    }
                    // Counts are set from this worker thread before the refresh is posted.
                    mAdapter.setEmployeeCount(subEmployee.size());
                }
                //受控机构下，当前用户所在机构不满足查看条件时不展示 orgType 大于 0 的子机构
                if (subOrganizationList != null && controlOrgConfig != null && ownerEmp != null && controlOrgConfig
                        .getControllOrg() != null && controlOrgConfig.getControllOrg().inControllOrg != null &&
                        controlOrgConfig.getControllOrg().inControllOrg.contains(mOrgId) && controlOrgConfig
                        .getControllOrg().controllOrgViewCondition != null && !controlOrgConfig.getControllOrg()
                        .controllOrgViewCondition.contains(ownerEmp.getOrgId())) {
                    // Runs after the employee merge, so it removes organization rows only;
                    // Iterator.remove avoids a ConcurrentModificationException during the loop.
                    Iterator<ContactOrganizationInfo> orgIt = subOrganizationList.iterator();
                    while (orgIt.hasNext()) {
                        ContactOrganizationInfo organ = orgIt.next();
                        if (organ.getOrgType() > 0) {
                            orgIt.remove();
                        }
                    }
                }
                if (subOrganizationList != null && subOrganizationList.size() > 0) {
                    for (ContactOrganizationInfo orgInfo : subOrganizationList) {
                        ContactSubListInfo subListInfo = new ContactSubListInfo();
                        subListInfo.setType(0);
                        subListInfo.setOrg(orgInfo);
                        rows.add(subListInfo);
                    }
                    // Example: two employees and three sub-organizations, one of them filtered out
                    // for orgType 1, end as five rows once the divider is added (divider, two
                    // employees, two organizations), with counts of 2 and 2.
                    mAdapter.setOrganCount(subOrganizationList.size());
                }

                long end = System.currentTimeMillis();
                long cost = end - start;
                // Logs the time spent on the queries and on building the rows, in milliseconds.
                Log.d("Contact load time : ", cost + " ms");
                if (mContactSubListData != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Adding the divider here, on the UI thread just before the rows,
                            // keeps it as the first row because the list is new for this view.
                            addListDivider();
                            mContactSubListData.addAll(rows);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

                if (subEmployee != null && subEmployee.size() > 0) {
                    // Clearing these lists after posting does not affect the rows, which hold
                    // their own references to the employee and organization objects.
                    subEmployee.clear();
                }
                if (subOrganizationList != null && subOrganizationList.size() > 0) {
                    subOrganizationList.clear();
                }
            }
        }).start();
    }

    public void setListener(SelectContactListener listener){
        mListener = listener;
    }

    private void addListDivider() {
        ContactSubListInfo subListInfo = new ContactSubListInfo();
        subListInfo.setType(2);
        mContactSubListData.add(subListInfo);
    }
}
