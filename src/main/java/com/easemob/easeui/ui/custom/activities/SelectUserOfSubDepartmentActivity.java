/*
 * Lets the user browse an organisation tree and pick one contact, either to open a one-to-one chat
 * with them or to confirm a forward and return them to the caller. Each level's rows come from
 * getContactList, which rebuilds contactList from the employees and child departments of orgId and
 * pushes it into the adapter. Search, drill-down and back all go through getContactList. orgIdList
 * works as a stack of visited department ids, so back can return to the parent level. The picked
 * user is kept in selectUser from the confirm dialog launch until onActivityResult.
 */
package com.easemob.easeui.ui.custom.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.ForwardingSubAdapter;
import com.easemob.easeui.model.CustomContactsDepart;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.model.CustomSubItem;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.utils.EaseUserUtils;
import com.hyphenate.chat.EMClient;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 二级界面下转发联系人的选择
 */
public class SelectUserOfSubDepartmentActivity extends EaseBaseActivity {

    private ForwardingSubAdapter mDepAdapter;
    private ListView listView;
    /**
     * Rows for the level now shown, with users before departments; getContactList rebuilds this
     * list in place and it is shared with mDepAdapter.
     */
    private ArrayList<CustomSubItem> contactList;
    private EditText mEditText;
    private TextView mTextView;
    /**
     * Set when a user row is tapped and read later in onActivityResult, so it must keep its value
     * across the confirm dialog round trip.
     */
    private CustomContactsUser selectUser;
    private int orgId;
    /**
     * Stack of department ids from the starting one to the current one; after start, a drill-down
     * or a back, its last element matches orgId.
     */
    private List<Integer> orgIdList = new ArrayList<>();
    private String title;

    /**
     * Result code sent back when a one-to-one chat is opened from here.
     */
    public static final int SELECTUSEROFSUBDEPARTMENTACTIVITY_RESULT_OK = 10;
    private boolean isOneToOne = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user_of_department);
        isOneToOne = this.getIntent().getBooleanExtra("isOneToOne", false);
        // Defaults to department 1 when the caller gives no orgId; this id is the bottom of
        // orgIdList, so back at this level closes the screen.
        orgId = this.getIntent().getIntExtra("orgId", 1);
        orgIdList.add(orgId);
        title = this.getIntent().getStringExtra("title");
        listView = (ListView) findViewById(R.id.list);
        mTextView = (TextView) findViewById(R.id.tv_contact_details);
        mEditText = (EditText) findViewById(R.id.et_search);
        mTextView.setText(title);

        contactList = new ArrayList<>();
        // Runs before the adapter exists, so getContactList skips its refresh; the adapter
        // receives the filled list through its constructor instead.
        getContactList(orgId);
        mDepAdapter = new ForwardingSubAdapter(this, contactList);
        listView.setAdapter(mDepAdapter);
        initViewListener();
    }

    private void initViewListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UEMAgent.onItemClick(this, parent, view, position, id);
                onListItemClick(position);
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that becomes empty restores the full current level; doQuery trims its
                // argument, so whitespace-only text is passed on as an empty query.
                if (s.length() > 0) {
                    doQuery(s.toString().trim());
                } else {
                    clearResults();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    private void clearResults() {
        getContactList(orgId);
    }

    /**
     * Reloads the current department, then drops the departments and users that do not match the query.
     */
    private void doQuery(String query) {
        // Filtering starts from a fresh reload, so each keystroke matches against the whole level
        // rather than the previous result.
        getContactList(orgId);
        // Rows are removed through the iterator so the list can shrink while it is being walked.
        Iterator<CustomSubItem> iterator = contactList.iterator();
        while (iterator.hasNext()) {
            CustomSubItem depUser = iterator.next();
            if (depUser.isDepart()) {
                if (!depUser.getDepart().match(query)) {
                    iterator.remove();
                }
            } else {
                if (!depUser.getUser().match(query)) {
                    iterator.remove();
                }
            }
        }
        mDepAdapter.refresh(contactList);
    }

    protected void onListItemClick(int position) {
        CustomSubItem user = mDepAdapter.getItem(position);
        if (user == null) return;
        if (user.isDepart()) {
            CustomContactsDepart organization = user.getDepart();
            if (organization != null) {
                // The search text is not cleared here, so the new level shows unfiltered until the
                // text changes again.
                orgId = organization.getId();
                //保存部门id顺序
                orgIdList.add(orgId);
                getContactList(orgId);
            }
        } else {

            selectUser = mDepAdapter.getItem(position).getUser();

            //选中的是自己
            if (selectUser.getLoginName().equals(EMClient.getInstance().getCurrentUser())) {
                Toast.makeText(SelectUserOfSubDepartmentActivity.this, "无效联系人", Toast.LENGTH_SHORT).show();
                //若选择一对一聊天 跳转
            } else if (isOneToOne) {
                // Any open chat page is closed first; an exception from this step is ignored so
                // the new chat page is still started.
                try {
                    ChatActivity.activityInstance.finish();
                } catch (Exception e) {
                }

                //重开一个对话页面
                Intent intent = new Intent(SelectUserOfSubDepartmentActivity.this, ChatActivity.class);
                if (selectUser != null) {
                    intent.putExtra("userId", selectUser.getLoginName());
                    startActivity(intent);
                    // Tells the caller a chat was opened, then this screen closes.
                    setResult(SELECTUSEROFSUBDEPARTMENTACTIVITY_RESULT_OK);
                    finish();
                }
            } else {
                Intent intent = new Intent(SelectUserOfSubDepartmentActivity.this, AlertDialog.class);
                intent.putExtra("cancel", true);
                intent.putExtra("titleIsCancel", true);
                intent.putExtra("msg", getString(R.string.confirm_forward_to, selectUser.getName()));
                // The confirm dialog answers through onActivityResult, and only RESULT_OK there
                // returns selectUser to the caller.
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted; a cancelled or dismissed confirm leaves this screen open
        // on the same level.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectUser", selectUser);
            setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
            finish();
        }
    }

    /**
     * 退出按钮
     *
     * @param view
     */
    @Override
    public void back(View view) {
        // Example: starting at 1 and opening departments 5 then 9 gives [1, 5, 9]; back pops to
        // [1, 5] and reloads 5, a second back pops to [1] and reloads 1, and a third back
        // finishes.
        if (orgIdList.size() > 1) {
            //保存部门id顺序，以便退回上级，取出父级id
            orgIdList.remove(orgIdList.size() - 1);
            orgId = orgIdList.get(orgIdList.size() - 1);
            getContactList(orgId);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // System back walks up the department stack the same way as the on-screen button instead
        // of closing at once.
        back(null);
    }

    private void getContactList(int orgId) {
        // The list is cleared and refilled in place so the adapter and doQuery keep working on the
        // same object.
        contactList.clear();
        ArrayList<CustomContactsUser> userList = EaseUserUtils.getEmployeeByOrgId(this, orgId);
        ArrayList<CustomContactsDepart> organizationList = EaseUserUtils.getOrganizationByParentId(this, orgId);
        // A null result from either lookup just leaves that part out; if both are null the level
        // is empty.
        if (userList != null)
            for (CustomContactsUser user : userList) {
                CustomSubItem item = new CustomSubItem();
                item.setDepart(false);
                item.setUser(user);
                contactList.add(item);
            }
        if (organizationList != null)
            for (CustomContactsDepart organization : organizationList) {
                CustomSubItem item = new CustomSubItem();
                item.setDepart(true);
                item.setDepart(organization);
                contactList.add(item);
            }
        if (mDepAdapter != null)
            mDepAdapter.refresh(contactList);
    }

}
