/*
 * Lets the user pick contacts to add to a new group or to an existing one, and returns or forwards
 * the choice when confirmed. initData fills a set of users who are already members, from the chat
 * SDK group (members plus owner) and from a "members" extra, and preselects the passed-in users.
 * The fragments read and change the shared selection through the container methods. Three
 * fragments share one container: a department index, a sub list and a search list, and
 * transactions only hide or show them. A stack of ids in histroy drives back navigation, and
 * typing in the query box swaps the search fragment in and out.
 */
package com.easemob.easeui.ui.custom.activities;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.PromptUtils;

import com.easemob.easeui.R;
import com.easemob.easeui.interfaces.PickActionContainer;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.ui.custom.fragments.CustomDepartIndexFragment;
import com.easemob.easeui.ui.custom.fragments.CustomSearchFragment;
import com.easemob.easeui.ui.custom.fragments.CustomSubFragment;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PickGroupMemberActivity extends EaseBaseActivity implements PickActionContainer {

	private TextView title;
	private TextView selectAll;
	private TextView count;
	private EditText query;
	private TextView cancel;

	private String groupId;
	private String groupName;
	
	
	/**
	 * Users already in the group, keyed by id; addMembers never selects them and isUserExists
	 * reports them to the fragments.
	 */
	private HashMap<Integer,CustomContactsUser> exitingMembers = new HashMap<Integer,CustomContactsUser>();
	/**
	 * Insertion-ordered, so getSelectedMembers and the "newmembers" array list users in the order
	 * they were picked.
	 */
	HashMap<Integer,CustomContactsUser> selectedUsers = new LinkedHashMap<Integer, CustomContactsUser>();

	protected boolean isCreatingNewGroup;

	CustomDepartIndexFragment indexFragment;
	
	CustomSubFragment subFragment;
	
	/**
	 * Stack pushed by enterSub and popped by back; a value above 0 reopens the sub list for that
	 * id, anything else returns to the index.
	 */
	ArrayList<Integer> histroy = new ArrayList<Integer>();
	
	CustomSearchFragment searchFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_group_member);
		bindView();
		initData();
		initEvent();
		initView();
	}
	
	/**
	 * Comes from the "allCount" extra and defaults to 1000; selectAll uses it to work out how many
	 * more users may be picked.
	 */
	private int mAllCount;
	
	protected boolean firstEnter;

	public int getMaxSize(){
		return mAllCount;
	}
	
	public int getSelectedSize(){
		return selectedUsers.size();
	}
	/**
	 * Adding an id that is already selected, or removing one that is not, leaves the map as it
	 * was, but the count label is refreshed either way.
	 */
	public void updateSelectedMember(CustomContactsUser user, boolean isAdd){
		if(isAdd){
			if(!selectedUsers.containsKey(user.getId())){
				selectedUsers.put(user.getId(),user);
			}
		}else{
			if(selectedUsers.containsKey(user.getId())){
				selectedUsers.remove(user.getId());
			}
		}
		refreshCountLabel();
	}
	
	public void addMembers(ArrayList<CustomContactsUser> list){
		for(CustomContactsUser user:list){
			// A user is skipped if already picked, already in the group, or whose login name
			// equals the signed-in user's, so nobody can add themselves.
			if(!selectedUsers.containsKey(user.getId()) && !exitingMembers.containsKey(user.getId())
					 && !IMHelper.getInstance()
					.getCurrentUsernName().equals(user.getLoginName())){
				
				selectedUsers.put(user.getId(), user);
			}
		}
		refreshCountLabel();
	}

	public void removeMembers(ArrayList<CustomContactsUser> list){
		for(CustomContactsUser user:list){
			if(selectedUsers.containsKey(user.getId())){
				selectedUsers.remove(user.getId());
			}
		}
		refreshCountLabel();
	}
	
	public ArrayList<CustomContactsUser> getSelectedMembers(){
		ArrayList<CustomContactsUser> list = new ArrayList<CustomContactsUser>();
		for(CustomContactsUser user:selectedUsers.values()){
			list.add(user);
		}
		return list;
	}
	
	/**
	 * The pushed historyId is the view that back() restores later. initView always creates
	 * subFragment, so the refresh branch is the usual path.
	 */
	public void enterSub(int historyId,int enterId){
		histroy.add(historyId);
		FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
		if(subFragment == null){
			subFragment = new CustomSubFragment();
			subFragment.setContainer(this);
			subFragment.init(enterId);
			beginTransaction.add(R.id.content_container, subFragment);
			beginTransaction.hide(indexFragment);
			beginTransaction.show(subFragment);
		}else{
			subFragment.refresh(enterId);
			beginTransaction.hide(indexFragment);
			beginTransaction.show(subFragment);
		}
		beginTransaction.commit();
	}
	
	public void updateTitle(String title, boolean withSelect){
		this.title.setText(title);
		this.selectAll.setVisibility(withSelect?View.VISIBLE:View.GONE);
	}
	
	/**
	 * The label text also serves as state: selectAll(View) compares it to decide which branch to
	 * take.
	 */
	public void updateSelectAll(boolean cancel){
		selectAll.setText(cancel?"取消全选":"全选");
	}
	
	public boolean isUserSelected(int id){
		return selectedUsers.containsKey(id);
	}
	
	public boolean isUserExists(int id){
		return exitingMembers.containsKey(id);
	}
	public boolean isGroupNew(){
		return isCreatingNewGroup;
	}
	
	private void refreshCountLabel() {
		count.setText(String.format(getString(R.string.count),
				selectedUsers.size()));
	}
	
	private void bindView() {
		title = (TextView) findViewById(R.id.title);
		selectAll = (TextView) findViewById(R.id.select_all);
		count = (TextView) findViewById(R.id.count);
		query = (EditText) findViewById(R.id.query);
		cancel = (TextView) findViewById(R.id.cancel);
	}
	
	

	private void initData() {
		
		groupName = getIntent().getStringExtra("groupName");
		
		// A null groupId means a new group is being created, and no SDK lookup is done.
		String groupId = getIntent().getStringExtra("groupId");
		
		mAllCount = getIntent().getIntExtra("allCount", 1000);

		if (groupId == null) {
			isCreatingNewGroup = true;
			// The "add members" title and the jump to NewGroupActivity on confirm happen only when
			// no group name was passed either.
			firstEnter = TextUtils.isEmpty(groupName);
		} else {
			EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
			List<String> members = group.getMembers();
			try {
				for (String key : members) {
					// Member names with no matching employee record are skipped, so the existing
					// set can be smaller than the SDK member list.
					CustomContactsUser employeeByName = EaseUserUtils.getEmployeeByName(this,key);
					if (employeeByName != null) {
						exitingMembers.put(employeeByName.getId(), employeeByName);
					}
				}
				String owner = group.getOwner();

				CustomContactsUser ownerUser = EaseUserUtils.getEmployeeByName(this,owner);
				if (ownerUser != null && !exitingMembers.containsKey(ownerUser.getId())) {
					exitingMembers.put(ownerUser.getId(), ownerUser);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Users passed in are marked both as existing and as preselected; clearing first means
		// only this list starts out selected.
		ArrayList<CustomContactsUser> list = (ArrayList<CustomContactsUser>) getIntent().getSerializableExtra("members");
		
		
		if(list != null){
			for(CustomContactsUser user:list){
				exitingMembers.put(user.getId(),user);
			}
		}

		selectedUsers.clear();
		
		
		if (list != null) {
			for (CustomContactsUser user : list) {
				selectedUsers.put(user.getId(),user);
			}
		}

	}

	private void initEvent() {
		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int changed) {
				// Any non-empty text, even only spaces, opens search with the trimmed text.
				// Emptying the box hides search and the keyboard.
				if (s.length() > 0) {
					query(s.toString().trim());
					cancel.setVisibility(View.VISIBLE);
				} else {
					endQuery();
					cancel.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int changed,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UEMAgent.onClick(v);
				// Setting empty text fires onTextChanged with length 0, which ends the search.
				query.setText("");
			}
		});
	}

	private void initView() {
		if(firstEnter){
			title.setText(getString(R.string.add_group_members_title));
		}else{
			title.setText(groupName);
		}
		
		cancel.setVisibility(View.GONE);
		count.setText(String.format(getString(R.string.count),
				selectedUsers.size()));
		
		indexFragment = new CustomDepartIndexFragment();
		indexFragment.setContainer(this);
		
		subFragment = new CustomSubFragment();
		subFragment.setContainer(this);
		
		searchFragment = new CustomSearchFragment();
		searchFragment.setContainer(this);
		
		// All three fragments are added to the same container; only the index is left visible.
		FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
		beginTransaction.add(R.id.content_container, searchFragment);
		beginTransaction.add(R.id.content_container, subFragment);
		beginTransaction.add(R.id.content_container, indexFragment);
		beginTransaction.hide(searchFragment);
		beginTransaction.hide(subFragment);
		
		beginTransaction.commit();
		
		
	}
	
	
	@Override
	public void back(View view) {
		// While search is showing, clearing the query is enough, since the text watcher then hides
		// search.
		if(showSearch){
			query.setText("");
		}else if (histroy.size()>0) {
			int last = histroy.get(histroy.size()-1);
			
			FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
			
			// The popped id was stored by enterSub: a positive id reloads that sub list, and 0 or
			// less shows the index and restores the group-name title.
			if(last > 0){
				if(subFragment == null){
					subFragment = new CustomSubFragment();
					subFragment.setContainer(this);
					subFragment.init(last);
					beginTransaction.add(R.id.content_container, subFragment);
					beginTransaction.hide(indexFragment);
					beginTransaction.show(subFragment);
				}else{
					subFragment.refresh(last);
					beginTransaction.hide(indexFragment);
					beginTransaction.show(subFragment);
				}
				
			}else{
				
				if (subFragment != null) {
					beginTransaction.hide(subFragment);
				}
				beginTransaction.show(indexFragment);
				this.updateTitle(groupName, false);
			}
			beginTransaction.commit();
			histroy.remove(histroy.size()-1);
			
		} else {
			finish();
		}
	}

	public void selectAll(View view) {
		if(selectAll.getText().equals("取消全选")){
			if(subFragment != null){
				subFragment.selectAll();
			}
		}else{
			int max;
			// The cap is the smaller of one pull and what the group has room for. With mAllCount
			// 850, temp is 150, so max is 101 and a pull may reach 100. With mAllCount 950, max is
			// 51, so selected plus new must stay at 50 or under, keeping the group at 1000.
			int temp = 1000-mAllCount;
			if(temp > 100){
				max = 101;
			}else{
				max = 1001-mAllCount;
			}
			// The check is strict, so the total must be below max. The toast names the per-pull
			// limit of 100 or the group limit of 1000.
			if(getSelectedSize()+subFragment.getSelectAllCount()<max){
				if (subFragment != null) {
					subFragment.selectAll();
				}
			}else{
				if(max == 101){
					PromptUtils.showToastShort(this, "单次拉人已达最大人数限制100");
				}else{
					PromptUtils.showToastShort(this, "单个群组人数已达最大人数限制1000");
				}
			}

		}
	}

	/**
	 * A new group either opens NewGroupActivity (first entry) or returns the users under
	 * "members". An existing group returns login names under "newmembers".
	 */
	public void confirm(View view) {
		if (isCreatingNewGroup) {
			// 创建群
			if(firstEnter){
				startActivity(new Intent(this, NewGroupActivity.class).putExtra("members", getSelectedMembers()));
			}else{
				setResult(RESULT_OK, new Intent().putExtra("members", getSelectedMembers()));
			}
		} else {// 添加群成员
			if(selectedUsers.size() == 0){
				// With nothing selected when adding to an existing group, the screen stays open
				// with no result set.
				return ;
			}
			String[] newmembers = new String[selectedUsers.size()];
			int i = 0;
			for (CustomContactsUser item : selectedUsers.values()) {
				newmembers[i] = item.getLoginName();
				i++;
			}
			setResult(RESULT_OK, new Intent().putExtra("newmembers", newmembers));
		}
		finish();
	}
	@Override
	public void onBackPressed() {
		back(null);
	}

	/**
	 * True while the search fragment is shown; back() and showSearch() read it.
	 */
	boolean showSearch = false;

	
	private void showSearch(){
		selectAll.setVisibility(View.GONE);
		// Only the first keystroke of a search session runs a transaction; later ones just refresh
		// the list. The select-all label is hidden every time.
		if(!showSearch){
			showSearch = true;
			FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
			
			if(searchFragment == null){
				searchFragment = new CustomSearchFragment();
				searchFragment.setContainer(this);
				beginTransaction.add(R.id.content_container, searchFragment);
			}
			if(indexFragment != null){
				beginTransaction.hide(indexFragment);	
			}
			
			if (subFragment != null) {
				beginTransaction.hide(subFragment);
			}
			
			beginTransaction.show(searchFragment);
			beginTransaction.commit();
		}
	}
	
	private void hideSearch(){
		showSearch = false;
		if(searchFragment != null){
			FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
			
			beginTransaction.hide(searchFragment);
			
			// Returns to the sub list if any navigation history exists, otherwise to the index.
			if(histroy.size()>0 && subFragment != null){
				if (indexFragment != null) {
					beginTransaction.hide(indexFragment);
				}
				beginTransaction.show(subFragment);
				selectAll.setVisibility(View.VISIBLE);
			}else{
				if (subFragment != null) {
					beginTransaction.hide(subFragment);
				}
				if (indexFragment != null) {
					beginTransaction.show(indexFragment);
				}
			}
			
			beginTransaction.commit();
		}
	}
	
	private void query(String name){
		showSearch();
		if(searchFragment != null){
			// The lookup runs on the UI thread on every text change.
			ArrayList<CustomContactsUser> employeeByName = EaseUserUtils.queryEmployeeByName(this, name);
			searchFragment.refreshList(employeeByName);
		}
		
	}
	
	private void endQuery(){
		hideSoftKeyboard();
		hideSearch();
	}
}
