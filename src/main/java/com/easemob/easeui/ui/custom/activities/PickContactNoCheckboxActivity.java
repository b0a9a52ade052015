/*
 * Lists the departments whose parent is the top organization, and shows the current user's own
 * department and the root name above the list. onCreate finds the views, fills contactList with
 * getContactList, hands that list to the adapter and then attaches the listeners. Each search
 * reloads the full list, removes entries in place that do not match, and passes the list back
 * through the adapter's refresh. onListItemClick does nothing here and can be overridden.
 */
package com.easemob.easeui.ui.custom.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.ForwardingDepartIndexAdapter;
import com.easemob.easeui.model.CustomContactsDepart;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Iterator;

public class PickContactNoCheckboxActivity extends EaseBaseActivity {
	private ListView listView;
	private EditText mEditText;
	private ArrayList<CustomContactsDepart> contactList;
	protected ForwardingDepartIndexAdapter mDepAdapter;
	protected CustomContactsDepart myDepart;
	protected TextView tvMyDepart;
	private View myDepartContainer;
	private TextView tvRootDepart;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_contact_no_checkbox);
		listView = (ListView) findViewById(R.id.list);
		mEditText = (EditText) findViewById(R.id.et_search);
		contactList = new ArrayList<CustomContactsDepart>();
		myDepartContainer = findViewById(R.id.my_depart_container);
		tvMyDepart = (TextView) findViewById(R.id.tv_my_depart);
		tvRootDepart = (TextView) findViewById(R.id.root_depart);

		//获取设置contactlist
		getContactList();
		// The adapter gets the list that getContactList has just filled; later searches refill
		// this same list object.
		mDepAdapter = new ForwardingDepartIndexAdapter(this, contactList);
		listView.setAdapter(mDepAdapter);
		//设置监听
		initViewListener();
	}

	private void initViewListener(){
		//设置条目点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click is reported to UEMAgent first, then only the position is passed on.
				UEMAgent.onItemClick(this, parent, view, position, id);
				onListItemClick(position);
			}
		});

		//设置搜索部门
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Text of only spaces still has length above zero, so doQuery runs with an empty
				// trimmed string, and match decides what that keeps.
				if(s.length() > 0){
					doQuery(s.toString().trim());
				}else{
					clearResults();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private void doQuery(String newText){
		// filter against the full list, not the result of the previous query
		getContactList();
		// Iterator.remove drops entries while walking without a ConcurrentModificationException;
		// for example, [A, B, C] where only B matches leaves [B].
		Iterator<CustomContactsDepart> it = contactList.iterator();
		while (it.hasNext()){
			CustomContactsDepart depart = it.next();
			if(depart.match(newText)==false){
				it.remove();
			}
		}
		mDepAdapter.refresh(contactList);
	}

	//搜索为空则列表显示全部
	private void clearResults(){
		getContactList();
		mDepAdapter.refresh(contactList);
	}


	/**
	 * Position indexes the adapter's current list, which may be filtered.
	 */
	protected void onListItemClick(int position) {

	}

	public void back(View view) {
		finish();
	}

	/**
	 * Runs on every keystroke, so the header views are looked up and set again each time, not only
	 * the list.
	 */
	private void getContactList() {
		String myName = IMHelper.getInstance().getCurrentUsernName();
		if(!TextUtils.isEmpty(myName)){
			CustomContactsUser myContactUser = EaseUserUtils.getEmployeeByName(PickContactNoCheckboxActivity.this, myName);
			if(myContactUser!=null){
				myDepart = EaseUserUtils.getOrganizationByOrgName(PickContactNoCheckboxActivity.this, myContactUser.getOrgName());
			}
		}
		// myDepart is never cleared when a lookup fails, so a department found on an earlier call
		// stays shown.
		if(myDepart!=null){
			myDepartContainer.setVisibility(View.VISIBLE);
			tvMyDepart.setText(myDepart.getOrgName());
		}else{
			myDepartContainer.setVisibility(View.GONE);
		}

		int rootId = EaseUserUtils.getTopOrganizaitonId(this);
		CustomContactsDepart depart = EaseUserUtils.getOrganizationByOrgId(this, rootId);
		if(depart!=null){
			tvRootDepart.setText(depart.getOrgName());
		}

		// Clearing first keeps repeated calls from adding duplicates; a null lookup result leaves
		// the list empty.
		contactList.clear();
		ArrayList<CustomContactsDepart> departs = EaseUserUtils.getOrganizationByParentId(this, rootId);
		if(departs!=null){
			contactList.addAll(departs);
		}
	}

}
