package cn.zendarel.pk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import cn.zendarel.pk.http2.HttpException2;
import cn.zendarel.pk.view.bean.SourceVersionInfo;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How the photo SDK reads its server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoResponseParserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static byte[] json(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void resourceVersionsAreKeyedByTypeAndAServerErrorGivesNone() {
        Map<String, SourceVersionInfo> versions = PhotoResponseParser.parseSourceVersions(context, json(
                "{\"code\":\"0\",\"data\":[{\"type\":\"material\",\"version\":\"3\",\"majorUpdate\":true},"
                        + "{\"type\":\"background\",\"version\":\"2\"}]}"));
        assertEquals("3", versions.get("material").getVersion());
        assertTrue(versions.get("material").majorUpdate);
        assertEquals("2", versions.get("background").getVersion());
        assertNull(PhotoResponseParser.parseSourceVersions(context, json("{\"code\":\"5\",\"message\":\"busy\"}")));
    }

    @Test
    public void cartoonErrorsCarryTheServerCodeOrTheDataErrorCode() {
        try {
            PhotoResponseParser.parseMagicPhoto(context, json("{\"code\":\"2\",\"message\":\"no face\"}"));
            fail();
        } catch (HttpException2 e) {
            assertEquals(2, e.getCode());
            assertEquals("no face", e.getMessage());
        }
        try {
            PhotoResponseParser.parseMagicPhoto(context, json("{\"code\":\"0\",\"data\":{}}"));
            fail();
        } catch (HttpException2 e) {
            assertEquals(-1011, e.getCode());
        }
    }
}
