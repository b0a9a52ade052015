/*
 * Lets the user pick one other member of the group given by the "groupId" extra and return it to
 * the caller. initData builds the candidate list, the search box filters it through each member's
 * employee record, and tapping a member stores it in selectedUser and opens a confirmation dialog.
 * Confirming returns "selectedUser" with RESULT_OK and closes; cancelling only dismisses the
 * dialog. Because the filter always works on the untouched full list, clearing the search restores
 * every member.
 */
package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.BaseMemberAdapter;
import com.easemob.easeui.interfaces.ConfirmListener;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;
import com.easemob.easeui.widget.ConfirmDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

public class SelectOwnerActivity extends BaseActivity implements ConfirmListener {

    TextView title;
    EditText query;
    TextView cancel;
    ListView list;

    /**
     * Full candidate list, filled once in initData and never filtered in place; search results are
     * built in separate lists.
     */
    ArrayList<String> mList = new ArrayList<>();
    BaseMemberAdapter mAdapter;
    ConfirmDialog confirmDialog;
    /**
     * Set on each tap and read only when the dialog is confirmed, so it always holds the most
     * recently tapped member.
     */
    String selectedUser;

    @Override
    protected int getContentId() {
        return R.layout.activity_select_owner;
    }

    @Override
    protected void bindView() {
        super.bindView();
        title = (TextView) findViewById(R.id.title);
        query = (EditText) findViewById(R.id.query);
        cancel = (TextView) findViewById(R.id.cancel);
        list = (ListView) findViewById(R.id.list);
    }

    @Override
    protected void initData() {
        super.initData();
        String groupId = getIntent().getStringExtra("groupId");
        EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(groupId);
        for (String member : emGroup.getMembers()) {
            // Leaves out the current user, so the caller can never get back the user who is
            // picking.
            if (!IMHelper.getInstance().getCurrentUsernName().equals(member)) {
                mList.add(member);
            }
        }
        mAdapter = new BaseMemberAdapter(this, mList);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input of only spaces trims to empty and counts as no query, which hides cancel
                // and shows the full list.
                String query = s.toString().trim();
                if (query.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                    doQuery(s.toString().trim());
                } else {
                    cancel.setVisibility(View.GONE);
                    reset();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UEMAgent.onItemClick(this, parent, view, position, id);
                String userName = (String) parent.getItemAtPosition(position);
                // A row without a user name is ignored, and no dialog opens for it.
                if (TextUtils.isEmpty(userName)) {
                    return;
                }
                selectedUser = userName;

                showConfirmDialog("您将会自动放弃群主身份");
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        list.setAdapter(mAdapter);
        // Cancel stays hidden until the user types.
        cancel.setVisibility(View.GONE);
    }

    public void back(View v) {
        finish();
    }

    /**
     * Clearing the text fires the watcher, which hides cancel and resets the list; the screen
     * stays open.
     */
    public void cancel(View v) {
        query.setText("");
    }

    /**
     * Looks up each member's employee record and keeps only members whose record matches the text;
     * a member with no record is never found by search. The result is a new list, so mList stays
     * complete.
     */
    private void doQuery(String text) {
        ArrayList<String> copyList = new ArrayList<>();
        for (String userName : mList) {
            CustomContactsUser customContactsUser = EaseUserUtils.getEmployeeByName(this, userName);
            if (customContactsUser != null && customContactsUser.match(text)) {
                copyList.add(userName);
            }
        }
        mAdapter.refresh(copyList);
    }

    private void reset() {
        mAdapter.refresh(mList);
    }

    @Override
    public void confirmClicked() {
        dismissConfirmDialog();
        setResult(RESULT_OK, new Intent().putExtra("selectedUser", selectedUser));
        finish();
    }

    @Override
    public void cancelClicked() {
        dismissConfirmDialog();
    }

    /**
     * Creates the dialog once on first use with this activity as its listener, and skips show() if
     * it is already visible, so repeated taps open it only once.
     */
    private void showConfirmDialog(String message) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setListener(this);
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }
    /**
     * Safe to call before the dialog was ever created, or when it is already closed.
     */
    private void dismissConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }
}
