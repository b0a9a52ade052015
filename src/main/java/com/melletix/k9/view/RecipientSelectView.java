package com.melletix.k9.view;

/** Picking mail recipients; here only the recipients themselves are shown (in RecipientsListAdapter). */
public class RecipientSelectView {
    /** A person to mail: name and address, with the address's label and the contact it comes from. */
    public static class Recipient {
        private final String name;
        private final String email;
        private final String addressLabel;
        private final long contactId;
        private final String lookupKey;
        private final String cryptoStatus;

        public Recipient(String name, String email, String addressLabel, long contactId, String lookupKey, String cryptoStatus) {
            this.name = name;
            this.email = email;
            this.addressLabel = addressLabel;
            this.contactId = contactId;
            this.lookupKey = lookupKey;
            this.cryptoStatus = cryptoStatus;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }
    }
}
