/*
 * Shows a long-press menu for one chat message and reports the chosen action back to the caller as
 * a result code. onCreate picks a layout from the message type ordinal in the "type" extra, then
 * toggles optional entries based on the other extras and the site version. The "position" extra is
 * stored and echoed in every result Intent, so the caller knows which message the action targets.
 * Each action handler sets its code and finishes. open and a touch on the activity finish without
 * setting a result.
 */
package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;
import com.hyphenate.chat.EMMessage;

public class ContextMenuActivity extends FragmentActivity {

    /**
     * These result codes are returned through setResult and callers compare resultCode against
     * them, so each value must stay distinct.
     */
    public static final int RESULT_CODE_COPY = 50;
    public static final int RESULT_CODE_DELETE = 60;
    public static final int RESULT_CODE_FORWARD = 70;
    public static final int RESULT_CODE_MORE = 80;
    //收藏
    public static final int RESULT_CODE_COLLECTION = 90;
    //语音转文字
    public static final int RESULT_CODE_TURN = 100;
    //文字转语音
    public static final int RESULT_CODE_TURN_TEXT = 110;
    //分享到微信聊天
    public static final int RESULT_CODE_FILE_TO_WEIXIN = 120;

    public static final int RESULT_CODE_VIDEO_TO_WEIXIN = 130;
    /**
     * Row index of the target message in the caller's list, or -1 when the extra is absent.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String internalType = getIntent().getStringExtra("internal_type");

        // Compared with EMMessage.Type ordinals, so -1 or an unknown value matches no branch and
        // no layout is set.
        int type = getIntent().getIntExtra("type", -1);
        boolean isVedioCall = getIntent().getBooleanExtra("is_video_call", false);

        boolean isVoiceCall = getIntent().getBooleanExtra("is_voice_call", false);
        if (type == EMMessage.Type.TXT.ordinal()) {
            setContentView(R.layout.context_menu_for_text);
            View view = findViewById(R.id.copy_area);
            View collView = findViewById(R.id.coll_area);
            TextView forwardTextView = (TextView) findViewById(R.id.tv_forward);
            TextView transToVoice = (TextView) findViewById(R.id.text_to_voice);
            int versionId = EaseUserUtils.getSiteVersion();
            // The text-to-voice entry is shown only for site versions 3 and 4.
            if (versionId == 3 || versionId == 4) {
                transToVoice.setVisibility(View.VISIBLE);
            } else {
                transToVoice.setVisibility(View.GONE);
            }
            //如果是代表表情的消息，则不需要这些复制或者收藏
            if (TextUtils.isEmpty(internalType)) {
                // A layout may lack these areas, hence the null checks.
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                if (collView != null) {
                    collView.setVisibility(View.VISIBLE);
                }
            } else {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                if (collView != null) {
                    collView.setVisibility(View.GONE);
                }
            }

            // Forward keeps its layout visibility unless send status is on. In that case it is
            // hidden for shake messages and for video or voice call records.
            if (IMHelper.getInstance().isSendStatus()) {
                forwardTextView.setVisibility(("shake".equals(internalType) || isVedioCall || isVoiceCall) ? View.GONE : View.VISIBLE);
            }
        } else if (type == EMMessage.Type.LOCATION.ordinal()) {
            setContentView(R.layout.context_menu_for_location);
        } else if (type == EMMessage.Type.IMAGE.ordinal()) {
            setContentView(R.layout.context_menu_for_image);
        } else if (type == EMMessage.Type.VOICE.ordinal()) {
            setContentView(R.layout.context_menu_for_voice);
            TextView transToText = (TextView) findViewById(R.id.turn_to_text);
            int versionId = EaseUserUtils.getSiteVersion();
            if (versionId == 3 || versionId == 4) {
                transToText.setVisibility(View.VISIBLE);
            } else {
                transToText.setVisibility(View.GONE);
            }
        } else if (type == EMMessage.Type.VIDEO.ordinal()) {
            setContentView(R.layout.context_menu_for_video);
        } else if (type == EMMessage.Type.FILE.ordinal()) {
            setContentView(R.layout.context_menu_for_file);
        }

        // Runs after every branch, so coll_area ends up hidden in any layout that contains it,
        // whatever the text branch set above.
        View collView = findViewById(R.id.coll_area);
        if (collView != null) {
            collView.setVisibility(View.GONE);
        }
        //获得数据
        position = getIntent().getIntExtra("position", -1);
    }


    /**
     * Button handlers bound from the layouts by method name. Each one returns its code with the
     * stored position and closes the menu.
     */
    public void copy(View v) {
        setResult(RESULT_CODE_COPY, new Intent().putExtra("position", position));
        finish();
    }


    public void coll(View v) {
        setResult(RESULT_CODE_COLLECTION, new Intent().putExtra("position", position));
        finish();
    }

    /**
     * Any touch that reaches the activity closes it without calling setResult, so the caller
     * receives the cancelled result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    public void delete(View v) {
        setResult(RESULT_CODE_DELETE, new Intent().putExtra("position", position));
        finish();
    }


    public void turnToText(View v) {
        setResult(RESULT_CODE_TURN, new Intent().putExtra("position", position));
        finish();
    }

    public void textToVoice(View v) {
        setResult(RESULT_CODE_TURN_TEXT, new Intent().putExtra("position", position));
        finish();
    }

    public void forward(View v) {
        setResult(RESULT_CODE_FORWARD, new Intent().putExtra("position", position));
        finish();
    }

    /**
     * Finishes without a result code, just like a touch on the activity.
     */
    public void open(View v) {
        finish();
    }

    public void shareFileToWeixin(View v) {
        setResult(RESULT_CODE_FILE_TO_WEIXIN, new Intent().putExtra("position", position));
        finish();
    }

    public void shareVedioToWeixin(View v) {
        setResult(RESULT_CODE_VIDEO_TO_WEIXIN, new Intent().putExtra("position", position));
        finish();
    }

    public void more(View v) {
        setResult(RESULT_CODE_MORE, new Intent().putExtra("position", position));
        finish();
    }
}
