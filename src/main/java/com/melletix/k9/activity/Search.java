package com.melletix.k9.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melletix.k9.Account;
import com.melletix.k9.MailHelper;
import com.melletix.k9.Preferences;
import com.melletix.k9.R;
import com.melletix.k9.controller.MessagingController;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mailstore.LocalMessage;
import com.melletix.k9.search.LocalSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the default account's inbox, newest first: as last synchronized, then as the server has them (the
 * inbox is synchronized when the screen opens on a signed-in account), under a row that opens the mail search; with a
 * search query (ACTION_SEARCH) only those whose subject holds it.
 */
public class Search extends K9Activity {
    private ListView list;
    private String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        setContentView(list);
        query = Intent.ACTION_SEARCH.equals(getIntent().getAction())
                ? getIntent().getStringExtra(SearchManager.QUERY) : null;
        if (query == null) {
            TextView search = new TextView(this);
            search.setText(R.string.mail_search);
            search.setPadding(48, 36, 48, 36);
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Search.this, LinkSearchActivity.class));
                }
            });
            list.addHeaderView(search);
        }
        show();
        Account account = Preferences.getPreferences(this).getDefaultAccount();
        if (account != null && MailHelper.getInstance().mAuthed) {
            MessagingController.getInstance(getApplication()).synchronizeMailbox(account, account.getInboxFolderName(),
                    new ActivityListener() {
                        @Override
                        public void synchronizeMailboxFinished(Account account, String folder, int total, int unread) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    show();
                                }
                            });
                        }
                    }, null);
        }
    }

    private void show() {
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
                Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            }
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
