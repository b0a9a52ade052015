/*
 * Shows a list built from the same frequent-contact query as FrequentContactListActivity, using
 * its own layout. onCreate creates the list and adapter and wires the recycler view, the divider
 * decoration and the search and back buttons. loadData then reads the contacts on a background
 * thread and posts the rows to the UI thread. The list holds a type-2 row followed by one type-1
 * row per contact, with no trailing row. The organization count is set to zero.
 */
package cn.zenbevo.cmss.mcoa.contact.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.zenbevo.cmss.lib.view.HorizontalDividerItemDecoration;
import cn.zenbevo.cmss.mcoa.contact.R;
import cn.zenbevo.cmss.mcoa.contact.adapter.ContactSubListAdapter;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactSubListInfo;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

/**
 * 群组页面
 */

public class FrequentGroupListActivity extends ContactBaseActivity {
    private ImageView mSearchImageView;
    private ImageView mContactBack;
    private RecyclerView mContactRecyclerView;
    private ArrayList<ContactSubListInfo> mContactSubListData;
    private ContactSubListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_frequent_group_list);
        initVariables();
        initViews();
        loadData();
    }

    private void initVariables() {
        mContactSubListData = new ArrayList<>();
        // Created before initViews because the item decoration takes the adapter as its paint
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
        // Opens ContactSearchActivity with a fade-in and fade-out transition in place of the
        // default one.
        mSearchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                Intent intent = new Intent(FrequentGroupListActivity.this, ContactSearchActivity.class);
                FrequentGroupListActivity.this.startActivity(intent);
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
    }

    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database read happens off the UI thread; the list and adapter are changed
                // only inside the posted runnable.
                final ArrayList<ContactEmployeeInfo> empList = ContactSqlLiteProcessor.getInstance().getFrequentContact();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addListDivider();
                        // For example, four contacts give five rows (the type-2 row and four
                        // type-1 rows) and an employee count of 4. With no contacts, only the
                        // type-2 row remains and no count is set.
                        if (empList != null && empList.size() > 0) {
                            for (ContactEmployeeInfo employeeInfo : empList) {
                                ContactSubListInfo subListInfo = new ContactSubListInfo();
                                subListInfo.setType(1);
                                subListInfo.setEmp(employeeInfo);
                                mContactSubListData.add(subListInfo);
                            }
                            mAdapter.setEmployeeCount(empList.size());
                        }
                        // Set to zero on every load because no organization rows are added.
                        mAdapter.setOrganCount(0);
                        if (mContactSubListData != null) {
                            // Rows are added and notified on the UI thread.
                            mAdapter.notifyDataSetChanged();
                        }
                        // Clearing the fetched list leaves the rows intact, since each row keeps
                        // its own reference to the employee record.
                        if (empList != null && empList.size() > 0) {
                            empList.clear();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Appends an empty type-2 row; it is called first, so it precedes every contact row.
     */
    private void addListDivider() {
        ContactSubListInfo listInfo = new ContactSubListInfo();
        listInfo.setType(2);
        mContactSubListData.add(listInfo);
    }
}
