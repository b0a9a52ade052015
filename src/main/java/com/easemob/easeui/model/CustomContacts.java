package com.easemob.easeui.model;

/** The whole address book at once (its departments are in CustomContactsBody); the app gives none, so this stays a marker. */
public class CustomContacts {
}
