package com.melletix.k9.account;

import com.melletix.k9.mail.ConnectionSecurity;
import com.melletix.k9.mail.ServerSettings;

/** Defaults for setting up an account by hand. */
public class AccountCreator {
    /** The usual port of the server type with that security. */
    public static int getDefaultPort(ConnectionSecurity securityType, ServerSettings.Type storeType) {
        return new ServerSettings(storeType, "", -1, securityType, null, "", "", null).effectivePort();
    }
}
