/*
 * Lists the users and sub-organisations of the organisation given by the "orgId" extra so the user
 * can choose a single person, and filters the list from a search box. Tapping an organisation
 * opens SelectUserOfSubDepartmentActivity for that organisation. Tapping a user either opens a
 * ChatActivity (isOneToOne) or asks for confirmation in an AlertDialog activity. Results from the
 * confirmation or the child organisation screen return the chosen user as the serializable
 * "selectUser", so a choice made several levels down travels back up through each screen.
 */
package com.easemob.easeui.ui.custom.activities;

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

/**
 * 转发消息--单个组织成员选择联系人
 */
public class SelectUserOfDepartmentActivity extends EaseBaseActivity {
    private ListView listView;
    private ForwardingSubAdapter mDepAdapter;
    /**
     * Comes from the "isOneToOne" extra: true starts a chat with the chosen user, false asks to
     * confirm forwarding to them.
     */
    private boolean isOneToOne = false;
    private TextView mTextView;
    /**
     * The same list instance is held by the adapter, cleared and refilled by getContactList, and
     * pruned in place by doQuery.
     */
    private ArrayList<CustomSubItem> contactList;
    private String title;
    private int orgId;
    private CustomContactsUser selectUser;
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user_of_department);
        isOneToOne = getIntent().getBooleanExtra("isOneToOne", false);//添加单聊：true 添加群聊：false
        // With no "orgId" extra, organisation 1 is listed.
        orgId = getIntent().getIntExtra("orgId", 1);
        title = getIntent().getStringExtra("title");
        listView = (ListView) findViewById(R.id.list);
        mTextView = (TextView) findViewById(R.id.tv_contact_details);
        mEditText = (EditText) findViewById(R.id.et_search);
        mTextView.setText(title);
        //数据源：该组织下所有的用户和组织
        contactList = new ArrayList<>();
        // Runs before the adapter exists, so the refresh inside getContactList is skipped this
        // first time.
        getContactList();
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
        // 搜索框监听
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The raw length is tested but the trimmed text is searched, so input of only
                // spaces searches with an empty keyword.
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

    // 清空搜索
    private void clearResults() {
        getContactList();
    }

    // 执行搜索
    private void doQuery(String text) {
        // 每次从完整列表开始筛选
        getContactList();
        Iterator<CustomSubItem> iterator = contactList.iterator();
        while (iterator.hasNext()) {
            CustomSubItem subItem = iterator.next();
            if (subItem.isDepart()) {
                CustomContactsDepart depart = subItem.getDepart();
                if (!depart.match(text)) {
                    iterator.remove();
                }
            } else {
                CustomContactsUser user = subItem.getUser();
                if (!user.match(text)) {
                    iterator.remove();
                }
            }
        }
        mDepAdapter.refresh(contactList);
    }

    protected void onListItemClick(int position) {
        // Reads the tapped entry from the adapter, which shares contactList, so the position
        // matches the filtered view.
        CustomSubItem item = mDepAdapter.getItem(position);
        if (item != null) {
            if (item.isDepart()) {
                CustomContactsDepart depart = item.getDepart();
                if (depart != null) {
                    // 点击的组织转到下个组织详情
                    Intent intent = new Intent(this, SelectUserOfSubDepartmentActivity.class);
                    intent.putExtra("orgId", depart.getId());
                    intent.putExtra("isOneToOne", isOneToOne);
                    intent.putExtra("title", depart.getOrgName());
                    // Request code 2 lets onActivityResult relay the user chosen in the child
                    // screen.
                    startActivityForResult(intent, 2);
                }
            } else {
                // 选择群成员
                selectUser = mDepAdapter.getItem(position).getUser();
                // Choosing yourself is refused with a toast, and nothing else happens.
                if (selectUser.getLoginName().equals(EMClient.getInstance().getCurrentUser())) {
                    Toast.makeText(this, "无效联系人", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isOneToOne) {
                    // Closes any existing chat screen held in ChatActivity's static instance; any
                    // exception from this, such as when no instance exists, is ignored.
                    try{
                        ChatActivity.activityInstance.finish();
                    }catch (Exception e){
                        // 不存在的话就抛出异常，忽略即可。
                    }
                    Intent intent = new Intent(this, ChatActivity.class);
                    if (selectUser != null) {
                        intent.putExtra("userId", selectUser.getLoginName());
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    // Request code 3 marks the forward confirmation; the message shows the chosen
                    // user's name.
                    Intent intent = new Intent(this, AlertDialog.class);
                    intent.putExtra("cancel", true);
                    intent.putExtra("titleIsCancel", true);
                    intent.putExtra("msg", getString(R.string.confirm_forward_to, selectUser.getName()));
                    startActivityForResult(intent, 3);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Confirmation accepted: returns the user stored when the row was tapped.
        if (resultCode == RESULT_OK && requestCode == 3) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectUser", selectUser);
            setResult(RESULT_OK, new Intent().putExtras(bundle));
            SelectUserOfDepartmentActivity.this.finish();
        }
        if (resultCode == RESULT_OK && requestCode == 2) {
            // A deeper screen picked a user; its "selectUser" is passed on unchanged to this
            // screen's caller.
            selectUser = ((CustomContactsUser) data.getSerializableExtra("selectUser"));
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectUser", selectUser);
            setResult(RESULT_OK, new Intent().putExtras(bundle));
            SelectUserOfDepartmentActivity.this.finish();
        }
        // Result code 10 is checked for any request code and closes this screen with RESULT_OK and
        // no data.
        if (resultCode==10) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void back(View view) {
        finish();
    }

    // 组织下的联系人和下级组织（数据源：获取当前组织Id 获取下级组织 获取当前组织下用户）
    private void getContactList() {
        // Clearing first keeps repeated calls from duplicating entries; users are added before
        // organisations, so users come first in the list.
        contactList.clear();
        ArrayList<CustomContactsUser> userList = EaseUserUtils.getEmployeeByOrgId(this, orgId);
        ArrayList<CustomContactsDepart> departList = EaseUserUtils.getOrganizationByParentId(this, orgId);

        if (userList != null) {
            for (CustomContactsUser user : userList) {
                CustomSubItem item = new CustomSubItem();
                item.setDepart(false);
                item.setUser(user);
                contactList.add(item);
            }
        }
        if (departList != null) {
            for (CustomContactsDepart depart : departList) {
                CustomSubItem item = new CustomSubItem();
                item.setDepart(true);
                item.setDepart(depart);
                contactList.add(item);
            }
        }
        // Only refreshes once the adapter exists, which is never during the first call from
        // onCreate.
        if (mDepAdapter != null) {
            mDepAdapter.refresh(contactList);
        }
    }
}
