/*
 * Shows user search results while browsing contacts. The owner puts results in with refreshList
 * and empties them with clearList. The ContractUserAdapter is given this fragment as its
 * ContractLevelImp, so each row action passes through here. Each action goes on to the listener
 * only when one is set; otherwise defaults of false, 0 or null are returned.
 */
package com.easemob.easeui.ui.custom.fragments;

import android.view.View;
import android.widget.ListView;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.ContractUserAdapter;
import com.easemob.easeui.interfaces.ContractLevelImp;
import com.easemob.easeui.model.CustomContactsUser;

import java.util.ArrayList;

public class SearchFragment extends BaseFragment implements ContractLevelImp {

	private ListView list;
	private ContractLevelImp listener;
	private ContractUserAdapter mAdapter;
	/**
	 * Owned here and handed to the adapter at creation. Its contents are replaced in place rather
	 * than the list itself.
	 */
	private ArrayList<CustomContactsUser> mList = new ArrayList<CustomContactsUser>();

	public void setListener(ContractLevelImp listener) {
		this.listener = listener;
	}

	@Override
	protected int getContentId() {
		return R.layout.fragment_custom_search;
	}

	@Override
	protected void bindView(View view) {
		super.bindView(view);

		list = (ListView) view.findViewById(R.id.list);
		View empty = view.findViewById(R.id.empty_view);
		list.setEmptyView(empty);
	}

	@Override
	protected void initData() {
		super.initData();

		// Passing this sends row actions through the null checks below instead of straight to the
		// listener.
		mAdapter = new ContractUserAdapter(getActivity(), mList, this);
	}

	@Override
	protected void initEvent() {
		super.initEvent();

	}

	@Override
	protected void initView() {
		super.initView();

		list.setAdapter(mAdapter);
	}

	public void refreshList(ArrayList<CustomContactsUser> list) {
		mList.clear();
		mList.addAll(list);
		// The adapter gets the same list object, now holding the new results.
		mAdapter.refresh(mList);
	}

	public void clearList() {
		mList.clear();
		mAdapter.refresh(mList);
	}

	/**
	 * Changes no data; it only tells the adapter to redraw the rows it shows now.
	 */
	public void EnterMultiSelect() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void enterSub(int type, int param) {
		if (listener != null) {
			listener.enterSub(type, param);
		}
	}

	@Override
	public void userItemClicked(CustomContactsUser user) {
		if (listener != null) {
			listener.userItemClicked(user);
		}
	}

	@Override
	public boolean inMultiSelect() {
		// With no listener, the fragment reports that it is not in multi-select mode.
		return listener != null ? listener.inMultiSelect() : false;
	}

	@Override
	public int getSelectedSize() {
		return listener != null ? listener.getSelectedSize() : 0;
	}

	@Override
	public void updateSelectedMember(CustomContactsUser user, boolean add) {
		if (listener != null) {
			listener.updateSelectedMember(user, add);
		}
	}

	@Override
	public void addMembers(ArrayList<CustomContactsUser> users) {
		if (listener != null) {
			listener.addMembers(users);
		}
	}

	@Override
	public void removeMembers(ArrayList<CustomContactsUser> users) {
		if (listener != null) {
			listener.removeMembers(users);
		}
	}

	@Override
	public ArrayList<CustomContactsUser> getSelectedMembers() {
		return listener == null ? null : listener.getSelectedMembers();
	}

	@Override
	public boolean isUserSelected(int index) {
		return listener == null ? false : listener.isUserSelected(index);
	}
}
