/*
 * Runs a server-settings check for an account on a background thread and reports every failure
 * through a SetupCheckingListener as a user-facing message. doInBackground first clears
 * certificate-error notifications for the requested direction, then checkServerSettings picks the
 * incoming or outgoing check from the static EmailLoginProcessor.mCheckAddressType, not from the
 * direction parameter. The incoming check validates the remote store and then lists its folders.
 * The outgoing check opens and closes a transport. Progress steps are published as string resource
 * ids.
 */
package com.melletix.k9.activity.setup;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.melletix.k9.Account;
import com.melletix.k9.MailHelper;
import com.melletix.k9.R;
import com.melletix.k9.controller.MessagingController;
import com.melletix.k9.mail.AuthenticationFailedException;
import com.melletix.k9.mail.CertificateValidationException;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.Store;
import com.melletix.k9.mail.Transport;
import com.melletix.k9.mail.store.SetupCheckingListener;
import com.melletix.k9.mail.store.webdav.WebDavStore;

public class AccountCheckTask extends AsyncTask<AccountSetupCheckSettings.CheckDirection, Integer, Void> {

    private String Tag = "AccountCheckTask";
    private Context mContext;
    /**
     * Receives both the connection callbacks passed into the store or transport and the error
     * messages from the catch blocks.
     */
    private SetupCheckingListener mSetupCheckingListener;
    private final Account mAccount;

    public AccountCheckTask(Context context, Account account,SetupCheckingListener setupCheckingListener){
        this.mContext = context;
        this.mAccount = account;
        this.mSetupCheckingListener = setupCheckingListener;
    }

    @Override
    protected Void doInBackground(AccountSetupCheckSettings.CheckDirection... params) {
        // Only the first direction is used, so execute must be given at least one. This read sits
        // outside the try, so an empty argument array is not turned into a listener error.
        final AccountSetupCheckSettings.CheckDirection direction = params[0];
        // Each failure becomes a message on the listener instead of a result, and the task always
        // returns null. A wrong password, a certificate problem, other messaging errors and
        // anything else each get their own text.
        try {
            clearCertificateErrorNotifications(direction);
            checkServerSettings(mSetupCheckingListener);
        } catch (AuthenticationFailedException afe) {
            Log.e(Tag, "Error while testing settings", afe);
            mSetupCheckingListener.onCheckingError("密码不正确");
        } catch (CertificateValidationException cve) {
            handleCertificateValidationException(direction, cve);
        } catch (MessagingException me) {
            mSetupCheckingListener.onCheckingError("无法连接");
        } catch (Exception e){
            mSetupCheckingListener.onCheckingError("检测失败，无法连接到服务器");
        }
        return null;
    }

    private void handleCertificateValidationException(AccountSetupCheckSettings.CheckDirection direction,
                                                      CertificateValidationException cve) {
        Log.e(Tag, "Error while testing settings", cve);
        // A present certificate chain means the server sent a certificate that failed validation,
        // so the longer SSL warning is shown. Without a chain it is reported as a plain connection
        // failure.
        if (cve.getCertChain() != null) {
            mSetupCheckingListener.onCheckingError("服务器提供了一个无效的SSL证书。有时候这是由于不正确的服务器配置导致的；有时候这也可能是由于某人正在试图攻击您或者您的邮件服务器。如果您不能确定到底是什么原因，请单击”拒绝“，并联系您的邮件服务器管理人员。");
        } else {
            mSetupCheckingListener.onCheckingError("无法连接到服务器。");
        }
    }

    private void clearCertificateErrorNotifications(AccountSetupCheckSettings.CheckDirection direction) {

        // Runs before the check so that stale certificate notifications for this account and
        // direction are gone whichever way the new check ends.
        MessagingController.getInstance(mContext.getApplicationContext()).clearCertificateErrorNotifications(mAccount,
                direction);
    }


    private void checkServerSettings(SetupCheckingListener setupCheckingListener)
            throws AuthenticationFailedException,
            CertificateValidationException {
        // The choice comes from shared static state set elsewhere. A value other than INCOMING or
        // OUTGOING checks nothing, and the task then ends without any listener error.
        switch (EmailLoginProcessor.mCheckAddressType) {
            case INCOMING: {
                checkIncoming(setupCheckingListener);
                break;
            }
            case OUTGOING: {
                checkOutgoing(setupCheckingListener);
                break;
            }
        }
    }

    private void checkOutgoing(SetupCheckingListener setupCheckingListener)
            throws CertificateValidationException {
        if (!(mAccount.getRemoteStore() instanceof WebDavStore)) {
            publishProgress(R.string.account_setup_check_settings_check_outgoing_msg);
        }
        Transport transport = Transport.getInstance(MailHelper.app, mAccount);
        // Closing first drops any connection this instance may already hold, so open starts fresh.
        // The finally releases the connection even when open throws.
        transport.close();
        try {
            transport.open(setupCheckingListener);
        } finally {
            transport.close();
        }
    }


    private void checkIncoming(SetupCheckingListener setupCheckingListener) throws AuthenticationFailedException, CertificateValidationException
    {
        Store store = mAccount.getRemoteStore();

        // WebDAV stores show an authentication step and later a fetch step, while other stores
        // show a single incoming-check step.
        if (store instanceof WebDavStore)
            publishProgress(R.string.account_setup_check_settings_authenticate);
        else
            publishProgress(R.string.account_setup_check_settings_check_incoming_msg);

        store.checkSettings(setupCheckingListener);

        if (store instanceof WebDavStore)
        {
            publishProgress(R.string.account_setup_check_settings_fetch);
        }

        // Runs only if checkSettings returned without throwing, so a failed check never reaches
        // folder listing.
        MessagingController.getInstance(mContext.getApplicationContext()).listFoldersSynchronous(mAccount, true, null);
    }


    @Override
    protected void onProgressUpdate(Integer... values) {

    }
}
