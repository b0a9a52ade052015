package cn.zendarel.moa.wxapi;

import static org.junit.Assert.assertEquals;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void appDataFromWechatIsShown() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        WXAppExtendObject appData = new WXAppExtendObject();
        appData.extInfo = "course:42";
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = appData;

        activity.onShowMessageFromWXReq(message);

        assertEquals("course:42", ShadowToast.getTextOfLatestToast());
    }
}
