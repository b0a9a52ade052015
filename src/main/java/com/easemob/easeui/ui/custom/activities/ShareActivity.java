/*
 * Shows recent chat conversations as targets for content handed over in the launching intent, and
 * sends that content as a chat message once the user confirms. initData copies the share extras
 * into fields and builds the list from loadConversationList. That list keeps only conversations
 * with messages, ordered with pinned groups first and then by newest message. Tapping a row opens
 * ShareAlertDialog, whose OK result carries the chosen username and group flag back to
 * onActivityResult, where internal_type picks which IMHelper send call runs. The new-chat button
 * hands all extras on to ShareToIMActivity instead, and leaving without sharing posts a false
 * IMShareResult on RxBus.
 */
package com.easemob.easeui.ui.custom.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.LatestConversationAdapter;
import com.easemob.easeui.db.GroupDao;
import com.easemob.easeui.model.CustomGroup;
import com.easemob.easeui.utils.IMHelper;
import com.hwangjr.rxbus.RxBus;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ShareActivity extends BaseActivity {

    /**
     * Share kind from the internal_type extra; it picks the sender in onActivityResult and must be
     * non-empty or the screen closes at start.
     */
    private String typeStr;
    /**
     * For the email and oa kinds this is read as a local file path and checked before sending.
     */
    private String urlStr;
    private String iconUrlStr;
    private String titleStr;
    private String sizeStr;
    private String loginNameStr;
    private String yunpanId;
    private String yunpanTime;
    private String yunpanUserId;
    private String subContent;
    private String noteId;
    private String shareType;

    private ListView list;
    private LatestConversationAdapter mAdapter;
    private ArrayList<EMConversation> mData = new ArrayList<>();

    @Override
    protected int getContentId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent extra = getIntent();
        typeStr = extra.getStringExtra("internal_type");
        // Without a share kind there is nothing to send, so the screen closes; mAdapter is not
        // created in that case.
        if (TextUtils.isEmpty(typeStr)) {
            finish();
            return;
        }
        urlStr = extra.getStringExtra("url");
        iconUrlStr = extra.getStringExtra("icon");
        titleStr = extra.getStringExtra("title");
        sizeStr = extra.getStringExtra("fileSize");
        loginNameStr = extra.getStringExtra("loginName");
        subContent = extra.getStringExtra("subcontent");
        yunpanId = extra.getStringExtra("appfileId");
        yunpanTime = extra.getStringExtra("time");
        yunpanUserId = extra.getStringExtra("userId");
        noteId = extra.getStringExtra("sid");
        shareType = extra.getStringExtra("shareType");
        mData.addAll(loadConversationList());
        mAdapter = new LatestConversationAdapter(this, mData);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UEMAgent.onItemClick(this, parent, view, position, id);
                // Rows are taken from the adapter through the AdapterView; a null item does
                // nothing.
                EMConversation conversation = (EMConversation) parent.getItemAtPosition(position);
                if (conversation != null) {
                    boolean isGroup = conversation.isGroup();
                    String conversationId = conversation.conversationId();
                    showAlert(conversationId, isGroup);
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        list.setAdapter(mAdapter);
    }

    @Override
    protected void bindView() {
        super.bindView();
        // list is assigned here and used by initView and initEvent, so this binding has to happen
        // before either of them.
        list = (ListView) findViewById(R.id.list);
    }

    /**
     * Cancel path for the on-screen button: posts false on the IMShareResult channel so listeners
     * know nothing was shared.
     */
    public void back(View view) {
        Toast.makeText(ShareActivity.this, "分享已取消", Toast.LENGTH_SHORT).show();
        RxBus.get().post("IMShareResult", false);
        finish();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, reports the same cancelled result and toast as back.
        super.onBackPressed();
        RxBus.get().post("IMShareResult", false);
        Toast.makeText(ShareActivity.this, "分享已取消", Toast.LENGTH_SHORT).show();
    }

    public void newChat(View view) {
        // The share continues in ShareToIMActivity with the same extras, and this screen closes.
        startActivity(getValuedIntent(ShareToIMActivity.class));
        finish();
    }

    /**
     * Copies every share field back under the same extra keys initData read them from, so the next
     * screen can parse them the same way.
     */
    private Intent getValuedIntent(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("internal_type", typeStr);
        intent.putExtra("url", urlStr);
        intent.putExtra("title", titleStr);
        intent.putExtra("icon", iconUrlStr);
        intent.putExtra("fileSize", sizeStr);
        intent.putExtra("loginName", loginNameStr);
        intent.putExtra("subcontent", subContent);
        intent.putExtra("appfileId", yunpanId);
        intent.putExtra("time", yunpanTime);
        intent.putExtra("userId", yunpanUserId);
        intent.putExtra("sid", noteId);
        intent.putExtra("shareType", shareType);
        return intent;
    }

    protected List<EMConversation> loadConversationList() {
        // Starts from every conversation the chat SDK holds; only those with at least one message
        // are kept, each paired with its last message time for sorting.
        Map<String, EMConversation> allConversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
        // The map is iterated while holding its own lock.
        synchronized (allConversations) {
            for (EMConversation conversation : allConversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A failed sort is logged and the list keeps its unsorted order instead of failing the
        // screen.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // One GroupDao serves the whole sort; each comparison looks up both conversations' groups,
        // so the pinned flag is read on every comparison rather than cached.
        final GroupDao dao = new GroupDao(this);
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                CustomGroup group = dao.getGroup(con1.second.conversationId());
                CustomGroup group2 = dao.getGroup(con2.second.conversationId());

                // A conversation with no stored group counts as not pinned.
                boolean con1Top = group != null && group.isInTop();
                boolean con2Top = group2 != null && group2.isInTop();


                // Both pinned or both unpinned: the later last-message time sorts first. Example:
                // times 100 and 200 return 1, placing the 200 conversation ahead.
                if ((con1Top && con2Top) || (!con1Top && !con2Top)) {
                    if (con1.first.longValue() == con2.first.longValue()) {
                        return 0;
                    } else if (con2.first > con1.first) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else {
                    // Mixed case: the pinned conversation sorts first regardless of its time.
                    if (con1Top) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            }
        });
    }


    /**
     * username is the conversation id; for a group it is the group id the dialog uses to look up
     * the group name.
     */
    private void showAlert(String username, boolean isGroup) {
        Intent intent = new Intent(this, ShareAlertDialog.class);
        intent.putExtra("title", "分享至:");
        intent.putExtra("internal_type", typeStr);
        // An empty icon is sent as the literal text "null", which the dialog treats as a non-empty
        // URL and passes to Glide with its default placeholder.
        intent.putExtra("icon", TextUtils.isEmpty(iconUrlStr) ? "null" : iconUrlStr);
        intent.putExtra("content", titleStr);
        intent.putExtra("size", sizeStr);
        intent.putExtra("username", username);
        intent.putExtra("isGroup", isGroup);
        intent.putExtra("subcontent", subContent);
        intent.putExtra("shareType", shareType);
        // Request code 1 is the only one onActivityResult handles.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The dialog echoes back the username and isGroup it was given; an empty
                    // username skips sending but still reaches the success path below.
                    String username = data.getStringExtra("username");
                    boolean isGroup = data.getBooleanExtra("isGroup", false);
                    // typeStr was checked non-empty in initData, so the equals calls below run on
                    // it directly; a kind matching no branch sends nothing.
                    if (!TextUtils.isEmpty(username)) {
                        //分享笔记
                        if (typeStr.equals("note")) {
                            IMHelper.getInstance().sendNoteMessage(typeStr, titleStr, urlStr, noteId, username, isGroup);
                        } else if (typeStr.equals("upan")) {
                            //分享云盘文件
                            IMHelper.getInstance().sendYunPanMessage(typeStr, titleStr, urlStr, sizeStr, yunpanId, yunpanTime, yunpanUserId, username, isGroup);
                        } else if (typeStr.equals("share")) {
                            IMHelper.getInstance().sendCommunityMessage(typeStr, titleStr, subContent, urlStr, iconUrlStr, username, isGroup, shareType);
                        } else if (typeStr.equals("sendWords")) {
                            //分享[发记忆]
                            IMHelper.getInstance().sendMemoryMessage(typeStr, titleStr, subContent, urlStr, iconUrlStr, username, isGroup);
                        } else if (typeStr.equals("email")) {
                            // A missing path, a file that does not exist, or one larger than 10 *
                            // 1024 * 1024 = 10,485,760 bytes cancels with a toast and
                            // RESULT_CANCELED instead of sending.
                            if (TextUtils.isEmpty(urlStr)) {
                                Toast.makeText(this, R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
                                this.setResult(Activity.RESULT_CANCELED);
                                finish();
                                return;
                            }
                            File file = new File(urlStr);
                            if (file == null || !file.exists()) {
                                Toast.makeText(this, R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
                                this.setResult(Activity.RESULT_CANCELED);
                                finish();
                                return;
                            } else if (file.length() > 10 * 1024 * 1024) {
                                Toast.makeText(this, R.string.The_file_is_not_greater_than_10_m, Toast.LENGTH_SHORT).show();
                                this.setResult(Activity.RESULT_CANCELED);
                                finish();
                                return;
                            } else {
                                IMHelper.getInstance().sendFileMessage(urlStr, username, isGroup);
                            }

                        } else if (typeStr.equals("oa")) {
                            // Same checks, limit and file send as the email branch.
                            if (TextUtils.isEmpty(urlStr)) {
                                Toast.makeText(this, R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
                                this.setResult(Activity.RESULT_CANCELED);
                                finish();
                                return;
                            }
                            File file = new File(urlStr);
                            if (file == null || !file.exists()) {
                                Toast.makeText(this, R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
                                this.setResult(Activity.RESULT_CANCELED);
                                finish();
                                return;
                            } else if (file.length() > 10 * 1024 * 1024) {
                                Toast.makeText(this, R.string.The_file_is_not_greater_than_10_m, Toast.LENGTH_SHORT).show();
                                this.setResult(Activity.RESULT_CANCELED);
                                finish();
                                return;
                            } else {
                                IMHelper.getInstance().sendFileMessage(urlStr, username, isGroup);
                            }

                        } else if (typeStr.equals("shareImage")) {
                            //分享图片
                            IMHelper.getInstance().sendImageMessage(urlStr, username, isGroup);
                        }

                    }

                    //分享成功
                    Toast.makeText(this, getString(R.string.share_done), Toast.LENGTH_SHORT).show();
                    // Every path that gets here reports success with RESULT_OK, including an empty
                    // username or an unmatched kind.
                    ShareActivity.this.setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;

            }
        }
    }

}
