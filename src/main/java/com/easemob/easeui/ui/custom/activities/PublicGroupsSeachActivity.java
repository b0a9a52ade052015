package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

/** Finds a public group by its id on the server; the group found opens in GroupSimpleDetailActivity. */
public class PublicGroupsSeachActivity extends EaseBaseActivity {
    /** The group the last search found (GroupSimpleDetailActivity reads it). */
    public static EMGroup searchedGroup;

    private EditText idView;
    private TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_public_groups_search);
        idView = (EditText) findViewById(R.id.et_search_id);
        nameView = (TextView) findViewById(R.id.name);
        searchedGroup = null;
    }

    /** The search button (android:onClick). */
    public void searchGroup(View view) {
        String groupId = idView.getText().toString().trim();
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        try {
            EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
            searchedGroup = group.isPublic() ? group : null;
        } catch (HyphenateException e) {
            searchedGroup = null;
        }
        if (searchedGroup == null) {
            nameView.setVisibility(View.GONE);
            Toast.makeText(this, R.string.group_not_existed, Toast.LENGTH_SHORT).show();
        } else {
            nameView.setText(searchedGroup.getGroupName());
            nameView.setVisibility(View.VISIBLE);
        }
    }

    /** The group found (android:onClick). */
    public void enterToDetails(View view) {
        startActivity(new Intent(this, GroupSimpleDetailActivity.class));
    }
}
