package com.melletix.k9.mail.store;

import com.melletix.k9.mail.AuthenticationFailedException;
import com.melletix.k9.mail.CertificateValidationException;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.ServerSettings;
import com.melletix.k9.mail.Store;

/** The mail server of an account (IMAP, through JavaMail), known by its store address. */
public class RemoteStore extends Store {
    private final ServerSettings settings;

    protected RemoteStore(String storeUri) {
        settings = ServerSettings.fromUri(storeUri);
    }

    public static RemoteStore getInstance(String storeUri) {
        return new RemoteStore(storeUri);
    }

    public static String createStoreUri(ServerSettings settings) {
        return settings.toUri();
    }

    /** Opens the store signed in; the caller closes it. */
    public javax.mail.Store connect() throws MessagingException {
        try {
            javax.mail.Store store = settings.session().getStore(settings.protocol());
            store.connect(settings.host, settings.effectivePort(), settings.username, settings.password);
            return store;
        } catch (javax.mail.MessagingException e) {
            throw ServerSettings.convert(e);
        }
    }

    @Override
    public void checkSettings(SetupCheckingListener listener) throws AuthenticationFailedException, CertificateValidationException {
        try {
            connect().close();
        } catch (AuthenticationFailedException | CertificateValidationException e) {
            throw e;
        } catch (MessagingException e) {
            throw new CertificateValidationException(e.getMessage(), e, null);
        } catch (javax.mail.MessagingException e) {
            throw new CertificateValidationException(e.getMessage(), e, null);
        }
        listener.onCheckingSuccess();
    }
}
