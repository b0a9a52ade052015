package com.melletix.k9.mail.store.webdav;

import com.melletix.k9.mail.store.RemoteStore;

/** An Exchange (WebDAV) mail store; accounts here are set up for IMAP only, so none is made. */
public abstract class WebDavStore extends RemoteStore {
    protected WebDavStore(String storeUri) {
        super(storeUri);
    }
}
