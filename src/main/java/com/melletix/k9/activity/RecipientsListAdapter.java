/*
 * Adapter that feeds a list view with recipient rows, drawing each name and email as a matched
 * head plus a remaining tail in two separate text views. The recipient list is kept by reference
 * as given, so changes the caller makes to it show on the next redraw. setQueryHead stores the
 * query that getView compares every row against. Each inflated row keeps its looked-up views in a
 * ViewHolder stored as its tag, so recycled rows skip the view lookups.
 */
package com.melletix.k9.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melletix.k9.R;
import com.melletix.k9.view.RecipientSelectView;

import java.util.ArrayList;

/**
 * Shows a list of recipients, splitting names and emails into the part matching the query and the rest.
 */

public class RecipientsListAdapter extends BaseAdapter {

    private ArrayList<RecipientSelectView.Recipient> mRecipientsList;

    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * Keep the part of names which match the search string. This part will be
     * highlighted when showing
     */
    public String mNameHead = "";

    /**
     * Keep the part of emails which match the search string. This part will be
     * highlighted when showing.
     */
    public String mEmailHead = "";

    public RecipientsListAdapter(Context context, ArrayList<RecipientSelectView.Recipient> recipientsList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mRecipientsList = recipientsList;
    }

    /**
     * Both heads get the same string, and nothing is refreshed here. A null query would make the
     * startsWith calls in getView throw.
     */
    public void setQueryHead(String query) {
        mEmailHead = query;
        mNameHead = query;
    }

    @Override
    public int getCount() {
        return mRecipientsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecipientsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a row with no recycled view is inflated. A recycled row's tag is the ViewHolder set
        // below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_email_recipients, null);

            viewHolder.mRecipientNameLayout
                    = (LinearLayout) convertView.findViewById(R.id.ll_recipient_name);
            viewHolder.mRecipientNameHead
                    = (TextView) convertView.findViewById(R.id.tv_recipient_name_head);
            viewHolder.mRecipientNameTail
                    = (TextView) convertView.findViewById(R.id.tv_recipient_name);

            viewHolder.mRecipientEmailLayout
                    = (LinearLayout) convertView.findViewById(R.id.ll_recipient_email);
            viewHolder.mRecipientEmailHead
                    = (TextView) convertView.findViewById(R.id.tv_recipient_email_head);
            viewHolder.mRecipientEmailTail
                    = (TextView) convertView.findViewById(R.id.tv_recipient_email_tail);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The head and tail views together always show the full name, split at the query. For
        // example, name "Anna" with head "An" gives head "An" and tail "na". An empty head matches
        // every name, so the whole name lands in the tail.
        if (mRecipientsList.get(position).getName().startsWith(mNameHead)) {
            viewHolder.mRecipientNameHead.setText(mNameHead);
            viewHolder.mRecipientNameTail.setText(mRecipientsList.get(position).getName()
                    .substring(mNameHead.length(), mRecipientsList.get(position).getName().length()));
        } else {
            viewHolder.mRecipientNameHead.setText("");
            viewHolder.mRecipientNameTail.setText(mRecipientsList.get(position).getName());
        }

        if (mRecipientsList.get(position).getEmail().startsWith(mEmailHead)) {
            viewHolder.mRecipientEmailHead.setText(mEmailHead);
            viewHolder.mRecipientEmailTail.setText(mRecipientsList.get(position).getEmail()
                    .substring(mEmailHead.length(), mRecipientsList.get(position).getEmail().length()));
        } else {
            viewHolder.mRecipientEmailHead.setText("");
            viewHolder.mRecipientEmailTail.setText(mRecipientsList.get(position).getEmail());
        }

        // Without a name, show the local part of the email instead
        if (TextUtils.isEmpty(mRecipientsList.get(position).getName())) {
            String email = mRecipientsList.get(position).getEmail();
            int atIndex = email.indexOf("@");
            String name = atIndex >= 0 ? email.substring(0, atIndex) : email;
            if (name.startsWith(mEmailHead)) {
                viewHolder.mRecipientNameHead.setText(mNameHead);
                viewHolder.mRecipientNameTail.setText(name
                        .substring(mNameHead.length(), name.length()));
            } else {
                viewHolder.mRecipientNameHead.setText("");
                viewHolder.mRecipientNameTail.setText(name);
            }
        }

        return convertView;
    }

    /**
     * Holds one row's views so that they are found only once per inflated row.
     */
    public final class ViewHolder {

        LinearLayout mRecipientNameLayout;

        TextView mRecipientNameHead;

        TextView mRecipientNameTail;

        LinearLayout mRecipientEmailLayout;

        TextView mRecipientEmailHead;

        TextView mRecipientEmailTail;


    }
}
