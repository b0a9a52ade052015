/*
 * Shows a group list below three fixed rows: a search bar, a new-group entry and a
 * join-public-group entry. groupList holds what is displayed, while copyGroupList holds the full
 * snapshot. Typing runs MyFilter over the snapshot and writes the matches back into groupList. The
 * overridden notifyDataSetChanged copies groupList into the snapshot only when the filter did not
 * trigger it, so a filtered view never replaces the full list. Adapter positions are three ahead
 * of groupList indices.
 */
package com.easemob.easeui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.hyphenate.chat.EMGroup;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends ArrayAdapter<EMGroup> {

    /** group list */
    ArrayList<EMGroup> groupList = new ArrayList<>();
    /**
     * The filter holds this same list instance, so refilling it in place keeps searches current.
     */
    ArrayList<EMGroup> copyGroupList = new ArrayList<>();
    private LayoutInflater inflater;
    private String newGroup;
    private String addPublicGroup;
    private MyFilter myFilter;
    /**
     * True only while publishResults calls notifyDataSetChanged, telling it to leave the snapshot
     * alone.
     */
    private boolean notiyfyByFilter;

    public GroupAdapter(Context context, int res, List<EMGroup> grouplist) {
        super(context, res);
        groupList.addAll(grouplist);
        copyGroupList.addAll(grouplist);
        newGroup = context.getResources().getString(R.string.The_new_group_chat);
        addPublicGroup = context.getResources().getString(R.string.add_public_group_chat);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public EMGroup getItem(int position) {
        // Indexes groupList, not adapter positions; a caller holding an adapter position must
        // subtract 3 first, as getView does.
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // After a caller changes groupList and notifies, the snapshot is resynced from it. A
        // filter-driven notify skips this step, so the snapshot keeps every group.
        if (!notiyfyByFilter) {
            copyGroupList.clear();
            copyGroupList.addAll(groupList);
        }
    }

    @Override
    public int getCount() {
        // Three fixed rows come first, so 5 groups give a count of 8.
        return groupList.size() + 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.em_search_bar_with_padding, null);
            }
            final EditText query = (EditText) convertView.findViewById(R.id.query);
            final ImageButton clearSearch = (ImageButton) convertView.findViewById(R.id.search_clear);
            // The tag marks that this EditText already has its watcher. Without it, each rebind of
            // a recycled search row would add another watcher and filter several times per
            // keystroke.
            if (query.getTag() == null) {
            query.setTag(Boolean.TRUE);
            query.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    getFilter().filter(s);
                    if (s.length() > 0) {
                        clearSearch.setVisibility(View.VISIBLE);
                    } else {
                        clearSearch.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            }
            clearSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    UEMAgent.onClick(clicked);
                    // Clearing fires onTextChanged with empty text, which restores the full list
                    // through the filter.
                    query.getText().clear();

                }
            });
        } else if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.em_row_add_group, null);
            }
            ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
            avatar.setImageResource(R.drawable.ic_new_group);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            name.setText(newGroup);
        } else if (getItemViewType(position) == 2) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.em_row_add_group, null);
            }
            ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
            avatar.setImageResource(R.drawable.ic_join_public);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            name.setText(addPublicGroup);
            // This type shares its layout with type 1 but also shows the header. Because the two
            // are separate view types, a row with the header showing is never recycled into the
            // new-group slot.
            convertView.findViewById(R.id.header).setVisibility(View.VISIBLE);
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.em_row_group_with_padding, null);
            }
            TextView name = (TextView) convertView.findViewById(R.id.name);
            // Position 3 maps to groupList index 0.
            name.setText(getItem(position - 3).getGroupName());
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (myFilter == null) {
            // Created once and bound to the full snapshot, so every query searches all groups.
            myFilter = new MyFilter(copyGroupList);
        }
        return myFilter;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 are the fixed rows; every later position is a group row.
        // getViewTypeCount must stay at 4 to match these four types.
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else if (position == 2) {
            return 2;
        }
        return 3;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    protected class MyFilter extends Filter {
        List<EMGroup> mOriginalList = null;

        public MyFilter(List<EMGroup> myList) {
            this.mOriginalList = myList;
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (mOriginalList == null) {
                mOriginalList = new ArrayList<EMGroup>();
            }
            if (prefix == null || prefix.length() == 0) {
                results.values = copyGroupList;
                results.count = copyGroupList.size();
            } else {
                String prefixString = prefix.toString();
                final int count = mOriginalList.size();
                final ArrayList<EMGroup> newValues = new ArrayList<EMGroup>();
                for (int i = 0; i < count; i++) {
                    final EMGroup group = mOriginalList.get(i);
                    String username = group.getGroupName();
                    // A case-sensitive substring test, not a prefix test, and unnamed groups never
                    // match. For example, "ab" matches "Lab team" but not "AB team".
                    if (username != null && username.contains(prefixString)) {
                        newValues.add(group);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
            // groupList is refilled in place. With matches, a flagged notifyDataSetChanged redraws
            // without touching the snapshot. With none, notifyDataSetInvalidated is used, which
            // this class does not override, so the snapshot is again left alone.
            groupList.clear();
            groupList.addAll((List<EMGroup>) results.values);
            if (results.count > 0) {
                notiyfyByFilter = true;
                notifyDataSetChanged();
                notiyfyByFilter = false;
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
}
