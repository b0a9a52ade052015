/*
 * Edits the text label attached to one message, identified by the "msgId" extra and pre-filled
 * from the "label" extra. A tap on the right-hand button checks the trimmed input and sends it to
 * the server through updateLabelName with the current user's name. A successful response returns
 * the new label under "label" with RESULT_OK and closes the screen; a failed response or error
 * shows a failure toast and keeps it open.
 */
package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.api.APIService;
import com.easemob.easeui.api.ResponseBean;
import com.easemob.easeui.api.RetrofitClient;
import com.easemob.easeui.model.SaveResultBean;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.utils.IMHelper;
import com.zendarel.uem.amberio.UEMAgent;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class EditLabelActivity extends EaseBaseActivity {
    TextView mButton;
    EditText mEditText;
    String msgId ;
    String labelContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_label);
        msgId = getIntent().getStringExtra("msgId");
        // A missing or empty extra becomes "", which onNext later uses to tell adding a new label
        // apart from editing an existing one.
        labelContent =  TextUtils.isEmpty(getIntent().getStringExtra("label"))?"":getIntent().getStringExtra("label");
        initView();
        initEvent();
    }

    private void initView() {
        mButton = (TextView)findViewById(R.id.bt_right);
        mEditText = (EditText)findViewById(R.id.et_label);
        mEditText.setText(labelContent);
    }

    private void initEvent() {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // The input is trimmed, so "  tag " is compared and sent as "tag".
                String newLabel = mEditText.getText().toString().trim();
                if(TextUtils.isEmpty(newLabel)){
                    Toast.makeText(EditLabelActivity.this, getString(R.string.label_null), Toast.LENGTH_SHORT).show();
                    return;
                }
                // An unchanged label is rejected locally and no request is made.
                if(newLabel.equals(labelContent)){
                    Toast.makeText(EditLabelActivity.this, getString(R.string.label_no_diff), Toast.LENGTH_SHORT).show();
                    return;
                }
                changeLabel(newLabel);
            }
        });
    }

    @Override
    public void back(View view) {
        super.back(view);
    }


    /**
     * 修改标签内容
     */
    private void changeLabel(final String newLabel){
        // Network work runs on the io scheduler and the callbacks run on the main thread, so they
        // can touch dialogs and toasts.
        RetrofitClient.builderRetrofit().create(APIService.class)
                        .updateLabelName(msgId,newLabel, IMHelper.getInstance().getCurrentUsernName())
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ResponseBean<SaveResultBean>>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                showLoadingDialog();
                            }

                            @Override
                            public void onCompleted() {
                                // Dismisses the loading dialog after a normal finish, since onNext
                                // does not dismiss it itself.
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A request error dismisses the loading dialog and shows the failure
                                // message. No result is set, and the screen stays open.
                                dismissLoadingDialog();
                                e.printStackTrace();
                                Toast.makeText(EditLabelActivity.this, getString(R.string.edit_fail), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(ResponseBean<SaveResultBean> bean) {
                                // The request can succeed at the network level and still be
                                // refused by the server; that case shows the edit failure toast
                                // and keeps the screen open.
                                if(bean.isSuccess()){
                                    // An empty starting label means this was an add, so the
                                    // add-success text is shown; otherwise the edit-success text
                                    // is shown.
                                    if(TextUtils.isEmpty(labelContent))
                                        Toast.makeText(EditLabelActivity.this, getString(R.string.add_label_success), Toast.LENGTH_SHORT).show();
                                    else
                                        Toast.makeText(EditLabelActivity.this, getString(R.string.edit_success), Toast.LENGTH_SHORT).show();
                                    // The caller gets the trimmed new label under the same "label"
                                    // key it passed in.
                                    Intent it = new Intent();
                                    it.putExtra("label",newLabel);
                                    setResult(RESULT_OK,it);
                                    finish();
                                }else{
                                    Toast.makeText(EditLabelActivity.this, getString(R.string.edit_fail), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
    }

}
