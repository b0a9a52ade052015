/*
 * Lists the employees and child organizations of one organization, read from the local contact
 * database on a background thread. onCreate reads orgId and orgName from the intent, creates the
 * backing list and adapter, and wires the recycler view, the search and back buttons and the
 * watermark layer. It then starts loadData. loadData builds the rows off the UI thread, applying
 * the contact config's controlled-organization rules. It hands the rows to the UI thread, which
 * appends a type-2 row, the built rows and the counts to the list given to the adapter.
 */
package cn.zenbevo.cmss.mcoa.contact.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.zenbevo.cmss.lib.view.HorizontalDividerItemDecoration;
import cn.zenbevo.cmss.mcoa.contact.R;
import cn.zenbevo.cmss.mcoa.contact.adapter.ContactSubListAdapter;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactConfig;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactOrganizationInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactSubListInfo;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 通讯录子列表页面，实现二级部门列表
 */

public class ContactSubListActivity extends ContactBaseActivity {
    /**
     * Read from the "orgId" extra and 0 when absent, which makes loadData stop without adding any
     * rows.
     */
    private int mOrgId;
    private String mOrgName;
    private ImageView mSearchImageView;
    private ImageView mContactBack;
    private RecyclerView mContactRecyclerView;
    /**
     * Passed to the adapter in initVariables; loadData appends to it on the UI thread and then
     * calls notifyDataSetChanged.
     */
    private ArrayList<ContactSubListInfo> mContactSubListData;
    private ContactSubListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_sub_list);
        getIntentData();
        initVariables();
        initViews();
        loadData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mOrgId = intent.getIntExtra("orgId", 0);
        mOrgName = intent.getStringExtra("orgName");
    }

    private void initVariables() {
        mContactSubListData = new ArrayList<>();
        // Created before initViews because the item decoration uses the adapter as its paint
        // provider.
        mAdapter = new ContactSubListAdapter(this, mContactSubListData);
    }

    private void initViews() {
        mContactRecyclerView = (RecyclerView) findViewById(R.id.rv_contact_emp_list);
        mLayoutManager = new LinearLayoutManager(this);
        mContactRecyclerView.setLayoutManager(mLayoutManager);
        mContactRecyclerView.setAdapter(mAdapter);
        mContactRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .paintProvider(mAdapter).build());
        mSearchImageView = (ImageView) findViewById(R.id.iv_contact_search);
        mSearchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                Intent intent = new Intent(ContactSubListActivity.this, ContactSearchActivity.class);
                ContactSubListActivity.this.startActivity(intent);
                // Replaces the default transition with a fade into the search screen.
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
            }
        });
        mContactBack = (ImageView) findViewById(R.id.iv_back_contact_department);
        mContactBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                finish();
            }
        });
        addWaterMarkView();
    }

    private void addWaterMarkView() {
        try {
            // Inflated with no parent. Any failure, such as a missing fl_water_layer, is printed
            // and the list is still shown.
            View waterMarkView = LayoutInflater.from(this).inflate(R.layout.view_contact_watermark, null);
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_water_layer);
            frameLayout.addView(waterMarkView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ViewGroup getRootView() {
        return (ViewGroup) findViewById(android.R.id.content);
    }

    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both extras are required; without them the list stays empty, not even getting
                // the type-2 row.
                if (mOrgId == 0 || mOrgName == null) {
                    return;
                }
                long now = System.currentTimeMillis();
                final ArrayList<ContactSubListInfo> rows = new ArrayList<>();
                ArrayList<ContactEmployeeInfo> empList = ContactSqlLiteProcessor.getInstance().getEmployeeByOrgId(mOrgId);
                ArrayList<ContactOrganizationInfo> orgList = ContactSqlLiteProcessor.getInstance().getOrganizationByParentId(mOrgId);
                // The logged-in user's record is used only for the view-condition check further
                // down; if it is null, that filter is skipped.
                ContactEmployeeInfo contactEmployeeInfo = ContactSqlLiteProcessor.getInstance().getEmployeeById(getLoginUserId());
                ContactConfig contactConfig = ContactSqlLiteProcessor.getInstance().getContactConfig();
                // When this organization is listed in inControllOrg, employees of its direct child
                // organizations are appended to its own employees. For example, org 5 with
                // children 6 and 7 lists the employees of 5, 6 and 7.
                if (contactConfig != null && contactConfig.getControllOrg() != null && contactConfig.getControllOrg().inControllOrg != null && contactConfig.getControllOrg().inControllOrg.contains(mOrgId)) {
                    if (orgList != null && orgList.size() > 0) {
                        ArrayList<ContactEmployeeInfo> empListNew = ContactSqlLiteProcessor.getInstance().getEmpByOrgs(orgList);
                        if (empListNew != null && empListNew.size() > 0) {
                            empList.addAll(empListNew);
                        }
                    }
                }
                if (empList != null && empList.size() > 0) {
                    for (ContactEmployeeInfo employeeInfo : empList) {
                        ContactSubListInfo subListInfo = new ContactSubListInfo();
                        subListInfo.setType(1);
                        subListInfo.setEmp(employeeInfo);
                        rows.add(subListInfo);
                    }
                }
                // For a controlled organization whose viewer's own org is not in
                // controllOrgViewCondition, child organizations with orgType above 0 are removed.
                // For example, children of types 0, 1 and 2 leave only the type-0 one. The
                // employee merge above ran before this filter, on the full child list.
                if (orgList != null && contactConfig != null && contactEmployeeInfo != null && contactConfig.getControllOrg() != null && contactConfig.getControllOrg().inControllOrg != null && contactConfig.getControllOrg().inControllOrg.contains(mOrgId) && contactConfig.getControllOrg().controllOrgViewCondition != null && !contactConfig.getControllOrg().controllOrgViewCondition.contains(contactEmployeeInfo.getOrgId())) {
                    Iterator<ContactOrganizationInfo> it = orgList.iterator();
                    while (it.hasNext()) {
                        ContactOrganizationInfo orgItem = it.next();
                        if (orgItem.getOrgType() > 0) {
                            it.remove();
                        }
                    }
                }

                // Organization rows (type 0) are added after employee rows (type 1). The final
                // order is the type-2 row, then employees, then organizations.
                if (orgList != null && orgList.size() > 0) {
                    for (ContactOrganizationInfo organizationInfo : orgList) {
                        ContactSubListInfo subListInfo = new ContactSubListInfo();
                        subListInfo.setType(0);
                        subListInfo.setOrg(organizationInfo);
                        rows.add(subListInfo);
                    }
                }

                Log.d("Contact load time : ", (System.currentTimeMillis() - now) + " ms");
                // Counts are taken here, after the merge and the filter, because both lists are
                // cleared below.
                final int empCount = empList != null ? empList.size() : 0;
                final int orgCount = orgList != null ? orgList.size() : 0;
                // The rows are built on the worker thread, but the adapter list, counts and
                // notifyDataSetChanged are updated on the UI thread.
                if (mContactSubListData != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addListDivider();
                            mContactSubListData.addAll(rows);
                            if (empCount > 0) {
                                mAdapter.setEmployeeCount(empCount);
                            }
                            if (orgCount > 0) {
                                mAdapter.setOrganCount(orgCount);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

                // Clearing does not empty rows, which holds its own references to the info
                // objects. The counts were already captured above.
                if (empList != null && empList.size() > 0) {
                    empList.clear();
                }
                if (orgList != null && orgList.size() > 0) {
                    orgList.clear();
                }
            }
        }).start();
    }

    /**
     * Appends an empty type-2 row with neither employee nor organization set. It is called before
     * the loaded rows are added, so it precedes them.
     */
    private void addListDivider() {
        ContactSubListInfo listInfo = new ContactSubListInfo();
        listInfo.setType(2);
        mContactSubListData.add(listInfo);
    }
}
