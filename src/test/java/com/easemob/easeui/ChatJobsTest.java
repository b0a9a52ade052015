package com.easemob.easeui;

import static com.zendarel.solution.SolutionTestSupport.await;
import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.easemob.easeui.ui.custom.activities.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.Collections;

import moa.server.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat screens, on the chat stand-in (signed in as zhangwei) and the chat server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void signIn() {
        EMClient.getInstance().login("zhangwei", "x", new com.hyphenate.EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
    }

    /** Opened as the conversation list opens a single chat: a text sent shows, and so does the reply given to the stand-in. */
    @Test
    public void chatSendsAndReceives() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", "lina");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().visible().get();
        View root = chat.getWindow().getDecorView();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("明天开会");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(await(() -> showsText(root, "明天开会")));
        EMMessage reply = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        reply.setFrom("lina");
        reply.addBody(new EMTextMessageBody("收到"));
        EMClient.getInstance().chatManager().deliver(Collections.singletonList(reply));
        assertTrue(await(() -> showsText(root, "收到")));
    }
}
