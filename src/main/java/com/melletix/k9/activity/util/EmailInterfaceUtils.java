/*
 * Exposes static wrappers over the providers registered on the EmailInterfaceHelper singleton.
 * Contact and frequent-contact queries are converted into lists of RecipientSelectView.Recipient,
 * while the sync, report and single-lookup calls pass straight through to the provider.
 */
package com.melletix.k9.activity.util;

import android.content.Context;
import android.text.TextUtils;

import com.melletix.k9.ContactEntity;
import com.melletix.k9.mail.Address;
import com.melletix.k9.view.RecipientSelectView;

import java.util.ArrayList;
import java.util.List;

public class EmailInterfaceUtils {

    /**
     * These three references are read once, when this class is initialized, so providers must be
     * set on the helper before the class is first touched; setting or replacing them afterwards is
     * not seen here.
     */
    static EmailInterfaceHelper.RecipientAddListProvider recipientAddListProvider = EmailInterfaceHelper.getInstance().getRecipientAddListProvider();
    static EmailInterfaceHelper.CustomContactsProvider customContactsProvider = EmailInterfaceHelper.getInstance().getContactsProvider();
    static EmailInterfaceHelper.FreContactReportProvider freContactReportProvider = EmailInterfaceHelper.getInstance().getFreContactReportProvider();

    public static Class<?> getRecipientAddListActivityClass() {
        // Only this method tolerates a missing provider, returning null; the others call their
        // provider directly and need it to be registered.
        return recipientAddListProvider != null ? recipientAddListProvider.getRecipientAddListActivity() : null;
    }

    public static ArrayList<RecipientSelectView.Recipient> queryContactsByEmail(Context context, String email) {
        ArrayList<RecipientSelectView.Recipient> recipients = new ArrayList<>();
        ArrayList<ContactEntity> list = customContactsProvider.queryEmployeeByEmail(context, email);
        // A null or empty result from the provider yields an empty list, never null.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Entries with a null or empty email are skipped: if the provider returns three
                // contacts and one lacks an email, two recipients come back.
                if (!TextUtils.isEmpty(list.get(i).getEmail())) {
                    recipients.add(new RecipientSelectView.Recipient(list.get(i).getName(), list.get(i).getEmail(), "Home", list.get(i).getId(), null, ""));
                }
            }
        }
        return recipients;
    }

    /**
     * senderEmail is passed as the provider's accountId argument.
     */
    public static void queryFrequentContactsFromServer(Context context, String senderEmail) {
        customContactsProvider.updateFrequentContactsFromServer(context, senderEmail);
    }

    /**
     * senderEmail again fills the accountId parameter, and the address list is handed over
     * unchanged.
     */
    public static void updateFrequentContactsToServer(Context context, String senderEmail, List<Address> contactsList) {
        customContactsProvider.updateFrequentContactsToServer(context, senderEmail, contactsList);
    }

    /**
     * Same conversion and email filtering as queryContactsByEmail, but against
     * queryFrequentEmployeeByEmailOrName.
     */
    public static ArrayList<RecipientSelectView.Recipient> queryFrequentContactsByEmail(Context context, String email) {
        ArrayList<RecipientSelectView.Recipient> recipients = new ArrayList<>();
        ArrayList<ContactEntity> list = customContactsProvider.queryFrequentEmployeeByEmailOrName(context, email);

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.isEmpty(list.get(i).getEmail())) {
                    recipients.add(new RecipientSelectView.Recipient(list.get(i).getName(), list.get(i).getEmail(), "Home", list.get(i).getId(), null, ""));
                }
            }
        }
        return recipients;
    }

    public static void FreContactReport(Context context,ArrayList<String> emailList){
        freContactReportProvider.FreContactReport(context,emailList);
    }

    public static ContactEntity getEmployeeByEmail(Context context, String email) {
        return customContactsProvider.getEmployeeByEmail(context, email);
    }
}
