package com.melletix.k9.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melletix.k9.Account;
import com.melletix.k9.Preferences;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mailstore.LocalMessage;
import com.melletix.k9.search.LocalSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the default account's inbox (as last synchronized), newest first; with a search
 * query (ACTION_SEARCH) only those whose subject holds it.
 */
public class Search extends K9Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        String query = Intent.ACTION_SEARCH.equals(getIntent().getAction())
                ? getIntent().getStringExtra(SearchManager.QUERY) : null;
        List<String> rows = new ArrayList<>();
        Account account = Preferences.getPreferences(this).getDefaultAccount();
        if (account != null) {
            LocalSearch search = new LocalSearch(query == null ? account.getInboxFolderName() : query);
            search.addAccountUuid(account.getUuid());
            search.addAllowedFolder(account.getInboxFolderName());
            try {
                for (LocalMessage message : account.getLocalStore().searchForMessages(null, search)) {
                    String subject = message.getSubject() == null ? "" : message.getSubject();
                    if (query == null || subject.contains(query)) {
                        rows.add(DateFormat.format("yyyy-MM-dd HH:mm", message.getSentDate()) + "  " + subject);
                    }
                }
            } catch (MessagingException e) {
                rows.clear();
            }
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
