package com.zendarel.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.zendarel.ai.param.HashParam;
import com.zendarel.ai.param.ParamsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AIAgentTest {

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    /** Start, record through the system captor, stop: the listener sees start, volume and stop events. */
    @Test
    public void recordsThroughSystemCaptorAndReportsEvents() {
        // A loud square wave, paced like a microphone.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    data[i + 1] = (byte) ((i / 64) % 2 == 0 ? 0x40 : 0xc0);
                }
                SystemClock.sleep(5);
                return size;
            }
        });
        final List<AIEvent> events = new ArrayList<>();
        AIAgent agent = AIAgent.createAgent(RuntimeEnvironment.getApplication(),
                "{\"speech\":{\"data_source\":\"sdk\"}}", new AIListener() {
                    @Override
                    public void onEvent(AIEvent event) {
                        events.add(event);
                    }
                });
        assertNotNull(agent);

        agent.sendMessage(new AIMessage(22, 0, 0, "subject=iat,data_type=audio", null));
        long end = System.currentTimeMillis() + 3000;
        while (events.size() < 3 && System.currentTimeMillis() < end) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        agent.sendMessage(new AIMessage(23, 0, 0, "data_type=audio", null));
        shadowOf(Looper.getMainLooper()).idle();
        agent.destroy();

        assertEquals(11, events.get(0).eventType);
        AIEvent vad = events.get(1);
        assertEquals(6, vad.eventType);
        assertEquals(vad.arg2, vad.data.getInt("volume"));
        assertTrue(vad.arg2 > 0);
        assertEquals(12, events.get(events.size() - 1).eventType);
    }

    /** Commas split pairs only where a key and "=" follow; keys are trimmed. */
    @Test
    public void parsesParamStringWithCommasInValues() {
        HashParam p = ParamsManager.parseParamStr("a=1,b=x,y, c=2,d=");
        assertEquals("1", p.getString("a"));
        assertEquals("x,y", p.getString("b"));
        assertEquals("2", p.getString("c"));
        assertEquals(3, p.getHash().size());
    }
}
