package com.melletix.k9.mailstore;

/** How an attachment of a message is shown; attachments reach the app's screens without one, so it stays empty. */
public class AttachmentViewInfo {
}
