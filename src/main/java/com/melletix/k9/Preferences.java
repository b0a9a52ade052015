package com.melletix.k9;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The mail accounts kept on the device (one JSON entry each) and which one is the default. */
public class Preferences {
    private static final String KEY_UUIDS = "accountUuids";
    private static final String KEY_DEFAULT = "defaultAccountUuid";
    private static Preferences instance;

    private final SharedPreferences storage;
    private final Gson gson = new Gson();

    private Preferences(Context context) {
        storage = context.getApplicationContext().getSharedPreferences("mail_accounts", Context.MODE_PRIVATE);
    }

    public static synchronized Preferences getPreferences(Context context) {
        if (instance == null) {
            instance = new Preferences(context);
        }
        return instance;
    }

    private Set<String> uuids() {
        Set<String> uuids = new LinkedHashSet<>();
        String saved = storage.getString(KEY_UUIDS, "");
        for (String uuid : saved.split(",")) {
            if (!uuid.isEmpty()) {
                uuids.add(uuid);
            }
        }
        return uuids;
    }

    /** The saved accounts, oldest first. */
    public List<Account> getAccounts() {
        List<Account> accounts = new ArrayList<>();
        for (String uuid : uuids()) {
            String json = storage.getString(uuid, null);
            if (json != null) {
                accounts.add(gson.fromJson(json, Account.class));
            }
        }
        return accounts;
    }

    /** A new account; it is kept once saved. */
    public Account newAccount() {
        return new Account();
    }

    void save(Account account) {
        Set<String> uuids = uuids();
        uuids.add(account.getUuid());
        storage.edit().putString(account.getUuid(), gson.toJson(account))
                .putString(KEY_UUIDS, android.text.TextUtils.join(",", uuids)).apply();
    }

    /** The account set as default, else the first saved one, else null. */
    public Account getDefaultAccount() {
        String uuid = storage.getString(KEY_DEFAULT, null);
        List<Account> accounts = getAccounts();
        for (Account account : accounts) {
            if (account.getUuid().equals(uuid)) {
                return account;
            }
        }
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    public void setDefaultAccount(Account account) {
        storage.edit().putString(KEY_DEFAULT, account.getUuid()).apply();
    }
}
