/*
 * Lists one organization for the member picker: its employees first, then its sub-departments.
 * init and refresh both set orgId and rebuild the rows through updateUI. Row clicks and selections
 * come back from the adapter to this fragment and go on to the outer container. selectAll and
 * getSelectAllCount work only on the employee rows at the front of mDataInfo, which is why
 * updateUI must add employees before departments.
 */
package com.easemob.easeui.ui.custom.fragments;

import android.view.View;
import android.widget.ListView;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.CustomSubAdapter;
import com.easemob.easeui.interfaces.PickActionContainer;
import com.easemob.easeui.model.CustomContactsDepart;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.model.CustomSubItem;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;

import java.util.ArrayList;

public class CustomSubFragment extends BaseFragment implements PickActionContainer{

	private static final String TAG = "CustomContacts";

	/**
	 * The organization now shown. It is set only by init or refresh.
	 */
	private int orgId;

	CustomSubAdapter mAdapter;
	private ListView mList;
	private int mMaxCount;
	
	private PickActionContainer container;

	/**
	 * Employee rows sit at indices 0 to employeeCount-1, and department rows follow them.
	 */
	ArrayList<CustomSubItem> mDataInfo = new ArrayList<CustomSubItem>();
	
	/**
	 * The number of employee rows at the front of mDataInfo. It bounds every select-all loop.
	 */
	private int employeeCount;

	/**
	 * The index among the employee rows of the current user's own row, or -1 if the user is not an
	 * employee here.
	 */
	private int myPosition = -1;

	/**
	 * True when every employee row is selected. It is reset and recomputed in updateUI and flipped
	 * by selectAll.
	 */
	boolean selected = false;

	@Override
	protected int getContentId() {
		return R.layout.fragment_custom_sub_fragment;
	}

	public void setContainer(PickActionContainer container) {
		this.container = container;
	}

	@Override
	protected void bindView(View view) {
		super.bindView(view);

		mList = (ListView) view.findViewById(R.id.list);
	}

	@Override
	protected void initData() {
		super.initData();

		mAdapter = new CustomSubAdapter(getActivity(), mDataInfo, 0);
		mAdapter.setContainer(this);
	}

	@Override
	protected void initEvent() {
		super.initEvent();

	}

	@Override
	protected void initView() {
		super.initView();

		mList.setAdapter(mAdapter);
	}
	
	/**
	 * Returns how many employees selectAll would add, counting only those that do not already
	 * exist in the container. Example: with 5 employees, 2 of them existing, the result is 3. When
	 * selected is already true the result is 0, because selectAll would remove rather than add.
	 */
	public int getSelectAllCount(){
		int outCount = 0;
		if(!selected){
			ArrayList<CustomContactsUser> data = new ArrayList<CustomContactsUser>();
			for(int i=0;i<employeeCount;i++){
				if(!mDataInfo.get(i).isDepart()&&mDataInfo.get(i).getUser()!=null&&!container.isUserExists(mDataInfo.get(i).getUser().getId())){
					data.add(mDataInfo.get(i).getUser());
				}
			}
			outCount = data.size();
		}
		return outCount;
	}

	/**
	 * Toggles all employees of this organization. Department rows are skipped because the loops
	 * stop at employeeCount.
	 */
	public void selectAll(){
		if(!selected){
			ArrayList<CustomContactsUser> data = new ArrayList<CustomContactsUser>();
			// Adding all sends every employee, including ones the container may already hold;
			// getSelectAllCount is the one that leaves those out.
			for(int i=0;i<employeeCount;i++){
				if(!mDataInfo.get(i).isDepart()&&mDataInfo.get(i).getUser()!=null){
					data.add(mDataInfo.get(i).getUser());
				}
			}
			addMembers(data);
			if(mAdapter!=null){
				mAdapter.selectAll();
			}
		}else{
			ArrayList<CustomContactsUser> data = new ArrayList<CustomContactsUser>();
			for(int i=0;i<employeeCount;i++){
				if(!mDataInfo.get(i).isDepart()&&mDataInfo.get(i).getUser()!=null){
					data.add(mDataInfo.get(i).getUser());
				}
			}
			removeMembers(data);
			if(mAdapter!=null){
				mAdapter.clearAll();
			}
		}
		selected = !selected;
		updateSelectAll(selected);
	}

	/**
	 * Same as refresh: sets the organization and rebuilds the rows.
	 */
	public void init(int groupId) {
		orgId = groupId;
		updateUI();
	}

	public void refresh(int pId) {
		orgId = pId;
		updateUI();
	}

	/**
	 * If the organization orgId is not found, nothing is rebuilt and the previous rows and title
	 * stay. Employees must be added before departments, because employeeCount and myPosition index
	 * the front of mDataInfo.
	 */
	private void updateUI() {
		// Reset before the lookup. It is only recomputed below when the organization is found.
		selected = false;
		CustomContactsDepart depart = EaseUserUtils.getOrganizationByOrgId(getActivity(), orgId);
		if (depart != null) {
			mAdapter.setParentId(orgId);
			updateTitle(depart.getOrgName(),depart.hasEmployee());
			mDataInfo.clear();
			// employeeCount and myPosition restart with the rows, so their indices stay in line
			// with mDataInfo.
			employeeCount = 0;

			myPosition = -1;
			ArrayList<CustomContactsUser> todouser = EaseUserUtils.getEmployeeByOrgId(getActivity(), orgId);
			ArrayList<CustomContactsDepart> todepart = EaseUserUtils.getOrganizationByParentId(getActivity(), orgId);

			if(todouser!=null){
				for (CustomContactsUser user : todouser) {
					// The index is taken before incrementing, so the first employee row is 0. If
					// several rows match the current user name, the last match wins.
					if(IMHelper.getInstance().getCurrentUsernName().equals(user.getLoginName())){
						myPosition = employeeCount;
					}
					employeeCount++;
					CustomSubItem t = new CustomSubItem();
					t.setDepart(false);
					t.setUser(user);
					mDataInfo.add(t);
				}
			}
			if(todepart!=null){
				for (CustomContactsDepart depart2 : todepart) {
					CustomSubItem t = new CustomSubItem();
					t.setDepart(true);
					// The boolean call marks the row kind; the overload with a department stores
					// the department itself.
					t.setDepart(depart2);
					mDataInfo.add(t);
				}
			}
			if(mAdapter!=null){
				mAdapter.setMyPosition(myPosition);
				// The adapter gets employeeCount so it knows where employee rows end.
				mAdapter.refresh(mDataInfo,employeeCount);
				// Example: 4 employees with 4 selected in the adapter gives true. An organization
				// with no employees is never "all selected".
				selected = employeeCount>0&&employeeCount==mAdapter.getSelectedCount();
			}
			updateSelectAll(selected);
			// Scrolls back to the top after each rebuild.
			if(mList!=null)mList.setSelection(0);
		}
	}

	@Override
	public int getMaxSize() {
		return container.getMaxSize();
	}

	@Override
	public int getSelectedSize() {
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
	public void updateTitle(String title, boolean hasEmployee) {
		if(container!=null){
			container.updateTitle(title,hasEmployee);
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

	@Override
	public void onResume() {
		super.onResume();
		// Each time the fragment resumes, the list jumps back to the first row.
		if(mList!=null)mList.setSelection(0);
	}
}
