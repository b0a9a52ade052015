package com.melletix.k9.mailstore;

import java.util.Date;

/** The header of a message kept on the device: its subject and when it was sent. */
public class LocalMessage {
    private final String subject;
    private final Date sentDate;

    public LocalMessage(String subject, Date sentDate) {
        this.subject = subject;
        this.sentDate = sentDate;
    }

    public String getSubject() {
        return subject;
    }

    public Date getSentDate() {
        return sentDate;
    }
}
