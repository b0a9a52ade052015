package com.melletix.k9;

import com.easemob.easeui.model.CustomContactsUser;

/** An address-book employee, as the mail screens look people up by address (the same record the chat uses). */
public class ContactEntity extends CustomContactsUser {
}
