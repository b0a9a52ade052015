package com.melletix.k9.activity.setup;

import android.content.Context;

import com.melletix.k9.Account;
import com.melletix.k9.Preferences;

/**
 * Choosing the kind of account set up by hand: accounts here are IMAP with SMTP, so the account is
 * kept as given (and made the default where asked).
 */
public class AccountSetupAccountType {
    public static void actionSelectAccountType(Context context, Account account, boolean makeDefault) {
        Preferences preferences = Preferences.getPreferences(context);
        account.save(preferences);
        if (makeDefault) {
            preferences.setDefaultAccount(account);
        }
    }
}
