/*
 * Shows the chat conversation list with connection-error rows, a pop-up menu on the title bar and
 * a long-press context menu for each row. Row taps are throttled to one per second. Rows whose
 * custom field holds one of eight reserved values go to the hosting activity through
 * ConversationsContainer, and every other row opens ChatActivity. The context menu offers delete,
 * a read/unread toggle and pin/unpin. Pinning is sent to the server through updateGroupInTop,
 * which writes GroupDao and refreshes the list only on success. A static field holds the live
 * instance from onActivityCreated until onDestroy.
 */
package com.easemob.easeui.ui.custom.fragments;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.lib.utils.permission.MultiPermissionsListener;
import cn.zenbevo.cmss.lib.utils.permission.PermissionUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.easemob.easeui.R;
import com.easemob.easeui.api.APIService;
import com.easemob.easeui.api.ApiCallBack;
import com.easemob.easeui.api.ApiSubscriber;
import com.easemob.easeui.api.RetrofitClient;
import com.easemob.easeui.db.GroupDao;
import com.easemob.easeui.interfaces.ConversationsContainer;
import com.easemob.easeui.model.CustomGroup;
import com.easemob.easeui.ui.EaseConversationListFragment;
import com.easemob.easeui.ui.custom.IMWebActivity;
import com.easemob.easeui.ui.custom.activities.ChatActivity;
import com.easemob.easeui.ui.custom.activities.SearchAllActivity;
import com.easemob.easeui.utils.EaseAtMessageHelper;
import com.easemob.easeui.utils.EaseUnreadConversationHelper;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;
import com.easemob.easeui.widget.EaseTitleBar;
import com.hyphenate.chat.CustomConversation;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.util.NetUtils;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class ConversationListFragment extends EaseConversationListFragment {

    protected EaseTitleBar titleBar;
    public TextView errorText;
    /**
     * Set in onActivityCreated and cleared in onDestroy, so getInstance returns null before the
     * activity is created and after destruction.
     */
    private static ConversationListFragment instance;
    protected LinearLayout errorLyout;
    PopupWindow popupWindow;
    /**
     * Counts taps on the error bar. It is only ever incremented, so the no-network branch behaves
     * differently from the fourth tap onward.
     */
    private int connnectCount = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    public static ConversationListFragment getInstance() {
        return instance;
    }

    @Override
    protected void initView() {
        super.initView();
        // The row for a login on another device is added hidden, and its login link opens
        // IMWebActivity.
        View errorOtherDevice = View.inflate(getActivity(), R.layout.em_chat_other_device_logged, null);
        errorOtherDevice.setVisibility(View.GONE);
        errorItemContainer.addView(errorOtherDevice);
        errorOtherDevice.findViewById(R.id.tv_web_im_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                startActivity(new Intent(getActivity(), IMWebActivity.class));
            }
        });

        LinearLayout netErrorItem = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
        // The network-error row starts hidden only if the client is connected at the moment the
        // view is set up.
        if (EMClient.getInstance().isConnected()) {
            netErrorItem.setVisibility(View.GONE);
        }
        errorItemContainer.addView(netErrorItem);
        errorText = (TextView) netErrorItem.findViewById(R.id.tv_connect_errormsg);
        titleBar = (EaseTitleBar) getView().findViewById(R.id.title_bar);
        errorLyout = (LinearLayout) getView().findViewById(R.id.ll_im_chat_error);
        // Checks the four video-call permissions as soon as the view is set up; the boolean result
        // is ignored here.
        checkVideoPermission();
        errorLyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Example: with network but no server connection, any tap disables the bar and
                // shows the server-error text. Without network, taps 1 to 3 show
                // im_start_to_connect with a toast, and from tap 4 errorText is also disabled.
                connnectCount++;
                if (NetUtils.hasNetwork(getActivity())) {
                    errorLyout.setEnabled(false);
                    errorText.setText(R.string.can_not_connect_chat_server_connection);
                } else {
                    if (connnectCount > 3) {
                        errorText.setText(R.string.im_start_to_connect);
                        errorText.setEnabled(false);
                        PromptUtils.showToastShort(getActivity(), "请检查网络或者联系管理员解决");
                    } else {
                        if (!NetUtils.hasNetwork(getActivity())) {
                            errorText.setText(R.string.im_start_to_connect);
                            PromptUtils.showToastShort(getActivity(), "请检查网络或者联系管理员解决");
                        } else {
                            errorText.setText(R.string.im_not_online);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void setUpView() {
        // Registering the list for long-press is what makes onCreateContextMenu build the menu for
        // each row.
        registerForContextMenu(conversationListView);

        // throttleFirst passes only the first item click in each one-second window, so a quick
        // double tap opens one screen, not two.
        RxAdapterView.itemClicks(conversationListView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                // The emitted integer is the clicked position, which selects the conversation from
                // the list adapter.
                CustomConversation conversation = conversationListView.getItem(integer);
                // Each reserved custom-field value calls its own navigation method on the host
                // activity and does nothing if the host is not a ConversationsContainer; the
                // document value maps to goTodo.
                switch (conversation.getCustomField()) {
                    case "migu_enterprise_notice":
                        if (getActivity() instanceof ConversationsContainer) {
                            ((ConversationsContainer) getActivity()).goEnterpriseNotice();
                        }
                        break;
                    case "migu_timed_message":
                        if (getActivity() instanceof ConversationsContainer) {
                            ((ConversationsContainer) getActivity()).goTimedMessage();
                        }
                        break;
                    case "migu_email":
                        if (getActivity() instanceof ConversationsContainer) {
                            ((ConversationsContainer) getActivity()).goEmail();
                        }
                        break;
                    case "migu_document":
                        if (getActivity() instanceof ConversationsContainer) {
                            ((ConversationsContainer) getActivity()).goTodo();
                        }
                        break;
                    case "migu_news":
                        if (getActivity() instanceof ConversationsContainer) {
                            ((ConversationsContainer) getActivity()).goNews();
                        }
                        break;
                    case "migu_notice":
                        if (getActivity() instanceof ConversationsContainer) {
                            ((ConversationsContainer) getActivity()).goNotice();
                        }
                        break;
                    case "migu_community":
                        if (getActivity() instanceof ConversationsContainer) {
                            ((ConversationsContainer) getActivity()).goCommunity();
                        }
                        break;
                    case "migu_schedule":
                        if (getActivity() instanceof ConversationsContainer) {
                            ((ConversationsContainer) getActivity()).goSchedule();
                        }
                        break;
                    default:
                        // get UserId
                        String conversationId = conversation.conversationId();
                        // A conversation whose id equals the logged-in user's id is refused with a
                        // toast instead of opening a chat.
                        if (conversationId.equals(EMClient.getInstance().getCurrentUser()))
                            Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                        else {
                            Intent intent = new Intent(getActivity(), ChatActivity.class);
                            // chatType extra: 3 for a chat room, 2 for any other group
                            // conversation, and left unset for one-to-one chats.
                            if (conversation.isGroup()) {
                                if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                                    // it's chat room
                                    intent.putExtra("chatType", 3);
                                } else {
                                    intent.putExtra("chatType", 2);
                                }
                            }
                            intent.putExtra("userId", conversationId);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });

        View emptyView = getView().findViewById(R.id.empty_view);
        // The empty view is shown in place of the list when the adapter has no conversations.
        conversationListView.setEmptyView(emptyView);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                showPopUp(v);
            }
        });
        titleBar.getLeftLayout().setVisibility(View.GONE);
        // The search box is never typed into here: gaining focus opens SearchAllActivity, and
        // focus is cleared so that the next focus gain can fire again.
        query.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    goSearch();
                    query.clearFocus();
                }
            }
        });
        super.setUpView();
    }

    @Override
    protected void onConnectionConnected() {
        super.onConnectionConnected();
        // Re-enables taps on the error bar that a tap or onConnectionDisconnected may have
        // disabled.
        errorLyout.setEnabled(true);
    }

    @Override
    protected void onConnectionDisconnected() {
        super.onConnectionDisconnected();
        // With network present the bar shows the server-error text and is disabled; without
        // network it stays tappable and shows the connecting text.
        if (NetUtils.hasNetwork(getActivity())) {
            errorText.setText(R.string.can_not_connect_chat_server_connection);
            errorLyout.setEnabled(false);
        } else {
            errorLyout.setEnabled(true);
            errorText.setText(R.string.im_start_to_connect);
        }
    }

    @Override
    public void onCreateContextMenu(android.view.ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo) {
        // The position of the long-pressed row is taken from the adapter menu info.
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;

        CustomConversation conversation = conversationListView.getItem(position);
        // No menu is built for enterprise notice, timed message and schedule rows. The same goes
        // for the email, document, news, notice and community rows when the site version is 1 or
        // 2. Returning before inflate leaves the menu empty.
        switch (conversation.getCustomField()) {
            case "migu_enterprise_notice":
            case "migu_timed_message":
                return;
            case "migu_email":
                if (EaseUserUtils.getSiteVersion() == 1 || EaseUserUtils.getSiteVersion() == 2) {
                    return;
                }
                break;
            case "migu_document":
                if (EaseUserUtils.getSiteVersion() == 1 || EaseUserUtils.getSiteVersion() == 2) {
                    return;
                }
                break;
            case "migu_news":
                if (EaseUserUtils.getSiteVersion() == 1 || EaseUserUtils.getSiteVersion() == 2) {
                    return;
                }
                break;
            case "migu_notice":
                if (EaseUserUtils.getSiteVersion() == 1 || EaseUserUtils.getSiteVersion() == 2) {
                    return;
                }
                break;
            case "migu_community":
                if (EaseUserUtils.getSiteVersion() == 1 || EaseUserUtils.getSiteVersion() == 2) {
                    return;
                }
                break;
            case "migu_schedule":
                return;
        }

        // The items are read by position: 0 is delete, 1 is the read-state toggle and 2 is pin, so
        // em_delete_message must keep this order.
        getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
        MenuItem delete = menu.getItem(0);
        // Reserved rows that get this far (email, document, news, notice and community, at site
        // versions other than 1 and 2) lose the delete item.
        switch (conversation.getCustomField()) {
            case "migu_email":
            case "migu_document":
            case "migu_news":
            case "migu_notice":
            case "migu_community":
                if (delete != null) {
                    delete.setVisible(false);
                }
                break;
        }
        MenuItem item = menu.getItem(1);
        if (item != null) {
            // typeNum is 0 to 4 for those five reserved rows and stays -1 for every other row;
            // only -1 shows the read-state item.
            int typeNum = -1;
            switch (conversation.getCustomField()) {
                case "migu_email":
                    typeNum = 0;
                    break;
                case "migu_document":
                    typeNum = 1;
                    break;
                case "migu_news":
                    typeNum = 2;
                    break;
                case "migu_notice":
                    typeNum = 3;
                    break;
                case "migu_community":
                    typeNum = 4;
                    break;
            }
            switch (typeNum) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    item.setVisible(false);
                    break;
                default:
                    item.setVisible(true);
                    // The title is mark_read when the conversation has unread messages or carries
                    // the manual unread flag, and mark_unread otherwise. Example: 0 unread and no
                    // flag gives mark_unread.
                    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                    EMConversation cu = conversationListView.getItem(info.position);
                    if (cu.getUnreadMsgCount() > 0 || EaseUnreadConversationHelper.getInstance().hasUnreadMessage(cu.conversationId())) {
                        item.setTitle(R.string.mark_read);
                    } else {
                        item.setTitle(R.string.mark_unread);
                    }
                    break;
            }
        }
        MenuItem groupTopItem = menu.getItem(2);
        if (groupTopItem != null) {
            // Pinning is hidden for site versions 1 and 2. Otherwise the title follows the isInTop
            // flag in GroupDao, looked up by the row's custom field; when no group is found, the
            // title is mark_top.
            if (EaseUserUtils.getSiteVersion() == 1 || EaseUserUtils.getSiteVersion() == 2) {
                groupTopItem.setVisible(false);
            } else {
                String conversationId = conversation.getCustomField();
                GroupDao groupDao = new GroupDao(getActivity());
                CustomGroup customGroup = groupDao.getGroup(conversationId);
                if (customGroup != null && customGroup.isInTop()) {
                    groupTopItem.setTitle(R.string.mark_untop);
                } else {
                    groupTopItem.setTitle(R.string.mark_top);
                }
            }
        }
    }

    /**
     * 服务器设置群聊置顶
     *
     * @param id
     */
    private void updateGroupInTop(final String id, final boolean needIn) {
        // Sends the pin request on the io scheduler and handles the reply on the main thread. It
        // passes the current user name, the id, a fixed 1, and 1 or 0 for needIn.
        APIService topService = RetrofitClient.builderRetrofit().create(APIService.class);
        topService.topConversation(IMHelper.getInstance().getCurrentUsernName(), id, 1, needIn ? 1 : 0)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<>(new ApiCallBack<Long>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onSuccess(Long data) {
                        // Local GroupDao state and the list change only after the server confirms.
                        // On failure the only effect is a toast with the server's message.
                        GroupDao groupDao = new GroupDao(getActivity());
                        if (needIn) {
                            groupDao.updateTopGroup(id, true);
                        } else {
                            groupDao.updateTopGroup(id, false);
                        }
                        refresh();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        PromptUtils.showToastShort(getActivity(), msg);
                    }
                }));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete_conversation) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            EMConversation conversation = conversationListView.getItem(info.position);
            // delete conversation
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                // Group chats also drop their @-me record. After that, the manual unread flag is
                // removed and the conversation is deleted through the chat manager.
                EaseAtMessageHelper.get().removeAtMeGroup(conversation.conversationId());
            }
            EaseUnreadConversationHelper.getInstance().removeUnread(conversation.conversationId());
            EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
            // 会话被删除的时候，也要将服务器的置顶取消
            String conversationId = conversation.conversationId();
            GroupDao groupDao = new GroupDao(getActivity());
            CustomGroup group = groupDao.getGroup(conversationId);
            // The server pin is cleared for every deleted conversation, pinned or not, and that
            // call refreshes again when its reply succeeds.
            updateGroupInTop(conversationId, false);

            refresh();
            // The host's unread badge is recounted, since the deleted conversation may have held
            // unread messages.
            if (getActivity() instanceof ConversationsContainer) {
                ((ConversationsContainer) getActivity()).updateUnreadLabel();
            }
        } else if (item.getItemId() == R.id.mark_read) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            EMConversation conversation = conversationListView.getItem(info.position);
            // This item toggles. A conversation with no unread messages and no flag is flagged
            // unread. Otherwise, the web side is told, all messages are marked read and the flag
            // is cleared.
            if (conversation.getUnreadMsgCount() <= 0 && !EaseUnreadConversationHelper.getInstance().hasUnreadMessage(conversation.conversationId())) {
                EaseUnreadConversationHelper.getInstance().setUnread(conversation.conversationId());
                refresh();
                if (getActivity() instanceof ConversationsContainer) {
                    ((ConversationsContainer) getActivity()).updateUnreadLabel();
                }
            } else {
                String realPath = conversation.getMessageAttachmentPath();
                String type = conversation.getType().toString();
                // The id sent to the web side is the text after the last slash of the attachment
                // path; for example, "/a/b/abc" gives "abc". chatType is 2 for GroupChat, 1 for
                // Chat and 0 for any other type.
                String id = realPath.substring(realPath.lastIndexOf("/") + 1);
                int chatType = 0;//默认private
                if (type.equals("GroupChat")) {
                    chatType = 2;
                } else if (type.equals("Chat")) {
                    chatType = 1;
                }
                IMHelper.getInstance().isReadToWeb(id, chatType);
                conversation.markAllMessagesAsRead();
                EaseUnreadConversationHelper.getInstance().removeUnread(conversation.conversationId());
                refresh();
                if (getActivity() instanceof ConversationsContainer) {
                    ((ConversationsContainer) getActivity()).updateUnreadLabel();
                }
            }
        } else if (item.getItemId() == R.id.mark_top) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            CustomConversation conversation = conversationListView.getItem(info.position);
            // Pin toggles on the GroupDao flag for the row's custom field. A pinned group is
            // unpinned, and anything else, including a missing row, is pinned.
            String conversationId = conversation.getCustomField();
            GroupDao groupDao = new GroupDao(getActivity());
            CustomGroup group = groupDao.getGroup(conversationId);
            if (group != null && group.isInTop()) {
                updateGroupInTop(conversationId, false);
            } else {
                updateGroupInTop(conversationId, true);
            }
        }
        // Returns true for every item, including ids this method does not handle.
        return true;
    }

    private void showPopUp(View view) {
        // A new pop-up is built on each tap of the title bar's right button, with entries for
        // single chat, group chat and scanning.
        View popView = View.inflate(getActivity(), R.layout.pop_menu, null);
        View goChatView = popView.findViewById(R.id.go_s_chat);
        View goMchatView = popView.findViewById(R.id.go_m_chat);
        View goM_ZxingView = popView.findViewById(R.id.go_m_zxing);

        goChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                startChat(true);
            }
        });
        goMchatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                startChat(false);
            }
        });
        goM_ZxingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Scanning opens the routed activity at once if camera permission is held, or else
                // after all requested permissions are granted; a partial grant does nothing.
                if (PermissionUtils.hasPermission(getActivity(), Manifest.permission.CAMERA)) {
                    ARouter.getInstance().build("/zxing/zxingactivity").navigation(getActivity());
                } else {
                    PermissionUtils.requestPermission(getActivity(), new String[]{Manifest.permission.CAMERA}, new MultiPermissionsListener() {
                        @Override
                        public void onAllGranted() {
                            ARouter.getInstance().build("/zxing/zxingactivity").navigation(getActivity());
                        }

                        @Override
                        public void onSomeGranted(String[] permissions) {

                        }
                    });
                }
                // The pop-up is dismissed right away, without waiting for the permission result.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // Being focusable and outside-touchable, with a background set, lets a tap outside or the
        // back key close the pop-up.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAsDropDown(view);
    }

    private void startChat(boolean goChat) {
        // true opens contacts and false opens groups. The pop-up is closed either way, even when
        // the host is not a ConversationsContainer.
        if (getActivity() instanceof ConversationsContainer) {
            if (goChat) {
                ((ConversationsContainer) getActivity()).goContacts();
            } else {
                ((ConversationsContainer) getActivity()).goGroups();
            }
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void goSearch() {
        startActivity(new Intent(getActivity(), SearchAllActivity.class));
    }


    /**
     * 检测视频通话权限
     */
    private boolean checkVideoPermission() {
        // Passes the camera, audio-record, audio-settings and phone-state permissions to the
        // easeui permission helper, with the permission_video_call text and request code 1, and
        // returns that helper's result.
        return com.easemob.easeui.utils.PermissionUtils.checkPermission(getActivity(),
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
                        , Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.READ_PHONE_STATE}, getString(R.string.permission_video_call), 1);
    }

}
