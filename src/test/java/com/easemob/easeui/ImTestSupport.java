package com.easemob.easeui;

import android.content.ContentValues;

import cn.zenbevo.cmss.auth.module.AuthConstants;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.contact.db.ContactProvider;
import cn.zenbevo.cmss.mcoa.contact.module.ContactConstants;

import com.easemob.easeui.utils.IMHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.Collections;

import moa.server.StubServer;

import org.robolectric.RuntimeEnvironment;

/** Signs zhangwei in to the chat stand-in and the platform (as the shell's sign-in leaves it) over an address book of three. */
final class ImTestSupport {
    private ImTestSupport() {
    }

    static void signIn() throws Exception {
        StubServer.start();
        SPUtils.put(RuntimeEnvironment.getApplication(), AuthConstants.SP_KEY_USERNAME, "zhangwei");
        SPUtils.put(RuntimeEnvironment.getApplication(), AuthConstants.SP_KEY_PASSWORD, "Zw#2026pass");
        RuntimeEnvironment.getApplication().getContentResolver().getType(ContactConstants.Database.EMPLOYEE_URI);
        ContactProvider.setupContactDateBase();
        String[][] people = {{"10001", "zhangwei", "张伟"}, {"10003", "lina", "李娜"}, {"10004", "wangfang", "王芳"}};
        for (String[] p : people) {
            ContentValues v = new ContentValues();
            v.put("id", Integer.parseInt(p[0]));
            v.put("login_name", p[1]);
            v.put("name", p[2]);
            v.put("org_id", 1);
            v.put("is_virtual", 0);
            v.put("show_flag", 0);
            v.put("user_level", 1);
            RuntimeEnvironment.getApplication().getContentResolver().insert(ContactConstants.Database.EMPLOYEE_URI, v);
        }
        IMHelper.getInstance().setCurrentUserName("zhangwei");
        EMClient.getInstance().login("zhangwei", "Zw#2026pass", new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
    }

    /** A text that someone else sends to this user, handed to the stand-in as the chat service pushes it. */
    static EMMessage receive(String from, String text) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(from);
        m.addBody(new EMTextMessageBody(text));
        EMClient.getInstance().chatManager().deliver(Collections.singletonList(m));
        return m;
    }

    /** Starts the screen with the intent as the app does, and shows it. */
    static <T extends android.app.Activity> T open(Class<T> screen, android.content.Intent intent) {
        return org.robolectric.Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().visible().get();
    }

    /** Opens the screen that the one given started next (it must be that screen). */
    static <T extends android.app.Activity> T openNext(android.app.Activity from, Class<T> screen) {
        android.content.Intent next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    /** Opens the screen that the one given started for a result, taps it as the test says, and hands its answer back. */
    static <T extends android.app.Activity> T answered(android.app.Activity from, Class<T> screen, java.util.function.Consumer<T> taps) {
        android.content.Intent started = org.robolectric.Shadows.shadowOf(from).getNextStartedActivityForResult().intent;
        org.junit.Assert.assertEquals(screen.getName(), started.getComponent().getClassName());
        T opened = open(screen, new android.content.Intent(started));
        taps.accept(opened);
        org.robolectric.Shadows.shadowOf(from).receiveResult(started, org.robolectric.Shadows.shadowOf(opened).getResultCode(),
                org.robolectric.Shadows.shadowOf(opened).getResultIntent());
        return opened;
    }

    /** The bubble of the chat's row that shows the text (once it shows). */
    static android.view.View bubble(android.app.Activity chat, String text) throws InterruptedException {
        android.widget.ListView rows = ((com.easemob.easeui.widget.EaseChatMessageList) chat.findViewById(R.id.message_list)).getListView();
        rows.setSelection(rows.getCount() - 1); // the newest rows (earlier tests' messages come before them)
        org.junit.Assert.assertTrue(com.zendarel.solution.SolutionTestSupport.await(() -> com.zendarel.solution.SolutionTestSupport.showsText(rows, text)));
        return rows.getChildAt(rowShowing(rows, text)).findViewById(R.id.bubble);
    }

    /** Long-presses a message (its bubble) and taps that entry of its menu. */
    static void menu(android.app.Activity chat, android.view.View bubble, String entry) {
        bubble.performLongClick();
        answered(chat, com.easemob.easeui.ui.custom.activities.ContextMenuActivity.class,
                m -> cn.zendarel.weekreport.ReportJobs.tap(m.getWindow().getDecorView(), entry));
    }

    /** A group of this user (its owner) with the members given. */
    static com.hyphenate.chat.EMGroup group(String name, String... members) throws Exception {
        com.hyphenate.chat.EMGroupOptions options = new com.hyphenate.chat.EMGroupOptions();
        options.maxUsers = 200;
        options.style = com.hyphenate.chat.EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
        return EMClient.getInstance().groupManager().createGroup(name, "", members, "", options);
    }

    /** The position of the list's first laid-out row that shows the text (earlier tests leave other rows). */
    static int rowShowing(android.widget.ListView list, String text) {
        int i = 0;
        while (!com.zendarel.solution.SolutionTestSupport.showsText(list.getChildAt(i), text)) i++;
        return i;
    }
}
