/*
 * Shows user search results for the member picker and lets the user select them. The owner puts
 * results in with refreshList and empties them with clearList. The adapter is given this fragment
 * as its PickActionContainer, so each selection call from a row passes through here. Each call
 * goes on to the outer container only when one has been set. selectAll toggles between adding
 * every shown result and removing them all, and reports the new state with updateSelectAll.
 */
package com.easemob.easeui.ui.custom.fragments;

import android.view.View;
import android.widget.ListView;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.CustomSearchAdapter;
import com.easemob.easeui.interfaces.PickActionContainer;
import com.easemob.easeui.model.CustomContactsUser;

import java.util.ArrayList;

public class CustomSearchFragment extends BaseFragment implements PickActionContainer{

	private ListView list;
	private PickActionContainer container;
	private CustomSearchAdapter mAdapter;
	/**
	 * Owned here and handed to the adapter at creation. refreshList and clearList change its
	 * contents in place rather than replacing it.
	 */
	private ArrayList<CustomContactsUser> mList = new ArrayList<CustomContactsUser>();
	
	/**
	 * True when every shown result counts as selected. selectAll flips it, and refreshList
	 * recomputes it from the adapter.
	 */
	boolean selected = false;

	@Override
	protected int getContentId() {
		return R.layout.fragment_custom_search;
	}

	public void setContainer(PickActionContainer container) {
		this.container = container;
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

		mAdapter = new CustomSearchAdapter(getActivity(), mList);
		// Rows report back to this fragment, not straight to the outer container, so the null
		// checks below apply to them.
		mAdapter.setContainer(this);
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
	
	public void selectAll(){
		if(!selected){
			// A separate copy of mList is passed, so the container never gets the fragment's own
			// list.
			ArrayList<CustomContactsUser> data = new ArrayList<CustomContactsUser>();
			for(CustomContactsUser user: mList){
				data.add(user);
			}
			addMembers(data);
			if(mAdapter!=null){
				mAdapter.selectAll();
			}
		}else{
			// Deselecting removes exactly the results shown now, however they were first selected.
			ArrayList<CustomContactsUser> data = new ArrayList<CustomContactsUser>();
			for(CustomContactsUser user: mList){
				data.add(user);
			}
			removeMembers(data);
			if(mAdapter!=null){
				mAdapter.clearAll();
			}
		}
		// Flipped after acting. With selected false, the first call adds all results and ends
		// true; a second call removes them and ends false.
		selected = !selected;
		updateSelectAll(selected);
	}

	@Override
	public int getMaxSize() {
		return container.getMaxSize();
	}

	@Override
	public int getSelectedSize() {
		// With no container, the calls below fall back to 0, false or null, or do nothing.
		return container!=null?container.getSelectedSize():0;
	}

	@Override
	public void updateSelectedMember(CustomContactsUser user, boolean add) {
		if(container!=null){
			container.updateSelectedMember(user, add);
		}
	}
	
	@Override
	public void addMembers(ArrayList<CustomContactsUser> users) {
		if(container!=null){
			container.addMembers(users);
		}
	}

	@Override
	public void removeMembers(ArrayList<CustomContactsUser> users) {
		if(container!=null){
			container.removeMembers(users);
		}
	}
	
	@Override
	public ArrayList<CustomContactsUser> getSelectedMembers() {
		return container!=null?container.getSelectedMembers():null;
	}
	
	@Override
	public void enterSub(int type, int param) {
		if(container!=null){
			container.enterSub(type, param);
		}
	}

	@Override
	public void updateTitle(String title, boolean complete) {
		if(container!=null){
			container.updateTitle(title,complete);
		}
	}


	@Override
	public void updateSelectAll(boolean selected) {
		if(container!=null){
			container.updateSelectAll(selected);
		}
	}
	
	@Override
	public boolean isUserSelected(int index) {
		return container != null ? container.isUserSelected(index) : false;
	}

	@Override
	public boolean isUserExists(int index) {
		return container != null ? container.isUserExists(index) : false;
	}
	
	@Override
	public boolean isGroupNew() {
		return container != null ? container.isGroupNew() : false;
	}

	public void refreshList(ArrayList<CustomContactsUser> list) {
		mList.clear();
		mList.addAll(list);
		mAdapter.refresh(mList);
		// Example: 3 results with 3 selected in the adapter gives true, and 3 results with 2
		// selected gives false. An empty result is never "all selected".
		selected = !mList.isEmpty() && mList.size()==mAdapter.getSelectedCount();
		updateSelectAll(selected);
	}

	/**
	 * Only empties the rows. selected and the container's select-all state keep their last values.
	 */
	public void clearList() {
		mList.clear();
		mAdapter.refresh(mList);
	}
}
