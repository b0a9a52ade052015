/*
 * Shows one organization level as a single list, with the org's employees (all but the logged-in
 * user) first and its child departments after, built into mDataInfo and handed to SubAdapter. The
 * fragment passes itself to the adapter as its ContractLevelImp and forwards each callback to an
 * outer listener set through setListener, answering false, 0 or null when none is set. init and
 * refresh set orgId and rebuild the list; the adapter exists only after initData, so an earlier
 * rebuild fills mDataInfo without refreshing the adapter.
 */
package com.easemob.easeui.ui.custom.fragments;

import android.view.View;
import android.widget.ListView;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.SubAdapter;
import com.easemob.easeui.interfaces.ContractLevelImp;
import com.easemob.easeui.model.CustomContactsDepart;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.model.CustomSubItem;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;

import java.util.ArrayList;

public class SubFragment extends BaseFragment implements ContractLevelImp{
    private static final String TAG = "SubFragment";
    private ListView mList;
    private int orgId;
    /**
     * Employee entries occupy indices 0 to employeeCount-1 and department entries follow, because
     * updateUI adds them in that order.
     */
    ArrayList<CustomSubItem> mDataInfo = new ArrayList<CustomSubItem>();
    SubAdapter mAdapter;
    private ContractLevelImp listener;
    /**
     * Counts only the employee entries at the front of mDataInfo, so the logged-in user is never
     * included.
     */
    private int employeeCount;

    @Override
    protected int getContentId() {
        return R.layout.fragment_custom_sub_fragment;
    }

    public void setListener(ContractLevelImp listener) {
        this.listener = listener;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        mList = (ListView) view.findViewById(R.id.list);
    }

    @Override
    protected void initData() {
        super.initData();
        // employeeCount is whatever the last updateUI left, or 0 if no org has been loaded yet.
        mAdapter = new SubAdapter(getActivity(), mDataInfo, employeeCount, this);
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

    public void init(int orgId) {
        this.orgId = orgId;
        updateUI();
    }

    public void refresh(int id) {
        orgId = id;
        updateUI();
    }

    private void updateUI() {

        CustomContactsDepart mySelf = EaseUserUtils.getOrganizationByOrgId(getActivity(), orgId);

        // An unknown org leaves the list and adapter as they were, even though orgId has already
        // been overwritten by the caller.
        if (mySelf == null) {
            return;
        }

        mDataInfo.clear();

        employeeCount = 0;

        ArrayList<CustomContactsUser> employees = EaseUserUtils.getEmployeeByOrgId(getActivity(), orgId);

        ArrayList<CustomContactsDepart> departs = EaseUserUtils.getOrganizationByParentId(getActivity(), orgId);

        // Employees first (excluding the logged-in user), then sub-departments
        if (employees != null) {
            for (CustomContactsUser user : employees) {
                // For an org with three employees, one of them the logged-in user, two items are
                // added and employeeCount ends at 2.
                if (!user.getLoginName().equals(IMHelper.getInstance().getCurrentUsernName())) {
                    CustomSubItem itemInfo = new CustomSubItem();
                    itemInfo.setDepart(false);
                    itemInfo.setUser(user);
                    employeeCount++;
                    mDataInfo.add(itemInfo);
                }
            }
        }
        if (departs != null) {
            for (CustomContactsDepart depart : departs) {
                CustomSubItem itemInfo = new CustomSubItem();
                itemInfo.setDepart(true);
                itemInfo.setDepart(depart);
                mDataInfo.add(itemInfo);
            }
        }

        // mAdapter is null until initData runs, so a rebuild before then only fills mDataInfo.
        if (mAdapter != null) {
            mAdapter.setParentId(orgId);
            mAdapter.refresh(mDataInfo, employeeCount);
        }

        if (mList != null) {
            // Jumps back to the first row so a newly entered level starts at the top.
            mList.setSelection(0);
        }

    }

    public void EnterMultiSelect() {
        // Only redraws the existing rows, so the adapter can show the current multi-select state;
        // no items are reloaded.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void enterSub(int parentId, int departId) {
        if (listener != null)
            listener.enterSub(parentId, departId);
    }

    @Override
    public void userItemClicked(CustomContactsUser user) {
        if (listener != null)
            listener.userItemClicked(user);
    }

    @Override
    public boolean inMultiSelect() {
        return listener != null ? listener.inMultiSelect() : false;
    }
    @Override
    public int getSelectedSize() {
        return listener != null ? listener.getSelectedSize() : 0;
    }

    @Override
    public void updateSelectedMember(CustomContactsUser user, boolean added) {
        if (listener != null)
            listener.updateSelectedMember(user, added);
    }

    @Override
    public void addMembers(ArrayList<CustomContactsUser> users) {
        if (listener != null)
            listener.addMembers(users);
    }

    @Override
    public void removeMembers(ArrayList<CustomContactsUser> users) {
        if (listener != null)
            listener.removeMembers(users);
    }

    @Override
    public ArrayList<CustomContactsUser> getSelectedMembers() {
        // Returns null when no listener is set, so callers must handle a missing selection list.
        return listener == null ? null : listener.getSelectedMembers();
    }

    @Override
    public boolean isUserSelected(int user_id) {
        return listener == null ? false : listener.isUserSelected(user_id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolls back to the top whenever the fragment resumes.
        if (mList != null) {
            mList.setSelection(0);
        }
    }
}
