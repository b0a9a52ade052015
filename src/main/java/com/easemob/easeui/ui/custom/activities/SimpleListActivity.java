package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's plain list screens (search results, groups, members): a title, one line per item and
 * a note where there is none; a tap goes to onItemClick.
 */
abstract class SimpleListActivity<T> extends BaseActivity {
    protected final List<T> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_simple_list);
        ((TextView) findViewById(R.id.title)).setText(getTitleRes());
        ListView list = (ListView) findViewById(R.id.list);
        list.setEmptyView(findViewById(R.id.empty_view));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SimpleListActivity.this.onItemClick(items.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    /** Reads the items again and shows them. */
    protected void reload() {
        items.clear();
        items.addAll(loadItems());
        List<String> lines = new ArrayList<>();
        for (T item : items) {
            lines.add(label(item));
        }
        adapter.clear();
        adapter.addAll(lines);
    }

    /** The search text handed in ("data"). */
    protected String query() {
        String data = getIntent().getStringExtra("data");
        return data == null ? "" : data;
    }

    protected void openChat(String userId, int chatType) {
        startActivity(new Intent(this, ChatActivity.class).putExtra("userId", userId).putExtra("chatType", chatType));
    }

    protected abstract int getTitleRes();

    protected abstract List<T> loadItems();

    protected abstract String label(T item);

    protected abstract void onItemClick(T item);
}
