package com.melletix.k9.mail;

import android.content.Context;

import com.melletix.k9.Account;
import com.melletix.k9.mail.store.SetupCheckingListener;

/** The sending server of an account (SMTP, through JavaMail), known by its transport address. */
public class Transport {
    private final ServerSettings settings;
    private javax.mail.Transport transport;

    private Transport(ServerSettings settings) {
        this.settings = settings;
    }

    public static Transport getInstance(Context context, Account account) {
        return new Transport(ServerSettings.fromUri(account.getTransportUri()));
    }

    public static String createTransportUri(ServerSettings settings) {
        return settings.toUri();
    }

    /**
     * Signs in to the server and tells the listener how it went: a refused password is told as
     * such; a server that cannot be reached, or whose certificate is not trusted, is thrown.
     */
    public void open(SetupCheckingListener listener) throws CertificateValidationException {
        try {
            transport = settings.session().getTransport(settings.protocol());
            transport.connect(settings.host, settings.effectivePort(), settings.username, settings.password);
        } catch (javax.mail.MessagingException e) {
            MessagingException converted = ServerSettings.convert(e);
            if (converted instanceof CertificateValidationException) {
                throw (CertificateValidationException) converted;
            }
            listener.onCheckingError("密码不正确");
            return;
        }
        listener.onCheckingSuccess();
    }

    /** Sends a plain-text mail, with the file attached where one is given. */
    public void sendMessage(String from, String to, String subject, String text, java.io.File attachment) throws MessagingException {
        try {
            javax.mail.Session session = settings.session();
            javax.mail.internet.MimeMessage message = new javax.mail.internet.MimeMessage(session);
            message.setFrom(new javax.mail.internet.InternetAddress(from));
            message.setRecipients(javax.mail.Message.RecipientType.TO, javax.mail.internet.InternetAddress.parse(to));
            message.setSubject(subject, "UTF-8");
            javax.mail.internet.MimeMultipart parts = new javax.mail.internet.MimeMultipart();
            javax.mail.internet.MimeBodyPart body = new javax.mail.internet.MimeBodyPart();
            body.setText(text, "UTF-8");
            parts.addBodyPart(body);
            if (attachment != null) {
                javax.mail.internet.MimeBodyPart file = new javax.mail.internet.MimeBodyPart();
                file.attachFile(attachment);
                parts.addBodyPart(file);
            }
            message.setContent(parts);
            message.saveChanges();
            transport = session.getTransport(settings.protocol());
            transport.connect(settings.host, settings.effectivePort(), settings.username, settings.password);
            transport.sendMessage(message, message.getAllRecipients());
        } catch (javax.mail.MessagingException | java.io.IOException e) {
            throw new MessagingException(e.getMessage(), e);
        } finally {
            close();
        }
    }

    public void close() {
        if (transport != null) {
            try {
                transport.close();
            } catch (javax.mail.MessagingException ignored) {
                // the connection is gone either way
            }
            transport = null;
        }
    }
}
