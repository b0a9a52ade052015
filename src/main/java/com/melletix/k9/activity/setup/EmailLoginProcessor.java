/*
 * Logs a mail account in from an address and password. It reuses the stored account with that
 * exact address or creates a new one, then builds IMAP incoming settings and checks them on a
 * background task. When that succeeds, it builds SMTP settings and checks those too. The static
 * direction field records which check is running, so the shared success and error callbacks know
 * which step comes next. After both checks pass, the account is configured, saved as default, the
 * password is stored and the mail screen is opened; errors go through a handler that either shows
 * a toast or opens the configuration screen.
 */
package com.melletix.k9.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.lib.utils.SPUtils;

import com.melletix.k9.Account;
import com.melletix.k9.MailHelper;
import com.melletix.k9.Preferences;
import com.melletix.k9.R;
import com.melletix.k9.activity.MailEnterActivity;
import com.melletix.k9.helper.EmailHelper;
import com.melletix.k9.mail.AuthType;
import com.melletix.k9.mail.ConnectionSecurity;
import com.melletix.k9.mail.NetworkType;
import com.melletix.k9.mail.ServerSettings;
import com.melletix.k9.mail.Transport;
import com.melletix.k9.mail.store.RemoteStore;
import com.melletix.k9.mail.store.SetupCheckingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邮箱账号登录处理类
 *
 */
public class EmailLoginProcessor implements SetupCheckingListener{
    private final String TAG = EmailLoginProcessor.class.getSimpleName();
    /**
     * 进入邮箱主界面的类型
     */
    private int mType = 1;
    /**
     * Assigned only in setupAccount, before any check task starts; the check callbacks and onDone
     * dereference it, so setupAccount must run first.
     */
    private Account mAccount;
    /**
     * Holds the most recently started check; a new task is created for each direction, not reused.
     */
    private AccountCheckTask mAccountCheckTask;


    // 当前检查的服务器方向（收件或发件）
    static AccountSetupCheckSettings.CheckDirection mCheckAddressType;
    // 名称
    private String mAttachmentSubject;
    // 存放路径
    private String mAttachmentPath;
    // 发送人的详细信息
    private String mSelectedEmpStr;
    // 是否显示加载对话框
    private boolean mShowLoading = true;

    /**
     * Pending messages with this code are removed before a new one is posted, so at most one
     * queued error is shown.
     */
    private static final int MSG_WHAT_ACCOUNT_CHECK_ERROR = 1;

    /**
     * Built with no Looper argument, so it is bound to the looper of the thread that constructs
     * the processor; errors are routed through it before dialogs are dismissed or activities
     * started.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                /**
                 * 在配置界面中用Toast提示错误，否则跳转进入到邮箱配置界面
                 */
                case MSG_WHAT_ACCOUNT_CHECK_ERROR:
                    showLoadingDialog(false);
                    String errorMessage = (String) msg.obj;
                    // From either settings screen the user stays put and sees a toast; from any
                    // other context the error opens the configuration screen instead (unless mType
                    // is 99).
                    if (mContext instanceof AccountConfiguration
                            || mContext instanceof ServerParamSetActivity) {
                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        enterAccountConfig();
                    }
                    break;
            }
        }
    };

    // incoming server address, such as imap.domain
    private String incomingAddress;
    private int incomingPort;

    // outgoing server address, such as smtp.domain
    private String outComingAddress;
    private int outComingPort;

    private String mEmailAddress;
    private ServerSettings.Type mStoreType;
    private Context mContext;
    private MailLoadingDialog mMailLoadingDialog;

    private String mPassword;
    private ConnectionSecurity mOutConnectionSecurity;
    private ConnectionSecurity mInConnectionSecurity;

    /**
     * 第一个构造函数，根据邮箱域名确定服务器地址
     */
    public EmailLoginProcessor(Context pContext, String pEmailAddress, String pPassword, int pType,
                               String pAttachmentSubject, String pAttachmentPath, String pSelectedEmpStr,
                               boolean pShowLoading) {
        this.mContext = pContext;
        this.mType = pType;
        this.mAttachmentSubject = pAttachmentSubject;
        this.mAttachmentPath = pAttachmentPath;
        this.mSelectedEmpStr = pSelectedEmpStr;
        this.mEmailAddress = pEmailAddress;
        this.mShowLoading = pShowLoading;
        this.mPassword = pPassword;

        // Integer.getInteger reads a system property and parses it as an int, falling back to 143
        // for IMAP and 25 for SMTP when the property is absent or not numeric.
        incomingPort = Integer.getInteger("moa.mail.imap.port", 143);
        outComingPort = Integer.getInteger("moa.mail.smtp.port", 25);

        if (EmailHelper.getDomainFromEmailAddress(pEmailAddress).endsWith("partner-corp.example")) {
            incomingAddress = System.getProperty("moa.mail.host", "10.130.2.25");
            outComingAddress = System.getProperty("moa.mail.host", "10.130.2.25");
        } else if (EmailHelper.getDomainFromEmailAddress(pEmailAddress).endsWith("media-corp.example")) {
            incomingAddress = System.getProperty("moa.mail.host", "mail.media-corp.example");
            outComingAddress = System.getProperty("moa.mail.host", "mail.media-corp.example");
        } else {
            incomingAddress = "imap." + EmailHelper.getDomainFromEmailAddress(pEmailAddress);
            outComingAddress = "smtp." + EmailHelper.getDomainFromEmailAddress(pEmailAddress);
        }

        // This constructor always starts with no transport security in either direction.
        mOutConnectionSecurity = ConnectionSecurity.NONE;
        mInConnectionSecurity = ConnectionSecurity.NONE;
    }

    /**
     * 第二个构造函数
     * 使用传入的地址，端口等参数
     */
    EmailLoginProcessor(Context pContext, String pEmailAddress, String pPassword, String pIncomingAddress,
                               int pIncomingPort, String pOutComingAddress, int pOutComingPort, ConnectionSecurity pInSecurity, ConnectionSecurity pOutSecurity) {
        // Here mType keeps its default of 1, mShowLoading stays true and the attachment and
        // contact fields stay null.
        this.mContext = pContext;
        this.mEmailAddress = pEmailAddress;
        this.mPassword = pPassword;

        this.incomingAddress = pIncomingAddress;
        this.incomingPort = pIncomingPort;

        this.outComingAddress = pOutComingAddress;
        this.outComingPort = pOutComingPort;

        this.mOutConnectionSecurity = pOutSecurity;
        this.mInConnectionSecurity = pInSecurity;
    }

    private void enterAccountConfig() {
        // When mType is 99 no screen is opened.
        if (mType == 99) {
            return;
        }

        // The extras pass the address, entry type and attachment and contact strings on, so the
        // configuration screen can continue the same login.
        Intent intent = new Intent(mContext, AccountConfiguration.class);
        intent.putExtra("intent_email_account_key", mEmailAddress);
        intent.putExtra("enter_type", mType);
        intent.putExtra("attachment_subject", mAttachmentSubject);
        intent.putExtra("attachment_path", mAttachmentPath);
        intent.putExtra("emp_from_contact", mSelectedEmpStr);
        mContext.startActivity(intent);
        // Closes the entry screen once the configuration screen has been started.
        if (mContext instanceof MailEnterActivity) {
            ((MailEnterActivity) mContext).finish();
        }
    }

    public void setupAccount() {
        // 密码为空时跳转到邮箱配置界面
        if (mPassword == null || mPassword.trim().length() == 0) {
            enterAccountConfig();
        } else {
            // The dialog stays up across both asynchronous checks and is dismissed on success or
            // error.
            showLoadingDialog(true);

            List<Account> accounts = Preferences.getPreferences(mContext).getAccounts();
            // Stays true when no stored account matches; it is cleared on a match, and then a new
            // account is created below.
            boolean found = true;
            //有多个邮箱配置，若此邮箱已配置，则直接登录，若没有，则新建实例
            for (Account account : accounts) {
                // Exact string comparison, so an address differing only in letter case does not
                // match and leads to a new account.
                if (account.getEmail().equals(mEmailAddress)) {
                    mAccount = account;
                    found = false;
                    continue;
                }

                // 禁止其他账号的自动更新邮件
                account.setNotifyNewMail(false);
                account.setPushPollOnConnect(false);
                account.setAutomaticCheckIntervalMinutes(-1);
                // Each other account is saved at once, so its disabled sync survives even if this
                // login later fails.
                account.save(Preferences.getPreferences(mContext));
            }

            if (found) {
                mAccount = Preferences.getPreferences(mContext).newAccount();
            }

            String description[] = splitEmail(mEmailAddress);
            mAccount.setEmail(mEmailAddress);
            mAccount.setName(description[0]);

            setupFolderNames();

            // Starts the chain: the incoming check's success triggers the outgoing check in
            // onCheckingSuccess.
            setEmailIncoming(mEmailAddress, mPassword);
        }


    }

    /**
     * 设置接收服务器
     */
    private void setEmailIncoming(String email, String password) {
        try {
            // Incoming is always IMAP with plain auth; the extras ask for namespace auto-detection
            // and an empty path prefix.
            mStoreType = ServerSettings.Type.IMAP;
            Map<String, String> extras = new HashMap<String, String>();
            extras.put("autoDetectNamespace",
                    Boolean.toString(true));
            extras.put("pathPrefix",
                    "");

            ServerSettings incomingSettings = new ServerSettings(mStoreType,
                    incomingAddress,
                    incomingPort,
                    mInConnectionSecurity,
                    AuthType.PLAIN,
                    email,
                    password,
                    null,
                    extras);

            mAccount.setStoreUri(RemoteStore.createStoreUri(incomingSettings));

            mAccount.setCompression(NetworkType.MOBILE, true);
            mAccount.setCompression(NetworkType.WIFI, true);
            mAccount.setCompression(NetworkType.OTHER, true);

            mAccountCheckTask = new AccountCheckTask(mContext, mAccount, this);
            // Set before executing, so the callback can tell which direction finished.
            mCheckAddressType = AccountSetupCheckSettings.CheckDirection.INCOMING;
            mAccountCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    AccountSetupCheckSettings.CheckDirection.INCOMING);
        } catch (Exception e) {
            // A failure while building the URI or starting the task is reported as an incoming
            // error through the same path as a failed check.
            showLoadingDialog(false);
            e.printStackTrace();
            mCheckAddressType = AccountSetupCheckSettings.CheckDirection.INCOMING;
            onCheckingError(String.valueOf(e.getMessage()));
        }
    }

    /**
     * 设置发送服务器
     */
    private void setupEmailOutgoing(String email, String password) {

        // Unlike the incoming side, this uses the security chosen at construction.
        ServerSettings outgoingSettings = new ServerSettings(
                ServerSettings.Type.SMTP,
                outComingAddress,
                outComingPort,
                mOutConnectionSecurity,
                AuthType.PLAIN,
                email,
                password,
                null);

        String outgoingUri = Transport.createTransportUri(outgoingSettings);
        mAccount.setTransportUri(outgoingUri);

        mAccountCheckTask = new AccountCheckTask(mContext, mAccount, this);
        // Set before executing so onCheckingSuccess takes the final branch when this check passes.
        mCheckAddressType = AccountSetupCheckSettings.CheckDirection.OUTGOING;
        mAccountCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                AccountSetupCheckSettings.CheckDirection.OUTGOING);
    }

    /**
     * Runs only after both checks pass; it fixes the account's settings, saves it, makes it the
     * default and opens the mail screen.
     */
    private void onDone() {
        mAccount.setDescription(mAccount.getEmail());
        mAccount.setNotifyNewMail(true);
        mAccount.setPushPollOnConnect(false);


        mAccount.setShowOngoing(false);

        // 不自动检查更多邮件
        mAccount.setAutomaticCheckIntervalMinutes(-1);
        mAccount.setFolderPushMode(Account.FolderMode.FIRST_CLASS);
        mAccount.setDeletePolicy(Account.DeletePolicy.ON_DELETE);

        // 32768 bytes, i.e. 32 KiB.
        mAccount.setMaximumAutoDownloadMessageSize(32768);
        mAccount.save(Preferences.getPreferences(mContext));
        // Saving before setting it as default means the stored state already holds the verified
        // server URIs.
        Preferences.getPreferences(mContext).setDefaultAccount(mAccount);

        MailHelper.setServicesEnabled(mContext);
        SPUtils.putEncryptByUser(mContext, mEmailAddress, mPassword);
        // The flag is set before enterMail is called.
        MailHelper.getInstance().mAuthed = true;
        MailHelper.getInstance().enterMail(mContext, mType, mAttachmentSubject, mAttachmentPath, mSelectedEmpStr);
    }

    private void setupFolderNames() {
        // Special folder names come from string resources in the current locale.
        mAccount.setDraftsFolderName(mContext.getString(R.string.special_mailbox_name_drafts));
        mAccount.setTrashFolderName(mContext.getString(R.string.special_mailbox_name_deleted));
        mAccount.setSentFolderName(mContext.getString(R.string.special_mailbox_name_sent));
        mAccount.setArchiveFolderName(mContext.getString(R.string.special_mailbox_name_archive));
        mAccount.setSpamFolderName(mContext.getString(R.string.special_mailbox_name_spam));
    }

    /**
     * 拆分邮箱地址
     */
    private String[] splitEmail(String email) {
        String values[] = new String[2];
        // A missing part becomes "": "a@b" gives a and b, "a" gives a and "", "@b" gives "" and b;
        // any text after a second @ is dropped.
        String terms[] = email.split("@");

        values[0] = terms.length > 0 ? terms[0] : "";
        values[1] = terms.length > 1 ? terms[1] : "";

        return values;
    }

    @Override
    public void onCheckingSuccess() {
        Logger.i(TAG, "onCheckingSuccess, mCheckAddressType=" + mCheckAddressType);
        // An incoming success goes on to the outgoing check; an outgoing success finishes the
        // login.
        if (mCheckAddressType == AccountSetupCheckSettings.CheckDirection.INCOMING) {
            try {
                String password = mPassword;
                ServerSettings outgoingSettings1 = new ServerSettings(ServerSettings.Type.SMTP,
                        outComingAddress,
                        outComingPort,
                        ConnectionSecurity.SSL_TLS_REQUIRED,
                        AuthType.PLAIN,
                        mEmailAddress,
                        password,
                        null);

                String outgoingUri = Transport.createTransportUri(outgoingSettings1);
                mAccount.setTransportUri(outgoingUri);

                // Starts the second asynchronous check; its result returns to this same method
                // with the direction now OUTGOING.
                setupEmailOutgoing(mEmailAddress, mPassword);
            } catch (Exception e) {
                showLoadingDialog(false);
                e.printStackTrace();
                mCheckAddressType = AccountSetupCheckSettings.CheckDirection.OUTGOING;
                onCheckingError(String.valueOf(e.getMessage()));
            }
        } else if (mCheckAddressType == AccountSetupCheckSettings.CheckDirection.OUTGOING) {
            // The dialog is dismissed before onDone, so it does not outlive a screen that onDone
            // replaces.
            showLoadingDialog(false);
            onDone();
            // Closes whichever settings screen started the login, now that the mail screen has
            // been entered.
            if (mContext instanceof AccountConfiguration) {
                ((AccountConfiguration) mContext).finish();
            } else if (mContext instanceof ServerParamSetActivity) {
                ((ServerParamSetActivity) mContext).finish();
            }
        }
    }

    @Override
    public void onCheckingError(String errorMessage) {
        String finalMessage;
        // Any direction other than INCOMING, including null if no check has started, gets the
        // outgoing-server prefix.
        if (mCheckAddressType == AccountSetupCheckSettings.CheckDirection.INCOMING) {
            finalMessage = "收件服务器" + errorMessage;
        } else {
            finalMessage = "发件服务器" + errorMessage;
        }

        Logger.i(TAG, "onCheckingError(), errorMessage:" + finalMessage);

        // Drops an error that is still queued, so repeated failures show only the newest message.
        mHandler.removeMessages(MSG_WHAT_ACCOUNT_CHECK_ERROR);
        // Message.obtain with a handler sets it as the target, so sendToTarget delivers to
        // handleMessage on that handler's thread.
        Message message = Message.obtain(mHandler);
        message.what = MSG_WHAT_ACCOUNT_CHECK_ERROR;
        message.obj = finalMessage;
        message.sendToTarget();
    }

    /**
     * Does nothing when loading was turned off at construction; otherwise the dialog is created on
     * first use and then reused.
     */
    private void showLoadingDialog(boolean isShow){
        if(mShowLoading){
            if(mMailLoadingDialog == null){
                mMailLoadingDialog = new MailLoadingDialog(mContext, R.style.dialog_progressbar);
                mMailLoadingDialog.setCanceledOnTouchOutside(false);
            }
            if(isShow){
                mMailLoadingDialog.show();
            } else {
                mMailLoadingDialog.dismiss();
            }
        }
    }
}
