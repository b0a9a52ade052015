/*
 * Lets the user pick the scheduled message type and hands it back to the caller. Tapping one of
 * the three rows sets the type field and moves the check mark to that row's icon, clearing the
 * other two. The cancel row returns the current type with RESULT_OK and closes the screen.
 */
package com.easemob.easeui.timing.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.easemob.easeui.R;
import com.easemob.easeui.ui.custom.activities.BaseActivity;
import com.zendarel.uem.amberio.UEMAgent;

public class TimingTypeActivity extends BaseActivity {

    private RelativeLayout mRLConversation, mRLSMS, mRLMMS;
    private ImageView mIVConversation, mIVSMS, mIVMMS;
    private LinearLayout mLLCancel;

    @Override
    protected int getContentId() {
        return R.layout.activity_timing_type;
    }

    @Override
    protected void bindView() {

        mRLConversation = findViewById(R.id.rl_conversation);
        mRLSMS = findViewById(R.id.rl_sms);
        mRLMMS = findViewById(R.id.rl_mms);
        mIVConversation = findViewById(R.id.iv_conversation);
        mIVSMS = findViewById(R.id.iv_sms);
        mIVMMS = findViewById(R.id.iv_mms);
        mLLCancel = findViewById(R.id.ll_cancel);

        // Conversation is pre-checked to match the field's starting value of 4.
        mIVConversation.setBackgroundResource(R.drawable.ic_timing_check);

    }

    @Override
    protected void initEvent() {
        // Each row handler sets its own type code and leaves exactly one icon checked.
        mRLConversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);

                type = 4;
                mIVConversation.setBackgroundResource(R.drawable.ic_timing_check);
                mIVSMS.setBackground(null);
                mIVMMS.setBackground(null);
            }
        });


        mRLSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);

                type = 1;
                mIVConversation.setBackground(null);
                mIVSMS.setBackgroundResource(R.drawable.ic_timing_check);
                mIVMMS.setBackground(null);

            }
        });

        mRLMMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                type = 2;
                mIVConversation.setBackground(null);
                mIVSMS.setBackground(null);
                mIVMMS.setBackgroundResource(R.drawable.ic_timing_check);

            }
        });


        // This row also reports RESULT_OK, so the caller receives the last type tapped, or 4 if
        // none was tapped.
        mLLCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);

                Intent intent = new Intent();
                intent.putExtra("type", type);
                setResult(RESULT_OK, intent);
                finish();

            }
        });

    }

    /**
     * 1 means SMS, 2 MMS and 4 conversation. The caller turns this into its mType string.
     */
    private int type = 4; // 1短信，2彩信，4会话

}
