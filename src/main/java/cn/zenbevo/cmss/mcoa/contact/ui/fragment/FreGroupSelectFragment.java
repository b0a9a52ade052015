/*
 * Shows the frequent-groups tab of the contact picker. onCreateView inflates the layout, creates a
 * fresh group list, gives the RecyclerView a vertical LinearLayoutManager and then calls loadData,
 * in that order.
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
import cn.zenbevo.cmss.mcoa.contact.entity.ContactGroupInfo;
import cn.zenbevo.cmss.mcoa.contact.listener.SelectContactListener;

import java.util.ArrayList;

/**
 * 常用群组Tab界面
 */
public class FreGroupSelectFragment extends ContactBaseFragment {

    private LinearLayout mContactHomeLayout;

    private RecyclerView mRecyclerView;

    private ArrayList<ContactGroupInfo> mContactGroupData;


    /**
     * Holds whatever listener the host last passed to setListener.
     */
    private SelectContactListener mListener;


    public static FreGroupSelectFragment newInstance() {
        return new FreGroupSelectFragment();
    }

    public FreGroupSelectFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContactHomeLayout = (LinearLayout) inflater.inflate(R.layout.fragment_frequent_group_select, container, false);

        initVariables();
        initViews();
        // Runs after initViews, so the RecyclerView already exists when data is loaded.
        loadData();

        return mContactHomeLayout;
    }

    private void initVariables() {
        // Recreated on every onCreateView, so a rebuilt view starts with no groups.
        mContactGroupData = new ArrayList<>();
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) mContactHomeLayout.findViewById(R.id.rv_frequent_group);

        // LinearLayoutManager defaults to vertical orientation, which gives a top-to-bottom list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void loadData() {

    }

    public void setListener(SelectContactListener listener){
        mListener = listener;
    }

}
