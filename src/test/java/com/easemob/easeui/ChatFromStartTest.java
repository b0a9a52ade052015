package com.easemob.easeui;

import static com.zendarel.solution.SolutionTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.zenbevo.cmss.mcoa.Start;
import cn.zenbevo.cmss.mcoa.main.MainActivity;

import com.easemob.easeui.ui.custom.activities.NewMessageActivity;

import moa.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The chat's jobs as zhangwei reaches them: signed in on the program's start, the 会话 tab tapped. */
@RunWith(RobolectricTestRunner.class)
public class ChatFromStartTest {
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        StubServer.start();
        main = Start.signIn("zhangwei", "Zw#2026pass");
        Start.tab(main, "会话");
    }

    /** The conversation list shows its rows, and its empty note only while it has none. */
    @Test
    public void conversationListHidesTheEmptyNoteOverItsRows() {
        View root = main.getWindow().getDecorView();
        ListView list = main.findViewById(R.id.list);
        assertTrue(list.getCount() > 0 && list.getVisibility() == View.VISIBLE);
        assertFalse(showsText(root, main.getString(R.string.ease_no_conversation)));
    }

    /** The group message settings, started without a group, say so and close without going on. */
    @Test
    public void messageSettingsWithoutAGroupClose() {
        NewMessageActivity settings = ImTestSupport.open(NewMessageActivity.class, new Intent());
        assertTrue(settings.isFinishing());
        assertEquals("会话不存在", ShadowToast.getTextOfLatestToast());
    }
}
