package com.melletix.k9.mailstore;

import com.melletix.k9.Account;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.search.LocalSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The headers of an account's messages as last synchronized, by folder, for as long as the app runs. */
public class LocalStore {
    private static final Map<String, LocalStore> STORES = new HashMap<>();

    private final String accountUuid;
    private final Map<String, List<LocalMessage>> folders = new HashMap<>();

    private LocalStore(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public static synchronized LocalStore getInstance(Account account) {
        LocalStore store = STORES.get(account.getUuid());
        if (store == null) {
            store = new LocalStore(account.getUuid());
            STORES.put(account.getUuid(), store);
        }
        return store;
    }

    /** Puts the folder's headers in place of the ones kept. */
    public synchronized void replaceFolder(String folder, List<LocalMessage> messages) {
        folders.put(folder, new ArrayList<>(messages));
    }

    /** The messages the search allows, newest first; listener is not used. */
    public synchronized List<LocalMessage> searchForMessages(Object listener, LocalSearch search) throws MessagingException {
        List<LocalMessage> found = new ArrayList<>();
        if (search.allowsAccount(accountUuid)) {
            for (Map.Entry<String, List<LocalMessage>> folder : folders.entrySet()) {
                if (search.allowsFolder(folder.getKey())) {
                    found.addAll(folder.getValue());
                }
            }
        }
        Collections.sort(found, new Comparator<LocalMessage>() {
            @Override
            public int compare(LocalMessage a, LocalMessage b) {
                return b.getSentDate().compareTo(a.getSentDate());
            }
        });
        return found;
    }
}
