package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's input: a text box with a send button, and a "+" button that opens the grid of extra
 * items (picture, file, call...).
 */
public class EaseChatInputMenu extends LinearLayout {
    /** An extra item of the grid was tapped. */
    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    /** The send button was pressed with this text. */
    public interface ChatInputMenuListener {
        void onSendMessage(String content);
    }

    private final EditText editText;
    private final GridView extendMenu;
    private final List<int[]> items = new ArrayList<>();
    private final List<EaseChatExtendMenuItemClickListener> listeners = new ArrayList<>();
    private ChatInputMenuListener menuListener;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_input_menu, this);
        editText = (EditText) findViewById(R.id.et_sendmessage);
        extendMenu = (GridView) findViewById(R.id.extend_menu);
        extendMenu.setAdapter(new ItemAdapter());
        findViewById(R.id.btn_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                if (!content.trim().isEmpty() && menuListener != null) {
                    editText.setText("");
                    menuListener.onSendMessage(content);
                }
            }
        });
        findViewById(R.id.btn_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        menuListener = listener;
    }

    public EditText getEditText() {
        return editText;
    }

    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        items.add(new int[]{nameRes, drawableRes, itemId});
        listeners.add(listener);
        ((BaseAdapter) extendMenu.getAdapter()).notifyDataSetChanged();
    }

    public void hideExtendMenuContainer() {
        extendMenu.setVisibility(GONE);
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position)[2];
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            final int[] spec = items.get(position);
            item.setText(spec[0]);
            item.setCompoundDrawablesWithIntrinsicBounds(0, spec[1], 0, 0);
            item.setGravity(android.view.Gravity.CENTER);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listeners.get(position) != null) {
                        listeners.get(position).onClick(spec[2], v);
                    }
                }
            });
            return item;
        }
    }
}
