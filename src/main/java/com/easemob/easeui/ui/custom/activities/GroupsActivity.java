package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.GroupAdapter;
import com.hyphenate.chat.EMClient;

/**
 * The groups the user is in, read again each time it shows, under the group adapter's rows: its search bar, new group
 * (picking the members first) and the public groups; a tap on a group opens the group chat.
 */
public class GroupsActivity extends BaseActivity {
    /** The screen while it is open (the app refreshes it when groups change). */
    public static GroupsActivity instance;
    private ListView list;
    private GroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_simple_list);
        ((TextView) findViewById(R.id.title)).setText(R.string.ease_groups);
        findViewById(R.id.empty_view).setVisibility(View.GONE);
        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    startActivity(new Intent(GroupsActivity.this, PickGroupMemberActivity.class).putExtra("allCount", 1)); // the owner alone
                } else if (position == 2) {
                    startActivity(new Intent(GroupsActivity.this, PublicGroupsActivity.class));
                } else if (position > 2) {
                    startActivity(new Intent(GroupsActivity.this, ChatActivity.class)
                            .putExtra("userId", adapter.getItem(position - 3).getGroupId()).putExtra("chatType", 2));
                }
            }
        });
    }

    @Override
    public void onResume() {
        instance = this;
        super.onResume();
        adapter = new GroupAdapter(this, 1, EMClient.getInstance().groupManager().getAllGroups());
        list.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
