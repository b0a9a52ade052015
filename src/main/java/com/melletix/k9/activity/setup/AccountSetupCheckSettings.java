package com.melletix.k9.activity.setup;

/** Checking an account's settings: which server is checked. */
public class AccountSetupCheckSettings {
    public enum CheckDirection {INCOMING, OUTGOING}
}
