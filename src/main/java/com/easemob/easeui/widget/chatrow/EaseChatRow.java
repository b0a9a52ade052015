package com.easemob.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.adapter.EaseMessageAdapter;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DateUtils;

import java.util.Date;

/**
 * One message in the chat list: the time (where five minutes or more passed since the message
 * before), the sender's name and avatar, the bubble, the sending state and the selection box.
 * Subclasses inflate and fill the bubble.
 */
public abstract class EaseChatRow extends LinearLayout {
    /** A time is shown above a message this long after the one before (ms). */
    private static final long TIME_GAP = 5 * 60 * 1000;

    protected final LayoutInflater inflater;
    protected final Context context;
    protected final BaseAdapter adapter;
    protected final Activity activity;
    protected EMMessage message;
    protected int position;

    protected TextView timeStampView;
    protected TextView usernickView;
    protected ImageView userAvatarView;
    protected View bubbleLayout;
    protected ProgressBar progressBar;
    protected ImageView statusView;
    protected CheckBox checkBox;
    protected View messageItemContainer;
    protected EaseChatMessageList.MessageListItemClickListener itemClickListener;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        onInflatView();
        timeStampView = (TextView) findViewById(R.id.timestamp);
        usernickView = (TextView) findViewById(R.id.tv_userid);
        userAvatarView = (ImageView) findViewById(R.id.iv_userhead);
        bubbleLayout = findViewById(R.id.bubble);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        statusView = (ImageView) findViewById(R.id.msg_status);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        messageItemContainer = findViewById(R.id.message_item_container);
        if (checkBox != null) {
            // a tap on the box picks the row, as a tap on the bubble does
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
        }
        onFindViewById();
    }

    /** In multi-select the list marks the rows picked as activated; the box shows it. */
    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        if (checkBox != null) {
            checkBox.setChecked(activated);
        }
    }

    /** Whether the list is in multi-select mode. */
    protected boolean inMore() {
        return adapter instanceof EaseMessageAdapter && ((EaseMessageAdapter) adapter).isInMore();
    }

    public void setUpView(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        setUpBaseView();
        onSetUpView();
        setClickListener();
    }

    private void setUpBaseView() {
        if (timeStampView != null) {
            EMMessage previous = position == 0 ? null : (EMMessage) adapter.getItem(position - 1);
            if (previous == null || message.getMsgTime() - previous.getMsgTime() >= TIME_GAP) {
                timeStampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                timeStampView.setVisibility(View.VISIBLE);
            } else {
                timeStampView.setVisibility(View.GONE);
            }
        }
        EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
        if (usernickView != null) {
            usernickView.setText(user.getNick());
        }
        if (userAvatarView != null) {
            userAvatarView.setImageResource(user.getSex() == 2 ? R.drawable.icon_female : R.drawable.icon_male);
        }
        if (checkBox != null) {
            checkBox.setVisibility(inMore() ? View.VISIBLE : View.GONE);
        }
    }

    private void setClickListener() {
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inMore() && getParent() instanceof ListView) {
                        ListView list = (ListView) getParent();
                        list.setItemChecked(position, !list.isItemChecked(position));
                    } else if (itemClickListener == null || !itemClickListener.onBubbleClick(message)) {
                        onBubbleClick();
                    }
                }
            });
            bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!inMore() && itemClickListener != null) {
                        itemClickListener.onBubbleLongClick(message);
                    }
                    return true;
                }
            });
        }
        if (statusView != null) {
            statusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onResendClick(message);
                    }
                }
            });
        }
        if (userAvatarView != null) {
            userAvatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarClick(message.getFrom());
                    }
                }
            });
        }
    }

    /** Redraws the row as the message is sent: progress, then success or failure. */
    protected void setMessageSendCallback() {
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                updateView();
            }

            @Override
            public void onError(int code, String error) {
                updateView();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void updateView() {
        if (activity == null) {
            onUpdateView();
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onUpdateView();
            }
        });
    }

    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    protected abstract void onUpdateView();

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();

    /** The message changed (e.g. its attributes); the row may redraw. */
    protected abstract void onViewUpdate(EMMessage msg);
}
