/*
 * Shows a contact picker that shares a payload (file, image, note, cloud-drive item or link card)
 * over IM. The payload arrives as intent extras read in onCreate and held in fields. Picking one
 * contact, or confirming several, opens ShareAlertDialog with request code 1. When that dialog
 * returns RESULT_OK, onActivityResult sends one message per returned target through IMHelper,
 * chosen by internal_type. Going back instead reopens ShareActivity with the same extras.
 */
package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.utils.IMHelper;

import java.io.File;
import java.util.ArrayList;

public class ShareToIMActivity extends CustomContractLevelActivity {
    /**
     * Share payload copied from the launching intent in onCreate; getValuedIntent writes each one
     * back under the same key it was read from.
     */
    private String typeStr;
    private String urlStr;
    private String titleStr;
    private String iconUrlStr;
    private String sizeStr;
    private String loginNameStr;
    private String contentStr;
    private String subContent;
    private String yunpanId;
    private String yunpanTime;
    private String yunpanUserId;
    private String noteId;

    private String shareType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        typeStr = intent.getStringExtra("internal_type");
        // Without internal_type there is nothing to share, but super.onCreate must still run
        // before finish, because Android throws if an activity's onCreate skips the superclass
        // call.
        if (TextUtils.isEmpty(typeStr)) {
            super.onCreate(savedInstanceState);
            finish();
        } else {
            // All extras are read before super.onCreate, so they are already set when the base
            // class's onCreate runs.
            urlStr = intent.getStringExtra("url");
            titleStr = intent.getStringExtra("title");
            contentStr = intent.getStringExtra("content");
            iconUrlStr = intent.getStringExtra("icon");
            sizeStr = intent.getStringExtra("fileSize");
            loginNameStr = intent.getStringExtra("loginName");
            subContent = intent.getStringExtra("subcontent");
            //云盘
            yunpanId = intent.getStringExtra("appfileId");
            yunpanTime = intent.getStringExtra("time");
            yunpanUserId = intent.getStringExtra("userId");
            noteId = intent.getStringExtra("sid");
            shareType = intent.getStringExtra("shareType");
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void initTitle() {
        updateTitle(getString(R.string.select_contacts));
    }


    @Override
    protected void onItemClicked(CustomContactsUser user) {
        // A single tap is wrapped in a one-element list so that both selection paths end in
        // showAlert.
        ArrayList<CustomContactsUser> targets = new ArrayList<>();
        targets.add(user);
        showAlert(targets);
    }

    @Override
    protected void onMultiSelectConfirmed(ArrayList<CustomContactsUser> targets) {
        showAlert(targets);
    }

    @Override
    protected boolean allowMultiSelect() {
        return true;
    }

    private void showAlert(ArrayList<CustomContactsUser> targets) {
        Intent intent = new Intent(this, ShareAlertDialog.class);
        // The dialog gets titleStr under the key content, and the literal text "null" in place of
        // an empty icon URL; the chosen targets go along so the dialog can hand them back.
        intent.putExtra("title", "分享至:");
        intent.putExtra("internal_type", typeStr);
        intent.putExtra("content", titleStr);
        intent.putExtra("icon", TextUtils.isEmpty(iconUrlStr) ? "null" : iconUrlStr);
        intent.putExtra("size", sizeStr);
        intent.putExtra("targets", targets);
        intent.putExtra("subcontent", subContent);
        intent.putExtra("shareType", shareType);
        // Request code 1 is the only case onActivityResult handles.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled dialog leaves the picker open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    // Targets are read back from the dialog's result rather than kept here, so the
                    // dialog decides the final list; if it returns none, nothing is sent and the
                    // picker stays open.
                    ArrayList<CustomContactsUser> targets = (ArrayList<CustomContactsUser>) data.getSerializableExtra("targets");
                    if (targets != null) {
                        for (CustomContactsUser user : targets) {
                            // typeStr cannot be null here, since onCreate finishes the activity
                            // when it is empty. Each branch passes the recipient's login name and
                            // false as the last flag.
                            if (typeStr.equals("note")) {
                                IMHelper.getInstance().sendNoteMessage(typeStr, titleStr, urlStr,noteId,user.getLoginName(),false);
                            } else if (typeStr.equals("upan")) {
                                IMHelper.getInstance().sendYunPanMessage(typeStr, titleStr, urlStr, sizeStr,
                                        yunpanId,yunpanTime,yunpanUserId, user.getLoginName(),false);
                            }else if ("share".equals(typeStr)){
                                IMHelper.getInstance().sendCommunityMessage(typeStr,titleStr,subContent,urlStr,iconUrlStr,user.getLoginName(),false,shareType);
                            }else if ("sendWords".equals(typeStr)){
                                IMHelper.getInstance().sendMemoryMessage(typeStr,titleStr,subContent,urlStr,iconUrlStr,user.getLoginName(),false);
                            } else{
                                // For email and oa, the file is checked again for every target. A
                                // failure finishes with result 0 at once, but any target earlier
                                // in the list has already been sent the file.
                                if (typeStr.equals("email")) {
                                    if (TextUtils.isEmpty(urlStr)) {
                                        Toast.makeText(ShareToIMActivity.this, R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
                                        setResult(0);
                                        finish();
                                        return;
                                    } else {
                                        File file = new File(urlStr);
                                        if (file == null || !file.exists()) {
                                            Toast.makeText(ShareToIMActivity.this, R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
                                            setResult(0);
                                            finish();
                                            return;
                                        } else if (file.length() > 10 * 1024 * 1024) {
                                            Toast.makeText(ShareToIMActivity.this, R.string.The_file_is_not_greater_than_10_m, Toast.LENGTH_SHORT).show();
                                            setResult(0);
                                            finish();
                                            return;
                                        } else {
                                            IMHelper.getInstance().sendFileMessage(urlStr, user.getLoginName(),false);
                                        }
                                    }
                                } else if (typeStr.equals("oa")) {
                                    if (TextUtils.isEmpty(urlStr)) {
                                        Toast.makeText(ShareToIMActivity.this, R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
                                        setResult(0);
                                        finish();
                                        return;
                                    } else {
                                        File file = new File(urlStr);
                                        if (file == null || !file.exists()) {
                                            Toast.makeText(ShareToIMActivity.this, R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
                                            setResult(0);
                                            finish();
                                            return;
                                        } else if (file.length() > 10 * 1024 * 1024) {
                                            Toast.makeText(ShareToIMActivity.this, R.string.The_file_is_not_greater_than_10_m, Toast.LENGTH_SHORT).show();
                                            setResult(0);
                                            finish();
                                            return;
                                        } else {
                                            IMHelper.getInstance().sendFileMessage(urlStr, user.getLoginName(),false);
                                        }
                                    }
                                } else if (typeStr.equals("shareImage")) {
                                    IMHelper.getInstance().sendImageMessage(urlStr,user.getLoginName(),false);
                                }
                            }
                        }
                        // Reached only once every target has been handled without an early return;
                        // RESULT_OK then tells the caller the share finished.
                        Toast.makeText(ShareToIMActivity.this, getString(R.string.share_done), Toast.LENGTH_SHORT)
                                .show();
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void backForward() {
        super.backForward();
        // Goes back by starting ShareActivity with a copy of this screen's payload, so the
        // previous share step can be rebuilt.
        startActivity(getValuedIntent(ShareActivity.class));
    }

    /**
     * Rebuilds every extra onCreate read, under the same keys, so the new activity sees the
     * original share request.
     */
    private Intent getValuedIntent(Class<?> cls){
        Intent intent = new Intent(this,cls);
        intent.putExtra("internal_type", typeStr);
        intent.putExtra("url",urlStr);
        intent.putExtra("title",titleStr);
        intent.putExtra("icon",iconUrlStr);
        intent.putExtra("fileSize",sizeStr);
        intent.putExtra("loginName",loginNameStr);
        intent.putExtra("content",contentStr);
        intent.putExtra("subcontent",subContent);
        intent.putExtra("appfileId", yunpanId);
        intent.putExtra("time", yunpanTime);
        intent.putExtra("userId", yunpanUserId);
        intent.putExtra("sid", noteId);
        intent.putExtra("shareType", shareType);
        return intent;
    }

}
