/*
 * Activity where the user writes a message, picks one of three font styles, and hands the text and
 * style back to the screen that started it as an activity result. initView reads the chat target
 * from the launching Intent to fill the title, then wires three style buttons that share the
 * typeId field and the selection look. Send rejects blank text. Otherwise setData packs "type_id"
 * and "content" into a RESULT_OK Intent before the activity finishes.
 */
package com.easemob.easeui.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.PromptUtils;

import com.easemob.easeui.R;
import com.easemob.easeui.ui.custom.activities.BaseActivity;
import com.easemob.easeui.utils.EaseUserUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.zendarel.uem.amberio.UEMAgent;

public class ArtActivity extends BaseActivity {

    private TextView mCancle;
    private TextView mName;
    private TextView mSend;
    private EditText mEditText;
    /**
     * Each typeface is loaded once in initView and reused by every click on its button.
     */
    private Typeface mTypeface_devil, mTypefacePoet, mTypefaceLovely;
    private Button mBtnDevil, mBtnLovely, mBtnPoet;

    /**
     * Stays 0 (the int default) until a style button is clicked. The devil button sets 1, poet
     * sets 2 and lovely sets 3, and the value is returned as "type_id".
     */
    private int typeId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds views, loads fonts, fills the title and attaches all click listeners. The listeners
     * rely on the fields assigned here.
     */
    @Override
    protected void initView() {

        mCancle = (TextView) findViewById(R.id.cancel);
        mName = (TextView) findViewById(R.id.name);
        mSend = (TextView) findViewById(R.id.send);
        mEditText = (EditText) findViewById(R.id.et);

        mBtnDevil = (Button) findViewById(R.id.btn_devil);
        mBtnLovely = (Button) findViewById(R.id.btn_lovely);
        mBtnPoet = (Button) findViewById(R.id.btn_poet);

        mTypeface_devil = Typeface.createFromAsset(getAssets(), "");
        mBtnDevil.setTypeface(mTypeface_devil);

        mTypefacePoet = Typeface.createFromAsset(getAssets(), "");
        mBtnPoet.setTypeface(mTypefacePoet);

        mTypefaceLovely = Typeface.createFromAsset(getAssets(), "");
        mBtnLovely.setTypeface(mTypefaceLovely);

        // The extra holds a user id or a group id, depending on chat_type. A missing chat_type
        // gives -1, which falls to the last branch and blanks the title.
        String username = getIntent().getStringExtra("to_username");
        int charType = getIntent().getIntExtra("chat_type", -1);

        //如果是单聊
        if (charType == 1) {
            //显示聊天对象的昵称，username为聊天人的userid或者groupid
            if (EaseUserUtils.getUserInfo(username) != null && !TextUtils.isEmpty(EaseUserUtils.getUserInfo(username).getNick())) {
                // The nickname is shown only when user info exists and its nick is non-empty.
                // Otherwise the title keeps whatever text the layout gave it.
                mName.setText(EaseUserUtils.getUserInfo(username).getNick());
            }
        } else if (charType == 2) {
            //群聊
            EMGroup group = EMClient.getInstance().groupManager().getGroup(username);
            mName.setText(group.getGroupName());
        } else {
            mName.setText("");
        }

        //恶魔
        mBtnDevil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                mEditText.setTypeface(mTypeface_devil);

                // For example, clicking devil then poet leaves typeId at 2: only the last click
                // counts.
                typeId = 1;

                // The three style handlers keep exactly one button selected with white text. The
                // other two are deselected and get the other colour.
                mBtnDevil.setSelected(true);
                mBtnLovely.setSelected(false);
                mBtnPoet.setSelected(false);

                mBtnDevil.setTextColor(Color.parseColor("#ffffff"));
                mBtnLovely.setTextColor(Color.parseColor("#559beb"));
                mBtnPoet.setTextColor(Color.parseColor("#559beb"));
            }
        });

        //诗人
        mBtnPoet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                mEditText.setTypeface(mTypefacePoet);

                // Overwrites any earlier choice, so the returned style always matches the font
                // shown in the editor.
                typeId = 2;

                mBtnPoet.setSelected(true);
                mBtnLovely.setSelected(false);
                mBtnDevil.setSelected(false);

                mBtnPoet.setTextColor(Color.parseColor("#ffffff"));
                mBtnLovely.setTextColor(Color.parseColor("#559beb"));
                mBtnDevil.setTextColor(Color.parseColor("#559beb"));
            }
        });

        //甄
        mBtnLovely.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                mEditText.setTypeface(mTypefaceLovely);

                // Set to 3 here, the last of the three style ids the result can carry.
                typeId = 3;

                mBtnLovely.setSelected(true);
                mBtnDevil.setSelected(false);
                mBtnPoet.setSelected(false);

                mBtnLovely.setTextColor(Color.parseColor("#ffffff"));
                mBtnDevil.setTextColor(Color.parseColor("#559beb"));
                mBtnPoet.setTextColor(Color.parseColor("#559beb"));
            }
        });

        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Finishes without calling setData, so no content Intent is attached.
                finish();
            }
        });


        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Trimming means input such as "   " counts as blank. It shows a toast and keeps
                // the screen open, while non-blank text is later sent untrimmed.
                if (mEditText.getText().toString().trim().equals("")) {
                    PromptUtils.showToast(ArtActivity.this, "请不要发送空白消息");
                } else {
                    // setData must run before finish so the RESULT_OK Intent is in place when the
                    // result is delivered.
                    setData();
                    finish();
                }
            }
        });
    }

    @Override
    protected int getContentId() {
        // The layout must contain the cancel, name, send, et and three btn_ ids looked up in
        // initView.
        return R.layout.activity_art;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears the result on every resume, so closing via cancel or back reports
        // RESULT_CANCELED; only send sets RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    private void setData() {
        //设置返回聊天页面的结果
        Intent intent = new Intent();

        // Read untrimmed, so leading and trailing spaces reach the caller unchanged.
        String content = mEditText.getText().toString();
        if (content != null) {
            //字体类型
            intent.putExtra("type_id", typeId);
            // Sent with "type_id" in the same Intent, so the caller receives the text and its
            // chosen style together.
            intent.putExtra("content", content);
        } else {
            intent.putExtra("content", "");
        }
        //第一个参数是结果码 第二个是带回去的意图
        this.setResult(RESULT_OK, intent);
    }


}
