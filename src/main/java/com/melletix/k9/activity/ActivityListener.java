package com.melletix.k9.activity;

import com.melletix.k9.Account;

/** Hears how a mailbox synchronization goes; each step does nothing unless overridden. */
public class ActivityListener {
    public void synchronizeMailboxStarted(Account account, String folder) {
    }

    public void synchronizeMailboxFinished(Account account, String folder, int totalMessagesInMailbox, int numNewMessages) {
    }

    public void synchronizeMailboxFailed(Account account, String folder, String message) {
    }
}
