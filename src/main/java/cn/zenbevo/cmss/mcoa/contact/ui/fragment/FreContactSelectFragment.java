/*
 * Shows the frequent-contacts tab of the contact picker as a list of one leading divider followed
 * by one employee row per frequent contact. onCreateView inflates the layout, builds the row list
 * and adapter, attaches the adapter, and then loads the rows once for that view.
 */
package cn.zenbevo.cmss.mcoa.contact.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.zenbevo.cmss.mcoa.contact.R;
import cn.zenbevo.cmss.mcoa.contact.adapter.SelectSubListAdapter;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactSubListInfo;
import cn.zenbevo.cmss.mcoa.contact.listener.SelectContactListener;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;

import java.util.ArrayList;

/**
 * 常用联系人Tab界面
 */
public class FreContactSelectFragment extends ContactBaseFragment {

    private LinearLayout mContactHomeLayout;

    private RecyclerView mRecyclerView;

    private ArrayList<ContactSubListInfo> mContactSubListData;

    private SelectSubListAdapter mAdapter;

    /**
     * Passed to the adapter when the adapter is built, so setListener must be called before
     * onCreateView for the rows to use it.
     */
    private SelectContactListener mListener;


    public static FreContactSelectFragment newInstance() {
        return new FreContactSelectFragment();
    }

    public FreContactSelectFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContactHomeLayout = (LinearLayout) inflater.inflate(R.layout.fragment_frequent_contact_select, container, false);

        initVariables();
        initViews();
        loadData();

        return mContactHomeLayout;
    }

    private void initVariables() {
        mContactSubListData = new ArrayList<>();
        mAdapter = new SelectSubListAdapter(getActivity(), 0, mContactSubListData, mListener);
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) mContactHomeLayout.findViewById(R.id.rv_frequent_contact);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadData() {
        // The divider goes in first so that it stays the top row.
        addListDivider();
        ArrayList<ContactEmployeeInfo> frequentEmployeeList =
                ContactSqlLiteProcessor.getInstance().getFrequentContact();
        if (frequentEmployeeList != null && frequentEmployeeList.size() > 0) {
            for (ContactEmployeeInfo empoInfo : frequentEmployeeList) {
                ContactSubListInfo subListInfo = new ContactSubListInfo();
                subListInfo.setType(1);
                subListInfo.setEmp(empoInfo);
                mContactSubListData.add(subListInfo);
            }
            // Example: three frequent contacts give four rows, an employee count of 3 and, just
            // below, an organization count of 0.
            mAdapter.setEmployeeCount(frequentEmployeeList.size());
        }
        // Set to zero on every load because this tab adds no organization rows.
        mAdapter.setOrganCount(0);
        if (mContactSubListData != null) {
            mAdapter.notifyDataSetChanged();
        }

        if (frequentEmployeeList != null && frequentEmployeeList.size() > 0) {
            // Emptying the returned list does not affect the rows, which keep their own references
            // to the employee objects.
            frequentEmployeeList.clear();
        }
    }

    /**
     * Only stores the listener; see mListener for when it must be called.
     */
    public void setListener(SelectContactListener listener){
        mListener = listener;
    }

    private void addListDivider() {
        ContactSubListInfo listInfo = new ContactSubListInfo();
        listInfo.setType(2);
        mContactSubListData.add(listInfo);
    }
}
