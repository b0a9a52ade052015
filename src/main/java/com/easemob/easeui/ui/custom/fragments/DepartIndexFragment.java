/*
 * Builds the department index for contact browsing. It has the same layout as the picker's index:
 * an optional header and the user's own department, then each child of the top organization
 * followed by its children. The user's department is found from the user name in one lookup. A tap
 * on a row with a non-zero parent id goes to a ContractLevelImp listener through enterSub.
 * initView needs mAdapter from initData and list from bindView.
 */
package com.easemob.easeui.ui.custom.fragments;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.ContractDepartAdapter;
import com.easemob.easeui.interfaces.ContractLevelImp;
import com.easemob.easeui.model.CustomContactsDepart;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

public class DepartIndexFragment extends BaseFragment {

	private static final String TAG = "DepartIndexFragment";

	private int topOrgId;

	private ListView list;
	/**
	 * Receives taps on departments. If it is null, taps do nothing.
	 */
	private ContractLevelImp listener;

	ContractDepartAdapter mAdapter;

	ArrayList<CustomContactsDepart> departs = new ArrayList<CustomContactsDepart>();

	@Override
	protected int getContentId() {
		return R.layout.fragment_custom_depart_index;
	}

	public ContractLevelImp getListener() {
		return listener;
	}

	public void setListener(ContractLevelImp listener) {
		this.listener = listener;
	}

	@Override
	protected void bindView(View view) {
		super.bindView(view);

		list = (ListView) view.findViewById(R.id.list);
	}

	@Override
	protected void initData() {
		super.initData();

		// Cleared so that running initData again does not add every row twice.
		departs.clear();

		topOrgId = EaseUserUtils.getTopOrganizaitonId(getActivity());

		try {
			String userName = IMHelper.getInstance().getCurrentUsernName();
			CustomContactsDepart myDepart = null;
			if(!TextUtils.isEmpty(userName)){
				// If the user name is empty, this is skipped, and neither the header nor the
				// user's department is shown.
				myDepart = EaseUserUtils.getOrganizationByUserName(getActivity(), userName);
			}
			if (myDepart != null) {
				CustomContactsDepart myDepartHeader = new CustomContactsDepart();
				myDepartHeader.setOrgName("我的部门");
				myDepartHeader.setParentId(0);
				// Marks the user's department with a non-zero parent id so it stays tappable,
				// since the click listener ignores parent id 0. The header keeps 0 and so is never
				// entered.
				myDepart.setParentId(1);
				departs.add(myDepartHeader);
				departs.add(myDepart);
			}

			// Only two levels are listed. For example, children A and B, where A has A1, give the
			// rows A, A1, B.
			ArrayList<CustomContactsDepart> todepart = EaseUserUtils.getOrganizationByParentId(getActivity(), topOrgId);
			for (CustomContactsDepart depart : todepart) {
				departs.add(depart);
				ArrayList<CustomContactsDepart> temps = EaseUserUtils.getOrganizationByParentId(getActivity(), depart.getId());
				if(temps!=null&&temps.size()>0){
					departs.addAll(temps);
				}
			}
		}catch (Exception e) {
			// A failure leaves departs partly filled. The adapter is still built from whatever
			// rows were added before it.
			e.printStackTrace();
			Log.e(TAG, "initData: failed" + e.getMessage(), e);
		}
		mAdapter = new ContractDepartAdapter(getActivity(), departs);
	}

	@Override
	protected void initEvent() {
		super.initEvent();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UEMAgent.onItemClick(this, parent, view, position, id);
				CustomContactsDepart depart = (CustomContactsDepart) parent.getItemAtPosition(position);
				if (depart.getParentId() != 0) {
					if (listener != null) {
						// Type 0 is passed with the tapped department's id.
						listener.enterSub(0, depart.getId());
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
}
