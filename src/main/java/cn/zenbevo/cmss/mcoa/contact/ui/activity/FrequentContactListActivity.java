/*
 * Shows the user's frequent contacts from the local contact database. onCreate builds the list and
 * adapter and wires the recycler view, its divider decoration and the search and back buttons.
 * loadData then reads the contacts on a background thread. All rows are added on the UI thread in
 * a fixed order: a type-2 row, one type-1 row per contact, and a trailing type-3 row. The
 * organization count is then set to zero and the adapter refreshed.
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
 * 常用联系人页面
 */

public class FrequentContactListActivity extends ContactBaseActivity {
    private ImageView mSearchImageView;
    private ImageView mContactBack;
    private RecyclerView mContactRecyclerView;
    private ArrayList<ContactSubListInfo> mContactSubListData;
    private ContactSubListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_frequent_list);
        initVariables();
        initViews();
        loadData();
    }

    private void initVariables() {
        mContactSubListData = new ArrayList<>();
        // The adapter must exist before initViews, which uses it both as the recycler view's
        // adapter and as the divider paint provider.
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
                Intent intent = new Intent(FrequentContactListActivity.this, ContactSearchActivity.class);
                FrequentContactListActivity.this.startActivity(intent);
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
                // Only the database read runs on the worker thread; everything that touches the
                // list or adapter is posted to the UI thread.
                final ArrayList<ContactEmployeeInfo> empList = ContactSqlLiteProcessor.getInstance().getFrequentContact();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addListDivider();
                        // With no contacts, the list still gets the type-2 and type-3 rows, and
                        // setEmployeeCount is not called.
                        if (empList != null && empList.size() > 0) {
                            for (ContactEmployeeInfo employeeInfo : empList) {
                                ContactSubListInfo subListInfo = new ContactSubListInfo();
                                subListInfo.setType(1);
                                subListInfo.setEmp(employeeInfo);
                                mContactSubListData.add(subListInfo);
                            }
                            mAdapter.setEmployeeCount(empList.size());
                        }
                        // Set to zero on every load, since this screen adds no organization rows.
                        mAdapter.setOrganCount(0);
                        // Added last so it follows all contact rows. For example, three contacts
                        // give five rows: type 2, three of type 1, then type 3.
                        addFlagPrompt();

                        if (mContactSubListData != null) {
                            // Rows are added and notified on the UI thread.
                            mAdapter.notifyDataSetChanged();
                        }

                        // Runs after the rows were built; each row keeps its own reference to its
                        // ContactEmployeeInfo, so clearing does not remove them.
                        if (empList != null && empList.size() > 0) {
                            empList.clear();
                        }
                    }
                });
            }
        }).start();
    }

    private void addListDivider() {
        ContactSubListInfo listInfo = new ContactSubListInfo();
        listInfo.setType(2);
        mContactSubListData.add(listInfo);
    }

    /**
     * Appends an empty type-3 row with no employee or organization attached.
     */
    private void addFlagPrompt() {
        ContactSubListInfo listInfo = new ContactSubListInfo();
        listInfo.setType(3);
        mContactSubListData.add(listInfo);
    }
}
