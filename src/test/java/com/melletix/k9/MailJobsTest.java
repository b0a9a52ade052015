package com.melletix.k9;

import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.scrollTo;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.melletix.k9.activity.ActivityListener;
import com.melletix.k9.activity.LinkSearchActivity;
import com.melletix.k9.activity.MailEnterActivity;
import com.melletix.k9.activity.MessageCompose;
import com.melletix.k9.activity.NoteHtmlCheckActivity;
import com.melletix.k9.activity.Search;
import com.melletix.k9.activity.setup.AccountConfiguration;
import com.melletix.k9.activity.setup.EmailLoginProcessor;
import com.melletix.k9.activity.setup.ServerParamSetActivity;
import com.melletix.k9.controller.MessagingController;
import com.melletix.k9.view.MailToDiskDialogFragment;
import com.melletix.k9.view.OnCreateMenuClickListener;

import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.contact.SignedIn;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.ContactDetailActivity;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.ContactSubListActivity;
import cn.zenbevo.cmss.mcoa.main.MainActivity;
import cn.zenbevo.cmss.mcoa.share.entity.ShareFile;
import cn.zenbevo.cmss.mcoa.share.entity.ShareInfo;
import cn.zenbevo.cmss.mcoa.share.listener.OnShareFileMenuClickListener;

import moa.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** The mail screens against a mail server on loopback (IMAP and SMTP), with the account the setup screens make. */
@RunWith(RobolectricTestRunner.class)
public class MailJobsTest {
    private static final String EMAIL = "zhangwei@partner-corp.example";
    private static final String PASSWORD = "mail-secret";
    private static final int IMAP_PORT = 3249;
    private static final int SMTP_PORT = 3131;
    private static GreenMail server;

    @BeforeClass
    public static void servers() throws Exception {
        StubServer.start();
        System.setProperty("moa.mail.imap.port", "" + IMAP_PORT);
        System.setProperty("moa.mail.smtp.port", "" + SMTP_PORT);
        ServerSetup smtp = new ServerSetup(SMTP_PORT, "127.0.0.1", ServerSetup.PROTOCOL_SMTP);
        server = new GreenMail(new ServerSetup[]{new ServerSetup(IMAP_PORT, "127.0.0.1", ServerSetup.PROTOCOL_IMAP), smtp});
        server.start();
        server.setUser(EMAIL, EMAIL, PASSWORD).deliver(
                GreenMailUtil.createTextEmail(EMAIL, "lina@partner-corp.example", "周例会通知", "周五下午三点", smtp));
        server.setUser("zhangwei@example.com", "zhangwei@example.com", PASSWORD).deliver(
                GreenMailUtil.createTextEmail("zhangwei@example.com", "lina@example.com", "季度预算评审", "周三上午十点", smtp));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void signedOut() throws Exception {
        MailHelper.getInstance().mAuthed = false;
        // The router is started once a process and keeps that start's application: this test's is another.
        Field router = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        router.setAccessible(true);
        router.set(null, RuntimeEnvironment.getApplication());
    }

    private static AccountConfiguration configuration(String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountConfiguration.class)
                .putExtra(AccountConfiguration.INTENT_EMAIL_ACCOUNT_KEY, EMAIL).putExtra("enter_type", 1);
        AccountConfiguration screen = Robolectric.buildActivity(AccountConfiguration.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.email_password_et)).setText(password);
        return screen;
    }

    private static boolean toastIs(String text) throws InterruptedException {
        return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void accountConfigurationSignsInAndTheInboxShowsTheServersMail() throws Exception {
        AccountConfiguration screen = configuration(PASSWORD);
        screen.findViewById(R.id.titlebar_right_tv).performClick();
        assertTrue(await(() -> MailHelper.getInstance().mAuthed && screen.isFinishing()));
        assertEquals(Search.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Account account = Preferences.getPreferences(screen).getDefaultAccount();
        assertEquals(EMAIL, account.getEmail());

        // As the main screen does once mail is signed in: the inbox is synchronized, then listed.
        AtomicBoolean synced = new AtomicBoolean();
        MessagingController.getInstance(screen).synchronizeMailbox(account, account.getInboxFolderName(), new ActivityListener() {
            @Override
            public void synchronizeMailboxFinished(Account a, String folder, int total, int unread) {
                synced.set(total == 1);
            }
        }, null);
        assertTrue(await(synced::get));
        Search inbox = Robolectric.buildActivity(Search.class).setup().get();
        assertTrue(showsText(inbox.getWindow().getDecorView(), "周例会通知"));
    }

    @Test
    public void accountConfigurationTellsAnEmptyOrWrongPassword() throws Exception {
        AccountConfiguration screen = configuration("  ");
        screen.findViewById(R.id.titlebar_right_tv).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.email_password_et)).setText("wrong");
        screen.findViewById(R.id.titlebar_right_tv).performClick();
        assertTrue(toastIs("收件服务器密码不正确"));
        assertFalse(MailHelper.getInstance().mAuthed || screen.isFinishing());
    }

    @Test
    public void serverParamSetActivityChecksTheServersTypedIn() throws Exception {
        AccountConfiguration configuration = configuration(PASSWORD);
        configuration.findViewById(R.id.server_set_tv).performClick();
        Intent intent = shadowOf(configuration).getNextStartedActivity();
        ServerParamSetActivity screen = Robolectric.buildActivity(ServerParamSetActivity.class, intent).setup().get();
        EditText incoming = screen.findViewById(R.id.server_address_incoming_et);
        EditText incomingPort = screen.findViewById(R.id.server_port_incoming_et);
        assertEquals("imap.partner-corp.example", incoming.getText().toString());
        assertEquals("smtp.partner-corp.example", ((EditText) screen.findViewById(R.id.server_address_outcoming_et)).getText().toString());
        assertEquals("143", incomingPort.getText().toString());

        incoming.setText("127.0.0.1");
        incomingPort.setText("" + IMAP_PORT);
        ((EditText) screen.findViewById(R.id.server_address_outcoming_et)).setText("127.0.0.1");
        ((EditText) screen.findViewById(R.id.server_port_outcoming_et)).setText("" + SMTP_PORT);
        screen.findViewById(R.id.server_params_titlebar_right_tv).performClick();
        assertTrue(await(() -> MailHelper.getInstance().mAuthed && screen.isFinishing()));
        assertTrue(Preferences.getPreferences(screen).getDefaultAccount().getTransportUri().endsWith("@127.0.0.1:" + SMTP_PORT));
    }

    /** A password that ends in a space signs in as typed, through the server settings too. */
    @Test
    public void aPasswordEndingInASpaceSignsIn() throws Exception {
        String email = "wangfang@partner-corp.example";
        server.setUser(email, email, "mail secret ");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountConfiguration.class)
                .putExtra(AccountConfiguration.INTENT_EMAIL_ACCOUNT_KEY, email);
        AccountConfiguration configuration = Robolectric.buildActivity(AccountConfiguration.class, intent).setup().get();
        ((EditText) configuration.findViewById(R.id.email_password_et)).setText("mail secret ");
        configuration.findViewById(R.id.server_set_tv).performClick();
        ServerParamSetActivity screen = Robolectric.buildActivity(ServerParamSetActivity.class,
                shadowOf(configuration).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.server_address_incoming_et)).setText("127.0.0.1");
        ((EditText) screen.findViewById(R.id.server_port_incoming_et)).setText("" + IMAP_PORT);
        ((EditText) screen.findViewById(R.id.server_address_outcoming_et)).setText("127.0.0.1");
        ((EditText) screen.findViewById(R.id.server_port_outcoming_et)).setText("" + SMTP_PORT);
        screen.findViewById(R.id.server_params_titlebar_right_tv).performClick();
        assertTrue(await(() -> MailHelper.getInstance().mAuthed && screen.isFinishing()));
    }

    @Test
    public void serverParamsAreValidatedBeforeAnyCheck() throws Exception {
        Intent intent = new Intent().putExtra(AccountConfiguration.INTENT_EMAIL_ACCOUNT_KEY, EMAIL)
                .putExtra(AccountConfiguration.INTENT_EMAIL_PASSWORD_KEY, PASSWORD);
        ServerParamSetActivity screen = Robolectric.buildActivity(ServerParamSetActivity.class, intent).setup().get();
        ((Switch) screen.findViewById(R.id.server_security_type_incoming_switch)).setChecked(true);
        assertEquals("993", ((EditText) screen.findViewById(R.id.server_port_incoming_et)).getText().toString());

        ((EditText) screen.findViewById(R.id.server_address_incoming_et)).setText(" ");
        screen.findViewById(R.id.server_params_titlebar_right_tv).performClick();
        assertEquals("收件服务器地址不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.server_address_incoming_et)).setText("127.0.0.1");
        ((EditText) screen.findViewById(R.id.server_port_outcoming_et)).setText("25a");
        screen.findViewById(R.id.server_params_titlebar_right_tv).performClick();
        assertEquals("端口号只能为数字", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void quietSignInAsTheMainScreenDoesOpensNothingThenSharedFilesCanBeMailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new EmailLoginProcessor(app, EMAIL, "wrong", 99, "", "", "", false).setupAccount();
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertFalse(MailHelper.getInstance().mAuthed);
        new EmailLoginProcessor(app, EMAIL, PASSWORD, 99, "", "", "", false).setupAccount();
        assertTrue(await(() -> MailHelper.getInstance().mAuthed));
        assertNull(shadowOf(app).getNextStartedActivity());

        // A file shared by mail (as the attachment preview's share menu does) goes out from the signed-in account.
        File file = new File(app.getCacheDir(), "report.txt");
        Files.write(file.toPath(), "weekly report done".getBytes(StandardCharsets.UTF_8));
        ShareFile shared = new ShareFile();
        shared.setLocalPath(file.getPath());
        ShareInfo<ShareFile> info = new ShareInfo.Builder<ShareFile>().shareDatas(Collections.singletonList(shared)).build();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new OnShareFileMenuClickListener(host).onEmailClick(new Dialog(host), info);
        MessageCompose compose = Robolectric.buildActivity(MessageCompose.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(showsText(compose.getWindow().getDecorView(), "report.txt"));
        ((EditText) compose.findViewById(R.id.compose_to)).setText("lina@partner-corp.example");
        ((EditText) compose.findViewById(R.id.compose_subject)).setText("周报");
        compose.findViewById(R.id.compose_send).performClick();
        assertTrue(await(compose::isFinishing));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        MimeMessage[] received = server.getReceivedMessagesForDomain("partner-corp.example");
        MimeMessage sent = received[received.length - 1];
        assertEquals("周报", sent.getSubject());
        assertEquals(EMAIL, sent.getFrom()[0].toString());
        assertTrue(GreenMailUtil.getWholeMessage(sent).contains("report.txt"));
    }

    @Test
    public void mailEntryWithAStoredPasswordTheServerRefusesOpensTheAccountConfiguration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "email", EMAIL);
        SPUtils.putEncryptByUser(app, EMAIL, "old-password");
        Intent intent = new Intent(app, MailEnterActivity.class).putExtra("enter_type", 3);
        MailEnterActivity entry = Robolectric.buildActivity(MailEnterActivity.class, intent).setup().get();
        assertTrue(await(entry::isFinishing));
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(AccountConfiguration.class.getName(), next.getComponent().getClassName());
        assertEquals(EMAIL, next.getStringExtra(AccountConfiguration.INTENT_EMAIL_ACCOUNT_KEY));
        assertEquals(3, next.getIntExtra("enter_type", 0));
    }

    @Test
    public void linkSearchStartsTheSearchWithTheTypedWords() throws Exception {
        LinkSearchActivity screen = Robolectric.buildActivity(LinkSearchActivity.class).setup().get();
        Thread.sleep(1000); // the keyboard is shown (and its manager taken) 300 ms after the screen opens
        EditText input = screen.findViewById(R.id.et_search_input_mail);
        input.setText("   ");
        screen.findViewById(R.id.iv_start_search).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        input.setText("例会");
        screen.findViewById(R.id.iv_start_search).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(Search.class.getName(), search.getComponent().getClassName());
        assertEquals("例会", search.getStringExtra(SearchManager.QUERY));
        assertTrue(screen.isFinishing());
    }

    /** A search typed and started at once, before the keyboard has come up, opens the results. */
    @Test
    public void linkSearchStartedAtOnceOpensTheResults() {
        LinkSearchActivity screen = Robolectric.buildActivity(LinkSearchActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_search_input_mail)).setText("例会");
        screen.findViewById(R.id.iv_start_search).performClick();
        assertEquals(Search.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noteHtmlCheckShowsTheNotesPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = System.getProperty("moa.server") + "/note/share/1.html";
        NoteHtmlCheckActivity.checkNote(host, url);
        NoteHtmlCheckActivity screen = Robolectric.buildActivity(NoteHtmlCheckActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.wv_note_share)).getLastLoadedUrl());
    }

    @Test
    public void mailToDiskMenuOffersTheDiskAndHandsItsDialogOn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Dialog> chosen = new AtomicReference<>();
        AtomicBoolean dismissed = new AtomicBoolean();
        MailToDiskDialogFragment menu = MailToDiskDialogFragment.newInstance(new OnCreateMenuClickListener() {
            @Override
            public void onChooseDisk(Dialog dialog) {
                chosen.set(dialog);
            }

            @Override
            public void onDismiss() {
                dismissed.set(true);
            }
        });
        menu.show(host.getFragmentManager(), "disk");
        ShadowLooper.idleMainLooper();
        assertTrue(showsText(menu.getView(), "存到云盘"));
        menu.getView().findViewById(0).performClick();
        assertEquals(menu.getDialog(), chosen.get());
        menu.getView().findViewById(R.id.iv_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dismissed.get());
    }

    /** The screen that the last tap started, which must be of that type. */
    private static Intent next(Activity from, Class<? extends Activity> type) throws InterruptedException {
        Intent next = Start.nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * From the 会话 tab's mail row: zhangwei is asked for the password (under a title bar with back, 邮箱登录 and 登录), types
     * the mail server's settings in (each label beside its field, under a title bar with back and 完成) and signs in; returns
     * the screen that opens next.
     */
    private static Intent signInFromTheMailRow(MainActivity main) throws Exception {
        Start.tab(main, "会话");
        ListView rows = main.findViewById(R.id.list);
        scrollTo(rows, "暂无邮件提醒"); // other chats may stand above the mail row
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (showsText(rows.getChildAt(i), "暂无邮件提醒")) rows.performItemClick(rows.getChildAt(i), rows.getFirstVisiblePosition() + i, 0);
        }
        MailEnterActivity entry = Robolectric.buildActivity(MailEnterActivity.class, next(main, MailEnterActivity.class)).setup().get();
        AccountConfiguration configuration = Robolectric.buildActivity(AccountConfiguration.class, next(entry, AccountConfiguration.class)).setup().visible().get();
        View signIn = configuration.findViewById(R.id.titlebar_right_tv);
        assertTrue(showsText(configuration.getWindow().getDecorView(), "邮箱登录") && showsText(signIn, "登录")
                && signIn.getTop() == configuration.findViewById(R.id.titlebar_back_tv).getTop());
        ((EditText) configuration.findViewById(R.id.email_password_et)).setText(PASSWORD);
        configuration.findViewById(R.id.server_set_tv).performClick();
        ServerParamSetActivity screen = Robolectric.buildActivity(ServerParamSetActivity.class, next(configuration, ServerParamSetActivity.class)).setup().visible().get();
        View back = screen.findViewById(R.id.server_params_back_iv), done = screen.findViewById(R.id.server_params_titlebar_right_tv);
        int[] backAt = new int[2], doneAt = new int[2];
        back.getLocationInWindow(backAt);
        done.getLocationInWindow(doneAt);
        assertTrue(back.getWidth() < back.getRootView().getWidth() / 4 && backAt[1] == doneAt[1] && showsText(done, "完成"));
        int[][] pairs = {{R.id.imap_default_type_tv, R.id.pop3_type_tv}, {R.id.server_address_incoming_tv, R.id.server_address_incoming_et},
                {R.id.server_port_incoming_tv, R.id.server_port_incoming_et}, {R.id.server_address_outcoming_tv, R.id.server_address_outcoming_et},
                {R.id.server_port_outcoming_tv, R.id.server_port_outcoming_et}};
        for (int[] row : pairs) {
            int[] label = new int[2], field = new int[2];
            screen.findViewById(row[0]).getLocationInWindow(label);
            screen.findViewById(row[1]).getLocationInWindow(field);
            assertTrue(screen.findViewById(row[0]).isShown() && ((TextView) screen.findViewById(row[0])).getText().length() > 0
                    && label[0] + screen.findViewById(row[0]).getWidth() <= field[0] && Math.abs(label[1] - field[1]) < back.getHeight());
        }
        ((EditText) screen.findViewById(R.id.server_address_incoming_et)).setText("127.0.0.1");
        ((EditText) screen.findViewById(R.id.server_port_incoming_et)).setText("" + IMAP_PORT);
        ((EditText) screen.findViewById(R.id.server_address_outcoming_et)).setText("127.0.0.1");
        ((EditText) screen.findViewById(R.id.server_port_outcoming_et)).setText("" + SMTP_PORT);
        done.performClick();
        return Start.nextStarted(screen);
    }

    /**
     * From the program's start: zhangwei signs in to mail from the mail row; the mailbox that opens lists the server's
     * mails under its search row, and back on the list the mail row shows the newest and its unread dot.
     */
    @Test
    public void theMailRowSignsInAndTheMailboxShowsItsMails() throws Exception {
        MainActivity main = Start.signIn("zhangwei", "Zw#2026pass");
        Intent next = signInFromTheMailRow(main);
        ListView rows = main.findViewById(R.id.list);
        assertEquals(Search.class.getName(), next.getComponent().getClassName());
        Search inbox = Robolectric.buildActivity(Search.class, next).setup().get();
        assertTrue(await(() -> showsText(inbox.getWindow().getDecorView(), "季度预算评审")));
        ListView mails = (ListView) ((android.view.ViewGroup) inbox.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(showsText(mails.getChildAt(0), "搜索邮件"));
        mails.getChildAt(0).performClick();
        assertEquals(LinkSearchActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
        Start.tab(main, "办公");
        Start.tab(main, "会话");
        assertTrue(await(() -> scrollTo(rows, "季度预算评审")));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (showsText(rows.getChildAt(i), "季度预算评审")) assertTrue(rows.getChildAt(i).findViewById(R.id.unread_msg_number).isShown());
        }
    }

    /**
     * Mail signed in, a contact's detail's 邮件 button opens the writing to him (the mail entry closing behind it); what is
     * written there arrives at the server.
     */
    @Test
    public void aContactsMailButtonWritesToHim() throws Exception {
        MainActivity main = Start.signIn("zhangwei", "Zw#2026pass");
        signInFromTheMailRow(main);
        Start.tab(main, "通讯录");
        assertTrue(await(() -> showsText(main.getWindow().getDecorView(), "运维部")) && SignedIn.click(main.getWindow().getDecorView(), "运维部"));
        ContactSubListActivity department = Robolectric.buildActivity(ContactSubListActivity.class, next(main, ContactSubListActivity.class)).setup().visible().get();
        assertTrue(await(() -> showsText(department.getWindow().getDecorView(), "张伟(副)")));
        assertTrue(SignedIn.click(department.getWindow().getDecorView(), "张伟(副)"));
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, next(department, ContactDetailActivity.class)).setup().visible().get();
        assertTrue(await(() -> showsText(detail.getWindow().getDecorView(), "zhangwei.b@example.com")));
        assertTrue(SignedIn.click(detail.getWindow().getDecorView(), "邮件"));
        MailEnterActivity entry = Robolectric.buildActivity(MailEnterActivity.class, next(detail, MailEnterActivity.class)).setup().get();
        MessageCompose compose = Robolectric.buildActivity(MessageCompose.class, next(entry, MessageCompose.class)).setup().visible().get();
        assertEquals("zhangwei.b@example.com", ((EditText) compose.findViewById(R.id.compose_to)).getText().toString());
        ((EditText) compose.findViewById(R.id.compose_subject)).setText("巡检安排");
        ((EditText) compose.findViewById(R.id.compose_body)).setText("周四上午机房巡检");
        compose.findViewById(R.id.compose_send).performClick();
        assertTrue(await(compose::isFinishing));
        assertTrue(entry.isFinishing() && !detail.isFinishing()); // sent, the user is back on the contact's detail
        MimeMessage sent = server.getReceivedMessagesForDomain("zhangwei.b@example.com")[0];
        assertEquals("巡检安排", sent.getSubject());
        assertEquals("zhangwei@example.com", sent.getFrom()[0].toString());
    }
}
