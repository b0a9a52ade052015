package com.melletix.k9.controller;

import android.app.NotificationManager;
import android.content.Context;

import com.melletix.k9.Account;
import com.melletix.k9.activity.ActivityListener;
import com.melletix.k9.activity.setup.AccountSetupCheckSettings;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mailstore.LocalMessage;
import com.melletix.k9.mailstore.LocalStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Mail work against the account's server: folder lists, mailbox synchronization, and its notifications. */
public class MessagingController {
    private static MessagingController instance;
    private final Context context;

    private MessagingController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MessagingController getInstance(Context context) {
        if (instance == null) {
            instance = new MessagingController(context);
        }
        return instance;
    }

    private static int notificationId(Account account, int kind) {
        return account.getUuid().hashCode() * 4 + kind;
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void clearCertificateErrorNotifications(Account account, AccountSetupCheckSettings.CheckDirection direction) {
        notifications().cancel(notificationId(account, 1 + direction.ordinal()));
    }

    public void cancelNotificationsForAccount(Account account) {
        for (int kind = 0; kind < 3; kind++) {
            notifications().cancel(notificationId(account, kind));
        }
    }

    /** The names of the account's folders on the server; none where it cannot be read. */
    public List<String> listFoldersSynchronous(Account account, boolean refreshRemote, ActivityListener listener) {
        List<String> names = new ArrayList<>();
        try {
            javax.mail.Store store = account.getRemoteStore().connect();
            try {
                for (javax.mail.Folder folder : store.getDefaultFolder().list("*")) {
                    names.add(folder.getFullName());
                }
            } finally {
                store.close();
            }
        } catch (MessagingException | javax.mail.MessagingException e) {
            names.clear();
        }
        return names;
    }

    /** Reads the folder's message headers from the server into the local store, in the background. */
    public void synchronizeMailbox(final Account account, final String folder, final ActivityListener listener, Object providedRemoteFolder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.synchronizeMailboxStarted(account, folder);
                try {
                    javax.mail.Store store = account.getRemoteStore().connect();
                    try {
                        javax.mail.Folder remote = store.getFolder(folder);
                        remote.open(javax.mail.Folder.READ_ONLY);
                        List<LocalMessage> headers = new ArrayList<>();
                        for (javax.mail.Message message : remote.getMessages()) {
                            Date sent = message.getSentDate() != null ? message.getSentDate() : message.getReceivedDate();
                            headers.add(new LocalMessage(message.getSubject(), sent == null ? new Date(0) : sent));
                        }
                        int unread = remote.getUnreadMessageCount();
                        remote.close(false);
                        LocalStore.getInstance(account).replaceFolder(folder, headers);
                        listener.synchronizeMailboxFinished(account, folder, headers.size(), unread);
                    } finally {
                        store.close();
                    }
                } catch (Exception e) {
                    listener.synchronizeMailboxFailed(account, folder, e.getMessage());
                }
            }
        }).start();
    }
}
