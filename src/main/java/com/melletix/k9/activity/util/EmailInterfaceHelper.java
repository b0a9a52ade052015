package com.melletix.k9.activity.util;

import android.content.Context;

import com.melletix.k9.ContactEntity;
import com.melletix.k9.mail.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide registry for contact, recipient-list and report providers that are set from outside
 * this class. Each provider stays null until its setter is called.
 */
public class EmailInterfaceHelper {

    private static EmailInterfaceHelper instance = null;

    private CustomContactsProvider contactsProvider;
    private RecipientAddListProvider recipientAddListProvider;
    private FreContactReportProvider freContactReportProvider;

    /**
     * Creates the single instance lazily. It is synchronized so that two threads making the first
     * call at once cannot create two instances.
     */
    public static synchronized EmailInterfaceHelper getInstance() {
        if (instance == null) {
            instance = new EmailInterfaceHelper();
        }
        return instance;
    }

    /**
     * Contact lookup and frequent-contact sync. The implementation is registered through
     * setContactsProvider.
     */
    public interface CustomContactsProvider {
        /**
         * query contacts by email
         * @param context context
         * @param email email
         * @return ArrayList of ContactEntity
         */
        ArrayList<ContactEntity> queryEmployeeByEmail(Context context, String email);

        /**
         * update frequent contacts to server.
         * @param context context
         * @param accountId accountId
         * @param contactsList contacts list
         */
        void updateFrequentContactsToServer(Context context, String accountId, List<Address> contactsList);

        void updateFrequentContactsFromServer(Context context, String accountId);

        /**
         * query frequent contacts by email or name
         * @param context context
         * @param email email
         * @return ArrayList of ContactEntity
         */
        ArrayList<ContactEntity> queryFrequentEmployeeByEmailOrName(Context context, String email);

        /**
         * search contact by email
         * @param context context
         * @param email email
         * @return ContactEntity object
         */
        ContactEntity getEmployeeByEmail(Context context, String email);

    }

    public interface RecipientAddListProvider {
        /**
         * return the recipient add list activity
         * @return Class activity
         */
        Class<?> getRecipientAddListActivity();
    }

    /**
     * Callback that takes a list of email addresses. It is registered through
     * setFreContactReportProvider.
     */
    public interface FreContactReportProvider {
        void FreContactReport(Context context, ArrayList<String> emailList);

    }

    /**
     * Returns null until setContactsProvider has been called.
     */
    public CustomContactsProvider getContactsProvider() {
        return contactsProvider;
    }

    public void setContactsProvider(CustomContactsProvider contactsProvider) {
        this.contactsProvider = contactsProvider;
    }

    /**
     * Returns null until setRecipientAddListProvider has been called.
     */
    public RecipientAddListProvider getRecipientAddListProvider() {
        return recipientAddListProvider;
    }

    public void setRecipientAddListProvider(RecipientAddListProvider recipientAddListProvider) {
        this.recipientAddListProvider = recipientAddListProvider;
    }

    /**
     * Returns null until setFreContactReportProvider has been called.
     */
    public FreContactReportProvider getFreContactReportProvider() {
        return freContactReportProvider;
    }

    public void setFreContactReportProvider(FreContactReportProvider freContactReportProvider) {
        this.freContactReportProvider = freContactReportProvider;
    }
}
