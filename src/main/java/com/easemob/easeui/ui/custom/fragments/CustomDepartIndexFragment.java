/*
 * Builds the department index for the member picker. initData looks up the current user's
 * department and the children of the top organization, and fills the flat departs list. initView
 * then binds that list to the ListView found in bindView, so it needs mAdapter from initData and
 * list from bindView. A tap on a row with a non-zero parent id goes to the container through
 * enterSub, which opens that department.
 */
package com.easemob.easeui.ui.custom.fragments;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.CustomDepartIndexAdapter;
import com.easemob.easeui.interfaces.PickActionContainer;
import com.easemob.easeui.model.CustomContactsDepart;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

/**
 * Department list for picking members: an optional header row and the user's own department, then
 * each child of the top organization (topOrgId), each followed by its own children (two levels deep).
 * Clicks are forwarded to the container.
 */
public class CustomDepartIndexFragment extends BaseFragment {

	private static final String TAG = "CustomContacts";

	/**
	 * Read from EaseUserUtils in initData. Only this organization's children and grandchildren are
	 * listed.
	 */
	private int topOrgId;

	private ListView list;

	CustomDepartIndexAdapter mAdapter;

	private PickActionContainer container;

	/**
	 * Flat list in display order, which the adapter shows row by row. Indented levels come only
	 * from the order rows are added here.
	 */
	ArrayList<CustomContactsDepart> departs = new ArrayList<CustomContactsDepart>();

	@Override
	protected int getContentId() {
		return R.layout.fragment_custom_depart_index;
	}

	public void setContainer(PickActionContainer container) {
		this.container = container;
	}

	@Override
	protected void bindView(View view) {
		super.bindView(view);

		list = (ListView) view.findViewById(R.id.list);
	}

	@Override
	protected void initData() {
		super.initData();

		topOrgId = EaseUserUtils.getTopOrganizaitonId(getActivity());

		// Cleared first so that running initData again does not add every row twice.
		departs.clear();
		try {
			String userName = IMHelper.getInstance().getCurrentUsernName();
			if(!TextUtils.isEmpty(userName)){
				// Finds the current user's employee record by login name. Its organization name is
				// then used to find the department.
				CustomContactsUser me = EaseUserUtils.getEmployeeByNameAndUserId(getActivity(), userName, "0");
				if (me != null) {
					CustomContactsDepart myDepart = EaseUserUtils.getOrganizationByOrgName(getActivity(), me.getOrgName());
					if(myDepart!=null){
						// The header row and myDepart are added only when the user's department is
						// found. The header has parent id 0, which the click listener ignores.
						CustomContactsDepart myDepartHeader = new CustomContactsDepart();
						myDepartHeader.setOrgName("我的部门");
						myDepartHeader.setParentId(0);
						departs.add(myDepartHeader);
						departs.add(myDepart);
					}
				}
			}
			// Expansion stops at two levels. For example, if the top organization has children A
			// and B, and A has A1 and A2, the rows are A, A1, A2, B. B's children and A1's
			// children are not listed.
			ArrayList<CustomContactsDepart> todepart = EaseUserUtils.getOrganizationByParentId(getActivity(), topOrgId);
			for (CustomContactsDepart depart: todepart) {
				departs.add(depart);
				ArrayList<CustomContactsDepart> temps = EaseUserUtils.getOrganizationByParentId(getActivity(), depart.getId());
				if(temps!=null&&temps.size()>0){
					departs.addAll(temps);
				}
			}
		} catch (Exception e) {
			// A failure leaves departs holding whatever was added before it. The adapter below is
			// still built, so the list shows those partial rows.
			e.printStackTrace();
			Log.e(TAG, "initData: failed"+e.getMessage(), e );
		}
		mAdapter = new CustomDepartIndexAdapter(getActivity(), departs);
	}

	@Override
	protected void initEvent() {
		super.initEvent();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UEMAgent.onItemClick(this, parent, view, position, id);
				CustomContactsDepart depart = (CustomContactsDepart) parent.getItemAtPosition(position);
				// Any row whose parent id is 0 does nothing when tapped, not only the header.
				if(depart.getParentId()!=0){
					if(container!=null){
						// Type 0 is passed with the tapped department's id.
						container.enterSub(0,depart.getId());
					}
				}
			}
		});
	}

	@Override
	protected void initView() {
		super.initView();

		list.setAdapter(mAdapter);
	}
	
	private void refreshList(){
		// Gives the adapter the current departs list again.
		mAdapter.refresh(departs);
	}
}
